/*
 * Drives ServiceDeliveryInterfaceImpl with service orders written as XML strings and parsed
 * namespace-aware, then inspects what the interface leaves on each SDEDevice. element writes one
 * service element for a PE: its device number, peer address, UNI port, VLAN and unit 100, virtual
 * circuit 4711 and MTU 1500. Each test first selects a service type with setServiceType. It then
 * calls provisionService, which also takes the devices and a map from operation name to device
 * ids, or configAuditService, whose devices carry their current configuration. Deployment output
 * is read back per device as a DOM node and queried with XPath, and audit output as an error
 * string. The last two tests expect the call itself to throw.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.provisioning.activation.exception.AuditFailureException;
import net.jalnero.jmp.provisioning.activation.exception.DeploymentFailureException;
import net.jalnero.jmp.provisioning.service.activation.shared.DeployableEnumeration;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEActionEnumeration;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * An E-Line LDP (Martini) service order with two service elements is turned by the delivery
 * interface, through the ELINEMartini plug-in's stylesheets, into each PE's configuration.
 */
public class ELineLDPDeliveryTest {

    /**
     * Entity and service element ids are 10 plus the device number, e.g. device 1 gives 11,
     * matching the second SDEDevice constructor argument and the ids in the ADD list; the s:
     * prefix resolves only because the enclosing ServiceRequest declares xmlns:s.
     */
    private static String element(int device, String peer, String port) {
        return "<serviceElement><deviceID>" + device + "</deviceID><deviceName>pe" + device + "</deviceName>"
            + "<operation>ADD</operation><entityID>" + (10 + device) + "</entityID><seID>" + (10 + device) + "</seID>"
            + "<s:eLineLDPServiceElementValue><connectivityServiceElement><remoteConnection>"
            + "<address>" + peer + "</address><virtual-circuit-id>4711</virtual-circuit-id><mtu>1500</mtu>"
            + "</remoteConnection></connectivityServiceElement><UNI><etherIntf><vlanBasedIntf>"
            + "<phyIntf><name>" + port + "</name><encapsulation>flexible-ethernet-services</encapsulation></phyIntf>"
            + "<subIntf><name>100</name><encapsulation>vlan-ccc</encapsulation></subIntf>"
            + "<taggingOption><vlanId>100</vlanId></taggingOption></vlanBasedIntf></etherIntf></UNI>"
            + "</s:eLineLDPServiceElementValue></serviceElement>";
    }

