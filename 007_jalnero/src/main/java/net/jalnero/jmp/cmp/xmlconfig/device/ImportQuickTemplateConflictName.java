/*
 * Records one name clash found while importing a quick template, pairing the imported name with
 * the name to use instead. ImportQuickTemplateStatus collects a list of these.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

import java.io.Serializable;

public class ImportQuickTemplateConflictName implements Serializable {
    public ImportQuickTemplateConflictName() {
    }
    
    /**
     * Factory that fills both names in one call; either may be null, since nothing is checked.
     */
    public static ImportQuickTemplateConflictName getImportTemplateConflictName(
                String origName, String newName) {
        ImportQuickTemplateConflictName conflictName = new ImportQuickTemplateConflictName();
        conflictName.origName = origName;
        conflictName.newName = newName;
        return conflictName;
    }
    
    private String origName = null;
    public String getOrigName() { return this.origName; }
    public void setOrigName(String origName) { this.origName = origName; }
    
    private String newName = null;
    public String getNewName() { return this.newName; }
    public void setNewName(String newName) { this.newName = newName; }
}
