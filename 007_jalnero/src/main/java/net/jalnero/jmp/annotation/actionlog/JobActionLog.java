/*
 * Names an action-log callback service and method, the detailed-view URL and type, and export,
 * search and HTML processor classes. Every element is required, and with no @Retention the values
 * are not readable through reflection at runtime.
 */
package net.jalnero.jmp.annotation.actionlog;

public @interface JobActionLog {

	String actionLogCallbackService();
	String actionLogCallbackMethod();
	
	String paramDetailedViewActionURL();
	String paramDetailedViewActionType();
	

	String paramExportProcessor();
	String paramSearchProcessor();
	String paramHtmlProcessor();
	//Example: paramExportProcessor = "net.jalnero.jmp.actionlog.ui.exports.DefaultActionLogExportProcessor", 
	//          paramSearchProcessor = "net.jalnero.jmp.core.report.ui.logging.dialogs.search.parameters.ActionLogSearchParameterEntry",
	//          paramHtmlProcessor = "net.jalnero.jmp.actionlog.ui.html.paramentry.ActionLogHTMLParamEntry"
}
