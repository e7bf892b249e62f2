/*
 * A Serializable holder for an untyped list of police entries, shaped like
 * IngressPolicerBeanInterface; the list is stored by reference and is null after the no-arg
 * constructor.
 */
package net.jalnero.jmp.client.model.profiles;

import java.io.Serializable;
import java.util.List;

public class QoSProfilePolicerGridSerializableBean implements Serializable {
	private List<Object> policeBean;
	
	public QoSProfilePolicerGridSerializableBean() {
		super();
	}

	public QoSProfilePolicerGridSerializableBean(List<Object> policeBean) {
		this.policeBean = policeBean;
	}

	public List<Object> getPoliceBean() {
		return policeBean;
	}

	public void setPoliceBean(List<Object> policeBean) {
		this.policeBean = policeBean;
	}
	
	
}
