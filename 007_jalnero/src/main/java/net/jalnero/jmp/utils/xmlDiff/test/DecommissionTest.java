/*
 * Exercises a two-step decommission. An applied template and its placeholder-bearing source go to
 * GenerateDecommissionTemplate, and that result goes with a provisioning configlet to
 * XmlTemplateDecommission. The seven numbered cases vary whether the source has $(VAR_BA) or
 * $(VAR_UNIT) placeholders and whether one unit appears in two places. They also vary whether the
 * provisioning configlet deletes a single unit, the whole interface, or is empty. Every stage's
 * state and result are printed, and the expected... methods hold sample outputs as XML text.
 */
package net.jalnero.jmp.utils.xmlDiff.test;

import net.jalnero.jmp.utils.xmlDiff.GenerateDecommissionTemplate;
import net.jalnero.jmp.utils.xmlDiff.XmlTemplateDecommission;

public class DecommissionTest {

	/**
	 * Runs the cases in order, reassigning the shared local strings before each call. An exception
	 * from any stage stops the run before the final message is printed.
	 */
	private static void decommissionTest() throws Exception {
		String deviceFamily = "junos" ;

		System.out.println("--------------------------------------" );

		// Case 1 template with variables, with and without a provisioning configlet

		String decomConfigXML_X = getTemplateToDecom3();
		// First run of case 1: the source has both placeholders and the provisioning configlet is
		// an empty string.
		String decomTemplateAppXML_X = getTemplateApplToDecom();
		String decomXML = decommission(deviceFamily, "", decomTemplateAppXML_X, decomConfigXML_X);

		String decomConfigXML = getTemplateToDecom();
		String decomTemplateAppXML = getTemplateApplToDecom();
		// This provisioning configlet deletes only unit 777 of ge-1/0/7, and its paired source
		// template has just the $(VAR_BA) placeholder.
		String decomProvXML = getBCudaDecomConfiglet();
		decomXML = decommission(deviceFamily, decomProvXML, decomTemplateAppXML, decomConfigXML);

		// Case 2 provisioning configlet deletes the whole interface
		decomConfigXML = getTemplateToDecom3();
		decomTemplateAppXML = getTemplateApplToDecom();
		// Deletes interface ge-1/0/7 outright, so the decommission stage gets a configlet that
		// removes the parent of the unit the template configures.
		decomProvXML = getBCudaDecomConfiglet3();
		decomXML = decommission(deviceFamily, decomProvXML, decomTemplateAppXML, decomConfigXML);

		
		// Case 3 template to decom for 2 instances 
		decomConfigXML = getTemplateToDecom2();
		// The applied form has unit 777 of ge-1/0/7 both under top-level interfaces and under
		// class-of-service interfaces, and its source uses $(VAR_UNIT) in both places.
		decomTemplateAppXML = getTemplateApplToDecom2();
		decomProvXML = getBCudaDecomConfiglet3();
		decomXML = decommission(deviceFamily, decomProvXML, decomTemplateAppXML, decomConfigXML);

		// Case 4 template to decom without variables
		decomConfigXML = getTemplateToDecomNUL();
		// Source and applied templates are the same text here, with nothing to substitute.
		decomTemplateAppXML = getTemplateApplToDecomNUL();
		decomProvXML = getBCudaDecomConfiglet3();
		decomXML = decommission(deviceFamily, decomProvXML, decomTemplateAppXML, decomConfigXML);


		// Case 5 same as Case 4 but provisioning configlet is empty
		decomXML = decommission(deviceFamily, "", decomTemplateAppXML, decomConfigXML);


		// Case 6 same as 3, but provisioning configlet is empty
		decomConfigXML = getTemplateToDecom2();
		decomTemplateAppXML = getTemplateApplToDecom2();
		decomProvXML = getBCudaDecomConfiglet3();
		decomXML = decommission(deviceFamily, "", decomTemplateAppXML, decomConfigXML);


		// Case 7 same as 2 but provisioning configlet is empty
		decomConfigXML = getTemplateToDecom3();
		decomTemplateAppXML = getTemplateApplToDecom();
		decomProvXML = getBCudaDecomConfiglet3();
		decomXML = decommission(deviceFamily, "", decomTemplateAppXML, decomConfigXML);

		System.out.println("--- passed.\n\n"  );
	}
	
