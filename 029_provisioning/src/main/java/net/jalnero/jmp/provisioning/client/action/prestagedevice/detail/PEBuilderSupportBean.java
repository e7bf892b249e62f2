/*
 * Wraps a device bean and an image path so that the outer detail dialogs can bind to both through
 * one object.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.detail;

public class PEBuilderSupportBean {
    /**
     * Shared by both View_PEDeviceDetails and View_PreStageDeviceDetail, so a value set through
     * either pair is read back by both getters.
     */
    private Object item;
    private String img;

    public PEBuilderSupportBean() {
    }

    public String getImageName() {
        return this.img;
    }

    public void setImageName(String img) {
        this.img = img;
    }

    public Object getView_PEDeviceDetails() {
        return item;
    }

    public void setView_PEDeviceDetails(Object item) {
        this.item = item;
    }

    public Object getView_PreStageDeviceDetail() {
        return item;
    }

    public void setView_PreStageDeviceDetail(Object item) {
        this.item = item;
    }
}
