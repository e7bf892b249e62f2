package net.jalnero.jmp.cmp.schema;

/*
 * Class holding the properties of a config page or an element in the config page.
 * Currently have only description 
 * 
 */

public class TemplateSchemaNodeProperty {
    
    /**
     * Package-private, so classes in this package can read or write it without the accessors.
     */
    String description;
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
}
