package net.jalnero.jmp.cems.configManager.clitemplate.nbiManagedObject;

import java.io.Serializable;

/**
 * A configlet parameter as the REST API names it: the configlet, the parameter id and name.
 */
public class ParamMOForNBI implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive ints, so an id that was never set reads as 0, never null.
     */
    private int configletId;
    private int paramId;
    private String name;

    public int getConfigletId() { return configletId; }
    public void setConfigletId(int configletId) { this.configletId = configletId; }
    public int getParamId() { return paramId; }
    public void setParamId(int paramId) { this.paramId = paramId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
