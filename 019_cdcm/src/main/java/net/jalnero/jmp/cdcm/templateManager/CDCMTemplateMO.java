/*
 * Carries one template or port profile: its id, name, type, description, information, port kind,
 * creator and a list of variables, each of which may hold nested sub-variables. Besides plain
 * accessors, it builds an audit string from all set fields and variables, a short HTML line with
 * the creator, and a one-element mapped-ID list from its UniqueExternalID. The class-level
 * @JmpNotification names "topic/CDCMDatabaseChange" as its destination.
 */
package net.jalnero.jmp.cdcm.templateManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * Bean to hold the template details and the variables of the
 * template.
 */
@JmpNotification(destination = "topic/CDCMDatabaseChange")
public class CDCMTemplateMO extends AbstractManagedObject {
    private int id;
    private String name;
    private String description;
    private String type;
    private String information;
    private String portTemplateType;
    private String createdBy;

    private List<CDCMTemplateVariableMO> variables;

    public CDCMTemplateMO() {
        super();
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Sortable(entityAttrName = "name")
    public String getName() {
        return this.name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Sortable(entityAttrName = "description")
    public String getDescription() {
        return this.description;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getType() {
        return this.type;
    }

    public void setTemplateVariables(List<CDCMTemplateVariableMO> variables) {
        this.variables = variables;
    }

    public List<CDCMTemplateVariableMO> getTemplateVariables() {
        return this.variables;
    }

    public void setInformation(String info) {
        this.information = info;
    }

    public String getinformation() {
        return this.information;
    }


    public void setPortTemplateType(String portTemplateType) {
        this.portTemplateType = portTemplateType;
    }

    public String getPortTemplateType() {
        return this.portTemplateType;
    }

    public void setCreatedBy(String name) {
        this.createdBy = name;
    }

    @Sortable(entityAttrName = "createdBy")
    public String getCreatedBy() {
        return this.createdBy;
    }


    private String moid = null;
    private UniqueExternalID uuid;

    public void setMOID(String moid) {
        this.moid = moid;
    }

    public String getMOID() {
        return this.moid;
    }

    public void setUUID(UniqueExternalID uuid) {
        this.uuid = uuid;
    }

    /**
     * Wraps the uuid in a new one-element list on each call; if setUUID was never called, the list
     * holds one null, since ArrayList accepts null.
     */
    public Collection<UniqueExternalID> getMappedEntityID() {

        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(this.uuid);

        return us;
    }

    /**
     * Builds comma-separated "key = value" pairs. The name is always written, as "null" when
     * unset, while the other fields are skipped when null. The variables section starts with its
     * own comma after the trailing one. For example, name "desk", type "desktop" and one variable
     * vlan = 10 give "Profile Name = desk,Type = desktop,,Profile Variables,vlan = 10,".
     */
    public String getAuditDetail() {
        StringBuffer logDetail = new StringBuffer("Profile Name = ");
        logDetail.append(name);
        logDetail.append(",");
        if(portTemplateType != null)
        {
            logDetail.append("Type = ");
            logDetail.append(portTemplateType);
            logDetail.append(",");
        }
        if(createdBy != null)
        {
            logDetail.append("Created By = ");
            logDetail.append(createdBy);
            logDetail.append(",");
        }
        if(description != null)
        {
            logDetail.append("Description = ");
            logDetail.append(description);
            logDetail.append(",");
        }
        if(information != null)
        {
            logDetail.append("Information = ");
            logDetail.append(information);
            logDetail.append(",");
        }

        if(variables != null)
        {
            logDetail.append(",Profile Variables,");
            for (CDCMTemplateVariableMO variableMO : variables) {
                logDetail.append(variableMO.getName());
                logDetail.append(" = ");
                logDetail.append(variableMO.getValue());
                logDetail.append(",");
                logDetail.append(getSubVariableDetails(variableMO));
            }

        }


        return logDetail.toString();
    }


    /**
     * Recurses depth first through sub-variables and returns "" for a null or empty list. For
     * example, a variable v with one sub-variable s = 1 gives ",Sub variables of v,s = 1,". There
     * is no visited check, so the sub-variable links must not form a cycle.
     */
    private String getSubVariableDetails(CDCMTemplateVariableMO variableMO)
    {
        List<CDCMTemplateVariableMO> vars = variableMO.getSubVariables();
        if(vars == null || vars.isEmpty())
            return "";

        StringBuffer sb = new StringBuffer();
        sb.append(",");
        sb.append("Sub variables of "+variableMO.getName());
        sb.append(",");
        for(CDCMTemplateVariableMO var : vars)
        {
            sb.append(var.getName());
            sb.append(" = ");
            sb.append(var.getValue());
            sb.append(",");
            sb.append(getSubVariableDetails(var));
        }
        return sb.toString();
    }

    /**
     * Ignores its argument; the description is always derived from the creator.
     */
    public void setLevel2Desc(String desc){}

    /**
     * Returns the creator inside a white-text span after a line break; an unset creator prints as
     * "null".
     */
    public String getLevel2Desc(){
        return "<span style='color: white;'><br>"     +
        " Created By: "     +
        getCreatedBy()      +
        "</span>";
    }
}
