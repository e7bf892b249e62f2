package net.jalnero.jmp.cems.configManager.clitemplate;

import java.io.Serializable;
import net.jalnero.jmp.AbstractManagedObject;

/**
 * One parameter of a CLI configlet version.
 */
public class CliTemplateAdvanceConfigMO extends AbstractManagedObject implements Serializable {
    private String moid;

    public String getMOID() { return moid; }
    public void setMOID(String moid) { this.moid = moid; }
}
