/*
 * Plain stand-in for a managed network device: its SNMP agent (v1/v2c, on the platform's own snmp4j), answering
 * GET and GETNEXT for the system group and the chassis serial number that discovery reads, from the device record.
 */
package org.standin.device;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Answers SNMP GET and GETNEXT over UDP from four objects rebuilt from the device record per
 * request, dropping any request while the device is down or its community differs.
 */
public class StandInSnmpAgent implements CommandResponder {

    private final StandInDevice device;
    private final Snmp snmp;

    public StandInSnmpAgent(StandInDevice device, int port) throws IOException {
        this.device = device;
        snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(device.address + "/" + port)));
        snmp.addCommandResponder(this);
    }

    public void start() throws IOException {
        snmp.listen();
    }

    public void stop() throws IOException {
        snmp.close();
    }

    private TreeMap<OID, Variable> mib() {
        TreeMap<OID, Variable> mib = new TreeMap<OID, Variable>();
        mib.put(new OID("1.3.6.1.2.1.1.1.0"), new OctetString(device.model + " internet router, kernel JUNOS "
                + device.osVersion));
        mib.put(new OID("1.3.6.1.2.1.1.2.0"), new OID("1.3.6.1.4.1.2636.1.1.1.2.25"));
        mib.put(new OID("1.3.6.1.2.1.1.5.0"), new OctetString(device.hostName()));
        mib.put(new OID("1.3.6.1.4.1.2636.3.1.3.0"), new OctetString(device.serial));
        return mib;
    }

    public void processPdu(CommandResponderEvent event) {
        PDU pdu = event.getPDU();
        // GETBULK requests get no reply here, whereas a v2c agent answers them, so a manager
        // walking with GETBULK times out.
        if (pdu == null || device.isDown()
                || !device.community.equals(new String(event.getSecurityName()))
                || (pdu.getType() != PDU.GET && pdu.getType() != PDU.GETNEXT)) {
            return;
        }
        TreeMap<OID, Variable> mib = mib();
        PDU response = (PDU) pdu.clone();
        response.setType(PDU.RESPONSE);
        response.setErrorStatus(PDU.noError);
        response.setErrorIndex(0);
        for (int i = 0; i < response.size(); i++) {
            VariableBinding vb = response.get(i);
            if (pdu.getType() == PDU.GET) {
                Variable v = mib.get(vb.getOid());
                vb.setVariable(v == null ? Null.noSuchObject : v);
            } else {
                Map.Entry<OID, Variable> next = mib.higherEntry(vb.getOid());
                if (next == null) {
                    vb.setVariable(Null.endOfMibView);
                } else {
                    vb.setOid(next.getKey());
                    vb.setVariable(next.getValue());
                }
            }
        }
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
                    event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
                    event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
            event.setProcessed(true);
        } catch (Exception e) {
            System.err.println("SNMP reply from " + device.address + " failed: " + e);
        }
    }
}
