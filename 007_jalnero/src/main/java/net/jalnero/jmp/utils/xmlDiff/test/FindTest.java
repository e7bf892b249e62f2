/*
 * Drives XmlFindSubconfig over six pairs of configuration XML, each built by one of the string
 * helpers below, and prints what it reports. Every run builds a fresh finder from a full
 * configuration and a candidate subconfiguration. It calls debug before and after compute and
 * again after getResult. It then prints the compute return value, isConfigFound, hasDiff and the
 * diff text. The pairs vary one thing at a time: a matching subset, a changed classifier name, a
 * changed vlan-id, a candidate larger than the full configuration, and a missing or extra mtu
 * element. Nothing is asserted, and results go only to standard output.
 */
package net.jalnero.jmp.utils.xmlDiff.test;

import net.jalnero.jmp.utils.xmlDiff.XmlFindSubconfig;

public class FindTest {

    /**
     * @throws Exception if test fails
     * 
     * this test is meant to test XmlFindSubconfig class
     */
    private static void testEditConfig() throws Exception
    {
        // Passed to every XmlFindSubconfig built here except the last, which repeats the same
        // literal instead.
        String deviceFamily = "junos";

        System.out.println( "--------------------------------------" ); 
        // Full configuration with units 777 and 888 on ge-1/0/7 plus a class-of-service section;
        // it is the full side of the first three runs.
        String allCfgXML = getSubCfgAll();
        // First candidate: unit 777 and the dscp classifier ba-2 exactly as in the full
        // configuration, but without unit 888 and without the class-of-service interfaces block.
        String subConfigXML = getSubCfgPart1();
        XmlFindSubconfig subcfg = new XmlFindSubconfig(allCfgXML, subConfigXML, deviceFamily);

        // The debug calls bracket compute and getResult, so whatever debug reports is seen before
        // and after each of those steps.
        subcfg.debug()  ;      
        // compute's boolean is kept in res1 and printed later as "Message is found", next to
        // isConfigFound, so the two can be compared in the output.
        boolean res1 = subcfg.compute();
        subcfg.debug()  ;      
       
        System.out.println("--- Subconfig1  configFound =  "+subcfg.isConfigFound());
                
        String subConfigMsg = subcfg.getResult();
        subcfg.debug()  ;      
   
        System.out.println("--- Subconfig1  Message is found: " +res1);
        System.out.println("--- Subconfig1  HasDiff: " + subcfg.getDiffResult().hasDiff());
        System.out.println("--- Subconfig1  Diff: ");
        System.out.println(subcfg.getDiffResult().toString());

        // The getResult text is printed last in every run, after the diff.
        System.out.println(subConfigMsg);

        // Second candidate differs from the first only in the dscp classifier name, ba-3 instead
        // of ba-2, a name the full configuration does not contain.
        String subConfigXML2 = getSubCfgPart2();
        subcfg = new XmlFindSubconfig(allCfgXML, subConfigXML2, deviceFamily);   

        subcfg.debug()  ;
        res1 = subcfg.compute();
        subcfg.debug()  ;
        
        System.out.println("--- Subconfig2   configFound =  "+subcfg.isConfigFound());

        subConfigMsg = subcfg.getResult();
        subcfg.debug()  ;
         
        System.out.println("--- Subconfig2  Message is found: " +res1);
        System.out.println("--- Subconfig2  HasDiff: " + subcfg.getDiffResult().hasDiff());
        System.out.println("--- Subconfig2  Diff: ");
        System.out.println(subcfg.getDiffResult().toString());

        System.out.println(subConfigMsg);    

        // Third candidate keeps classifier ba-2 but sets unit 777's vlan-id to 888, where the full
        // configuration has 777.
        String subConfigXML3 = getSubCfgPart3();
        subcfg = new XmlFindSubconfig(allCfgXML, subConfigXML3, deviceFamily);  

        subcfg.debug()  ;
        res1 = subcfg.compute();
        subcfg.debug()  ;
              
        System.out.println("--- Subconfig3  configFound =  "+subcfg.isConfigFound());

        subConfigMsg = subcfg.getResult();
        subcfg.debug()  ;
    
        System.out.println("--- Subconfig3  Message is found: " +res1);
        System.out.println("--- Subconfig3  HasDiff: " + subcfg.getDiffResult().hasDiff());
        System.out.println("--- Subconfig3  Diff: ");
        System.out.println(subcfg.getDiffResult().toString());

        System.out.println(subConfigMsg);     

        String subConfigXML4=getSubCfgPart4();
        // Sizes swap here: the candidate is the same text as getSubCfgAll, while the full side
        // from getSubCfgLess has no top-level interfaces section, so the candidate holds elements
        // the full configuration lacks.
        subcfg = new XmlFindSubconfig(getSubCfgLess(), subConfigXML4, deviceFamily);

        subcfg.debug()  ;       
        res1 = subcfg.compute();
        subcfg.debug()  ;
       
        System.out.println("--- Subconfig4  configFound =  "+subcfg.isConfigFound());  

        subConfigMsg = subcfg.getResult();
        subcfg.debug()  ;
           
        System.out.println("--- Subconfig4  Message is found: " +res1);
        System.out.println("--- Subconfig4  HasDiff: " + subcfg.getDiffResult().hasDiff());
        System.out.println("--- Subconfig4  Diff: ");
        System.out.println(subcfg.getDiffResult().toString());

        System.out.println(subConfigMsg);


        // The full side carries mtu 1404 on fe-1/0/0; the candidate is the same interface without
        // mtu, so it is a strict subset.
        subcfg = new XmlFindSubconfig(getMtuCfgAll(), getMtuCfgSub(), deviceFamily);
        subcfg.debug()  ;

        res1 = subcfg.compute();
        subcfg.debug()  ;

        System.out.println("--- Subconfig5  configFound =  "+subcfg.isConfigFound());

        subConfigMsg = subcfg.getResult();
        subcfg.debug()  ;

        System.out.println("--- Subconfig5  Message is found: " +res1);
        System.out.println("--- Subconfig5  HasDiff: " + subcfg.getDiffResult().hasDiff());
        System.out.println("--- Subconfig5  Diff: ");
        System.out.println(subcfg.getDiffResult().toString());

		System.out.println(subConfigMsg);


        // Same pair with the roles reversed, so the candidate now has an mtu the full side lacks;
        // the output reuses the Subconfig5 labels of the previous run.
        subcfg = new XmlFindSubconfig(getMtuCfgSub(), getMtuCfgAll(), "junos");
        subcfg.debug()  ;

        res1 = subcfg.compute();
        subcfg.debug()  ;

        System.out.println("--- Subconfig5  configFound =  "+subcfg.isConfigFound());

        subConfigMsg = subcfg.getResult();
        subcfg.debug()  ;

        System.out.println("--- Subconfig5  Message is found: " +res1);
        System.out.println("--- Subconfig5  HasDiff: " + subcfg.getDiffResult().hasDiff());
        System.out.println("--- Subconfig5  Diff: ");
        System.out.println(subcfg.getDiffResult().toString());

        System.out.println(subConfigMsg);


        // Printed once all six runs return; an exception from any step propagates out of the
        // method instead.
        System.out.println("--- passed.\n\n");
        
    }