	/**
	 * Runs one case as constructor, compute, then getResult for each stage. The first stage's
	 * result string becomes the second stage's template input, so a failure while generating ends
	 * the case before the decommission stage. Returns the final decommission configuration text.
	 */
	private static String decommission(String deviceFamily,
			String decomProvXML, String decomTemplateAppXML, String decomConfigXML) throws Exception
	{
		// Argument order is the applied template first, then its source with placeholders.
		GenerateDecommissionTemplate generatedDecomT = new GenerateDecommissionTemplate (decomTemplateAppXML, decomConfigXML, deviceFamily);
		// debug before and after compute prints the generator's state around the computation;
		// getResult is read only afterwards.
		generatedDecomT.debug();
		generatedDecomT.compute();
		generatedDecomT.debug();
		
		String decomTMsg = generatedDecomT.getResult();
		generatedDecomT.debug();
		System.out.println("--- DECOMMISSIONING  Template Config Message is: ");
		System.out.println(decomTMsg);	

		//simulate the decom
		XmlTemplateDecommission decommission = new XmlTemplateDecommission (decomProvXML, decomTMsg, deviceFamily);
		// decomProvXML may be empty, as in the first run of case 1 and in cases 5 to 7.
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
	 * Sample decommission template: deletes dscp classifier 999 and leaves an empty
	 * class-of-service interfaces element.
	 */
	private static String expectedTemplateDecomCfg() {
		return new String( 
				"<configuration>\n" +
			    "  <class-of-service>\n" +
			    "    <classifiers>\n" +
			    "      <dscp operation=\"delete\">\n" +
			    "        <name>999</name>\n" +
			    "      </dscp>\n" +
			    "    </classifiers>\n" +
			    "    <interfaces/>\n" +
			    "  </class-of-service>\n" +
				"</configuration>") ;
	}

	/**
	 * Sample final output that pairs the unit 777 delete, as written in getBCudaDecomConfiglet,
	 * with a delete of classifier 999.
	 */
	private static String expectedDecomCfg() {
		return new String( 
				"<configuration>\n" +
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
				"</configuration>") ;
	}

	/**
	 * Source template with only $(VAR_BA) as a placeholder; unit 777 is written literally.
	 */
	private static String getTemplateToDecom() throws Exception {
		return new String( 
				"<configuration>\n" +
			    "    <class-of-service>\n" +
			    "\t<classifiers> \n" +
			    "\t    <dscp><name>$(VAR_BA)</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" +
			    "\t</classifiers>\n" +
	            "            <interfaces>\n" +
			    "\t    <interface><name>ge-1/0/7</name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
			    "\t</interfaces>\n" +
			    "   </class-of-service>\n" +
				"</configuration>") ;
	}
	
	/**
	 * Sample template output that deletes classifier ba-2. Unlike the static helpers around it,
	 * this is an instance method.
	 */
	private String expectedTemplateDecom3() {
		return new String( 
				"<configuration>\n" +
			    "  <class-of-service>\n" +
			    "    <classifiers>\n" +
			    "      <dscp operation=\"delete\">\n" +
			    "        <name>ba-2</name>\n" +
			    "      </dscp>\n" +
			    "    </classifiers>\n" +
			    "    <interfaces/>\n" +
			    "  </class-of-service>\n" +
				"</configuration>") ;
	}
	
	/**
	 * Sample final output that deletes the whole ge-1/0/7 interface, shaped like
	 * getBCudaDecomConfiglet3, alongside the classifier ba-2 delete.
	 */
	private String expectedDecomCfg3() {
		return new String( 
				"<configuration>\n" +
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
				"</configuration>") ;
	}
	
	/**
	 * Applied template with ge-1/0/7 unit 777 in two places: under top-level interfaces and under
	 * class-of-service interfaces.
	 */
	private static String getTemplateApplToDecom2() throws Exception {
		return new String( 
				"<configuration>\n" +
			    "\t<interfaces>\n" +
			    "\t    <interface><name>ge-1/0/7</name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
			    "\t</interfaces>\n" +
			    "    <class-of-service>\n" +
			    "\t<classifiers> \n" +
			    "\t    <dscp><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" +
			    "\t</classifiers>\n" +
			    "\t<interfaces>\n" +
			    "\t    <interface><name>ge-1/0/7</name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
			    "\t</interfaces>\n" +
			    "   </class-of-service>\n" +
			    "</configuration>");
	}

	/**
	 * Source of getTemplateApplToDecom2. $(VAR_UNIT) stands where the applied text has 777, and
	 * $(VAR_BA) stands where it has ba-2 as the dscp name; classifier-name ba-2 is literal in
	 * both.
	 */
	private static String getTemplateToDecom2() throws Exception {
		return new String( 
				"<configuration>\n" +
			    "\t<interfaces>\n" +
			    "\t    <interface><name>ge-1/0/7</name><unit><name>$(VAR_UNIT)</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
			    "\t</interfaces>\n" +
			    "    <class-of-service>\n" +
			    "\t<classifiers> \n" +
			    "\t    <dscp><name>$(VAR_BA)</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" +
			    "\t</classifiers>\n" +
			    "\t<interfaces>\n" +
			    "\t    <interface><name>ge-1/0/7</name><unit><name>$(VAR_UNIT)</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
			    "\t</interfaces>\n" +
			    "   </class-of-service>\n" +
			    "</configuration>");
	}

	/**
	 * Same text as getTemplateApplToDecomNUL, so source and applied template match, with no
	 * placeholders.
	 */
	private static String getTemplateToDecomNUL() throws Exception {
		
		return new String( 
				"<configuration>\n" +
			    "    <class-of-service>\n" +
			    "\t<classifiers> \n" +
			    "\t    <dscp><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" +
			    "\t</classifiers>\n" +
			    "\t<interfaces>\n" +
			    "\t    <interface><name>ge-1/0/7</name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
			    "\t</interfaces>\n" +
			    "   </class-of-service>\n" +
			    "</configuration>");
	}

	/**
	 * Same structure as getTemplateToDecom, but the unit name is $(VAR_UNIT) as well as the dscp
	 * name being $(VAR_BA).
	 */
	private static String getTemplateToDecom3() throws Exception {
		
		return new String( 
				"<configuration>\n" +
			    "    <class-of-service>\n" +
			    "\t<classifiers> \n" +
			    "\t    <dscp><name>$(VAR_BA)</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" +
			    "\t</classifiers>\n" +
			    "\t<interfaces>\n" +
			    "\t    <interface><name>ge-1/0/7</name><unit><name>$(VAR_UNIT)</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
			    "\t</interfaces>\n" +
			    "   </class-of-service>\n" +
			    "</configuration>");
	}

	
	/**
	 * Same text as getTemplateApplToDecom and getTemplateToDecomNUL.
	 */
	private static String getTemplateApplToDecomNUL() throws Exception {

		return new String( 
				"<configuration>\n" +
			    "    <class-of-service>\n" +
			    "\t<classifiers> \n" +
			    "\t    <dscp><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" +
			    "\t</classifiers>\n" +
			    "\t<interfaces>\n" +
			    "\t    <interface><name>ge-1/0/7</name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
			    "\t</interfaces>\n" +
			    "   </class-of-service>\n" +
			    "</configuration>");
	}
		/**
		 * Applied form of getTemplateToDecom and getTemplateToDecom3, with ba-2 as the dscp name
		 * and 777 as the unit.
		 */
		private static String getTemplateApplToDecom() throws Exception {

		return new String( 
				"<configuration>\n" +
			    "    <class-of-service>\n" +
			    "\t<classifiers> \n" +
			    "\t    <dscp><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" +
			    "\t</classifiers>\n" +
			    "\t<interfaces>\n" +
			    "\t    <interface><name>ge-1/0/7</name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
			    "\t</interfaces>\n" +
			    "   </class-of-service>\n" +
			    "</configuration>");
	}

	/**
	 * Provisioning configlet that deletes unit 777 of ge-1/0/7, with the unit given as text
	 * content rather than as a name child.
	 */
	private static String getBCudaDecomConfiglet() throws Exception {

		return new String( 
				"<configuration>\n" +
			    "    <interfaces>\n" +
			    "\t<interface><name>ge-1/0/7</name>\n" +
			    "\t    <unit operation=\"delete\">777</unit>\n" +
			    "\t</interface>\n" +
			    "    </interfaces>\n" +
				"</configuration>");
	}

	/**
	 * Provisioning configlet that deletes interface ge-1/0/7 as a whole, with the interface name
	 * given as text content.
	 */
	private static String getBCudaDecomConfiglet3() throws Exception {

		return new String( 
				"<configuration>\n" +
			    "    <interfaces>\n" +
			    "\t<interface operation=\"delete\">ge-1/0/7</interface>\n" +
			    "    </interfaces>\n" +
				"</configuration>");
	}


}
