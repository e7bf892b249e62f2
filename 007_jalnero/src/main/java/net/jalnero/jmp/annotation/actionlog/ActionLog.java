package net.jalnero.jmp.annotation.actionlog;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention on methods lets the action log handler find these values by reflection; an
 * empty string means the attribute was not set.
 */
@Target({ElementType.METHOD})

@Retention(RetentionPolicy.RUNTIME)

@Documented

public @interface ActionLog {
	// Named service providing the log entry; empty means none was named.
	String actionLogCallbackService()					default "";
	// Callback method looked up on the callback service; it defaults to getActionLog when none is
	// given.
	String actionLogCallbackMethod()					default "getActionLog";
	// Optional method returning one value per placeholder in the detailed view text, in order.
	String actionLogDynamicParamResolutionCBMethod()	default "";
	//Ex. Values: actionLogCallbackService="net.jalnero.jmp.mca.hm.mgmt.MCLogMessageHelper", actionLogCallbackMethod="getActionLogEntry", actionLogDynamicParamResolutionCBMethod="getActionLogParamsEntry"
	//actionLogDynamicParamResolutionCBMethod="getActionLogParamsEntry" is a method to resolve variable places holders in getActionLogEntry.getDetailedView() 
	//Ex. If getActionLogEntry.getDetailedView() = Configured interface {interface} with {operation} opertaion and {attr} attribute
	//    then place holders are interface, operation and attr. getActionLogParamsEntry method should return array of strings of length 3
	//    place holders values like interface=someInterfaceName, operation=someOperation and attr=someAttributeName
	
	String paramDetailedViewActionURL()		default "";
	// Used together with paramDetailedViewActionURL to choose how the detailed view is opened.
	String paramDetailedViewActionType()	default "";
	//Ex: paramDetailedViewActionURL = "/mainui/ctrl/jobManagerWeb/CMPServlet?action=net.jalnero.jmp.cmp.jobManager.ui.action.TaskDetailsBuilder"
	//               paramDetailedViewActionType = "form"  (Other Possible Value: "direct", sample servlet is net.jalnero.jmp.mcalogger.ui.action.doResizeDetailedView)
	
	String paramProcessorService()			default "";
	// Method names below are looked up on paramProcessorService, so they only take effect if it is
	// set.
	String paramExportProcessorMethod()		default "";
	String paramSearchProcessorMethod()		default "";
	String paramHtmlProcessorMethod()		default "";
	//Example: paramProcessorService = "net.jalnero.jmp.mca.logging.service.MCLogMessageHandler"
	//						 paramExportProcessorMethod = "getMCLogMessageExportParamEntry", 
	//          	         paramSearchProcessorMethod = "getMCLogMessageSearchParamEntry",
	//          			 paramHtmlProcessorMethod = "getMCLogMessageHTMLParamEntry"
}
