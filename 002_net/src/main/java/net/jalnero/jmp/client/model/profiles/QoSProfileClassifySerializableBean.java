/*
 * Wraps one IngressClassifyBeanInterface in a Serializable holder; the no-arg constructor leaves
 * it null, and the constructor and setter store the given bean by reference.
 */
package net.jalnero.jmp.client.model.profiles;

import java.io.Serializable;

public class QoSProfileClassifySerializableBean implements Serializable {
	
	private IngressClassifyBeanInterface classifyBean;
	
	public QoSProfileClassifySerializableBean() {
		super();
	}
	
	public QoSProfileClassifySerializableBean(IngressClassifyBeanInterface classifyBean) {
		this.classifyBean = classifyBean;
	}

	public IngressClassifyBeanInterface getClassifyBean() {
		return classifyBean;
	}

	public void setClassifyBean(IngressClassifyBeanInterface classifyBean) {
		this.classifyBean = classifyBean;
	}
	
	
}
