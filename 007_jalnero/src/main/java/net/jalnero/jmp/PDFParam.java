package net.jalnero.jmp;

import java.io.Serializable;

/**
 * A named parameter of a predefined filter: its type key (see PDFParamTypeDictionary), its name
 * and its value as text.
 */
public class PDFParam implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Only name and value have setters; the type key is fixed once constructed.
     */
    private String type;
    private String name;
    private String value;

    public PDFParam(String type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
