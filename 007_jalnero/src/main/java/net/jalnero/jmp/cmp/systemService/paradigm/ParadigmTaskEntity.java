/*
 * Maps one row of the ParadigmTask table and turns it into a Task transfer object through toTask;
 * its element collection of class paths is loaded together with the row.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored row of one paradigm task: its place (module, workspace, parent task), flags and the managed object
 * class paths it applies to.
 */
@Entity
@Table(name = "ParadigmTask")
public class ParadigmTaskEntity
{
    @Id @GeneratedValue int id;
    /**
     * A second row with the same name fails when the insert reaches the database.
     */
    @Column(unique = true, nullable = false) String name;
    String title;
    String ownerApp;
    String moduleName;
    String workspaceName;
    String parentTaskName;
    String longDocPath;
    String pluginActionCheckPath;
    /**
     * New rows start enabled; toTask passes this on as the enabled-by-default flag.
     */
    boolean enabled = true;
    boolean readOnly;
    boolean global;
    /**
     * Eagerly fetched, and kept as a set, so a class path added twice is stored once.
     */
    @ElementCollection(fetch = FetchType.EAGER) Set<String> moClassPaths = new HashSet<String>();

    /**
     * Copies every scalar field one to one, but not moClassPaths.
     */
    Task toTask()
    {
        Task t = new Task();
        t.setId(id);
        t.setName(name);
        t.setTitle(title);
        t.setOwnerApp(ownerApp);
        t.setModuleName(moduleName);
        t.setWorkspaceName(workspaceName);
        t.setParentTaskName(parentTaskName);
        t.setLongDocPath(longDocPath);
        t.setPluginActionCheckPath(pluginActionCheckPath);
        t.setIsEnabledByDefault(enabled);
        t.setIsReadOnly(readOnly);
        t.setIsGlobal(global);
        return t;
    }
}
