/*
 * Holds a list of device image objects through a getter and setter, with no copying or checks.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.List;

public class DeleteDeviceImageBean {
    List<Object> devImages; 

    public List<Object> getDevImages() {
        return devImages;
    }

    public void setDevImages(List<Object> devImages) {
        this.devImages = devImages;
    }
}
