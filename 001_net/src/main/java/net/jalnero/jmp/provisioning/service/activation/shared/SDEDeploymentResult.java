/*
 * Keeps per-device deployment output in a string-keyed map and records a configuration status with
 * an error message. Static helpers turn a DOM node into text with a default Transformer.
 * getResultString uses them to turn the DOMResult stored under Configuration_Generated into text
 * after the XML declaration, and dumpResults writes that text to a file. getAuditingErrors turns
 * whatever is stored under Audit_Errors into text.
 */
package net.jalnero.jmp.provisioning.service.activation.shared;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.jalnero.jmp.provisioning.util.ProvisioningPair;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SDEDeploymentResult {
	
	/**
	 * A default Transformer copies the node unchanged into the writer. Any TransformerException
	 * yields an empty string instead of being thrown.
	 */
	public static String getDomString(Node node) { 
		
		try {
			DOMSource domSource = new DOMSource(node);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.transform(domSource, result);
			return writer.toString();
		} catch (TransformerException exe) {
			return "";
		}
	}
	
	public static String getDomString(Document doc) {
		return getDomString(doc.getDocumentElement());
	}
	

	private static String _xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	/**
	 * Serializes the first child of the result node and keeps only the text after the declaration.
	 * For example, output that begins with the 38-character header keeps everything from index 38
	 * on.
	 */
	public static String getResultString(DOMResult domResult) {
		String wholeDoc = getDomString(domResult.getNode().getFirstChild());
		int index  = wholeDoc.indexOf(_xmlHeader);
		return wholeDoc.substring(index  + _xmlHeader.length(), wholeDoc.length());
	}
	
	protected  String _cfgServiceStatus = null;
	protected  String _errorMessage = null;

	protected Map<String, Object> _resultMap;
	
	public SDEDeploymentResult() {
		_resultMap = new HashMap<String, Object>();
	}
	
	public void setResult(String key, Object value) {
		_resultMap.put(key, value);
	}
	
	public Object getResult(String key) {
		return _resultMap.get(key);
	}
	
	/**
	 * Classification is done by DeployableEnumeration, which is given this result.
	 */
	public final DeployableEnumeration getDeployableEnumeration() {
		return DeployableEnumeration.getDeployableEnumeration(this);
	}	
	
	public void setCfgServiceStatus(String cfgStat) {
		_cfgServiceStatus = cfgStat;
	}
	
	/**
	 * The one-argument setter leaves any earlier error message in place, so the pair keeps the
	 * last message given here.
	 */
	public void setCfgServiceStatus(String cfgStat,String errorMessage) {
		_cfgServiceStatus = cfgStat;
		_errorMessage = errorMessage;
	}	
	
	/**
	 * A new pair is built on every call. The message part is null until the two-argument setter
	 * has run.
	 */
	public ProvisioningPair<String,String> getCfgServiceStatus() {
		return new ProvisioningPair<String,String>(_cfgServiceStatus,_errorMessage);
	}
	
	/**
	 * Returns empty text when nothing is stored. A Collection gives one line per element, each
	 * ended by NEWLINE; any other object, such as the auditing subclass's Map, gives its single
	 * toString.
	 */
	public String getAuditingErrors() {
		Object audErrors = getResult("Audit_Errors");
		if (audErrors == null) return "";
		StringBuffer sbuffer = new StringBuffer();
		if (audErrors instanceof Collection) {
			Collection<?> coll = (Collection<?>)audErrors;
			for (Object ecoll : coll) {
				sbuffer.append(ecoll.toString()).append(IDeliveryEngineDefines.NEWLINE);
			}
		} else {
			sbuffer.append(audErrors.toString());
		}
		return sbuffer.toString();
	}
	
	/**
	 * Writes only when a result is stored under Configuration_Generated. Errors inside the try are
	 * printed, not thrown.
	 */
	public void dumpResults(String fileName) {
		DOMResult domResult = (DOMResult)getResult("Configuration_Generated");
		
		try {
			if (domResult != null) {
				BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
				out.write(getResultString(domResult));
				out.close(); 
			}
		} catch (Exception exe) {
			exe.printStackTrace();
		}
	}

}
