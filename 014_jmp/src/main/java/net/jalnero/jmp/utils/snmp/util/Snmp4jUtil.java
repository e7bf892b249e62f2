/*
 * Sets up and reads one SNMP GET with snmp4j. A caller opens a session with createSnmp, builds the
 * target with createTarget and the request with setVariableBindingsInPDU, sends the request,
 * checks the answer with validateResponseEvent, reads values by position with
 * getValueOfOIDbyindex, then calls snmpClose. The SnmpSetting's version chooses the setup: a
 * community target and plain PDU for v1/v2c, or a USM user, user target and scoped PDU for v3. For
 * that reason all three setup calls must see the same setting.
 */
package net.jalnero.jmp.utils.snmp.util;

import java.io.IOException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivAES192;
import org.snmp4j.security.PrivAES256;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Helpers around snmp4j for one GET to one agent: the session bound to the server's own address,
 * the target and the request PDU built from an {@link SnmpSetting}, and the reading of the answer.
 */
public final class Snmp4jUtil {

    private Snmp4jUtil() {
    }

    /** Opens a listening session bound to serverIp (any port); for v3 the setting's user is registered. */
    public static Snmp createSnmp(String serverIp, SnmpSetting setting) throws IOException {
        DefaultUdpTransportMapping transport = serverIp == null
                ? new DefaultUdpTransportMapping()
                : new DefaultUdpTransportMapping(new UdpAddress(serverIp + "/0"));
        Snmp snmp = new Snmp(transport);
        if (setting.getVersion() == SnmpConstants.version3) {
            // A fresh local engine ID with engine boots 0 for this session.
            USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
            // this session's own security models, so that no other session's user is replaced
            SecurityModels models = new SecurityModels() { };
            models.addSecurityModel(usm);
            ((MPv3) snmp.getMessageProcessingModel(MPv3.ID)).setSecurityModels(models);
            // The user is registered under its name so the USM finds it by the target's security
            // name; protocols and pass phrases are null when the setting names none.
            usm.addUser(new OctetString(setting.getUserName()),
                    new UsmUser(new OctetString(setting.getUserName()), authProtocol(setting),
                            passPhrase(setting.getAuthenticationPassword(), authProtocol(setting)),
                            privProtocol(setting), passPhrase(setting.getPrivacyPassword(), privProtocol(setting))));
        }
        // Starts the transport so the session can receive responses; close it with snmpClose.
        snmp.listen();
        return snmp;
    }

    public static Target createTarget(String ipAddress, SnmpSetting setting) {
        Target target;
        if (setting.getVersion() == SnmpConstants.version3) {
            UserTarget userTarget = new UserTarget();
            userTarget.setSecurityName(new OctetString(setting.getUserName()));
            // Privacy alone decides AUTH_PRIV; otherwise authentication decides. MD5 with AES128
            // gives AUTH_PRIV, SHA with None gives AUTH_NOPRIV, and neither gives NOAUTH_NOPRIV.
            userTarget.setSecurityLevel(privProtocol(setting) != null ? SecurityLevel.AUTH_PRIV
                    : authProtocol(setting) != null ? SecurityLevel.AUTH_NOPRIV : SecurityLevel.NOAUTH_NOPRIV);
            target = userTarget;
        } else {
            CommunityTarget communityTarget = new CommunityTarget();
            // A null community is sent as an empty string.
            communityTarget.setCommunity(new OctetString(setting.getCommunity() == null ? "" : setting.getCommunity()));
            target = communityTarget;
        }
        // For port 161 this reads udp:<ip>/161, the form GenericAddress.parse expects.
        target.setAddress(GenericAddress.parse("udp:" + ipAddress + "/" + setting.getPort()));
        target.setVersion(setting.getVersion());
        // snmp4j takes the timeout in milliseconds, so the default 3000 waits three seconds per
        // try, and retries 1 allows up to two tries.
        target.setTimeout(setting.getTimeout());
        target.setRetries(setting.getRetries());
        return target;
    }

    /** A GET request for the given OIDs (a scoped PDU for v3). */
    public static PDU setVariableBindingsInPDU(String[] oids, SnmpSetting setting) {
        PDU pdu = setting.getVersion() == SnmpConstants.version3 ? new ScopedPDU() : new PDU();
        for (String oid : oids) {
            // Each binding carries only the OID with a null value, and bindings keep the order of
            // oids, so index i of the answer belongs to oids[i].
            pdu.add(new VariableBinding(new OID(oid)));
        }
        pdu.setType(PDU.GET);
        return pdu;
    }

    /** Null when the agent answered without error, otherwise what went wrong. */
    public static String validateResponseEvent(ResponseEvent response) {
        if (response == null) {
            return "No SNMP response event";
        }
        // Checks run from transport failure to agent error; a null response PDU with no error is
        // how snmp4j reports a timeout.
        if (response.getError() != null) {
            return "SNMP request failed: " + response.getError().getMessage();
        }
        PDU pdu = response.getResponse();
        if (pdu == null) {
            return "SNMP request timed out for " + response.getPeerAddress();
        }
        if (pdu.getErrorStatus() != PDU.noError) {
            // The error index is the 1-based position of the failing binding, as the agent reports
            // it.
            return "SNMP error response: " + pdu.getErrorStatusText() + " at index " + pdu.getErrorIndex();
        }
        return null;
    }

    /** The value of the index-th variable binding of the answer, as text. */
    public static String getValueOfOIDbyindex(PDU pdu, int index) {
        // A missing answer or an out-of-range index gives null rather than an exception.
        if (pdu == null || index < 0 || index >= pdu.size()) {
            return null;
        }
        Variable value = pdu.get(index).getVariable();
        // An OID value gets a leading dot, so 1.3.6.1.4.1 comes back as .1.3.6.1.4.1; other values
        // use their own text.
        return value instanceof OID ? "." + value : value.toString();
    }

    public static void snmpClose(Snmp snmp) {
        // Tolerates null so it can sit in a finally block even when createSnmp failed.
        if (snmp != null) {
            try {
                snmp.close();
            } catch (IOException e) {
                // the session is gone either way
            }
        }
    }

    private static OID authProtocol(SnmpSetting setting) {
        String type = setting.getAuthenticationType();
        // Names match case-insensitively; "None" or any unknown name gives null, meaning no
        // authentication.
        if ("MD5".equalsIgnoreCase(type)) {
            return AuthMD5.ID;
        }
        // SHA and SHA1 both map to the SHA protocol.
        if ("SHA1".equalsIgnoreCase(type) || "SHA".equalsIgnoreCase(type)) {
            return AuthSHA.ID;
        }
        return null;
    }

    private static OID privProtocol(SnmpSetting setting) {
        String type = setting.getPrivacyType();
        // Same rules as authProtocol: case-insensitive, with null for "None" or an unknown name.
        if ("DES".equalsIgnoreCase(type)) {
            return PrivDES.ID;
        }
        if ("AES128".equalsIgnoreCase(type)) {
            return PrivAES128.ID;
        }
        if ("AES192".equalsIgnoreCase(type)) {
            return PrivAES192.ID;
        }
        if ("AES256".equalsIgnoreCase(type)) {
            return PrivAES256.ID;
        }
        return null;
    }

    private static OctetString passPhrase(String password, OID protocol) {
        // No pass phrase without a protocol, so a password set for an unused protocol is dropped.
        return protocol == null || password == null ? null : new OctetString(password);
    }
}
