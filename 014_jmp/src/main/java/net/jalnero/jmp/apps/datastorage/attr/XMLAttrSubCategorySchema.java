/*
 * Schema subclass that holds a sub-category name, set once at construction within this package and
 * exposed through a read-only getter.
 */
package net.jalnero.jmp.apps.datastorage.attr;

public class XMLAttrSubCategorySchema extends XMLAttrSchema
{
     private String subCategoryName;

    XMLAttrSubCategorySchema(String subCategoryName){
        this.subCategoryName = subCategoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }
}