    private static String getSubCfgAll() throws Exception
    {	
	// The name under the class-of-service interfaces block is "ge-1/0/7 " with a trailing space,
	// unlike the name under interfaces; every helper with that block keeps the space.
	return new String(
 "<configuration>\n" +
"    <interfaces>\n"+
"\t<interface><name>ge-1/0/7</name>\n"+
"\t    <unit><name>777</name>\n"+
"\t\t<encapsulation>vlan-ccc</encapsulation>\n"+
"\t\t<vlan-id>777</vlan-id>\n"+
"\t    </unit>\n"+
"\t    <unit><name>888</name>\n"+
"\t\t<encapsulation>vlan-ccc</encapsulation>\n"+
"\t\t<vlan-id>777</vlan-id>\n"+
"\t    </unit>\n"+	    
"\t</interface>\n"+
"    </interfaces>\n"+
"    <class-of-service>\n"+
"\t<classifiers> \n"+
"\t    <dscp><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n"+
"\t</classifiers>\n"+
"\n"+
"            <interfaces>\n"+
"\t    <interface><name>ge-1/0/7 </name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n"+
"\t</interfaces>\n"+
"   </class-of-service>\n"+
"</configuration>");
    }

    private static String getSubCfgPart1() throws Exception
    {	

	return new String(
"<configuration>\n" +
"    <interfaces>\n"+
"\t<interface><name>ge-1/0/7</name>\n"+
"\t    <unit><name>777</name>\n"+
"\t\t<encapsulation>vlan-ccc</encapsulation>\n"+
"\t\t<vlan-id>777</vlan-id>\n"+
"\t    </unit>\n"+	    
"\t</interface>\n"+
"    </interfaces>\n"+
"    <class-of-service>\n"+
"\t<classifiers> \n"+
"\t    <dscp><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n"+
"\t</classifiers>\n"+
"   </class-of-service>\n"+
"</configuration>");
    }

