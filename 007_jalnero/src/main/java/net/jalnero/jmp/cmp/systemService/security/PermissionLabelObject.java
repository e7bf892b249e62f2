/*
 * Describes one entity by row id, entity type and optional managed-object type, together with a
 * permission-label tag, its association scope and child objects that form a tree. Equality rests
 * only on entityRowId, moType and entityType. The tag, scope, metadata id, association flag and
 * children play no part in it.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.Collection;

public class PermissionLabelObject implements Serializable{
	private int metadataId;
	private int entityRowId;
	private String moType;
	private String entityType;
	private TagAssociationScope tagAssociationScope;
	private String pltag;
	private Collection<PermissionLabelObject> childPermissionLabelObjects; 
	private boolean isPLAssociated=false;
	public int getMetadataId() {
		return metadataId;
	}
	public void setMetadataId(int metadataId) {
		this.metadataId = metadataId;
	}
	public int getEntityRowId() {
		return entityRowId;
	}
	public void setEntityRowId(int entityRowId) {
		this.entityRowId = entityRowId;
	}
	public String getMoType() {
		return moType;
	}
	public void setMoType(String moType) {
		this.moType = moType;
	}
	public String getEntityType() {
		return entityType;
	}
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
	public TagAssociationScope getTagAssociationScope() {
		return tagAssociationScope;
	}
	public void setTagAssociationScope(TagAssociationScope tagAssociationScope) {
		this.tagAssociationScope = tagAssociationScope;
	}
	public String getPltag() {
		return pltag;
	}
	public void setPltag(String pltag) {
		this.pltag = pltag;
	}
	public Collection<PermissionLabelObject> getChildPermissionLabelObjects() {
		return childPermissionLabelObjects;
	}
	public void setChildPermissionLabelObjects(
			Collection<PermissionLabelObject> childPermissionLabelObjects) {
		this.childPermissionLabelObjects = childPermissionLabelObjects;
	}
	public boolean isPLAssociated() {
		return isPLAssociated;
	}
	public void setPLAssociated(boolean isPLAssociated) {
		this.isPLAssociated = isPLAssociated;
	}
	/**
	 * Example: moType "Device", entityType "Port" and row 5 give "Device:Port:5". A null moType
	 * drops that prefix, giving "Port:5", while a null entityType prints as "null".
	 */
	public String getObjectString() {
		return (moType == null ? "" : moType + ":") + entityType + ":" + entityRowId;
	}
	/**
	 * Equal row ids, moType and entityType are required; a null type only equals a null type.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals a base instance even
		// when all compared fields agree.
		if (getClass() != obj.getClass())
			return false;
		PermissionLabelObject other = (PermissionLabelObject) obj;
		if (entityRowId != other.entityRowId)
			return false;
		if (moType == null ? other.moType != null : !moType.equals(other.moType)) {
			return false;
		}
		if (entityType == null ? other.entityType != null : !entityType.equals(other.entityType)) {
			return false;
		}
		
		return true;
	}
	/**
	 * Only entityRowId is hashed, which stays consistent with equals because equal objects share a
	 * row id. Objects with the same row id but different types land in the same bucket and are
	 * then told apart by equals.
	 */
	@Override
	public int hashCode() {
		return entityRowId;
	}
	
}
