/*
 * Carries one script parameter between server and screens as four independent strings and an
 * object id; nothing is validated or converted, so paramValue stays text whatever paramTypeString
 * says.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import net.jalnero.jmp.AbstractManagedObject;

/**
 * One script parameter as the screens show it: name, description, type and value.
 */
public class ScriptParamsGUIMO extends AbstractManagedObject implements Serializable {
    private String paramName;
    private String paramDesc;
    private String paramTypeString;
    private String paramValue;
    /**
     * Backing field for getMOID and setMOID, which read and write only this field.
     */
    private String moid;

    public String getParamName() { return paramName; }
    public void setParamName(String paramName) { this.paramName = paramName; }
    public String getParamDesc() { return paramDesc; }
    public void setParamDesc(String paramDesc) { this.paramDesc = paramDesc; }
    public String getParamTypeString() { return paramTypeString; }
    public void setParamTypeString(String paramTypeString) { this.paramTypeString = paramTypeString; }
    public String getParamValue() { return paramValue; }
    public void setParamValue(String paramValue) { this.paramValue = paramValue; }
    public String getMOID() { return moid; }
    public void setMOID(String moid) { this.moid = moid; }
}
