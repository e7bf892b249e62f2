package net.jalnero.jmp.cems.configManager.clitemplate;

import java.io.Serializable;
import net.jalnero.jmp.AbstractManagedObject;

/**
 * One CLI configlet parameter as the screens show it.
 */
public class CliTemplateParamGUIMO extends AbstractManagedObject implements Serializable {
    private String moid;

    public String getMOID() { return moid; }
    public void setMOID(String moid) { this.moid = moid; }
}
