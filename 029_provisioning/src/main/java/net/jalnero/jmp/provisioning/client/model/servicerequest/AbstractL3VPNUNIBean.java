/*
 * Gives L3VPNUNIBean implementors fixed answers for the XML, identifier and image members: each
 * getter returns null and each setter ignores its argument. A subclass overrides whichever of
 * these it needs and must still implement the interface's other methods.
 */
package net.jalnero.jmp.provisioning.client.model.servicerequest;

import net.jalnero.jmp.ManagedObjectType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AbstractL3VPNUNIBean implements L3VPNUNIBean {

    @Override
    public Element toXml(Document doc) {
        return null;
    }

    @Override
    public String getMOID() {
        return null;
    }

    @Override
    public void setMOID(String moid) {
    }

    public ManagedObjectType getManagedObjectType() {
        return null;
    }

    public String getImageName() {
        return null;
    }

    public void setImageName(String imageName) {
    }

    public String getDefaultImageName() {
        return null;
    }
}
