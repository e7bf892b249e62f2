/*
 * Collects the outcome of activating one service request. It holds the request's ID and name, a
 * result document, the per-device ActivationElement list and an optional explicit status. The
 * overall status is either that explicit value or is derived from the elements by comparing them
 * with an expected status.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;

public class ServiceActivationResult  implements Serializable {

	private static final long serialVersionUID = -4512602599791588826L;

	private ActivationStatus status = null;
	private String resultDoc = null; 
	private BigInteger serviceRequestID;
	private String serviceRequestName;
	private List<ActivationElement> activationElementList;


	/**
	 * Compares against DEPLOYED; the validation variant below compares against VALIDATED.
	 */
	public ActivationStatus getActivitionResultStatus() {
		return getActivitionStatus(ActivationStatus.DEPLOYED);
	}

	public ActivationStatus getActivitionResultStatusForValidation() {
		return getActivitionStatus(ActivationStatus.VALIDATED);
	}

	
	
	/**
	 * Returns the explicit status if one is set. Otherwise it returns the first element status
	 * that differs from the expected one, or the expected one if none differs. For example,
	 * expected DEPLOYED with elements DEPLOYED, COMMIT_FAILED, DOWN gives COMMIT_FAILED, and an
	 * empty list gives DEPLOYED.
	 */
	public ActivationStatus getActivitionStatus(ActivationStatus status)
	{
	
		if (this.status != null) return this.status;
		
		List<ActivationElement> aeList = getActivitionElementList();
		for(ActivationElement ae:aeList){
			// valueOf needs the constant name, so a null or display-form status string throws.
			ActivationStatus aeStatus = ActivationStatus.valueOf(ae.getStatus());
			if (!status.equals(aeStatus)) {
				status = aeStatus;
				break;
			}
		}

		return status;
	}
	
	public void setActivitionResultStatus(ActivationStatus s){
		status = s;
	}

	public String getResultDoc() {
		return resultDoc;
	}

	public void setResultDoc(String reDoc) {
		resultDoc = reDoc;
	}


	public ServiceActivationResult() {
		serviceRequestID = null;
		serviceRequestName = null;
	}

	/**
	 * sr must be non-null; its ID and name are taken into this result.
	 */
	public ServiceActivationResult(ServiceRequest sr) {
		serviceRequestID = sr.getID();
		serviceRequestName = sr.getName();
	}

	public BigInteger getServiceRequestID() {
		return serviceRequestID;
	}

	public void setServiceRequestID(BigInteger serviceRequestID) {
		this.serviceRequestID = serviceRequestID;
	}

	public String getServiceRequestName() {
		return serviceRequestName;
	}

	public void setServiceRequestName(String serviceRequestName) {
		this.serviceRequestName = serviceRequestName;
	}

	/**
	 * Creates and stores an empty list on the first call, so elements added to the returned list
	 * stay in this result.
	 */
	public List<ActivationElement> getActivitionElementList() {
		if (activationElementList == null) {
			activationElementList = new ArrayList<ActivationElement>();
		}		
		return activationElementList;
	}

	public void setActivitionElementList(List<ActivationElement> activationElementList) {
		this.activationElementList = activationElementList;
	}

}
