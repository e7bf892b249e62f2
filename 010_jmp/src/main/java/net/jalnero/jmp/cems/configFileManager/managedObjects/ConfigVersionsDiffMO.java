/*
 * Bundles a collection of ConfigFileVersionMO with a collection of ContentDiffMO, both stored and
 * returned by reference.
 */
package net.jalnero.jmp.cems.configFileManager.managedObjects;

import java.io.Serializable;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;

public class ConfigVersionsDiffMO extends AbstractManagedObject implements Serializable
{
    /**
     * Nothing here checks that the two collections match in size or order.
     */
    private Collection<ConfigFileVersionMO> versions;
    private Collection<ContentDiffMO> diffs;

    public Collection<ConfigFileVersionMO> getVersions() {
        return versions;
    }

    public void setVersions(Collection<ConfigFileVersionMO> versions) {
        this.versions = versions;
    }

    public Collection<ContentDiffMO> getDiffs() {
        return diffs;
    }

    public void setDiffs(Collection<ContentDiffMO> diffs) {
        this.diffs = diffs;
    }




    /**
     * No identity is kept: getMOID always returns null and setMOID ignores its argument.
     */
    public String getMOID() {
        return null;
    }
    public void setMOID(String moid) {
    }

}
