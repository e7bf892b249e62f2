/*
 * Lists the field types of search documents, each paired with a type name string that toString
 * returns in place of the constant's name.
 */
package net.jalnero.jmp.cmp.search.annotation;

/** Field type of the searchable fields in a lucene document */
public enum FieldType {
    
    STRING       ("string"), 
    TEXT         ("text"), 
    INT          ("int"), 
    TEXT_HIGHLIGHT ("text_highlight"),
    LONG         ("long"), 
    ADDRESS      ("address"), 
    PORTTYPE 	 ("portType"), 
    BOOLEAN         ("boolean");

    private final String status;

    private FieldType(String status) {
           this.status = status;
    }

    /**
     * For example, TEXT_HIGHLIGHT prints as "text_highlight" and PORTTYPE prints as "portType".
     */
    @Override
    public String toString() {
           return this.status;
    }

}
