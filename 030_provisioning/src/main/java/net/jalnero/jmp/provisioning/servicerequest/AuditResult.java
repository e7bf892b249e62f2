/*
 * Pairs an AuditStatus with a summary message and an optional map of detailed messages keyed by
 * string.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AuditResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private AuditStatus status;
	private String msg;
	private Map<String,String> _iStatus;

	public AuditResult(AuditStatus status, String msg) {
		super();
		this.status = status;
		this.msg = msg;
	}

	public AuditResult(){

	}
	public AuditStatus getStatus() {
		return status;
	}

	public void setStatus(AuditStatus status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Creates the map on first use; a repeated key replaces the earlier message.
	 */
	public void setDetailedMessage(String key, String msg)
	{
		if (_iStatus == null){
			_iStatus = new HashMap<String,String>();
		}
		_iStatus.put(key, msg);
	}
	
	/**
	 * Returns null until setDetailedMessage has been called once, and the stored map itself after
	 * that.
	 */
	public Map<String,String> getDetailedMessage()
	{
		return _iStatus;
	}
	
	public static AuditResult create(AuditStatus status, String msg){
		
		return new AuditResult(status, msg);
		
	}
	
}
