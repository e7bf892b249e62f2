/*
 * One rename entry for a template-definition import: which kind of name clashed, its original
 * name, and the name to use instead. Lists of these are passed into import and returned in
 * ImportTemplateDefStatus.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

public class ImportTemplateDefConflictName {
    
    public static enum NameTypes { CSV, TEMPLATE };
    
    public static ImportTemplateDefConflictName getImportTemplateDefConflictName( String type, String origName, String newName ) {
        
        ImportTemplateDefConflictName result=new ImportTemplateDefConflictName();
        // Only the exact string "CSV" maps to CSV; anything else, including null or "csv", becomes
        // TEMPLATE.
        if ( "CSV".equals(type) ) {
            result.type=NameTypes.CSV;
        } else {
            result.type=NameTypes.TEMPLATE;
        }
        result.origName = origName;
        result.newName = newName;

        return result;
        
    }

    
    private NameTypes type = null;

    public NameTypes getType() {
        return type;
    }


    public void setType(NameTypes type) {
        this.type = type;
    }


    private String origName = null;

    public String getOrigName() {
        return origName;
    }


    public void setOrigName(String origName) {
        this.origName = origName;
    }


    private String newName = null;

    public String getNewName() {
        return newName;
    }


    public void setNewName(String newName) {
        this.newName = newName;
    }
    
}
