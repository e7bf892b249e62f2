/*
 * Serializable request that binds a device id, a request id and an RPC request string, all fixed
 * at construction because they have no setters. Only the status message can change after creation,
 * and it stays null until setStatusMessage is called.
 */
package net.jalnero.jmp.cems.configManager;

import java.io.Serializable;

public class OperationalCommandRequest implements Serializable {


	private static final long serialVersionUID = 8760256566217169000L;
	
	/**
	 * Static factory that just calls the constructor with the same arguments.
	 */
	public static OperationalCommandRequest create (int deviceId,   String request, String rpcRequest) {
		return new OperationalCommandRequest (deviceId, request, rpcRequest);
	}

	public OperationalCommandRequest (int deviceId, String request, String rpcRequest) {
		_deviceId = deviceId;
		_requestId = request;
		_rpcRequest = rpcRequest;
	}

	public String getRequestId() {
		return _requestId;
	}

	/**
	 * The int argument is boxed at construction, so this never returns null.
	 */
	public Integer getDeviceId() {
		return _deviceId;
	}

	public String getRpcRequest() {
		return _rpcRequest;
	}
	
	public void setStatusMessage( StatusMessage _statusMessage) {
		this._statusMessage = _statusMessage;
	}
	
	public StatusMessage getStatusMessage() {
		return _statusMessage;
	}


	private StatusMessage _statusMessage;
	
	private String _requestId; 
	private Integer _deviceId;
	private String _rpcRequest; 
}
