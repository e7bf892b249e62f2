/*
 * Holds one untyped value exposed as the viewSOFormDetails property, with no checks or copying.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.details;

public class SODetailsBuilderSupportBean {

    private Object item;

    public Object getViewSOFormDetails() {
        return item;
    }

    public void setViewSOFormDetails(Object item) {
        this.item = item;
    }
}
