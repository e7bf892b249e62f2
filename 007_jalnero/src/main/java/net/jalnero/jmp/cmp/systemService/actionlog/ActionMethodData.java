/*
 * Holds the description of one logged action method: the application, bean and method name, the
 * callback service and method names, the parameter processor service and method names, and a log
 * type. The static factories fill a new instance from the values of an ActionLog annotation. The
 * Class overload first takes the bean name from the class's Stateless or Stateful annotation.
 * hasChanged compares a chosen subset of the fields with another instance.
 */
package net.jalnero.jmp.cmp.systemService.actionlog;

import com.google.common.base.Objects;

import java.io.Serializable;

import javax.ejb.Stateful;
import javax.ejb.Stateless;

import net.jalnero.jmp.annotation.actionlog.ActionLog;

public class ActionMethodData implements Serializable {

	private String actionApplication;
	private String actionService;
	private String actionMethod;
	private String actionLogCallbackService;
	private String actionLogCallbackMethod;
	private String actionLogDynamicParamResolutionCallbackMethod;
	private String paramDetailedActionViewURL;
	private String paramDetailedActionType;
	/**
	 * Neither factory fills this field, so it stays null unless setActionLogType is called;
	 * hasChanged still compares it.
	 */
	private ActionLogType actionLogType;

	private String paramProcessorService;
	private String paramExportProcessorMethod;
	private String paramSearchProcessorMethod;
	private String paramHtmlViewProcessorMethod;

	public String getActionApplication() {
		return actionApplication;
	}

	public void setActionApplication(String actionApplication) {
		this.actionApplication = actionApplication;
	}

	public String getActionService() {
		return actionService;
	}

	public void setActionService(String actionService) {
		this.actionService = actionService;
	}

	public String getActionMethod() {
		return actionMethod;
	}

	public void setActionMethod(String actionMethod) {
		this.actionMethod = actionMethod;
	}

	public String getActionLogCallbackService() {
		return actionLogCallbackService;
	}
	
	public void setActionLogCallbackService(String actionLogCallbackService) {
		this.actionLogCallbackService =  actionLogCallbackService;
	}
	
	public String getActionLogCallbackMethod() {
		return actionLogCallbackMethod;
	}
	
	public void setActionLogCallbackMethod(String actionLogCallback) {
		this.actionLogCallbackMethod = actionLogCallback;
	}
	
	public String getParamDetailedActionViewURL() {
		return paramDetailedActionViewURL;
	}
	
	public void setParamDetailedActionViewURL(String paramDetailedActionViewURL) {
		this.paramDetailedActionViewURL = paramDetailedActionViewURL;
	}

	public String getParamDetailedActionType() {
		return paramDetailedActionType;
	}

	public ActionLogType getActionLogType() {
		return actionLogType;
	}

	public void setActionLogType(ActionLogType actionLogType) {
		this.actionLogType = actionLogType;
	}

	public void setParamDetailedActionType(String paramDetailedActionType) {
		this.paramDetailedActionType = paramDetailedActionType;
	}

	public String getParamProcessorService() {
		return paramProcessorService;
	}

	public void setParamProcessorService(String paramProcessorService) {
		this.paramProcessorService = paramProcessorService;
	}

	public String getParamExportProcessorMethod() {
		return paramExportProcessorMethod;
	}

	public void setParamExportProcessorMethod(String paramExportProcessorMethod) {
		this.paramExportProcessorMethod = paramExportProcessorMethod;
	}

	public String getParamSearchProcessorMethod() {
		return paramSearchProcessorMethod;
	}

	public void setParamSearchProcessorMethod(String paramSearchProcessorMethod) {
		this.paramSearchProcessorMethod = paramSearchProcessorMethod;
	}

	public String getParamHtmlViewProcessorMethod() {
		return paramHtmlViewProcessorMethod;
	}

	public void setParamHtmlViewProcessorMethod(String paramHtmlViewProcessorMethod) {
		this.paramHtmlViewProcessorMethod = paramHtmlViewProcessorMethod;
	}

	public String getActionLogDynamicParamResolutionCallbackMethod() {
		return actionLogDynamicParamResolutionCallbackMethod;
	}

	public void setActionLogDynamicParamResolutionCallbackMethod(String actionLogDynamicParamResolutionCallbackMethod) {
		this.actionLogDynamicParamResolutionCallbackMethod = actionLogDynamicParamResolutionCallbackMethod;
	}

	/**
	 * Copies each annotation value into a new instance, leaving actionLogType unset. The
	 * annotation is dereferenced directly, so a null al throws NullPointerException.
	 */
	public static ActionMethodData getActionMethodData(String appName, String beanName, String methodName, ActionLog al) {
		ActionMethodData amd = new ActionMethodData();
		amd.setActionApplication(appName);
		amd.setActionService(beanName);
		amd.setActionMethod(methodName);
		amd.setActionLogCallbackMethod(al.actionLogCallbackMethod());
		amd.setActionLogCallbackService(al.actionLogCallbackService());
		amd.setActionLogDynamicParamResolutionCallbackMethod(al.actionLogDynamicParamResolutionCBMethod());
		amd.setParamDetailedActionType(al.paramDetailedViewActionType());
		amd.setParamDetailedActionViewURL(al.paramDetailedViewActionURL());
		amd.setParamProcessorService(al.paramProcessorService());
		amd.setParamExportProcessorMethod(al.paramExportProcessorMethod());
		amd.setParamHtmlViewProcessorMethod(al.paramHtmlProcessorMethod());
		amd.setParamSearchProcessorMethod(al.paramSearchProcessorMethod());
		return amd;
	}

	/**
	 * Returns null when clazz is null. The Stateless name wins; Stateful is read only when
	 * Stateless is absent. If the class has neither annotation, a null bean name is passed on to
	 * the String overload.
	 */
	public static ActionMethodData getActionMethodData(String appName, Class<?> clazz, String methodName, ActionLog al) {
		if(clazz == null)
			return null;
		String beanName = null;
		Stateless stateless = clazz.getAnnotation(Stateless.class);
		if (stateless != null) {
			beanName = stateless.name();
		} else {
			Stateful stateful = clazz.getAnnotation(Stateful.class);
			if (stateful != null)
				beanName = stateful.name();
		}
		return getActionMethodData(appName, beanName, methodName, al);
	}

	
	/**
	 * Returns false for a null argument, and otherwise true at the first of eight compared fields
	 * that differs. Objects.equal treats two nulls as equal. The application, service, callback
	 * service, callback method and detailed action type are not compared, so changes to them alone
	 * give false. For example, two instances that both have actionMethod "run" but
	 * paramSearchProcessorMethod "a" versus null give true.
	 */
	public boolean hasChanged(ActionMethodData that) {
		if (that == null) {
			return false;
		}
		if (!Objects.equal(actionMethod, that.actionMethod))
			return true;
		if (!Objects
				.equal(actionLogDynamicParamResolutionCallbackMethod, that.actionLogDynamicParamResolutionCallbackMethod))
			return true;
		if (!Objects.equal(actionLogType, that.actionLogType))
			return true;
		if (!Objects.equal(paramProcessorService, that.paramProcessorService))
			return true;
		if (!Objects.equal(paramHtmlViewProcessorMethod, that.paramHtmlViewProcessorMethod))
			return true;
		if (!Objects.equal(paramExportProcessorMethod, that.paramExportProcessorMethod))
			return true;
		if (!Objects.equal(paramDetailedActionViewURL, that.paramDetailedActionViewURL))
			return true;
		if (!Objects.equal(paramSearchProcessorMethod, that.paramSearchProcessorMethod))
			return true;

		return false;
	}

}
