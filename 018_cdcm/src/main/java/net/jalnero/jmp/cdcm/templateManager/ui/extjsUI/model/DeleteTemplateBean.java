/*
 * Holds the selected templates as a List of Object, so the element type is left to the caller; the
 * list stays null until setTemplates is called.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model;

import java.util.List;

/**
 * Carries the templates selected for deletion.
 */
public class DeleteTemplateBean {
    List<Object> templates;

    public DeleteTemplateBean() {
    }

    public List<Object> getTemplates() {
        return templates;
    }

    public void setTemplates(List<Object> templates) {
        this.templates = templates;
    }

}
