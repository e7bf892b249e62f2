/*
 * Declares the operations on action log entries and on the action methods they refer to. Entries
 * are added and looked up by action instance id, and their parameters come back as a
 * ParameterList, raw XML bytes or export, HTML and plain text strings. Dynamic parameters are
 * resolved with an ApiContext, and logs are deleted in bulk by ActionLogType and instance ids.
 * Several lookups and updates declare JMPException.
 */
package net.jalnero.jmp.cmp.systemService.actionlog;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.exception.JMPException;

public interface ActionLogManager {

	public abstract int addAction(ActionLogMO actionLogMO);
	public abstract int getActionMethod(String action_object, String action_method, String method_signature) throws JMPException;
	public abstract List<ActionMethodData> getActionMethods(String action_ctxt_name) throws JMPException;
	public abstract int addActionMethod(ActionMethodData actionMethodDataMO);
	public abstract int updateActionMethod(ActionMethodData actionMethodDataMO)
			throws JMPException;
	public abstract int deleteActionLogsByTypeAndInstanceIds(ActionLogType logType,
			Collection<Integer> instanceIds);
	public abstract ActionLogMO getTestActionLog(String actionContextName, String methodName, Object[] args, Object
			result);
	public abstract ActionLogMO getActionLogMOByActionInstanceID(int actionInstanceId);
	public abstract ParameterList getparameterList(int actionInstanceId);

	public abstract ParameterList getResolvedDynamicParameter(int actionInstanceId, String paramType, String paramValue, ApiContext apiCtx)
			throws JMPException;

	/** returns combined param data list */
	public abstract String getActionParamExportData(int actionInstanceId);

	/** returns combined param HTML data list */
	public abstract String getActionParamHtmlData(int actionInstanceId);

	/** returns searchable data -- combined param data list -- in plain text format*/
	public abstract String getActionParamSearchableData(int actionInstanceId);

	public abstract byte[] getActionParamXml(int actionInstanceId);
}
