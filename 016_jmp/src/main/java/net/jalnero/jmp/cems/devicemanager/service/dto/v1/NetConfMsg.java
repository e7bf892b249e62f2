/*
 * Carries an RPC exchange with a device as "netconf": the commands to send, the target device and
 * channel, commit options, and the status, data and replies that come back. Access type NONE binds
 * only annotated fields, and every field here is annotated, so all are marshalled. Primitive
 * booleans are always written, while object fields are left out when null.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 
 * Rest resource NetConfMsg. This resource is used to return results of a rpc execution to the client
 *
 */
@XmlRootElement(name = "netconf")
@XmlAccessorType(XmlAccessType.NONE)
public class NetConfMsg{

	@XmlElement(name="status")
	private String status;
	@XmlElement(name="data")
	private String data;
	@XmlElement(name="description")
	private String description;
	@XmlElement(name="devId")
	private Integer devId;
	@XmlElement(name="channelId")
	private Integer channelId;
	/**
	 * The only field marked required. As elsewhere, the flag shapes a generated schema and is not
	 * checked on set.
	 */
	@XmlElement(name="rpcCommands", required=true)
	private RpcCommands rpcCommands;
	/**
	 * The explicit null matches the default for an object field, so the commit comment is absent
	 * from the output unless set.
	 */
	@XmlElement(name="commitComment")
	private String commitComment = null;
	@XmlElement(name="netConfReplies")
	private NetConfReplies netConfReplies;
	@XmlElement(name="configuration")
	private String configuration;
	/**
	 * Defaults to "junos", so a message built without a family still names one; setting null
	 * removes the element from the output.
	 */
	@XmlElement(name="deviceFamily")
	private String deviceFamily = "junos";
	/**
	 * The element name is "isCluster", from the annotation. The accessors isCluster() and
	 * setCluster() form a JavaBean property named cluster, but NONE access keeps the binding on
	 * the field.
	 */
	@XmlElement(name="isCluster")
	private boolean isCluster = false;
	/**
	 * Defaults to false and, being primitive, is always written.
	 */
	@XmlElement(name="enableDiscardChanges")
	private boolean enableDiscardChanges = false;
	/**
	 * Defaults to false and is always written, so a reader sees an explicit false rather than a
	 * missing element.
	 */
	@XmlElement(name="netconfConfirmedCommit")
	private boolean netconfConfirmedCommit = false;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Integer getDevId() {
		return devId;
	}
	public void setDevId(Integer devId) {
		this.devId = devId;
	}
	public Integer getChannelId() {
		return channelId;
	}
	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}
	public RpcCommands getRpcCommands() {
		return rpcCommands;
	}
	public void setRpcCommands(RpcCommands rpcCommands) {
		this.rpcCommands = rpcCommands;
	}
	public String getCommitComment() {
		return commitComment;
	}
	public void setCommitComment(String commitComment) {
		this.commitComment = commitComment;
	}
	public NetConfReplies getNetConfReplies() {
		return netConfReplies;
	}
	public void setNetConfReplies(NetConfReplies netConfReplies) {
		this.netConfReplies = netConfReplies;
	}
	public String getConfiguration() {
		return configuration;
	}
	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}
	public String getDeviceFamily() {
		return deviceFamily;
	}
	public void setDeviceFamily(String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}
	
	public boolean isCluster() {
		return isCluster;
	}
	public void setCluster(boolean isCluster) {
		this.isCluster = isCluster;
	}
	
	public boolean isEnableDiscardChanges() {
		return enableDiscardChanges;
	}
	public void setEnableDiscardChanges(boolean enableDiscardChanges) {
		this.enableDiscardChanges = enableDiscardChanges;
	}

	
	public boolean isNetconfConfirmedCommit() {
		return netconfConfirmedCommit;
	}
	public void setNetconfConfirmedCommit(boolean netconfConfirmedCommit) {
		this.netconfConfirmedCommit = netconfConfirmedCommit;
	}
	
	
}