    @Test
    public void serviceOrderBecomesEachPEsConfiguration() throws Exception {
        String order = "<ServiceRequest xmlns:s=\"urn:sample\"><ID>1</ID><Name>eline-1</Name>"
            + "<ServiceType>ELINEMartini</ServiceType><OpType>ADD</OpType><serviceElementList>"
            + element(1, "10.0.0.2", "ge-0/0/1") + element(2, "10.0.0.1", "xe-1/0/0") + "</serviceElementList></ServiceRequest>";
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Without namespace awareness the s: prefixed element would not be bound to urn:sample,
        // and namespace-aware lookups of it would fail.
        dbf.setNamespaceAware(true);
        Document sr = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(order)));

        // The list order matters: devices.get(0) below is read as pe1 and devices.get(1) as pe2.
        List<SDEDevice> devices = new ArrayList<SDEDevice>();
        devices.add(new SDEDevice(1, "11", "pe1", "MX", "9.3R2", DeployableEnumeration.DEPLOYMENT));
        devices.add(new SDEDevice(2, "12", "pe2", "MX", "9.3R2", DeployableEnumeration.DEPLOYMENT));
        Map<String, List<String>> ops = new HashMap<String, List<String>>();
        // Both element ids are under ADD, so both PEs are configured; DELETE and MODIFY are
        // present with empty lists, so every operation key has a value.
        ops.put("ADD", new ArrayList<String>(java.util.Arrays.asList("11", "12")));
        ops.put("DELETE", Collections.<String>emptyList());
        ops.put("MODIFY", Collections.<String>emptyList());

        ServiceDeliveryInterfaceImpl sde = new ServiceDeliveryInterfaceImpl();
        // The service type must be set before provisionService, since it selects the ELINEMartini
        // stylesheets.
        sde.setServiceType("ELINEMartini", SDEActionEnumeration.DEPLOYMENT);
        sde.provisionService(sr, devices, ops);

        XPath xp = XPathFactory.newInstance().newXPath();
        // The result stored under Configuration_Generated is a DOMResult; its node is the
        // generated document, and the absolute XPath expressions below start from its
        // configuration root.
        Node pe1 = ((DOMResult) devices.get(0).getDeploymentResult().getResult("Configuration_Generated")).getNode();
        assertEquals("ge-0/0/1", xp.evaluate("/configuration/interfaces/interface/name", pe1));
        assertEquals("100", xp.evaluate("/configuration/interfaces/interface/unit[name='100']/vlan-id", pe1));
        assertEquals("vlan-ccc", xp.evaluate("/configuration/interfaces/interface/unit/encapsulation", pe1));
        // The l2circuit neighbor is named by the peer address given to pe1's element, and its
        // interface joins the UNI port and unit 100 with a dot, e.g. ge-0/0/1 and 100 give
        // ge-0/0/1.100.
        assertEquals("ge-0/0/1.100", xp.evaluate("/configuration/protocols/l2circuit/neighbor[name='10.0.0.2']/interface/name", pe1));
        // The descendant path finds the virtual circuit id wherever the neighbor sits, and it must
        // be the 4711 that element wrote.
        assertEquals("4711", xp.evaluate("//l2circuit/neighbor/interface/virtual-circuit-id", pe1));
        Node pe2 = ((DOMResult) devices.get(1).getDeploymentResult().getResult("Configuration_Generated")).getNode();
        assertEquals("xe-1/0/0.100", xp.evaluate("/configuration/protocols/l2circuit/neighbor[name='10.0.0.1']/interface/name", pe2));
        // pe2 gets exactly one interface, its own xe-1/0/0, so pe1's port does not appear in pe2's
        // configuration.
        assertEquals("1", xp.evaluate("count(/configuration/interfaces/interface)", pe2));
    }

    /** The configuration audit of the order (it has no bandwidth profile) reports a PE whose UNI unit is gone. */
    @Test
    public void auditReportsAMissingUnit() throws Exception {
        // Only pe1's element is in the order, so the audit compares a single PE.
        String order = "<ServiceRequest xmlns:s=\"urn:sample\"><ID>1</ID><Name>eline-1</Name>"
            + "<ServiceType>ELINEMartini</ServiceType><OpType>ADD</OpType><serviceElementList>"
            + element(1, "10.0.0.2", "ge-0/0/1") + "</serviceElementList></ServiceRequest>";
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document sr = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(order)));
        SDEDevice pe1 = new SDEDevice(1, "11", "pe1", "MX", "9.3R2", DeployableEnumeration.CONFIGURATIONAUDIT);
        // This configuration has the physical interface and the l2circuit with its ge-0/0/1.100
        // interface, but no unit 100 under ge-0/0/1; that gap is what the audit must report.
        pe1.setConfigurationFile("<configuration><interfaces><interface><name>ge-0/0/1</name>"
            + "<encapsulation>flexible-ethernet-services</encapsulation></interface></interfaces>"
            + "<protocols><l2circuit><neighbor><name>10.0.0.2</name><interface><name>ge-0/0/1.100</name>"
            + "<virtual-circuit-id>4711</virtual-circuit-id><mtu>1500</mtu></interface></neighbor></l2circuit></protocols>"
            + "</configuration>");

        ServiceDeliveryInterfaceImpl sde = new ServiceDeliveryInterfaceImpl();
        sde.setServiceType("ELINEMartini", SDEActionEnumeration.DEPLOYMENT);
        // No operation map is passed; the findings are read afterwards from the device's
        // deployment result.
        sde.configAuditService(sr, Collections.singletonList(pe1));

        // The whole error string becomes the failure message when the expected text is absent.
        String errors = pe1.getDeploymentResult().getAuditingErrors();
        assertTrue(errors, errors.contains("UNI 100.100 is missing"));
    }

    /** A failure on the modification path (here a VPLS order, which that path does not handle) is reported, not passed on as deployed. */
    @Test(expected = DeploymentFailureException.class)
    public void failureOnTheModificationPathIsReported() throws Exception {
        // OpType MODIFY with ServiceType VPLS sends the order onto the modification path with a
        // type it does not handle.
        String order = "<ServiceRequest xmlns:s=\"urn:sample\"><ID>1</ID><Name>vpls-1</Name>"
            + "<ServiceType>VPLS</ServiceType><OpType>MODIFY</OpType><serviceElementList>"
            + element(1, "10.0.0.2", "ge-0/0/1") + "</serviceElementList></ServiceRequest>";
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document sr = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(order)));
        Map<String, List<String>> ops = new HashMap<String, List<String>>();
        // Every operation key is present, each with an empty list.
        for (String op : new String[] {"ADD", "DELETE", "MODIFY"}) {
            ops.put(op, Collections.<String>emptyList());
        }
        ServiceDeliveryInterfaceImpl sde = new ServiceDeliveryInterfaceImpl();
        sde.setServiceType("VPLS", SDEActionEnumeration.DEPLOYMENT);
        sde.provisionService(sr, Collections.singletonList(
            new SDEDevice(1, "11", "pe1", "MX", "9.3R2", DeployableEnumeration.DEPLOYMENT)), ops);
    }

    /** An audit that cannot read the order (no service type) fails instead of passing with no differences. */
    @Test(expected = AuditFailureException.class)
    public void auditOfAnOrderWithoutServiceTypeFails() throws Exception {
        // The order has no ServiceType element, while the interface is still set to ELINEMartini
        // below, so only the order lacks a type.
        String order = "<ServiceRequest xmlns:s=\"urn:sample\"><ID>1</ID><Name>eline-1</Name>"
            + "<OpType>ADD</OpType><serviceElementList>" + element(1, "10.0.0.2", "ge-0/0/1")
            + "</serviceElementList></ServiceRequest>";
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document sr = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(order)));
        SDEDevice pe1 = new SDEDevice(1, "11", "pe1", "MX", "9.3R2", DeployableEnumeration.CONFIGURATIONAUDIT);
        // A bare interface with no unit or l2circuit; the expected AuditFailureException must come
        // from the unreadable order, not from an empty difference list.
        pe1.setConfigurationFile("<configuration><interfaces><interface><name>ge-0/0/1</name></interface></interfaces></configuration>");

        ServiceDeliveryInterfaceImpl sde = new ServiceDeliveryInterfaceImpl();
        sde.setServiceType("ELINEMartini", SDEActionEnumeration.DEPLOYMENT);
        sde.configAuditService(sr, Collections.singletonList(pe1));
    }
}
