package net.jalnero.jmp.cems.configManager;

import java.io.Serializable;

/**
 * A configuration change request: its author, its configuration XML and the logical system it targets.
 */
public class ChangeRequestDO implements Serializable {
    private String createUser;
    private byte[] xmlData;
    private Integer lsysLDP;

    public String getCreateUser() { return createUser; }
    public void setCreateUser(String createUser) { this.createUser = createUser; }
    public byte[] getXmlData() { return xmlData; }
    public void setXmlData(byte[] xmlData) { this.xmlData = xmlData; }
    public Integer getLsysLDP() { return lsysLDP; }
    public void setLsysLDP(Integer lsysLDP) { this.lsysLDP = lsysLDP; }
}
