/*
 * Paged data object for an in-band change status entry on a device, holding an id, MOID, device
 * id, internal parameter, application name, creator, creation time, bean path and description.
 * Only application name, description and creator are annotated as filterable and sortable, each
 * mapped to the attribute of the same name on InbandChangeStatusUpdateEntity. The other fields are
 * plain values with no checks, and the int id and device id default to 0.
 */
package net.jalnero.jmp.cems.configManager;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

public class InbandChangeUpdate extends AbstractManagedObject {
	private int id;
	private String MOID;
	private int deviceID;
	private String internalParam;
	private String appName;
	/**
	 * Kept as plain text with no parsing or format check, so it sorts and compares as a string.
	 */
	private String createTime;
	private String createUser;
	private String beanPath;
	private String description;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	public void setDeviceID(int deviceId) {
		this.deviceID = deviceId;
	}

	public int getDeviceID() {
		return this.deviceID;
	}

	public void setInternalParam(String internalParam) {
		this.internalParam = internalParam;
	}

	public String getInternalParam() {
		return this.internalParam;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * Both annotations name the entity class explicitly, unlike the change log object, which gives
	 * only the attribute name.
	 */
	@Filterable(entityClassName="InbandChangeStatusUpdateEntity",entityAttrName="appName")
	@Sortable(entityClassName="InbandChangeStatusUpdateEntity", entityAttrName = "appName")
	public String getAppName() {
		return this.appName;
	}

	public void setBeanPath(String beanPath) {
		this.beanPath = beanPath;
	}

	public String getBeanPath() {
		return this.beanPath;
	}

	public void setDescription(String desc) {
		this.description = desc;
	}

	@Filterable(entityClassName="InbandChangeStatusUpdateEntity",entityAttrName="description")
	@Sortable(entityClassName="InbandChangeStatusUpdateEntity", entityAttrName = "description")
	public String getDescription() {
		return this.description;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	@Filterable(entityClassName="InbandChangeStatusUpdateEntity",entityAttrName="createUser")
	@Sortable(entityClassName="InbandChangeStatusUpdateEntity", entityAttrName = "createUser")
	public String getCreateUser() {
		return this.createUser;
	}

	public void setCreateTime(String time) {
		this.createTime = time;
	}

	public String getCreateTime() {
		return this.createTime;
	}

	public String getMOID() {
		return MOID;
	}

	public void setMOID(String moid) {
		this.MOID = moid;
	}
}
