/*
 * Carries a port profile to the port provisioning screens as a bean: its numeric id, name,
 * description, sub type, creator and free-form information. It also holds the color and image
 * shown for its sub type and the apply-time variables to be filled in. Every setter stores its
 * argument as given, and id starts at 0 while the other fields start null.
 */
package net.jalnero.jmp.cdcm.templateManager;

import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * A port profile as the port provisioning screens show it: its sub type with the color and image
 * that stand for it, and the variables to fill in when it is applied.
 */
public class CDCMTemplateDataMO extends AbstractManagedObject {

    private int id;
    private String name;
    private String description;
    private String subType;
    private String createdBy;
    private String information;
    private String color;
    private String image;
    /**
     * Stays null until setApplyTimeVariables is called, and the setter keeps the caller's
     * collection itself, so later changes to that collection show through getApplyTimeVariables.
     */
    private Collection<CDCMTemplateApplyTimeVariableMO> applyTimeVariables;
    private String moid;

    public int getId() {
	return id;
    }

    public void setId(int id) {
	this.id = id;
    }

    /**
     * Overrides the inherited getName to answer the name field set here.
     */
    @Override
    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getDescription() {
	return description;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    public String getSubType() {
	return subType;
    }

    public void setSubType(String subType) {
	this.subType = subType;
    }

    public String getCreatedBy() {
	return createdBy;
    }

    public void setCreatedBy(String createdBy) {
	this.createdBy = createdBy;
    }

    public String getInformation() {
	return information;
    }

    public void setInformation(String information) {
	this.information = information;
    }

    public String getColor() {
	return color;
    }

    public void setColor(String color) {
	this.color = color;
    }

    public String getImage() {
	return image;
    }

    public void setImage(String image) {
	this.image = image;
    }

    public Collection<CDCMTemplateApplyTimeVariableMO> getApplyTimeVariables() {
	return applyTimeVariables;
    }

    public void setApplyTimeVariables(Collection<CDCMTemplateApplyTimeVariableMO> applyTimeVariables) {
	this.applyTimeVariables = applyTimeVariables;
    }

    /**
     * Exposed as a property named MOID, since introspection keeps a name whose first two letters
     * are capitals unchanged.
     */
    public String getMOID() {
	return moid;
    }

    public void setMOID(String moid) {
	this.moid = moid;
    }
}
