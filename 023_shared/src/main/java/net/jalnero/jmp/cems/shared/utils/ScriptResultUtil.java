/*
 * Turns device script output into readable text and derives display names from script execution
 * contexts. getHumanReadableResults wraps the raw result XML in a temporary root element, applies
 * the caller's XSLT, then strips the wrapper, processing instructions and blank lines. On any
 * failure it falls back to the original XML. The context helpers unescape stored HTML-escaped
 * context paths and reduce each to the component names below the device, and the host-name lookup
 * fetches a job result through the ScriptDeviceAssociationManagerEJB service.
 */
package net.jalnero.jmp.cems.shared.utils;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

public class ScriptResultUtil {

	private static Logger logger = Logger.getLogger(ScriptResultUtil.class);
	
	/**
	 * Multiline mode matches each line that holds only spaces or tabs, together with its LF or
	 * CRLF ending, so blank lines are removed whole.
	 */
	private static final String PATTERN_EMPTY_LINE = "(?m)^[ \t]*\r?\n";
	/**
	 * Dot-all and non-greedy, so each <?...?> is removed on its own even when it spans lines,
	 * without swallowing the text between two instructions.
	 */
	private static final String PATTERN_PI = "(?s)<\\?(.*?)\\?>";
	
	private static final String ROOT = "XROOT_TMP";
	private static final String JUNOS_NAMESPACE = "xmlns:junos='http://xml.jalnero.net/junos/11.1R4/junos'";
	/**
	 * The wrapper gives the input a single root, which an XML parser needs when the result has
	 * several top-level elements or loose text. It also declares the junos prefix so attributes
	 * such as junos:style resolve.
	 */
	private static final String START_ROOT = "<"+ROOT+" "+JUNOS_NAMESPACE+">";
	/**
	 * Matches the wrapper start tag with whatever attributes the transformer writes back, so it
	 * can be removed even when quoting or spacing differ from START_ROOT.
	 */
	private static final String PATTERN_START_ROOT = "<"+ROOT+"[ '\"a-zA-Z1-9:=/\\.]*>";
	private static final String END_ROOT = "</"+ROOT+">";
	
	public static String getHumanReadableResults(String xmlResults, InputStream xsltStream){
		String readableResults = null;
		// Blank results or a missing stylesheet return null rather than the input; the stylesheet
		// stream is read by the transform, so one stream serves one call.
		if(xmlResults == null || xmlResults.trim().equals("") || xsltStream == null) return readableResults;
		try{
			StringWriter xmlResultResource = new StringWriter();
			Transformer xmlTransformer = null;
			logger.info("Pre-processing result XML; removing processing instruction, adding local root tag");
			// Processing instructions, including the XML declaration, must be removed first, since
			// a declaration after the added start tag would make the wrapped text unparsable.
			readableResults = xmlResults.replaceAll(PATTERN_PI, "");
			readableResults = START_ROOT+readableResults+END_ROOT;
			
			logger.info("Transforming result XML; applying XSLT for humanreadable format");
			xmlTransformer = TransformerFactory.newInstance().newTransformer(new StreamSource(xsltStream));
			xmlTransformer.transform(new StreamSource(new StringReader(readableResults)), new StreamResult(xmlResultResource));
		
			readableResults = xmlResultResource.getBuffer().toString();
		
			logger.info("Post-processing result XML; removing local meta-info/root-tag added in pre-process, formatting for empty-line/spaces");
			
			//remove pre-process added root at the start
			readableResults = readableResults.replaceAll(PATTERN_START_ROOT, "");
			//remove pre-process added root at the end
			readableResults = readableResults.replaceAll(END_ROOT, "");
	
			// The transformer may emit its own XML declaration, which is dropped here along with
			// any other processing instructions.
			readableResults = readableResults.replaceAll(PATTERN_PI, "").trim();
			readableResults = readableResults.replaceAll(PATTERN_EMPTY_LINE, "");
			// An empty output counts as a failed transform, so the catch block returns the
			// original XML instead of nothing.
			if(readableResults == null || readableResults.trim().equals("") ) throw new IllegalArgumentException("Unable to tranform properly");
		}catch(Exception ex){
			logger.error("Error in transforming result XML; will serve original XML recieved from device\n"+ex.getMessage());
			ex.printStackTrace();
			readableResults = xmlResults;
		}
		return readableResults;
	}
		
