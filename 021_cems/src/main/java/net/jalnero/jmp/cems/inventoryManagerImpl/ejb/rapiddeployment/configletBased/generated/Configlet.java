/*
 * JAXB root binding for a configlet whose children follow the order header, data, encrypted. The
 * nested Encrypted type carries binary content as the element's text, plus an optional algorithm
 * attribute. Field access means the XML is built from the fields, not from the getters.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/*
 * Root element "configlet" with a header, plain configuration data and encrypted content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder={"header", "data", "encrypted"})
@XmlRootElement(name = "configlet")
public class Configlet {
    protected Headertype header;
    protected Configurationtexttype data;
    protected Encrypted encrypted;

    public Headertype getHeader() {
        return this.header;
    }
    public void setHeader(Headertype value) {
        this.header = value;
    }
    public Configurationtexttype getData() {
        return this.data;
    }
    public void setData(Configurationtexttype value) {
        this.data = value;
    }
    
    public Encrypted getEncrypted() {
        return this.encrypted;
    }    
    public void setEncrypted(Encrypted value) {
        this.encrypted = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder={"value"})
    public static class Encrypted {
        // JAXB writes a byte array bound with XmlValue as base64 text.
        @XmlValue    
        protected byte[] value;

        // With no attribute present this field stays null.
        @XmlAttribute(name = "algorithm")
        protected String algorithm;
        
        public byte[] getValue() {
            return this.value;
        }
        public void setValue(byte[] value) {
            this.value = value;
        }
        
        // A missing attribute reads back as "aes-128-cbc", but the field stays null, so
        // marshalling such an object leaves the attribute out.
        public String getAlgorithm() {
            if (this.algorithm == null) {
                return "aes-128-cbc";
            }
            return this.algorithm;
        }       
        
        public void setAlgorithm(String value) {
            this.algorithm = value;
        }
    }
}
