/*
 * Reports a status code, error text, a mergedConfiglet text and the raw RPC request and reply as
 * "status-message". Every field is an unannotated package-private String bound by field access, so
 * null ones are left out.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "status-message")
@XmlAccessorType (XmlAccessType.FIELD)
public class JSStatusMessage
{

	String statusCode;
	String mergedConfiglet;
	String errorMessage;
	String errorDetails;
	
	// The underscore names carry through to the getters and setters, getRpc_reply and
	// setRpc_request.
	String rpc_reply;
	String rpc_request;
	
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public String getMergedConfiglet() {
		return mergedConfiglet;
	}
	public void setMergedConfiglet(String mergedConfiglet) {
		this.mergedConfiglet = mergedConfiglet;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public String getErrorDetails() {
		return errorDetails;
	}
	public void setErrorDetails(String errorDetails) {
		this.errorDetails = errorDetails;
	}
	public String getRpc_reply() {
		return rpc_reply;
	}
	public void setRpc_reply(String rpc_reply) {
		this.rpc_reply = rpc_reply;
	}
	public String getRpc_request() {
		return rpc_request;
	}
	public void setRpc_request(String rpc_request) {
		this.rpc_request = rpc_request;
	}
	
}
