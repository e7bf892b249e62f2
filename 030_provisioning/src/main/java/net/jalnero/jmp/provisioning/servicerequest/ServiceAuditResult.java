/*
 * Summarises one service's audit as an ID, a list of AuditElements, a result document and a
 * failure flag that is fixed when the object is built.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;

public class ServiceAuditResult implements Serializable {


	private static final long serialVersionUID = 2151843816190018162L;

	private BigInteger _serviceid;
	private List<AuditElement>  auditElementList;
	private boolean failure = false;

	private String resultDoc;
	
	public static ServiceAuditResult create(BigInteger serviceid, List<AuditElement>  auditElementList){


		return new ServiceAuditResult(serviceid, auditElementList);
	}

	/**
	 * Sets failure if any element's status is FAILED; PENDINGFA and SUCCEED do not count as
	 * failure. A null list, element or result throws NullPointerException.
	 */
	public ServiceAuditResult(BigInteger serviceid, List<AuditElement>  auditElementList){
		this._serviceid = serviceid;
		this.auditElementList = auditElementList;
		for(AuditElement elem : auditElementList){
			if (elem.getResult().getStatus().equals(AuditStatus.FAILED))			failure = true;
		}
	}
	
	public String getResultDoc() {
		return resultDoc;
	}
	
	public void setResultDoc(String resultDoc) {
		this.resultDoc = resultDoc;
	}
	
	/**
	 * With no elements, the result counts as failed.
	 */
	public ServiceAuditResult(){
		failure = true;
	}

	public boolean isSuccessful(){
		return !failure;
	}

	public BigInteger getServiceRequestID() {
		return _serviceid;
	}

	public void setServiceRequestID(BigInteger serviceRequestID) {
		this._serviceid = serviceRequestID;
	}

	public List<AuditElement> getAuditElementList() {
		return auditElementList;
	}


	/**
	 * Replaces the list without recomputing the failure flag.
	 */
	public void setAuditElementList(List<AuditElement>  auditElementList){
		this.auditElementList = auditElementList;		
	}

}
