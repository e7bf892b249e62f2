package net.jalnero.jmp.cems.operationcommon;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * What a pre-validation is asked about: the devices of an operation and its options.
 */
public class OperationValidatorRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Integer> deviceIdList;
	private HashMap<String, Object> options;

	public List<Integer> getDeviceIdList() { return deviceIdList; }
	public void setDeviceIdList(List<Integer> deviceIdList) { this.deviceIdList = deviceIdList; }
	public HashMap<String, Object> getOptions() { return options; }
	public void setOptions(HashMap<String, Object> options) { this.options = options; }
}
