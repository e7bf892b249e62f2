/*
 * Runs four hand-written junos configuration pairs through a two-stage pipeline and prints each
 * intermediate string. Each pair is a provisioning cfglet and a template cfglet. consolidateCall
 * merges them with XmlCfgletMerge, then strips every operation="delete" attribute from the merged
 * text to get a deploy copy. Both the merged and deploy strings then go to Consolidate, and what
 * its compute step produces is printed. The results are printed for reading, not compared with
 * expected text.
 */
package net.jalnero.jmp.utils.xmlDiff.test;

import java.io.IOException;

import net.jalnero.jmp.utils.xmlDiff.Consolidate;
import net.jalnero.jmp.utils.xmlDiff.XmlCfgletMerge;

public class ConsolidationTest {

    public static void main(String[] args) throws Exception {
        decommissionTest();
    }
    
    /**
     * Builds the cases by reassigning two shared locals, so each consolidateCall sees whichever
     * template was last assigned; the second and third calls reuse the class-of-service template
     * from the first.
     */
    private static void decommissionTest() throws Exception {
        String xmlBCudaCfglet;
        String xmlTemplCfglet;
        String deviceFamily = "junos";
        System.out.println("--------------------------------------");

        // The deleted unit is written with its number as bare text (777), while the template names
        // the same unit through a name child, so this case pairs the two spellings of one unit.
        xmlBCudaCfglet = new String("<configuration>\n" + 
                "    <interfaces>\n" + 
                "	<interface><name>ge-1/0/7</name>\n" + 
                "	    <unit operation=\"delete\">777</unit>\n" + 
                "	</interface>\n" + 
                "    </interfaces>\n" + 
                "</configuration>");
        xmlTemplCfglet = new String("<configuration>\n" + 
                "    <class-of-service>\n" + 
                "	<classifiers> \n" + 
                "	    <dscp operation=\"delete\"><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" + 
                "	</classifiers>\n" + 
                "	<interfaces>\n" + 
                "	    <interface><name>ge-1/0/7</name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
                "	</interfaces>\n" + 
                "   </class-of-service>\n" + 
                "</configuration>");
        consolidateCall(xmlBCudaCfglet, xmlTemplCfglet, deviceFamily);
        
        // Same unit as the first case but in the structured form: a name child plus encapsulation
        // and vlan-id, with operation="delete" on the whole unit element.
        xmlBCudaCfglet = new String("<configuration>\n" + 
                "    <interfaces>\n" + 
                "	<interface><name>ge-1/0/7</name>\n" + 
                "	    <unit operation=\"delete\"><name>777</name>\n" + 
                "		<encapsulation>vlan-ccc</encapsulation>\n" + 
                "		<vlan-id>777</vlan-id>\n" + 
                "	    </unit>\n" + 
                "	</interface>\n" + 
                "    </interfaces>\n" + 
                "</configuration>");
        consolidateCall(xmlBCudaCfglet, xmlTemplCfglet, deviceFamily);
        
        // Here the deletion sits on a leaf: only the mtu of fe-1/0/0 carries operation="delete",
        // while the template still speaks only about ge-1/0/7 under class-of-service.
        xmlBCudaCfglet = new String("<configuration><interfaces><interface>\n" + 
                "	<name>fe-1/0/0</name><description>good</description><speed>100m</speed><mtu operation=\"delete\">1404</mtu>\n" + 
                "      <hold-time><up>7</up><down>5</down></hold-time><link-mode>half-duplex</link-mode>\n" + 
                "      <unit><name>0</name><family><inet><address><name>3.3.3.3/24</name></address></inet></family></unit>\n" + 
                "</interface></interfaces></configuration>");
        consolidateCall(xmlBCudaCfglet, xmlTemplCfglet, deviceFamily);
        
        // Reverses the previous case: the provisioning side keeps mtu 1404 without a delete, and
        // the template assigned next is the one deleting mtu, with value 2222, on the same
        // interface fe-1/0/0.
        xmlBCudaCfglet = new String("<configuration><interfaces><interface>\n" + 
                "	<name>fe-1/0/0</name><description>good</description><speed>100m</speed><mtu>1404</mtu>\n" + 
                "      <hold-time><up>7</up><down>5</down></hold-time><link-mode>half-duplex</link-mode>\n" + 
                "      <unit><name>0</name><family><inet><address><name>3.3.3.3/24</name></address></inet></family></unit>\n" + 
                "</interface></interfaces></configuration>");
        
        xmlTemplCfglet = new String("<configuration>\n" + 
                "<interfaces><interface>\n" + 
                "	<name>fe-1/0/0</name><mtu operation=\"delete\">2222</mtu>\n" + 
                "</interface></interfaces>\n" + 
                "    <class-of-service>\n" + 
                "	<classifiers> \n" + 
                "	    <dscp operation=\"delete\"><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" + 
                "	</classifiers>\n" + 
                "	<interfaces>\n" + 
                "	    <interface><name>ge-1/0/7</name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
                "	</interfaces>\n" + 
                "   </class-of-service>\n" + 
                "</configuration>");
        
        consolidateCall(xmlBCudaCfglet, xmlTemplCfglet, deviceFamily);
    }

    /**
     * Runs one case end to end; the merge result reaches Consolidate twice, once as written and
     * once with its delete markers removed.
     */
    private static void consolidateCall(String xmlBCudaCfglet,
            String xmlTemplCfglet, String deviceFamily)
            throws IOException {
        // Arguments go in the order provisioning cfglet, template cfglet, device family, matching
        // this method's own parameters.
        XmlCfgletMerge merge = new XmlCfgletMerge(xmlBCudaCfglet, xmlTemplCfglet, deviceFamily);
        merge.debug();
        String cosolidatedResult = merge.getResult();
        System.out.println("cosolidatedResult:");
        System.out.println(cosolidatedResult);
        String replStr= new String("operation=\"delete\"");
        // replaceAll treats its first argument as a regular expression; this one has no
        // metacharacters, so the literal text is removed. The space before the attribute stays, so
        // <unit operation="delete">777</unit> becomes <unit >777</unit>, which is still
        // well-formed XML.
        String deployResult = cosolidatedResult.replaceAll(replStr, "");
        System.out.println("cosolidatedResult TO DEPLOY:");
        System.out.println(deployResult);
        
        // cosolidatedResult still holds the delete markers, because replaceAll returns a new
        // string and Java strings are immutable.
        Consolidate decom = new Consolidate(cosolidatedResult, deployResult, deviceFamily);
        decom.debug();
        // debug is called on both sides of compute, and getResult is read only after compute.
        decom.compute();
        decom.debug();
        String decomStr = decom.getResult();
        System.out.println("decomStr Result:");
        System.out.println(decomStr);
        System.out.println();
    }
    
}
