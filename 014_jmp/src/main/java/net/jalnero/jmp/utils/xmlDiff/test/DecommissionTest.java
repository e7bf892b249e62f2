/*
 * Runs a junos class-of-service template through decommissioning in eight calls and prints the
 * message each stage produces. In each call, an applied template and a configured template first
 * go to GenerateDecommissionTemplate, and its result becomes the template decommission message.
 * That message and a provisioning cfglet, sometimes empty, then go to XmlTemplateDecommission,
 * whose result is printed and returned. Fixed XML comes from the getter methods. Most configured
 * templates carry $(VAR_BA) and $(VAR_UNIT) where the applied ones carry ba-2 and 777.
 */
package net.jalnero.jmp.utils.xmlDiff.test;

import net.jalnero.jmp.utils.xmlDiff.GenerateDecommissionTemplate;
import net.jalnero.jmp.utils.xmlDiff.XmlTemplateDecommission;

public class DecommissionTest {

    public static void main(String[] args) throws Exception {
        decommissionTest();
    }
    
    /**
     * Each case reassigns the shared locals before calling decommission, and decomXML is
     * overwritten each time, so only the printed output records a run.
     */
    private static void decommissionTest() throws Exception {
        String decomConfigXML;
        String decomTemplateAppXML;
        String decomProvXML;
        String decomXML;
        String deviceFamily = "junos";
        System.out.println("--------------------------------------");
        
        // Case: template with both placeholders, the usual applied template, and an empty
        // provisioning cfglet, so XmlTemplateDecommission gets "" as its first argument.
        decomConfigXML = getTemplateToDecom3();
        decomTemplateAppXML = getTemplateApplToDecom();
        decomXML = decommission(deviceFamily, "", decomTemplateAppXML, decomConfigXML);

        // Case: template whose unit stays the literal 777 and only the classifier name is
        // $(VAR_BA), with a provisioning cfglet that deletes unit 777 of ge-1/0/7.
        decomConfigXML = getTemplateToDecom();
        decomTemplateAppXML = getTemplateApplToDecom();
        decomProvXML = getBCudaDecomConfiglet();
        decomXML = decommission(deviceFamily, decomProvXML, decomTemplateAppXML, decomConfigXML);

        // Case: same templates as the first run, but provisioning deletes the whole interface
        // ge-1/0/7 rather than one unit.
        decomConfigXML = getTemplateToDecom3();
        decomTemplateAppXML = getTemplateApplToDecom();
        decomProvXML = getBCudaDecomConfiglet3();
        decomXML = decommission(deviceFamily, decomProvXML, decomTemplateAppXML, decomConfigXML);

        // Case: templates that list the ge-1/0/7 unit twice, once under top-level interfaces and
        // once under class-of-service interfaces, with $(VAR_UNIT) in both places of the
        // configured one.
        decomConfigXML = getTemplateToDecom2();
        decomTemplateAppXML = getTemplateApplToDecom2();
        decomProvXML = getBCudaDecomConfiglet3();
        decomXML = decommission(deviceFamily, decomProvXML, decomTemplateAppXML, decomConfigXML);
        
        // The configured and applied templates here hold identical text with no placeholders; the
        // pair runs with the interface-deleting cfglet and then with an empty one.
        decomConfigXML = getTemplateToDecomNUL();
        decomTemplateAppXML = getTemplateApplToDecomNUL();
        decomProvXML = getBCudaDecomConfiglet3();

        decomXML = decommission(deviceFamily, decomProvXML, decomTemplateAppXML, decomConfigXML);
        decomXML = decommission(deviceFamily, "", decomTemplateAppXML, decomConfigXML);

        // Repeats the two-section templates with an empty string literal as the provisioning
        // argument.
        decomConfigXML = getTemplateToDecom2();
        decomTemplateAppXML = getTemplateApplToDecom2();
        decomProvXML = getBCudaDecomConfiglet3();
        decomXML = decommission(deviceFamily, "", decomTemplateAppXML, decomConfigXML);
        
        // Same templates and empty provisioning string as the first run, repeated last.
        decomConfigXML = getTemplateToDecom3();
        decomTemplateAppXML = getTemplateApplToDecom();
        decomProvXML = getBCudaDecomConfiglet3();
        decomXML = decommission(deviceFamily, "", decomTemplateAppXML, decomConfigXML);
        
        // Reached only when every decommission call has returned; an exception from either stage
        // ends main before this line.
        System.out.println("--- passed.\n\n");
    }

