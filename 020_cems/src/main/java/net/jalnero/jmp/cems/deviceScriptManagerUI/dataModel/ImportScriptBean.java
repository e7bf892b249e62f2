package net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel;

import java.io.Serializable;

/**
 * One script file chosen for import, as the import chooser lists it: a session-unique id, the
 * script's name as title and the script icon.
 */
public class ImportScriptBean implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Shared by every instance in the class loader, so ids stay unique across sessions but start
     * again at 0 when the class is reloaded.
     */
    private static int seqId = 0;

    private String id;
    private String title;

    /**
     * Synchronized so that two concurrent imports never draw the same number.
     */
    public static synchronized int getNewId() {
        return seqId++;
    }

    public static ImportScriptBean createScriptBean(String scriptName) {
        ImportScriptBean result = new ImportScriptBean();
        // The id is the number as text, e.g. the third bean created gets "2".
        result.setId("" + getNewId());
        result.setTitle(scriptName);
        return result;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageId() {
        return "/mainui/images/cems_deviceScriptManagerWeb_script_mgmt_265x315.png";
    }

    public void setImageId(String imageId) {
        // the image follows from the kind of item, so there is nothing to store
    }
}
