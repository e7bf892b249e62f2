package net.jalnero.jmp.client.model.prestaging.details;

import java.util.List;

/**
 * Groups the three lists shown in the domain detail tabs. Elements are untyped Objects, so callers
 * must cast to the bean types they expect, and every list is null until set.
 */
public class QoSDomainDetailTabPanelBean {
	
	protected List<Object> treeNodes;
	protected List<Object> queuesBeans;
	protected List<Object> deviceBeans;

	
	
	
	/**
	 * @return the treeNodes
	 */
	public List<Object> getTreeNodes() {
		return treeNodes;
	}
	/**
	 * @param treeNodes the treeNodes to set
	 */
	public void setTreeNodes(List<Object> treeNodes) {
		this.treeNodes = treeNodes;
	}
	/**
	 * @return the queuesBeans
	 */
	public List<Object> getQueuesBeans() {
		return queuesBeans;
	}
	/**
	 * @param queuesBeans the queuesBeans to set
	 */
	public void setQueuesBeans(List<Object> queuesBeans) {
		this.queuesBeans = queuesBeans;
	}
	/**
	 * @return the deviceBeans
	 */
	public List<Object> getDeviceBeans() {
		return deviceBeans;
	}
	/**
	 * @param deviceBeans the deviceBeans to set
	 */
	public void setDeviceBeans(List<Object> deviceBeans) {
		this.deviceBeans = deviceBeans;
	}


}
