/*
 * Runs XmlFindSubconfig over six fixed pairs of Junos-style XML configuration strings and prints
 * what each run reports. Each case builds a fresh XmlFindSubconfig from a larger configuration, a
 * candidate sub-configuration and the device family. It calls debug before and after compute and
 * again after getResult. It then prints isConfigFound, compute's return value, getDiffResult's
 * hasDiff and text, and the result message. The string builders at the bottom supply the inputs,
 * each a small textual variation of another. Nothing is asserted, so the output must be read by
 * hand.
 */
package net.jalnero.jmp.utils.xmlDiff.test;

import net.jalnero.jmp.utils.xmlDiff.XmlFindSubconfig;

public class FindTest {

    /**
     * Command-line arguments are ignored, and any exception thrown by a case propagates out and
     * ends the run.
     */
    public static void main(String args[]) throws Exception {

        testEditConfig();

    }

    /**
     * Runs the cases in order, reassigning subcfg and res1 each time, so every print refers to the
     * instance built at the top of its own block.
     */
    private static void testEditConfig() throws Exception {

        // Every case but the last passes this variable as the device family; the last passes the
        // same literal directly.
        String deviceFamily = "junos";
        XmlFindSubconfig subcfg;
        System.out.println("--------------------------------------");
        String allCfgXML = FindTest.getSubCfgAll();

        String subConfigXML = FindTest.getSubCfgPart1();
        // Case 1: the candidate holds unit 777 and classifier ba-2 exactly as in the full
        // configuration but lacks unit 888 and the class-of-service interfaces block, so its
        // elements are a strict subset of the full text.
        subcfg = new XmlFindSubconfig(allCfgXML, subConfigXML, deviceFamily);

        // debug is called before compute, after it, and after getResult, so the instance's debug
        // output can be compared across those three points.
        subcfg.debug();
        // compute's boolean is kept in res1 and printed later as "Message is found", separately
        // from isConfigFound.
        boolean res1 = subcfg.compute();
        subcfg.debug();
        System.out.println("--- Subconfig1  configFound =  "
                + subcfg.isConfigFound());

        // getResult is read only after compute has run, and the message it returns is printed last
        // in the block.
        String subConfigMsg = subcfg.getResult();
        subcfg.debug();

        System.out.println("--- Subconfig1  Message is found: " + res1);
        System.out
                .println("--- Subconfig1  HasDiff: " + subcfg.getDiffResult().hasDiff());
        System.out.println("--- Subconfig1  Diff: ");
        System.out.println(subcfg.getDiffResult().toString());

        System.out.println(subConfigMsg);

        // second test
        String subConfigXML2 = FindTest.getSubCfgPart2();
        // Case 2: same candidate as case 1 except that the dscp classifier is named ba-3, a name
        // absent from the full configuration.
        subcfg = new XmlFindSubconfig(allCfgXML, subConfigXML2, deviceFamily);

        subcfg.debug();
        res1 = subcfg.compute();
        subcfg.debug();
        System.out.println("--- Subconfig2   configFound =  "
                + subcfg.isConfigFound());
        subConfigMsg = subcfg.getResult();
        subcfg.debug();

        System.out.println("--- Subconfig2  Message is found: " + res1);
        System.out
                .println("--- Subconfig2  HasDiff: " + subcfg.getDiffResult().hasDiff());
        System.out.println("--- Subconfig2  Diff: ");
        System.out.println(subcfg.getDiffResult().toString());

        System.out.println(subConfigMsg);


        //test3
        String subConfigXML3 = FindTest.getSubCfgPart3();
        // Case 3: same candidate as case 1 except that unit 777 carries vlan-id 888, where the
        // full configuration has 777.
        subcfg = new XmlFindSubconfig(allCfgXML, subConfigXML3, deviceFamily);

        subcfg.debug();
        res1 = subcfg.compute();
        subcfg.debug();
        System.out.println("--- Subconfig3  configFound =  "
                + subcfg.isConfigFound());
        subConfigMsg = subcfg.getResult();
        subcfg.debug();

        System.out.println("--- Subconfig3  Message is found: " + res1);
        System.out
                .println("--- Subconfig3  HasDiff: " + subcfg.getDiffResult().hasDiff());
        System.out.println("--- Subconfig3  Diff: ");
        System.out.println(subcfg.getDiffResult().toString());

        System.out.println(subConfigMsg);

        //reverse test4
        String subConfigXML4 = FindTest.getSubCfgPart4();
        // Case 4 swaps sizes: the first argument is the shorter class-of-service-only text and the
        // candidate is the full configuration text.
        subcfg = new XmlFindSubconfig(FindTest.getSubCfgLess(), subConfigXML4, deviceFamily);

        subcfg.debug();
        res1 = subcfg.compute();
        subcfg.debug();
        System.out.println("--- Subconfig4  configFound =  "
                + subcfg.isConfigFound());
        subConfigMsg = subcfg.getResult();
        subcfg.debug();

        System.out.println("--- Subconfig4  Message is found: " + res1);
        System.out
                .println("--- Subconfig4  HasDiff: " + subcfg.getDiffResult().hasDiff());
        System.out.println("--- Subconfig4  Diff: ");
        System.out.println(subcfg.getDiffResult().toString());

        System.out.println(subConfigMsg);

      //test5
        subcfg = new XmlFindSubconfig(FindTest.getMtuCfgAll(), FindTest.getMtuCfgSub(), deviceFamily);

        // Case 5: the full MTU configuration against a candidate that is identical except for the
        // missing mtu element (1404).
        subcfg.debug();
        res1 = subcfg.compute();
        subcfg.debug();
        System.out.println("--- Subconfig5  configFound =  "
                + subcfg.isConfigFound());
        subConfigMsg = subcfg.getResult();
        subcfg.debug();

        System.out.println("--- Subconfig5  Message is found: " + res1);
        System.out
                .println("--- Subconfig5  HasDiff: " + subcfg.getDiffResult().hasDiff());
        System.out.println("--- Subconfig5  Diff: ");
        System.out.println(subcfg.getDiffResult().toString());

        System.out.println(subConfigMsg);


        // Case 6 passes the case 5 strings in reverse order, so the candidate now has the mtu
        // element the first argument lacks; its output reuses the Subconfig5 labels.
        subcfg = new XmlFindSubconfig( FindTest.getMtuCfgSub(), FindTest.getMtuCfgAll(), "junos");

        subcfg.debug();
        res1 = subcfg.compute();
        subcfg.debug();
        System.out.println("--- Subconfig5  configFound =  "
                + subcfg.isConfigFound());
        subConfigMsg = subcfg.getResult();
        subcfg.debug();

        System.out.println("--- Subconfig5  Message is found: " + res1);
        System.out
                .println("--- Subconfig5  HasDiff: " + subcfg.getDiffResult().hasDiff());
        System.out.println("--- Subconfig5  Diff: ");
        System.out.println(subcfg.getDiffResult().toString());

        System.out.println(subConfigMsg);


        // Printed once all cases return, with no check of their results.
        System.out.println("--- passed.\n\n");
    }

