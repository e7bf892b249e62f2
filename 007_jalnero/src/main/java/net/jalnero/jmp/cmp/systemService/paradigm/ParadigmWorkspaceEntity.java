package net.jalnero.jmp.cmp.systemService.paradigm;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored row of one paradigm workspace and the module it belongs to.
 */
@Entity
@Table(name = "ParadigmWorkspace")
public class ParadigmWorkspaceEntity
{
    @Id @GeneratedValue int id;
    /**
     * Workspace names are unique and required.
     */
    @Column(unique = true, nullable = false) String name;
    String title;
    String description;
    String icon;
    String landingPage;
    String moduleName;
    /** shown in the workspace carousel panel */
    boolean carousel;

    /**
     * carousel is not copied, so the Workspace built here does not carry it.
     */
    Workspace toWorkspace()
    {
        Workspace w = new Workspace();
        w.setId(id);
        w.setName(name);
        w.setTitle(title);
        w.setDescription(description);
        w.setIcon(icon);
        w.setLandingPage(landingPage);
        w.setModuleName(moduleName);
        return w;
    }
}
