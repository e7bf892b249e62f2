package net.jalnero.jmp.cmp.systemService.paradigm;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OrderColumn;
import javax.persistence.Table;

/**
 * Stored row of one paradigm module: its application, display fields, deployment and enablement state.
 */
@Entity
@Table(name = "ParadigmModule")
public class ParadigmModuleEntity
{
    @Id @GeneratedValue int id;
    /**
     * Names must be unique and present, so inserting a second module with the same name fails.
     */
    @Column(unique = true, nullable = false) String name;
    String app;
    String title;
    String description;
    String workspace;
    String task;
    String image;
    String imageHover;
    boolean showInAppChooser;
    int seq;
    boolean deployed;
    /**
     * New rows start enabled unless the field is set otherwise before they are persisted.
     */
    boolean enabled = true;
    /** what last changed the enablement ("version", "config"); null when never changed */
    String modifiability;
    /** the module's dashboard gadgets, in the order of its paradigm file */
    @ElementCollection(fetch = FetchType.EAGER) @OrderColumn List<Gadget> gadgets = new ArrayList<Gadget>();

    /**
     * enabled, modifiability and gadgets are not copied, so a Module built here carries none of
     * them.
     */
    Module toModule()
    {
        Module m = new Module();
        m.setId(id);
        m.setName(name);
        m.setApp(app);
        m.setTitle(title);
        m.setDescription(description);
        m.setWorkspace(workspace);
        m.setTask(task);
        m.setImage(image);
        m.setImageHover(imageHover);
        m.setShowInAppChooser(showInAppChooser);
        m.setSeq(seq);
        m.setIsDeployed(deployed);
        return m;
    }
}