    /**
     * Full configuration: interface ge-1/0/7 with units 777 and 888 (both with vlan-id 777), dscp
     * classifier ba-2, and a class-of-service interfaces block whose interface name carries a
     * trailing space, "ge-1/0/7 ". Wrapping a literal in new String only yields a distinct copy
     * with the same characters.
     */
    private static String getSubCfgAll() throws Exception {


        return new String(
		"<configuration>\n" +
		"    <interfaces>\n" +
		"	<interface><name>ge-1/0/7</name>\n" +
		"	    <unit><name>777</name>\n" +
		"		<encapsulation>vlan-ccc</encapsulation>\n" +
		"		<vlan-id>777</vlan-id>\n" +
		"	    </unit>\n" +
		"	    <unit><name>888</name>\n" +
		"		<encapsulation>vlan-ccc</encapsulation>\n" +
		"		<vlan-id>777</vlan-id>\n" +
		"	    </unit>\n" +
		"	</interface>\n" +
		"    </interfaces>\n" +
		"    <class-of-service>\n" +
		"	<classifiers> \n" +
		"	    <dscp><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" +
		"	</classifiers>\n" +
		"\n" +
		"            <interfaces>\n" +
		"	    <interface><name>ge-1/0/7 </name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" +
		"	</interfaces>\n" +
		"   </class-of-service>\n" +
		"</configuration>");

    }

    /**
     * Subset of getSubCfgAll: unit 777 and classifier ba-2 only, with no unit 888 and no
     * class-of-service interfaces block.
     */
    private static String getSubCfgPart1() throws Exception {

        return new String(
		"<configuration>\n" +
		"    <interfaces>\n" +
		"	<interface><name>ge-1/0/7</name>\n" +
		"	    <unit><name>777</name>\n" +
		"		<encapsulation>vlan-ccc</encapsulation>\n" +
		"		<vlan-id>777</vlan-id>\n" +
		"	    </unit>\n" +
		"	</interface>\n" +
		"    </interfaces>\n" +
		"    <class-of-service>\n" +
		"	<classifiers> \n" +
		"	    <dscp><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" +
		"	</classifiers>\n" +
		"   </class-of-service>\n" +
		"</configuration>");

    }

