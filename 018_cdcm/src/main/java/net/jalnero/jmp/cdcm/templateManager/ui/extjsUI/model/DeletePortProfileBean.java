/*
 * Carries a list of profiles to delete; the templates accessors read and write the portprofiles
 * field.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model;

import java.util.List;

public class DeletePortProfileBean {
   List<Object> portprofiles;

    public DeletePortProfileBean() {
    }

    public List<Object> getTemplates(){
        return portprofiles;
    }

    public void setTemplates(List<Object> portprofiles){

        this.portprofiles = portprofiles;
    }

}
