/*
 * Base holder for per-device audit rows, holding device name, status, timestamp text and details.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import java.io.Serializable;

public class NetworkServiceAuditResult implements Serializable {

	private static final long serialVersionUID = -7178545723729322923L;
	/**
	 * Protected so that subclasses such as NetworkServiceFunctionalAuditResult can assign these
	 * fields directly in their constructors.
	 */
	protected String _deviceName;
	protected String _status;
	protected String _timeStamp;
	protected String _details;
	
	public void setDevice(String deviceName) {
		_deviceName = deviceName;
	}

	public void setStatus(String status) {
		_status = status;
	}

	public String getDeviceName()
	{
		return _deviceName;
	}
	
	public String getStatus()
	{
		return _status;
	}

	public String getTimeStamp() {
		return _timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this._timeStamp = timeStamp;
	}

	public String getDetails() {
		return _details;
	}

	public void setDetails(String details) {
		this._details = details;
	}
	
}
