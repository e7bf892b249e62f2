package net.jalnero.jmp.cems.operationcommon;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Outcome of a pre-validation: the ids that pass, the ids that fail with their reason, and the
 * options a validator hands back to the caller.
 */
public class OperationValidatorResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Integer> positiveDevices;
	private HashMap<Integer, String> negativeDevicesWithReason;
	private HashMap<String, Object> options;

	public List<Integer> getPositiveDevices() { return positiveDevices; }
	public void setPositiveDevices(List<Integer> positiveDevices) { this.positiveDevices = positiveDevices; }
	public HashMap<Integer, String> getNegativeDevicesWithReason() { return negativeDevicesWithReason; }
	public void setNegativeDevicesWithReason(HashMap<Integer, String> negativeDevicesWithReason) { this.negativeDevicesWithReason = negativeDevicesWithReason; }
	public HashMap<String, Object> getOptions() { return options; }
	public void setOptions(HashMap<String, Object> options) { this.options = options; }
}
