/*
 * A bean carrying an untyped list of the config views to delete.
 */
package net.jalnero.jmp.cems.shared.configManager.configviewer;

import java.util.List;

public class DeleteConfigViewerMO {
    private List<Object> configViews;

    public List<Object> getConfigViews() {
        return configViews;
    }

    public void setConfigViews(List<Object> configViews) {
        this.configViews = configViews;
    }

}
