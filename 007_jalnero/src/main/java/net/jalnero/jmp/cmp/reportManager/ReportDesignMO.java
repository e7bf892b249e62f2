/*
 * Holds a report design as two byte arrays, the jrxml and jasper forms, with a link back to its
 * ReportDefinitionMO. Its audit text is built lazily from a fixed toString.
 */
package net.jalnero.jmp.cmp.reportManager;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

public class ReportDesignMO extends AbstractManagedObject implements Serializable {
    
    protected int id;
    protected String moid;
    protected byte[] jrxml;
    protected byte[] jasper;
    
    /**
     * Back-reference to the definition whose designMO points here; setDefMO does not update the
     * other side.
     */
    protected ReportDefinitionMO defMO;



    public byte[] getJrxml() {
        return jrxml;
    }
    public void setJrxml(byte[] jrxml) {
        this.jrxml = jrxml;
    }


    public byte[] getJasper() {
        return jasper;
    }
    public void setJasper(byte[] jasper) {
        this.jasper = jasper;
    }


    public ReportDefinitionMO getDefMO() {
        return defMO;
    }
    public void setDefMO(ReportDefinitionMO defMO) {
        this.defMO = defMO;
    }

    public String getMOID() {
        return moid;
    }
    public void setMOID(String s) {
        moid = s;
    }

    /**
     * Caches toString on first call; since toString is constant, the default audit text is always
     * the same string.
     */
    public String getAuditDetail() {
        if(this.auditDetail == null) auditDetail = this.toString();
        return this.auditDetail;
    }
    public void setAuditDetail(String s) {
        auditDetail = s;

    }
    public String toString(){
           return "Report Design is create";
    }
}
