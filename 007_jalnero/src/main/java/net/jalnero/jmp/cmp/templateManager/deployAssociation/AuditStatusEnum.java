/*
 * Maps stored audit status strings to constants and back through fromValue and toValue, using an
 * exact, case-sensitive match.
 */
package net.jalnero.jmp.cmp.templateManager.deployAssociation;

public enum AuditStatusEnum {
    OUTOFSYNC("OutOfSync"), INSYNC("InSync"), NOTAVAIL("n.a.");
    
    private final String value;
    AuditStatusEnum(String value) {
        this.value = value;
    }
    
    public static AuditStatusEnum fromValue(String v) {
        if(v != null) {
            for(AuditStatusEnum c: AuditStatusEnum.values()) {
                if(c.value.equals(v)) {
                    return c;
                }
            }
        }
        // A null or unmatched string, for example "insync" in lower case, gives NOTAVAIL rather
        // than null.
        return NOTAVAIL;
    }
    
    public String toValue() {
        return value;
    }
}