    private static String getSubCfgPart2() throws Exception
    {	
	return new String(
"<configuration>\n" +
"    <interfaces>\n"+
"\t<interface><name>ge-1/0/7</name>\n"+
"\t    <unit><name>777</name>\n"+
"\t\t<encapsulation>vlan-ccc</encapsulation>\n"+
"\t\t<vlan-id>777</vlan-id>\n"+
"\t    </unit>\n"+	    
"\t</interface>\n"+
"    </interfaces>\n"+
"    <class-of-service>\n"+
"\t<classifiers> \n"+
"\t    <dscp><name>ba-3</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n"+
"\t</classifiers>\n"+
"   </class-of-service>\n"+
"</configuration>");
    }
    
private static String getSubCfgPart3() throws Exception
    {	
	return new String(
"<configuration>\n" +
"    <interfaces>\n"+
"\t<interface><name>ge-1/0/7</name>\n"+
"\t    <unit><name>777</name>\n"+
"\t\t<encapsulation>vlan-ccc</encapsulation>\n"+
"\t\t<vlan-id>888</vlan-id>\n"+
"\t    </unit>\n"+	    
"\t</interface>\n"+
"    </interfaces>\n"+
"    <class-of-service>\n"+
"\t<classifiers> \n"+
"\t    <dscp><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n"+
"\t</classifiers>\n"+
"   </class-of-service>\n"+
"</configuration>");
    }

   private static String getSubCfgPart4() throws Exception
    {	
	// Same text as getSubCfgAll, character for character.
	return new String(
"<configuration>\n" +
"    <interfaces>\n"+
"\t<interface><name>ge-1/0/7</name>\n"+
"\t    <unit><name>777</name>\n"+
"\t\t<encapsulation>vlan-ccc</encapsulation>\n"+
"\t\t<vlan-id>777</vlan-id>\n"+
"\t    </unit>\n"+
"\t    <unit><name>888</name>\n"+
"\t\t<encapsulation>vlan-ccc</encapsulation>\n"+
"\t\t<vlan-id>777</vlan-id>\n"+
"\t    </unit>\n"+	    
"\t</interface>\n"+
"    </interfaces>\n"+
"    <class-of-service>\n"+
"\t<classifiers> \n"+
"\t    <dscp><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n"+
"\t</classifiers>\n"+
"\n"+
"            <interfaces>\n"+
"\t    <interface><name>ge-1/0/7 </name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n"+
"\t</interfaces>\n"+
"   </class-of-service>\n"+
"</configuration>");
    }
   
private static String getSubCfgLess() throws Exception
    {	

	// Only the class-of-service section of getSubCfgAll; the top-level interfaces element is
	// absent.
	return new String(
"<configuration>\n" +
"    <class-of-service>\n"+
"\t<classifiers> \n"+
"\t    <dscp><name>ba-2</name><forwarding-class><name>best-effort</name><loss-priority><name>low</name><code-points>100010</code-points></loss-priority></forwarding-class></dscp> \n"+
"\t</classifiers>\n"+
"\n"+
"            <interfaces>\n"+
"\t    <interface><name>ge-1/0/7 </name><unit><name>777</name><classifiers><dscp><classifier-name>ba-2</classifier-name></dscp></classifiers></unit></interface>\n"+
"\t</interfaces>\n"+
"   </class-of-service>\n"+
"</configuration>");
    }

     private static String getMtuCfgAll() throws Exception
    {
        // Single interface fe-1/0/0 with mtu 1404; getMtuCfgSub returns the same text without the
        // mtu element.
        return new String("<configuration><interfaces><interface>\n" +
                "\t<name>fe-1/0/0</name><description>good</description><speed>100m</speed><mtu>1404</mtu>\n" +
                "      <hold-time><up>7</up><down>5</down></hold-time><link-mode>half-duplex</link-mode>\n" +
                "      <unit><name>0</name><family><inet><address><name>3.3.3.3/24</name></address></inet></family></unit>\n" +
                "</interface></interfaces></configuration>");
    }

    private static String getMtuCfgSub() throws Exception
    {
        return new String("<configuration><interfaces><interface>\n" +
                "\t<name>fe-1/0/0</name><description>good</description><speed>100m</speed>\n" +
                "      <hold-time><up>7</up><down>5</down></hold-time><link-mode>half-duplex</link-mode>\n" +
                "      <unit><name>0</name><family><inet><address><name>3.3.3.3/24</name></address></inet></family></unit>\n" +
                "</interface></interfaces></configuration>");
    }
}
