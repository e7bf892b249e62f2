/*
 * Collects a device's functional audit replies per remote device, each stored under "Control" or
 * "Data", and keeps a failure flag that any failed reply sets and nothing clears. A control reply
 * for a multi-homed remote is first checked against the remote's loopback: if the reply names a
 * different remote PE, the reply is not kept and earlier replies for that remote are dropped.
 * SDEFunctionalAuditDevice reads the map through getStatus and writes it to files in dumpResults.
 */
package net.jalnero.jmp.provisioning.service.activation.shared;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * This class stores the results of an SDE
 * Device functional audit.
 */

public class SDEFunctionalAuditResults extends SDEDeploymentResult {

    boolean _failure = false;
    /**
     * Null until the first reply is recorded; keys match devices by service element id.
     */
    Map<SDEFunctionalAuditDevice, Map<String, StatusMessage>> _functionalAuditResonse;

    public void setFailure() {
	_failure = true;
    }

    public boolean getFailure() {
	return _failure ;
    }

    /**
     * Returns null unless a control reply exists for the remote, so a remote with only a data
     * reply is treated as having no result.
     */
    public Map<String, StatusMessage> getStatus(SDEFunctionalAuditDevice fd) {
	if (_functionalAuditResonse == null)
	    return null;
	Map<String, StatusMessage> mess = _functionalAuditResonse.get(fd);
	if (mess == null) 
	    return null;
	if (mess.get("Control") == null)
	    return null;
	return mess;
    }

    /**
     * Non-multi-homed remotes always pass. A multi-homed remote fails when the reply's first
     * remote-pe differs from its loopback; a reply that cannot be parsed or has no such element
     * passes.
     */
    boolean needProcessing(SDEFunctionalAuditDevice fd, StatusMessage ctrlsResp ) {
	if (fd.isMultiHoming()) {
	    String rpcResult  = this.getLoopBack(ctrlsResp.getReply());
	    if ((rpcResult != null) && (!fd.getLoopbackAddress().equals(rpcResult))) {
		if (this._functionalAuditResonse == null) {
		    return false;
		}
		if (this._functionalAuditResonse.get(fd) != null) {
		    this._functionalAuditResonse.remove(fd);
		}
		return false;
	    }
	}
	return true;
    }

    public boolean setControlResponse(SDEFunctionalAuditDevice remote, StatusMessage ctrlResp ) {
	// The failure flag is set before the loopback check, so a failed reply that is then discarded
	// still marks the result failed.
	if (ctrlResp.getStatusCode().equals(StatusCodeType.Failure)) 
	    setFailure();
	// Returns false when the reply was discarded and true when it was stored; a later reply
	// replaces an earlier one under the same key.
	if (!needProcessing( remote, ctrlResp ))
	    return false;
	if (_functionalAuditResonse == null) {
	    _functionalAuditResonse = new HashMap<SDEFunctionalAuditDevice, Map<String, StatusMessage>>();
	    Map<String, StatusMessage> respStrs = new HashMap<String, StatusMessage>();
	    respStrs.put("Control", ctrlResp);
	    _functionalAuditResonse.put(remote, respStrs);
	} else if (_functionalAuditResonse.get(remote) != null)
	    _functionalAuditResonse.get(remote).put("Control", ctrlResp);
	else {
	    Map<String, StatusMessage> respStrs = new HashMap<String, StatusMessage>();
	    respStrs.put("Control", ctrlResp);
	    _functionalAuditResonse.put(remote, respStrs);
	}
	return  true;
    }
    
    public void setDataResponse(SDEFunctionalAuditDevice remote, StatusMessage dataResp) {
	// Data replies skip the loopback check and are always stored.
	if (dataResp.getStatusCode().equals(StatusCodeType.Failure)) 
	    setFailure();
	if (_functionalAuditResonse == null) {
	    _functionalAuditResonse = new HashMap<SDEFunctionalAuditDevice, Map<String, StatusMessage>>();
	    Map<String, StatusMessage> respStrs = new HashMap<String, StatusMessage>();
	    respStrs.put("Data", dataResp);
	    _functionalAuditResonse.put(remote, respStrs);
	} else if (_functionalAuditResonse.get(remote) != null)
	    _functionalAuditResonse.get(remote).put("Data", dataResp);
	else {
	    Map<String, StatusMessage> respStrs = new HashMap<String, StatusMessage>();
	    respStrs.put("Data", dataResp);
	    _functionalAuditResonse.put(remote, respStrs);
	}
    }

    /**
     * Returns the text of the first remote-pe node under the VPLS connection path. It returns null
     * when parsing fails or no such node exists, because nd.item(0) is then null and the resulting
     * exception is caught. The reply is turned into bytes with the platform default charset.
     */
    private String getLoopBack( String reply ) {
	try {
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    // device replies must not pull in external entities
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    factory.setExpandEntityReferences(false);
	    DocumentBuilder builder = factory.newDocumentBuilder();
	    Document document = builder.parse(new DataInputStream(new ByteArrayInputStream(reply.getBytes())));
	    XPath xpath = XPathFactory.newInstance().newXPath();
	    NodeList nd = (NodeList) xpath.evaluate("/vpls-connection-information/instance/reference-site/connection/remote-pe", document, XPathConstants.NODESET);
	    return  nd.item(0).getTextContent();
	} catch ( Exception ex ) {
	    return null;
	}
    }
    
    
    
}
