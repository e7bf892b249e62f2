/*
 * Shared constants holding fragments of XML device configuration, which implementing classes can
 * use by simple name. Some fragments hold placeholders such as VALUE, CPTYPE and CFNAME for
 * substitution, and some open elements that the user of the fragment must close.
 */
package net.jalnero.space.qos.delivery;

public interface JunosCfgComp {

    String CONFIG_BEGIN = "<configuration>";
    String CONFIG_END = "</configuration>";
    String IF_END = "</interface>";
    // interface -- schedulers
    String EQ_IF_SCH = "<hierarchical-scheduler/>";
    // classifiers--tcm
    String TCM_EBS = "<excess-burst-size>VALUE</excess-burst-size>";
    String TCM_2R_BEGIN = "<two-rate>";
    String TCM_PIR = "<peak-information-rate>VALUE</peak-information-rate>";
    String TCM_PBS = "<peak-burst-size>VALUE</peak-burst-size>";
    // l2 circuit
    String MF_L2C_END = "</filter></ccc></family>";
    // VPLS instance
    String MF_VPLS_BEGIN = "<family><vpls><filter>";
    String MF_INTF = "<interface-specific/>";
    // classifiers
    String CF_BEGIN = "<classifiers>";
    String CF_END = "</classifiers>";
    String CF_TYPE_NAME = "<class-of-service><classifiers><CPTYPE><name>CFNAME</name>";
    /**
     * Complete delete request; the classifier builder fills CPTYPE and CFNAME to remove one named
     * classifier.
     */
    String CF_DEF_DEL = "<class-of-service><classifiers><CPTYPE operation=\"delete\"><name>CFNAME</name></CPTYPE></classifiers></class-of-service>";
    // scheduler
    String SCH_TX_RATE = "<transmit-rate><rate>VALUE</rate></transmit-rate>";
}
