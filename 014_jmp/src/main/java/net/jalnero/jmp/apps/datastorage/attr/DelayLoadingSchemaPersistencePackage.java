package net.jalnero.jmp.apps.datastorage.attr;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A utility class.  An object of this class is used to hold attributes that need
 * to be delay loaded.  These objects are persisted as a unit.
 *
 */
class DelayLoadingSchemaPersistencePackage extends ArrayList implements Serializable
{
    private String pathString = null;
    
    public DelayLoadingSchemaPersistencePackage(String pathString)
    {
        this.pathString = pathString;
    }
    
    public String getPathString()
    {
        return pathString;
    }
}
