/*
 * Holds a single document class name, bound to the cls attribute of a JAXB element;
 * SearchIndexSpec binds a collection of these from its doc-info elements.
 */
package net.jalnero.jmp.cmp.search.indexer.global;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlType 
public class DocSpec implements Serializable {

    private static final long serialVersionUID = 1L;

    private String docCls;
    
    @XmlAttribute(name="cls")
    public String getDocCls() {
        return docCls;
    }

    public void setDocCls(String docCls) {
        this.docCls = docCls;
    }
}
