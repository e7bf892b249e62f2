/*
 * Serializable carrier of generation options: a map from MO type to Properties, free-text
 * comments, and a prepare flag that defaults to false.
 */
package net.jalnero.jmp.cems.configManager.consolidatedConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The various settings which might be required to configure device specific config generation.
 */
public class ConsolidatedConfigSettings implements Serializable
{

    private static final long serialVersionUID = -1344801287335957898L;
    private Map<String, Properties> applicationSettings;
    String comments;
    private boolean prepare = false;
    
    /**
     * Returns the live map, or null until addApplicationSetting has been called at least once.
     */
    public Map<String, Properties> getApplicationSettings()
    {
        return applicationSettings;
    }

    public void addApplicationSetting(String MOType, Properties settings)
    {
        if (this.applicationSettings == null)
        {
            // The map is created lazily, so a settings object with no application settings keeps a
            // null map.
            this.applicationSettings = new HashMap<String, Properties> ();
        }
        // A second call with the same MOType replaces the earlier Properties.
        this.applicationSettings.put(MOType, settings);
    }

    public String getComments()
    {
        return comments;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public boolean isPrepare()
    {
        return prepare;
    }

    public void setPrepare(boolean prepare)
    {
        this.prepare = prepare;
    }
}