	/** The stored (HTML-escaped) execution context as text; "None" when there is none. */
	public static String decodedContextForUI(String context){
		// A null or blank context stands for the whole device and is shown as None; otherwise HTML
		// entities such as &quot; are turned back into characters.
		if(context == null || context.trim().equals("")) return "None";
		return StringEscapeUtils.unescapeHtml(context);
	}

	/**
	 * The component a context names: "Device" for the whole device ("None"), otherwise the
	 * names below the device joined with dots, e.g. /device[name="r1"]/interface[name="ge-0/0/0"]
	 * gives "ge-0/0/0".
	 */
	public static String getComponetNameFromContext(String context){
		if(context == null || context.trim().equals("") || context.equalsIgnoreCase("None")) return "Device";
		Matcher m = Pattern.compile("name=\"(.*?)\"").matcher(context);
		List<String> names = new ArrayList<String>();
		while(m.find()) names.add(m.group(1));
		StringBuilder component = new StringBuilder();
		// Starts at index 1 to skip the device's own name, and nested components join with dots;
		// for example .../interface[name="ge-0/0/0"]/unit[name="0"] gives ge-0/0/0.0. A context
		// naming only the device, or naming nothing, gives Device.
		for(int i = 1; i < names.size(); i++){
			if(component.length() > 0) component.append(".");
			component.append(names.get(i));
		}
		return component.length() == 0 ? "Device" : component.toString();
	}

	/** As getComponetNameFromContext for a device's contexts joined with "|": one name each, comma separated. */
	public static String getComponetNameFromContext1(String contexts){
		// Each piece is unescaped first, so &quot;-escaped paths match the name pattern and a
		// blank piece becomes None and then Device; split drops trailing empty pieces, so "x|"
		// yields one name.
		if(contexts == null) return getComponetNameFromContext(null);
		StringBuilder components = new StringBuilder();
		for(String context : contexts.split("\\|")){
			if(components.length() > 0) components.append(", ");
			components.append(getComponetNameFromContext(decodedContextForUI(context)));
		}
		return components.toString();
	}

	/** The host name(s) of the script execution result with this id; "" when there is no such result. */
	public static String getExecuteScriptResultHostNameById(String id){
		ScriptDeviceAssociationMgr mgr = (ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
		// Integer.parseInt throws NumberFormatException for a null or non-numeric id, and it is
		// not caught here.
		ScriptMgmtJobResultMO mo = mgr.getJobResultMO(Integer.parseInt(id));
		return mo == null || mo.getHostname() == null ? "" : mo.getHostname();
	}

	private static String getTestXMLAsString(){
		return
			"<?xml version='1.0' encoding='UTF-8'?>"+"\n"+
			"<?php echo $a; ?>"+"\n"+
			"<node val='hellox' xmlns:junos='http://xml.jalnero.net/junos/11.1R4/junos'/>"+"\n"+
			"<record id='1' category='device'>This is a test record</record>"+"\n"+
			"aaaaa"+"\n"+
			"<output junos:style='terse'>abc000 xyz000</output>"+"\n"+
			"<output junos:style='terse'>abc111 xyz111</output>"+"\n"+
			"<output junos:style='terse'>"+"\n"+
				"<output junos:style='terse'>abcsssssssss <output junos:style='terse'>ab999999999 xy88888888</output>xyzddddddddd</output>"+"\n"+
				"<output junos:style='terse'>abc222 xyz222</output>"+"\n"+
			"</output>"+"\n"+				
			"ggggg"+"\n"+
			"<output  junos:style='terse'>abc333 xyz333</output>"+"\n"+
			"pppppppp"+"\n";
	}
}
