/*
 * Records one name clash found while importing a template definition, with the original and
 * replacement names and a tag saying whether the clashing name belongs to a CSV or a template.
 * ImportTemplateDefStatus holds a list of them.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

import java.io.Serializable;

public class ImportTemplateDefConflictName implements Serializable {
    
    public enum NameTypes {CSV, TEMPLATE}

    public ImportTemplateDefConflictName() {
    }
    
    public static ImportTemplateDefConflictName getImportTemplateDefConflictName(
                String type, String origName, String newName) {
        ImportTemplateDefConflictName conflictName = new ImportTemplateDefConflictName();
        // The match is exact and case-sensitive: only "CSV" gives NameTypes.CSV, while anything
        // else, including "csv" or null, becomes TEMPLATE.
        if ("CSV".equals(type)) {
            conflictName.type = NameTypes.CSV;
        } else {
            conflictName.type = NameTypes.TEMPLATE;
        }
        conflictName.origName = origName;
        conflictName.newName = newName;
        return conflictName;
    }
    
    /**
     * Null only for instances built with the no-argument constructor, until setType is called.
     */
    private NameTypes type = null;
    public NameTypes getType() { return this.type; }
    public void setType(NameTypes type) { this.type = type; }
    
    private String origName = null;
    public String getOrigName() { return this.origName; }
    public void setOrigName(String origName) { this.origName = origName; }
    
    private String newName = null;
    public String getNewName() { return this.newName; }
    public void setNewName(String newName) { this.newName = newName; }
}
