/*
 * Runs sample device and template configlet pairs through XmlCfgletMerge and then Consolidate,
 * printing every stage. In each case the merged XML is consolidated against a copy of itself with
 * every operation="delete" attribute stripped. The printout therefore shows what consolidation
 * makes of delete markers that survived the merge.
 */
package net.jalnero.jmp.utils.xmlDiff.test;

import java.io.IOException;

import net.jalnero.jmp.utils.xmlDiff.Consolidate;
import net.jalnero.jmp.utils.xmlDiff.XmlCfgletMerge;

public class ConsolidationTest {

	/**
	 * Every case uses the "junos" family string. The device configlets delete unit 777 on
	 * ge-1/0/7, first as bare text and then with a name and child settings, and a third deletes
	 * the mtu on fe-1/0/0. The first three are each merged with the same template, which deletes
	 * dscp classifier ba-2.
	 */
	private static void decommissionTest() throws Exception {
		String deviceFamily = "junos" ;
		System.out.println("--------------------------------------" );
		String xmlBCudaCfglet = new String( 
			"<configuration>\n" +
		    "    <interfaces>\n" +
		    "\t<interface><name>ge-1/0/7</name>\n" +
		    "\t    <unit operation=\"delete\">777</unit>\n" +
		    "\t</interface>\n" +
		    "    </interfaces>\n" +
			"</configuration>") ;

		String xmlTemplCfglet = new String( 
			"<configuration>\n" +
		    "    <class-of-service>\n" +
		    "\t<classifiers> \n" +
		    "\t    <dscp operation=\"delete\"><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" +
		    "\t</classifiers>\n" +
		    "\t<interfaces>\n" +
		    "\t    <interface><name>ge-1/0/7</name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
		    "\t</interfaces>\n" +
		    "   </class-of-service>\n" +
			"</configuration>") ;
		consolidateCall(xmlBCudaCfglet,
				xmlTemplCfglet, deviceFamily);

		//2nd test
		String xmlBCudaCfglet1 = new String( 
			"<configuration>\n" +
		    "    <interfaces>\n" +
		    "\t<interface><name>ge-1/0/7</name>\n" +
		    "\t    <unit operation=\"delete\"><name>777</name>\n" +
		    "\t\t<encapsulation>vlan-ccc</encapsulation>\n" +
		    "\t\t<vlan-id>777</vlan-id>\n" +
		    "\t    </unit>\n" +
		    "\t</interface>\n" +
		    "    </interfaces>\n" +
			"</configuration>") ;
		consolidateCall(xmlBCudaCfglet1,
				xmlTemplCfglet, deviceFamily);

		// 3rd test
		String xmlBCudaCfglet2 = new String( 
				"<configuration><interfaces><interface>\n" +
			    "\t<name>fe-1/0/0</name><description>good</description><speed>100m</speed><mtu operation=\"delete\">1404</mtu>\n" +
			    "      <hold-time><up>7</up><down>5</down></hold-time><link-mode>half-duplex</link-mode>\n" +
			    "      <unit><name>0</name><family><inet><address><name>3.3.3.3/24</name></address></inet></family></unit>\n" +
				"</interface></interfaces></configuration>") ;
		consolidateCall(xmlBCudaCfglet2,
				xmlTemplCfglet, deviceFamily);

		// 4th test
		String xmlBCudaCfglet3 = new String( 
				"<configuration><interfaces><interface>\n" +
			    "\t<name>fe-1/0/0</name><description>good</description><speed>100m</speed><mtu>1404</mtu>\n" +
			    "      <hold-time><up>7</up><down>5</down></hold-time><link-mode>half-duplex</link-mode>\n" +
			    "      <unit><name>0</name><family><inet><address><name>3.3.3.3/24</name></address></inet></family></unit>\n" +
				"</interface></interfaces></configuration>") ;
		// Fourth case: the device side keeps mtu 1404 on fe-1/0/0, while this template deletes mtu
		// 2222 on that same interface as well as classifier ba-2.
		String xmlTemplCfglet2 = new String( 
				"<configuration>\n" +
				"<interfaces><interface>\n" +
			    "\t<name>fe-1/0/0</name><mtu operation=\"delete\">2222</mtu>\n" +
				"</interface></interfaces>\n" +
			    "    <class-of-service>\n" +
			    "\t<classifiers> \n" +
			    "\t    <dscp operation=\"delete\"><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n" +
			    "\t</classifiers>\n" +
			    "\t<interfaces>\n" +
			    "\t    <interface><name>ge-1/0/7</name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n" + 
			    "\t</interfaces>\n" +
			    "   </class-of-service>\n" +
				"</configuration>") ;
		consolidateCall(xmlBCudaCfglet3,
				xmlTemplCfglet2, deviceFamily);
	}
	
	/**
	 * Drives one case: merge the device and template configlets, print the merged XML, strip the
	 * delete markers from it, then consolidate the two texts and print the outcome.
	 */
	private static void consolidateCall(String xmlBCudaCfglet,
			String xmlTemplCfglet, String deviceFamily) throws IOException {
		XmlCfgletMerge merge = new XmlCfgletMerge(xmlBCudaCfglet,
				xmlTemplCfglet, deviceFamily);
		merge.debug();
		String cosolidatedResult = merge.getResult();

		System.out.println("cosolidatedResult:" );
		System.out.println(cosolidatedResult );
		// remove e.g operation="delete"
		String replStr = new String("operation=\"delete\"");
		// replaceAll takes a regex, but this pattern has no metacharacters, so it matches
		// literally. Only the attribute is removed and its leading space stays, so <unit
		// operation="delete">777</unit> becomes <unit >777</unit>.
		String deployResult = cosolidatedResult.replaceAll(replStr,"") ;
		System.out.println("cosolidatedResult TO DEPLOY:" );
		System.out.println(deployResult );
		// consolidate the merged result against the deployable one
		Consolidate decom = new Consolidate(cosolidatedResult, deployResult,
				deviceFamily);
		// debug runs both before and after compute, so the printout shows the consolidation state
		// on each side of it. getResult is read only after compute.
		decom.debug();
		decom.compute();
		decom.debug();
		String decomStr = decom.getResult();
		System.out.println("decomStr Result:" );
		System.out.println(decomStr );
		System.out.println() ;

	}
	
	
	
	
}
