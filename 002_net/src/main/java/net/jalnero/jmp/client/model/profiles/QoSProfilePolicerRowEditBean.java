/*
 * Pairs a policer type String with an InnerPanelBean, for one row being edited.
 */
package net.jalnero.jmp.client.model.profiles;

import java.io.Serializable;

public class QoSProfilePolicerRowEditBean implements Serializable {
	private String policerType;
	private InnerPanelBean innerPanelBean;
	
	public QoSProfilePolicerRowEditBean() {
		super();
	}
	
	public QoSProfilePolicerRowEditBean(String policerType, InnerPanelBean innerPanelBean) {
		this.policerType = policerType;
		this.innerPanelBean = innerPanelBean;
	}
	
	/**
	 * Leaves innerPanelBean null, as the no-arg constructor does, so getInnerPanelBean can return
	 * null and callers must check before using it.
	 */
	public QoSProfilePolicerRowEditBean(String policerType) {
		this.policerType = policerType;
	}

	public String getPolicerType() {
		return policerType;
	}

	public void setPolicerType(String policerType) {
		this.policerType = policerType;
	}

	public InnerPanelBean getInnerPanelBean() {
		return innerPanelBean;
	}

	public void setInnerPanelBean(InnerPanelBean innerPanelBean) {
		this.innerPanelBean = innerPanelBean;
	}

}
