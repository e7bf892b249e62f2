/*
 * Serializable holder for the values of the profile type step, filled through its setters. The
 * no-argument constructor is its only one, so every field starts null.
 */
package net.jalnero.jmp.client.model.profiles.create;

import java.io.Serializable;

/**
 * The profile type step of the create wizard: name, profile type, comments and the building blocks chosen.
 */
public class QoSProfileTypePanelBean implements Serializable {
	private String name;
	private String profileType;
	private String comments;
	/**
	 * Holds the reference passed to setBuildingBlockBean, not a copy, and stays null until that
	 * setter is called.
	 */
	private QoSProfileBuildingBlockBean buildingBlockBean;

	public QoSProfileTypePanelBean() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProfileType() {
		return profileType;
	}

	public void setProfileType(String profileType) {
		this.profileType = profileType;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public QoSProfileBuildingBlockBean getBuildingBlockBean() {
		return buildingBlockBean;
	}

	public void setBuildingBlockBean(QoSProfileBuildingBlockBean buildingBlockBean) {
		this.buildingBlockBean = buildingBlockBean;
	}
}
