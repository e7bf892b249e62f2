/*
 * Holds a script's details for the GUI: name, type, format, revision text, contents as both text
 * and bytes, comments, image name, moid and creation time. Type can be set as a ScriptType or from
 * a string through setTypeOfScript, and getTypeOfScript reads it back as text. Whenever
 * lastestRevision is non-null, revisionsAvailable follows it in both the getter and the setter, so
 * set lastestRevision with that in mind.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.sql.Timestamp;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptFormat;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;

public class ScriptDataGUIMO extends AbstractManagedObject {

    private String scriptName = null;
    /**
     * Until a setter runs, type is TYPE_UNKNOWN and format is FORMAT_SLAX.
     */
    private ScriptType type = ScriptType.TYPE_UNKNOWN;
    private ScriptFormat format = ScriptFormat.FORMAT_SLAX;
    private String lastestRevision = null;
    private String revisionsAvailable = null;
    private String scriptContents = null;
    private byte[] scriptData;
    private String comments = null;
    private String scriptMOID = null;
    private String imageName = null;
    private Timestamp createTime = null;

    public String getScriptMOID() {
        return scriptMOID;
    }

    public void setScriptMOID(String scriptMOID) {
        this.scriptMOID = scriptMOID;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getScriptName() {
        return scriptName;
    }

    public void setScriptName(String scriptName) {
        this.scriptName = scriptName;
    }

    public ScriptType getType() {
        return type;
    }

    public void setType(ScriptType type) {
        this.type = type;
    }

    /**
     * The text first passes through ScriptType.value, and ScriptType.valueOf then turns that
     * result into the stored type.
     */
    public void setTypeOfScript(String type) {
        this.type = ScriptType.valueOf(ScriptType.value(type));
    }

    /**
     * Returns type.toString(), so after setType(null) this call throws NullPointerException.
     */
    public String getTypeOfScript() {
        return type.toString();
    }

    public String getLastestRevision() {
        return lastestRevision;
    }

    public void setLastestRevision(String lastestRevision) {
        this.lastestRevision = lastestRevision;
    }

    /**
     * Overwrites the stored field when a latest revision exists, for example latest "3" with
     * stored "1,2" returns "3" and leaves the field as "3"; with a null latest it returns what was
     * stored.
     */
    public String getRevisionsAvailable() {
        if (getLastestRevision() != null) {
            revisionsAvailable = getLastestRevision();
        }
        return revisionsAvailable;
    }

    /**
     * The argument is ignored while lastestRevision is non-null; if lastestRevision is set after
     * this call, the getter still returns the latest revision.
     */
    public void setRevisionsAvailable(String revisionsAvailable) {
        if (getLastestRevision() != null) {
            this.revisionsAvailable = getLastestRevision();
        }
        else {
            this.revisionsAvailable = revisionsAvailable;
        }
    }

    public String getScriptContents() {
        return scriptContents;
    }

    public void setScriptContents(String scriptContents) {
        this.scriptContents = scriptContents;
    }

    public byte[] getScriptData() {
        return scriptData;
    }

    public void setScriptData(byte[] scriptData) {
        this.scriptData = scriptData;
    }

    private String moid;

    public String getMOID() {
        return moid;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public ScriptFormat getFormat() {
        return format;
    }

    public void setFormat(ScriptFormat format) {
        this.format = format;
    }

    /**
     * Concatenation writes the type through its toString and a null name as "null"; format,
     * revision and contents are not included.
     */
    public String getAuditDetail() {
        return "Script Name : " + this.scriptName + ", Script Type: "
                 + this.type;
    }
}