    /**
     * The configured template is the last parameter here but the second constructor argument
     * below, so the order differs between this method and GenerateDecommissionTemplate. The
     * message from the first stage is the second argument of XmlTemplateDecommission, so the first
     * stage must compute and return its result before the second is built.
     */
    private static String decommission(String deviceFamily, String decomProvXML, String decomTemplateAppXML, String decomConfigXML)
            throws Exception {
        
        // The applied template comes first and the configured template second; the device family
        // is last in both constructors.
        GenerateDecommissionTemplate generatedDecomT = new GenerateDecommissionTemplate(decomTemplateAppXML, decomConfigXML, deviceFamily);
        generatedDecomT.debug();
        // For each of the two classes, debug runs before and after compute and once more after
        // getResult.
        generatedDecomT.compute();
        generatedDecomT.debug();
        // Read only after compute; this string is what the second stage consumes.
        String decomTMsg = generatedDecomT.getResult();
        generatedDecomT.debug();

        System.out.println("--- DECOMMISSIONING  Template Config Message is: ");
        System.out.println(decomTMsg);
        
        // decomProvXML comes first here and may be the empty string, as in the first run.
        XmlTemplateDecommission decommission = new XmlTemplateDecommission(decomProvXML, decomTMsg, deviceFamily);
        decommission.debug();
        decommission.compute();
        decommission.debug();
        String decomConfigMsg = decommission.getResult();
        decommission.debug();

        System.out.println("--- DECOM  Config Message is: ");
        System.out.println(decomConfigMsg);
        return decomConfigMsg;
    }

    /**
     * Configured template with $(VAR_BA) as the dscp classifier name, while the unit name stays
     * the literal 777 and the interface classifier still refers to ba-2.
     */
    private static String getTemplateToDecom() throws Exception {
        return new String("<configuration>\n" + 
        "    <class-of-service>\n" + 
        "	<classifiers> \n" + 
        "	    <dscp><name>$(VAR_BA)</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" + 
        "	</classifiers>\n" + 
        "            <interfaces>\n" + 
        "	    <interface><name>ge-1/0/7</name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
        "	</interfaces>\n" + 
        "   </class-of-service>\n" + 
        "</configuration>");
    }

    /**
     * Applied form of the two-section template: the ge-1/0/7 unit 777 entry appears both under
     * top-level interfaces and under class-of-service interfaces.
     */
    private static String getTemplateApplToDecom2() throws Exception {
        return new String(
                "<configuration>\n" + 
                "	<interfaces>\n" + 
                "	    <interface><name>ge-1/0/7</name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
                "	</interfaces>\n" + 
                "    <class-of-service>\n" + 
                "	<classifiers> \n" + 
                "	    <dscp><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" + 
                "	</classifiers>\n" + 
                "	<interfaces>\n" + 
                "	    <interface><name>ge-1/0/7</name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
                "	</interfaces>\n" + 
                "   </class-of-service>\n" + 
                "</configuration>");
    }    

    /**
     * Configured counterpart of getTemplateApplToDecom2, with $(VAR_UNIT) in both unit names and
     * $(VAR_BA) as the classifier name.
     */
    private static String getTemplateToDecom2() throws Exception {
        return new String(
                "<configuration>\n" + 
                "	<interfaces>\n" + 
                "	    <interface><name>ge-1/0/7</name><unit><name>$(VAR_UNIT)</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
                "	</interfaces>\n" + 
                "    <class-of-service>\n" + 
                "	<classifiers> \n" + 
                "	    <dscp><name>$(VAR_BA)</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" + 
                "	</classifiers>\n" + 
                "	<interfaces>\n" + 
                "	    <interface><name>ge-1/0/7</name><unit><name>$(VAR_UNIT)</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
                "	</interfaces>\n" + 
                "   </class-of-service>\n" + 
                "</configuration>");
    }
    

    /**
     * Holds the same text as getTemplateApplToDecomNUL, with literal ba-2 and 777 and no
     * placeholders.
     */
    private static String getTemplateToDecomNUL() throws Exception {
        return new String("<configuration>\n" + 
        "    <class-of-service>\n" + 
        "	<classifiers> \n" + 
        "	    <dscp><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" + 
        "	</classifiers>\n" + 
        "	<interfaces>\n" + 
        "	    <interface><name>ge-1/0/7</name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
        "	</interfaces>\n" + 
        "   </class-of-service>\n" + 
        "</configuration>");
    }
    
