package net.jalnero.jmp.cems.configManager.configviewer;

import java.io.Serializable;
import net.jalnero.jmp.AbstractManagedObject;

/**
 * One parameter (column) of a configuration viewer.
 */
public class ConfigViewerParamMO extends AbstractManagedObject implements Serializable {
    private String moid;

    public String getMOID() { return moid; }
    public void setMOID(String moid) { this.moid = moid; }
}
