/*
 * Loads the device and port rule files bundled beside NetworkInventoryManagerBean and evaluates
 * them against one small router configuration. The NPE rules judge the whole configuration, while
 * the UNI and VLAN-CCC rules judge single interface elements taken from it. Each rule processor
 * serves one evaluation, and its per-rule results are read back through its handler afterwards.
 */
package net.jalnero.jmp.provisioning.networkinventory.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilderFactory;

import net.jalnero.jmp.utils.RuleProcessor.EngineRule;
import net.jalnero.jmp.utils.RuleProcessor.RuleContentHandler;
import net.jalnero.jmp.utils.RuleProcessor.RuleProcessor;
import net.jalnero.jmp.utils.RuleProcessor.RuleTypes;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/** The bundled role rules decide a device's service role and its ports' network roles. */
public class RoleRulesTest {

    /**
     * Two ports: ge-0/0/1 has vlan-ccc encapsulation and appears nowhere under protocols, while
     * ge-0/0/2 has none and its unit 0 is listed under mpls. BGP carries the l2vpn family but no
     * inet-vpn family.
     */
    private static final String CONFIG = "<configuration><interfaces>"
        + "<interface><name>ge-0/0/1</name><encapsulation>vlan-ccc</encapsulation><unit><name>0</name></unit></interface>"
        + "<interface><name>ge-0/0/2</name><unit><name>0</name></unit></interface>"
        + "</interfaces><protocols><mpls><interface><name>ge-0/0/2.0</name></interface></mpls>"
        + "<bgp><group><name>ibgp</name><family><l2vpn><signaling/></l2vpn></family></group></bgp>"
        + "</protocols></configuration>";

    /**
     * The file name is the constant's string form followed by _Rule.xml, resolved relative to
     * NetworkInventoryManagerBean's package.
     */
    private static RuleProcessor rules(RuleTypes type) throws Exception {
        return new RuleProcessor(NetworkInventoryManagerBean.class.getResourceAsStream("rules/" + type + "_Rule.xml"));
    }

    /**
     * Returns the first result whose rule name matches. An absent name fails the test instead of
     * reading as false.
     */
    private static boolean value(RuleProcessor proc, String ruleName) {
        for (RuleContentHandler.RuleValue v : proc.getHdlr().getResult())
            if (v.getRuleName().equals(ruleName))
                return v.getValue();
        throw new AssertionError("no rule " + ruleName);
    }

    @Test
    public void npeRuleFindsL2ReadyProviderEdge() throws Exception {
        RuleProcessor proc = rules(RuleTypes.NPE_Rule);
        assertTrue(proc.eval(CONFIG));
        assertTrue(value(proc, "l2vpn-ready"));
        assertFalse(value(proc, "inet-vpn-ready"));
        // A fresh processor sees the configuration with its only mpls block cut out, and the
        // device must then no longer qualify.
        assertFalse(rules(RuleTypes.NPE_Rule).eval(CONFIG.replaceAll("<mpls>.*</mpls>", "")));
    }

    @Test
    public void uniAndVlanCccRulesJudgeEachPort() throws Exception {
        Document config = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(CONFIG)));
        // In document order the first two interface elements are the two ports; the third, inside
        // mpls, is not used.
        org.w3c.dom.NodeList intfs = config.getElementsByTagName("interface");
        RuleProcessor uni = rules(RuleTypes.UNI_Rule);
        // The port element alone does not hold the protocols section where ge-0/0/2.0 is listed,
        // so the UNI rules get the whole configuration as their reference document.
        uni.getHdlr().setRefDoc(CONFIG);
        assertTrue(uni.eval(intfs.item(0)));   // access port
        assertFalse(uni.eval(intfs.item(1)));  // its unit runs MPLS
        // Fresh processors without a reference document; only the port with vlan-ccc encapsulation
        // passes.
        assertTrue(rules(RuleTypes.VLAN_CCC_Rule).eval(intfs.item(0)));
        assertFalse(rules(RuleTypes.VLAN_CCC_Rule).eval(intfs.item(1)));
    }

    @Test
    public void engineRulesListTheServiceProvisioningRules() throws Exception {
        // Four rules are listed, and looking one up by the name ethernet-access gives the UNI rule
        // type.
        Collection<EngineRule> listed = new PreStageDeviceManagerBean().getEngineRules();
        assertEquals(4, listed.size());
        assertEquals("UNI", new PreStageDeviceManagerBean().getEngineRules("ethernet-access").getRuleType());
    }
}