    /**
     * Like getTemplateToDecom, but the unit name is $(VAR_UNIT) as well, so both values differ
     * from the applied template.
     */
    private static String getTemplateToDecom3() throws Exception {
        return new String("<configuration>\n" + 
        "    <class-of-service>\n" + 
        "	<classifiers> \n" + 
        "	    <dscp><name>$(VAR_BA)</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" + 
        "	</classifiers>\n" + 
        "	<interfaces>\n" + 
        "	    <interface><name>ge-1/0/7</name><unit><name>$(VAR_UNIT)</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
        "	</interfaces>\n" + 
        "   </class-of-service>\n" + 
        "</configuration>");
    }
    /**
     * Same text as getTemplateApplToDecom, kept as its own getter for the placeholder-free case.
     */
    private static String getTemplateApplToDecomNUL() throws Exception {
        return new String(
                "<configuration>\n" + 
                "    <class-of-service>\n" + 
                "	<classifiers> \n" + 
                "	    <dscp><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" + 
                "	</classifiers>\n" + 
                "	<interfaces>\n" + 
                "	    <interface><name>ge-1/0/7</name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
                "	</interfaces>\n" + 
                "   </class-of-service>\n" + 
                "</configuration>");
    }
    /**
     * Applied template for most runs; ba-2 and 777 sit where getTemplateToDecom3 has $(VAR_BA) and
     * $(VAR_UNIT).
     */
    private static String getTemplateApplToDecom() throws Exception {
        return new String(
                "<configuration>\n" + 
                "    <class-of-service>\n" + 
                "	<classifiers> \n" + 
                "	    <dscp><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" + 
                "	</classifiers>\n" + 
                "	<interfaces>\n" + 
                "	    <interface><name>ge-1/0/7</name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
                "	</interfaces>\n" + 
                "   </class-of-service>\n" + 
                "</configuration>");
    }

    /**
     * Deletes one unit, written with the unit number as bare text of an element marked
     * operation="delete".
     */
    private static String getBCudaDecomConfiglet() throws Exception {
        return new String("<configuration>\n" + 
        "    <interfaces>\n" + 
        "	<interface><name>ge-1/0/7</name>\n" + 
        "	    <unit operation=\"delete\">777</unit>\n" + 
        "	</interface>\n" + 
        "    </interfaces>\n" + 
        "</configuration>");
    }

    /**
     * Deletes the whole interface, with its name given as bare text of the deleted interface
     * element.
     */
    private static String getBCudaDecomConfiglet3() throws Exception {
        return new String("<configuration>\n" + 
        "    <interfaces>\n" + 
        "	<interface operation=\"delete\">ge-1/0/7</interface>\n" + 
        "    </interfaces>\n" + 
        "</configuration>");
    }

    private static String expectedTemplateDecomCfg()
    {
        return new String("<configuration>\n" + 
                "  <class-of-service>\n" + 
                "    <classifiers>\n" + 
                "      <dscp operation=\"delete\">\n" + 
                "        <name>999</name>\n" + 
                "      </dscp>\n" + 
                "    </classifiers>\n" + 
                "    <interfaces/>\n" + 
                "  </class-of-service>\n" + 
                "</configuration>");
    }

    private static String expectedDecomCfg()
    {
        return new String("<configuration>\n" + 
        "  <interfaces>\n" + 
        "    <interface>\n" + 
        "      <name>ge-1/0/7</name>\n" + 
        "      <unit operation=\"delete\">777</unit>\n" + 
        "    </interface>\n" + 
        "  </interfaces>\n" + 
        "  <class-of-service>\n" + 
        "    <classifiers>\n" + 
        "      <dscp operation=\"delete\">\n" + 
        "        <name>999</name>\n" + 
        "      </dscp>\n" + 
        "    </classifiers>\n" + 
        "  </class-of-service>\n" + 
        "</configuration>");
    }

    private String expectedDecomCfg3()
    {
        return new String("<configuration>\n" + 
                "  <interfaces>\n" + 
                "    <interface operation=\"delete\">ge-1/0/7</interface>\n" + 
                "  </interfaces>\n" + 
                "  <class-of-service>\n" + 
                "    <classifiers>\n" + 
                "      <dscp operation=\"delete\">\n" + 
                "        <name>ba-2</name>\n" + 
                "      </dscp>\n" + 
                "    </classifiers>\n" + 
                "  </class-of-service>\n" + 
                "</configuration>");
    }

    private String expectedTemplateDecom3()
    {
        return new String("<configuration>\n" + 
                "  <class-of-service>\n" + 
                "    <classifiers>\n" + 
                "      <dscp operation=\"delete\">\n" + 
                "        <name>ba-2</name>\n" + 
                "      </dscp>\n" + 
                "    </classifiers>\n" + 
                "    <interfaces/>\n" + 
                "  </class-of-service>\n" + 
                "</configuration>");
    }
}
