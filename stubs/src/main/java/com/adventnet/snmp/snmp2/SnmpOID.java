// Stands in for the AdventNet SNMP API's object identifier (com.adventnet.snmp.snmp2.SnmpOID), backed by snmp4j's OID.
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OID;

public class SnmpOID {

    private final OID oid;

    /** A numeric OID such as ".1.3.6.1.2.1.1.1"; the leading dot is optional. */
    public SnmpOID(String oid) {
        this.oid = new OID(oid.startsWith(".") ? oid.substring(1) : oid);
    }

    public SnmpOID(OID oid) {
        this.oid = oid;
    }

    public OID toOID() {
        return oid;
    }

    public String toString() {
        return "." + oid.toString();
    }
}