    /**
     * Like getSubCfgPart1, but the classifier is named ba-3.
     */
    private static String getSubCfgPart2() throws Exception {


        return new String(
		"<configuration>\n" +
		"    <interfaces>\n" +
		"	<interface><name>ge-1/0/7</name>\n" +
		"	    <unit><name>777</name>\n" +
		"		<encapsulation>vlan-ccc</encapsulation>\n" +
		"		<vlan-id>777</vlan-id>\n" +
		"	    </unit>\n" +
		"	</interface>\n" +
		"    </interfaces>\n" +
		"    <class-of-service>\n" +
		"	<classifiers> \n" +
		"	    <dscp><name>ba-3</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" +
		"	</classifiers>\n" +
		"   </class-of-service>\n" +
		"</configuration>");

    }

    /**
     * Like getSubCfgPart1, but unit 777 has vlan-id 888.
     */
    private static String getSubCfgPart3() throws Exception {

        return new String(
		"<configuration>\n" +
		"    <interfaces>\n" +
		"	<interface><name>ge-1/0/7</name>\n" +
		"	    <unit><name>777</name>\n" +
		"		<encapsulation>vlan-ccc</encapsulation>\n" +
		"		<vlan-id>888</vlan-id>\n" +
		"	    </unit>\n" +
		"	</interface>\n" +
		"    </interfaces>\n" +
		"    <class-of-service>\n" +
		"	<classifiers> \n" +
		"	    <dscp><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" +
		"	</classifiers>\n" +
		"   </class-of-service>\n" +
		"</configuration>");

    }

    /**
     * Same characters as getSubCfgAll; used as the candidate in the reverse case.
     */
    private static String getSubCfgPart4() throws Exception {

        return new String(
		"<configuration>\n" +
		"    <interfaces>\n" +
		"	<interface><name>ge-1/0/7</name>\n" +
		"	    <unit><name>777</name>\n" +
		"		<encapsulation>vlan-ccc</encapsulation>\n" +
		"		<vlan-id>777</vlan-id>\n" +
		"	    </unit>\n" +
		"	    <unit><name>888</name>\n" +
		"		<encapsulation>vlan-ccc</encapsulation>\n" +
		"		<vlan-id>777</vlan-id>\n" +
		"	    </unit>\n" +
		"	</interface>\n" +
		"    </interfaces>\n" +
		"    <class-of-service>\n" +
		"	<classifiers> \n" +
		"	    <dscp><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" +
		"	</classifiers>\n" +
		"\n" +
		"            <interfaces>\n" +
		"	    <interface><name>ge-1/0/7 </name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" +
		"	</interfaces>\n" +
		"   </class-of-service>\n" +
		"</configuration>");

    }

    /**
     * getSubCfgAll without the top-level interfaces element, leaving only the class-of-service
     * section.
     */
    private static String getSubCfgLess() throws Exception {


        return new String(
		"<configuration>\n" +
		"    <class-of-service>\n" +
		"	<classifiers> \n" +
		"	    <dscp><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" +
		"	</classifiers>\n" +
		"\n" +
		"            <interfaces>\n" +
		"	    <interface><name>ge-1/0/7 </name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" +
		"	</interfaces>\n" +
		"   </class-of-service>\n" +
		"</configuration>");

    }

    /**
     * Interface fe-1/0/0 with description, speed, mtu 1404, hold-time, link-mode and one inet
     * unit.
     */
    private static String getMtuCfgAll() throws Exception {


        return new String(
            "<configuration><interfaces><interface>\n" +
                "\t<name>fe-1/0/0</name><description>good</description><speed>100m</speed><mtu>1404</mtu>\n" +
                "      <hold-time><up>7</up><down>5</down></hold-time><link-mode>half-duplex</link-mode>\n" +
                "      <unit><name>0</name><family><inet><address><name>3.3.3.3/24</name></address></inet></family></unit>\n" +
                "</interface></interfaces></configuration>");
    }

    /**
     * getMtuCfgAll with the mtu element removed; everything else matches.
     */
    private static String getMtuCfgSub() throws Exception {


        return new String(
            "<configuration><interfaces><interface>\n" +
                "\t<name>fe-1/0/0</name><description>good</description><speed>100m</speed>\n" +
                "      <hold-time><up>7</up><down>5</down></hold-time><link-mode>half-duplex</link-mode>\n" +
                "      <unit><name>0</name><family><inet><address><name>3.3.3.3/24</name></address></inet></family></unit>\n" +
                "</interface></interfaces></configuration>");
    }
}
