// Stands in for the AdventNet SNMP API's SnmpTarget bean (com.adventnet.snmp.beans.SnmpTarget): one agent,
// a list of columns and GETNEXT walks over them, handed on to snmp4j.
package com.adventnet.snmp.beans;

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
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.adventnet.snmp.snmp2.SnmpOID;

public class SnmpTarget {

    /** USM protocol codes as the callers pass them. */
    private static final int MD5_AUTH = 21, SHA_AUTH = 22, CFB_AES_128 = 49, CBC_DES = 50;

    private String localAddress;
    private String host;
    private int port = 161;
    private int retries;
    private long timeoutMillis = 5000;
    private int version = 0;
    private String community = "public";
    private String principal;
    private int authProtocol, privProtocol;
    private String authPassword, privPassword;
    private SnmpOID[] oids;
    private String errorString;
    private Snmp snmp;

    public SnmpTarget() {
    }

    /** Binds the session to the first local address given; the session name is not needed here. */
    public SnmpTarget(String[] localAddrs, String sessionName) {
        if (localAddrs != null && localAddrs.length > 0) {
            localAddress = localAddrs[0];
        }
    }

    /** Only numeric OIDs are used, so there are no compiled MIBs to load. */
    public void setLoadFromCompiledMibs(boolean load) {
    }

    /** 0 = SNMPv1, 1 = SNMPv2c, 3 = SNMPv3. */
    public void setSnmpVersion(int version) {
        this.version = version;
    }

    public void setTargetHost(String host) {
        this.host = host;
    }

    public void setTargetPort(int port) {
        this.port = port;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    /** Timeout of each request, in milliseconds. */
    public void setTimeout(int timeout) {
        this.timeoutMillis = timeout;
    }

    public void setTimeoutInMilliSec(int timeout) {
        this.timeoutMillis = timeout;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public void setAuthProtocol(int authProtocol) {
        this.authProtocol = authProtocol;
    }

    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

    public void setPrivProtocol(int privProtocol) {
        this.privProtocol = privProtocol;
    }

    public void setPrivPassword(String privPassword) {
        this.privPassword = privPassword;
    }

    /** Registers the SNMPv3 user set on this target with the session. */
    public void create_v3_tables() {
        try {
            Snmp s = session();
            OID auth = authProtocol == MD5_AUTH ? AuthMD5.ID : authProtocol == SHA_AUTH ? AuthSHA.ID : null;
            OID priv = privProtocol == CFB_AES_128 ? PrivAES128.ID : privProtocol == CBC_DES ? PrivDES.ID : null;
            s.getUSM().addUser(new OctetString(principal), new UsmUser(new OctetString(principal), auth,
                    authPassword == null ? null : new OctetString(authPassword), priv,
                    privPassword == null ? null : new OctetString(privPassword)));
        } catch (IOException e) {
            errorString = e.getMessage();
        }
    }

    public void setObjectIDList(String[] oidList) {
        SnmpOID[] list = new SnmpOID[oidList.length];
        for (int i = 0; i < oidList.length; i++) {
            try {
                list[i] = new SnmpOID(oidList[i]);
            } catch (RuntimeException e) {
                errorString = "Invalid OID " + oidList[i];
                oids = null;
                return;
            }
        }
        oids = list;
    }

    /** The current OIDs, or null when one of the list set could not be read. */
    public SnmpOID[] getSnmpOIDList() {
        return oids;
    }

    /** The first current OID, which a walk advances. */
    public SnmpOID getSnmpOID() {
        return oids == null || oids.length == 0 ? null : oids[0];
    }

    public String getObjectID(int index) {
        return oids[index].toString();
    }

    public String getErrorString() {
        return errorString;
    }

    public static boolean isInSubTree(SnmpOID root, SnmpOID oid) {
        return oid != null && oid.toOID().startsWith(root.toOID());
    }

    /**
     * One GETNEXT for all current OIDs: the values come back in order and the current OIDs move on
     * to those answered, so repeated calls walk the columns. Null on timeout or error.
     */
    public String[] snmpGetNextList() {
        if (oids == null) {
            return null;
        }
        try {
            PDU pdu = version == 3 ? new ScopedPDU() : new PDU();
            pdu.setType(PDU.GETNEXT);
            for (SnmpOID oid : oids) {
                pdu.add(new VariableBinding(oid.toOID()));
            }
            ResponseEvent event = session().send(pdu, target());
            PDU response = event.getResponse();
            if (response == null) {
                errorString = event.getError() != null ? event.getError().getMessage() : "Request timed out";
                return null;
            }
            if (response.getErrorStatus() != PDU.noError) {
                errorString = response.getErrorStatusText();
                return null;
            }
            String[] values = new String[response.size()];
            SnmpOID[] next = new SnmpOID[response.size()];
            for (int i = 0; i < response.size(); i++) {
                VariableBinding vb = response.get(i);
                values[i] = vb.getVariable().toString();
                next[i] = new SnmpOID(vb.getOid());
            }
            oids = next;
            return values;
        } catch (IOException e) {
            errorString = e.getMessage();
            return null;
        }
    }

    public void releaseResources() {
        if (snmp != null) {
            try {
                snmp.close();
            } catch (IOException e) {
                errorString = e.getMessage();
            }
            snmp = null;
        }
    }

    private Snmp session() throws IOException {
        if (snmp == null) {
            DefaultUdpTransportMapping transport = localAddress == null ? new DefaultUdpTransportMapping()
                    : new DefaultUdpTransportMapping(new UdpAddress(localAddress + "/0"));
            snmp = new Snmp(transport);
            if (version == 3) {
                USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
                SecurityModels.getInstance().addSecurityModel(usm);
            }
            snmp.listen();
        }
        return snmp;
    }

    private Target target() {
        Target t;
        if (version == 3) {
            UserTarget ut = new UserTarget();
            ut.setSecurityName(new OctetString(principal));
            ut.setSecurityLevel(privProtocol == CFB_AES_128 || privProtocol == CBC_DES ? SecurityLevel.AUTH_PRIV
                    : authProtocol == MD5_AUTH || authProtocol == SHA_AUTH ? SecurityLevel.AUTH_NOPRIV
                    : SecurityLevel.NOAUTH_NOPRIV);
            t = ut;
        } else {
            CommunityTarget ct = new CommunityTarget();
            ct.setCommunity(new OctetString(community));
            t = ct;
        }
        t.setVersion(version == 3 ? SnmpConstants.version3 : version == 1 ? SnmpConstants.version2c : SnmpConstants.version1);
        t.setAddress(GenericAddress.parse("udp:" + host + "/" + port));
        t.setRetries(retries);
        t.setTimeout(timeoutMillis);
        return t;
    }
}
