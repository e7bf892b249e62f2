/*
 * Serializable record of one action log entry: the action method id and data, a summary string,
 * the parameters as XML bytes and the action instance id, which ActionLogHelper sets from the job
 * id. Plain getters and setters hold these values without checks; the array accessors hand over
 * the array itself.
 */
package net.jalnero.jmp.cmp.systemService.actionlog;

import java.io.Serializable;

public class ActionLogMO implements Serializable {

	private Integer actionMethodId;
	private ActionMethodData actionMethodData;
	private String actionParamSummary;
	private byte[] actionParamData;
	private Integer actionInstanceId;

	public Integer getActionMethodId() {
		return actionMethodId;
	}

	public void setActionMethodId(Integer actionMethodId) {
		this.actionMethodId = actionMethodId;
	}

	public ActionMethodData getActionMethodData() {
		return actionMethodData;
	}

	public void setActionMethodData(ActionMethodData actionMethodData) {
		this.actionMethodData = actionMethodData;
	}

	public String getActionParamSummary() {
		return actionParamSummary;
	}

	public void setActionParamSummary(String actionParamSummary) {
		this.actionParamSummary = actionParamSummary;
	}

	public byte[] getActionParamData() {
		return actionParamData;
	}

	public void setActionParamData(byte[] actionParamData) {
		this.actionParamData = actionParamData;
	}


        public Integer getActionInstanceId() {
                return actionInstanceId;
        }

        public void setActionInstanceId(Integer actionInstanceId) {
                this.actionInstanceId = actionInstanceId;
        }

        /**
         * The only constant is TAG, and its display name "Tag(s)" is the parameter type text that
         * isSupported matches.
         */
        public static enum SupportedDynamicParameterTypes {
                TAG("Tag(s)");


                private String name;

                SupportedDynamicParameterTypes(String name) {
                        this.name = name;
                }

                public String getDisplayName() {
                        return name;
                }

                /**
                 * The match is exact and case-sensitive, e.g. "Tag(s)" is supported while "tag(s)"
                 * and null are not.
                 */
                public static boolean isSupported(String name) {

                        for (SupportedDynamicParameterTypes value : SupportedDynamicParameterTypes.values()){
                            if (value.getDisplayName().equals(name)) {
                                return true;
                            }
                        }
                        return false;
                }
        }
}
