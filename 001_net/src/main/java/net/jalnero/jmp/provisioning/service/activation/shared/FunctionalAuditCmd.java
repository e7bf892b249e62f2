/*
 * Evaluates one functional audit command against a device's XML reply and records the outcome. The
 * outer object holds the command text, a detailed message buffer and a
 * FunctionalAuditCommandResult. The inner RpcReplyHandler parses the reply, decides success, and
 * writes status, messages and attributes back into those outer fields. RpcReplyAttribute and
 * RpcReplyFilter configure which values are collected and which values each node must hold. The
 * handler must be set before isCmdSuccessful or checkStatus is called.
 */
package net.jalnero.jmp.provisioning.service.activation.shared;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.provisioning.jpa.services.FACmdResultEntity;
import net.jalnero.jmp.provisioning.service.activation.shared.fa.FunctionalAuditCommandResult;
import net.jalnero.jmp.provisioning.service.functional.audit.FACmdTypes;
import net.jalnero.jmp.provisioning.service.functional.audit.FAStatus;
import net.jalnero.jmp.provisioning.service.functional.audit.FunctionalAuditRegistry;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 *  Command class implemented using Command Pattern
 */
public class FunctionalAuditCmd {
	
	/** Static list of properties that we need to ignore while doing functional audit */
	public static List<String> _ignoreTags =new ArrayList<String>();
	static {
		// Shared by every command instance and mutable through the public field. An operational
		// variable whose key is listed here is not copied into the result.
		_ignoreTags.add("destMacValue");
	}
	
	/**
	 * Evaluates an RPC reply: the status xpath and success pattern decide the outcome,
	 * the optional root node xpath selects the nodes to check, and the list of
	 * RpcReplyAttribute names the values collected from each node.
	 */
	public class RpcReplyHandler {	
			
		/**
		 * When null, the status xpath is evaluated as a real XPath over the whole reply. When set,
		 * the status, filter and attribute xpaths are used as element tag names inside each
		 * selected node.
		 */
		String rootNodeXpath;
		String statusXpath;
		String sValue;
		/**
		 * Set only by the three-argument getCmdStatus and read by checkStatus. The single-argument
		 * variant leaves it unchanged.
		 */
		boolean checkStat=false;
		
		public RpcReplyHandler(String sXPath,String svalue){
			
			statusXpath = sXPath;
			sValue = svalue;
		}
		
		public boolean checkStatus(){
			return checkStat;
		}
		
		public RpcReplyHandler(String rootXPath,String sXPath,String svalue){
			rootNodeXpath = rootXPath;
			statusXpath =  sXPath;
			sValue = svalue;
		}
		
		public String getRootNodeXPath(){
			return rootNodeXpath;
		}		
		
		
		public String getStatusXPath(){
			return statusXpath;
		}
	
		List<RpcReplyFilter> filterList;
		//list of RPC reply attributes (name and xpaths)
		List<RpcReplyAttribute> rplyAttrList;
		
		public void setFilters(List<RpcReplyFilter> filterList){
			this.filterList = filterList;
		}
		
		public void setReplyAttributes(List<RpcReplyAttribute> attrs) {
			rplyAttrList = attrs;
		}
		
		/**
		 * Returns false at once with a device-down message when deviceStatus is false, without
		 * parsing the reply. Otherwise it checks the reply, copies each operational variable not
		 * in _ignoreTags into the result as a functional attribute, and saves the outcome for
		 * checkStatus.
		 */
		public boolean getCmdStatus(String rpcReply,boolean deviceStatus,Map<String,String> operationalVars){
			if (deviceStatus != true){
				commandResult.setMsg("Device Down unable to run Functional Audit.");
				checkStat = false;
				return false;
			}
			boolean b = getCmdStatus(rpcReply);
			
			for (Map.Entry<String, String> pair: operationalVars.entrySet()) {
				if(_ignoreTags.contains(pair.getKey())){
					continue;
				}
				commandResult.addFunctionalAttribute(pair.getKey(),pair.getValue());
			}
			checkStat = b;
			return b;
		}
		
		/**
		 * Checks the RPC reply against the status xpath and success pattern and
		 * collects the configured reply attributes.
		 * @param rpcReply the RPC reply XML
		 * @return true if the command succeeded
		 */
		public boolean getCmdStatus(String rpcReply) {			
			boolean ret = false;
			try{
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// External entities are switched off and entity references are not expanded, so
				// the document is built only from the reply's own text.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = builder.parse(new DataInputStream(new ByteArrayInputStream(rpcReply.getBytes())));
	
			//Create XPathFactory object
			XPathFactory xpathFactory = XPathFactory.newInstance();
			//Create XPath object
			XPath xpath = xpathFactory.newXPath();
			String rootNodeXPath = getRootNodeXPath();
			if(rootNodeXPath == null){
				// Single-status mode: the text of the first node selected by the status xpath must
				// match the success pattern in full, with no trimming. For example, pattern up
				// fails against "up ". The result status is not set in this mode.
				String rpcResult = ((NodeList)xpath.evaluate(getStatusXPath(), document,
						XPathConstants.NODESET)).item(0).getTextContent();
				Pattern p = Pattern.compile(getSuccessValue());				
				Matcher m = p.matcher(rpcResult);
				if(m.matches()){	
					ret = true;
				}
			}else{
				NodeList subNodes = (NodeList) xpath.evaluate( rootNodeXPath, 
						document, XPathConstants.NODESET );
				boolean aStatus = true;
				int nodeCount = subNodes.getLength();
				// An empty selection means the expected data is absent, so processError decides
				// the message and the command fails.
				if (nodeCount == 0 ) {
					return processError(document, xpath);
				}
				else {
				for (int i =0; i < subNodes.getLength(); ++i) {
					Node sNode = subNodes.item(i);
					// Uses the first descendant element with that tag name. Its text is trimmed
					// before the full-match test, so " up " passes pattern up.
					String statusStr = ((Element)sNode).getElementsByTagName(getStatusXPath()).item(0).getTextContent().trim();
					Pattern p = Pattern.compile(getSuccessValue());
					Matcher m = p.matcher(statusStr);
					if(m.matches()){
						aStatus &= true;
					} else {
						// One failing node makes the whole command fail, but the loop continues,
						// so attributes from later nodes are still collected.
						aStatus = false;
					}
						
						//  every filter has to match, otherwise the command fails
					for (RpcReplyFilter filter : filterList) {
						String filterResult = ((Element)sNode).getElementsByTagName(filter.getFilterXPath()).item(0).getTextContent();
						//check the op type once you have data available
						if(filter.getFilterValue().equals(filterResult)){
							// filter matches, check the next one
						} else {
							ret = false;
							return ret;
						}
							
					}
					for (RpcReplyAttribute attr : rplyAttrList) {
						String attrName = attr.getAttrName();
						// A missing element gives a null node, and that attribute is skipped.
						// Otherwise the trimmed text is used, or its lookup value when doLookUp is
						// set.
						Node targetNode = ((Element)sNode).getElementsByTagName(attr.getAttrXpath()).item(0);
						String attrValue = null;
						if (targetNode != null) {
							attrValue = targetNode.getTextContent().trim();
						}
						if(attrValue != null) {
							boolean doLkp = attr.getDoLookUp();
							if(doLkp) {
								attrValue = doLookUp(attrValue);
							}
							// The detailed message keeps the configured name. Only the result
							// attribute gets the Packet loss (%) label, because the rename comes
							// after this append.
							detailedMsg.append("\t" +attrName + ": " + attrValue + "\n");	
							if(attrName.equals("Packet loss" )) {
								attrName= "Packet loss (%)";
							}
							commandResult.addFunctionalAttribute(attrName,attrValue);
						}
					
					} //for (RpcReplyAttrbute ...
				} //for all nodes
				if(aStatus) {
					commandResult.setStatus(FAStatus.SUCCESS);
					return aStatus;
				} else {
					commandResult.setStatus(FAStatus.FAILURE);
					return aStatus;
				}
				}
			}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return ret;
		}
		
		/**
		 * Tries the known error paths in declaration order and uses the text of the first that
		 * selects anything, with a newline added; the last two are trimmed first. If none match, a
		 * default message is used. The message goes to both the detailed buffer and the result,
		 * the status becomes FAILURE, and the method always returns false.
		 */
		private boolean processError(Document document, XPath xpath) throws XPathExpressionException {
			String errorMsg=null;
			if (((NodeList) xpath.evaluate(NO_INSTANCE_ERROR_XPATH, document, XPathConstants.NODESET)).getLength() != 0) {
				errorMsg = ((NodeList)xpath.evaluate(NO_INSTANCE_ERROR_XPATH, document,
						XPathConstants.NODESET)).item(0).getTextContent()+"\n";
			}
			else if (((NodeList) xpath.evaluate(NO_CONNECTION_ERROR_XPATH, document, XPathConstants.NODESET)).getLength() != 0) {
				errorMsg = ((NodeList)xpath.evaluate(NO_CONNECTION_ERROR_XPATH, document,
						XPathConstants.NODESET)).item(0).getTextContent()+"\n";
			}
			else if (((NodeList) xpath.evaluate(NO_L2CKT_ERROR_XPATH, document, XPathConstants.NODESET)).getLength() != 0) {
				errorMsg = ((NodeList)xpath.evaluate(NO_L2CKT_ERROR_XPATH, document,
						XPathConstants.NODESET)).item(0).getTextContent()+"\n";
			}
			else if (((NodeList) xpath.evaluate(L2CKT_CONNECTION_DOWN_XPATH, document, XPathConstants.NODESET)).getLength() != 0) {
				errorMsg = ((NodeList)xpath.evaluate(L2CKT_CONNECTION_DOWN_XPATH, document,
						XPathConstants.NODESET)).item(0).getTextContent().trim()+"\n";
			}
			else if (((NodeList) xpath.evaluate(RPC_ERROR_XPATH, document, XPathConstants.NODESET)).getLength() != 0) {
				errorMsg = ((NodeList)xpath.evaluate(RPC_ERROR_XPATH, document,
						XPathConstants.NODESET)).item(0).getTextContent().trim()+"\n";
			}
			else {
				errorMsg = "Status: probably configuration missing on device\n";
			}
			
			detailedMsg.append(errorMsg);
			commandResult.setMsg(errorMsg);
			commandResult.setStatus(FAStatus.FAILURE);
			return false;
		}

		static final String NO_INSTANCE_ERROR_XPATH = "/output";
		static final String NO_CONNECTION_ERROR_XPATH = "/vpls-connection-information/instance/instance-display-error";
		static final String NO_L2CKT_ERROR_XPATH = "/l2circuit-connection-information/l2circuit-neighbor/neighbor-display-error";
		static final String L2CKT_CONNECTION_DOWN_XPATH = "/rpc-reply/lsping-results/rpc-error/error-message";
		static final String RPC_ERROR_XPATH = "/rpc-reply/rpc-error/error-message";

		
		public String getSuccessValue(){
			return sValue;
		}
		
		public List<RpcReplyAttribute> getRpcReplyAttrList() {
			return rplyAttrList;
		}
	}
	
	//bean POJO which constains RPC Reply Attribute name and its Xpath and boolean
	//if the return value has to be sent as lookup or not
	public static class RpcReplyAttribute {
		String attrName;
		String attrXpath;
		boolean doLookUp = false;
		/**
		 * Boolean.valueOf gives true only for "true" in any letter case, so any other text, or
		 * null, leaves lookup off.
		 */
		public RpcReplyAttribute(String name, String xpath, String lookup) {
			attrName = name;
			attrXpath = xpath;
			if (lookup != null) {
				doLookUp = Boolean.valueOf(lookup);
			}
		}
		
		public String getAttrName() {
			return attrName;
		}
		
		public String getAttrXpath() {
			return attrXpath;
		}
		
		public boolean getDoLookUp() {
			return doLookUp;
		}
	}
	
	/**
	 * This is an inner class, so each instance needs an enclosing FunctionalAuditCmd. Only the
	 * xpath, used as a tag name, and the value take part in the handler's matching.
	 */
	public class RpcReplyFilter {
		String filterXpath;
		String filterOpType;
		String filterValue;
		
		public RpcReplyFilter(String xpath,String opType,String value){
			filterXpath = xpath;
			filterOpType = opType;
			filterValue = value;
		}
		
		public boolean matchingFilter(Document doc){
			return false;
		}
		
		public String getFilterXPath(){
			return filterXpath;
		}
		
		public String getFilterOpType(){
			return filterOpType;
		}
		
		public String getFilterValue(){
			return filterValue;
		}
	}
	
	private String name;
	private String description;
	private String cmd;
	private RpcReplyHandler replyHandler = null;
	/**
	 * Seeded by the constructor and appended to by the handler, which reads this field on every
	 * append. Replacing it through setDetailedMsg redirects later appends to the new buffer.
	 */
	private StringBuffer detailedMsg=null;
	private boolean prevalidationRequired = false;
	private boolean instrumentable= true;//indicates if the functional audit command is instrumentable or not
	private FunctionalAuditCommandResult commandResult;
	
	public void setBackupCommand() {
		_isBackupDevice = true;
	}
	
	public boolean isBackupDevice() {
		return _isBackupDevice;
	}
	
	private boolean _isBackupDevice = false;
	
	private boolean _isDataPlaneCmd = false;
	
	/**
	 * "control" selects the control plane. Any other value, null included, selects the data plane
	 * and marks the command as data plane. Before any call, the command counts as control plane.
	 */
	public void setCmdType(String type) {
		if ("control".equals(type)) {
			commandResult.setCmdType(FACmdTypes.CTRL_PLANE);
		} else {
			_isDataPlaneCmd = true;
			commandResult.setCmdType(FACmdTypes.DATA_PLANE);
		}

	}
	
	public boolean isControlPlaneCommand() {
		return !_isDataPlaneCmd;
	}
	
	/**
	 * Seeds the detailed message as the description, then "RPC command: " with the name, then a
	 * "Results: " header, each on its own line. The handler then appends one line per collected
	 * attribute.
	 */
	public FunctionalAuditCmd(String cmdName,String cmdDesc,String cmdStr){
		name = cmdName;
		description= cmdDesc;
		cmd=cmdStr;
		detailedMsg=new StringBuffer(description+"\n");
		detailedMsg.append("RPC command: "+cmdName+"\n");
		detailedMsg.append("Results: "+"\n");
		
		commandResult = new FunctionalAuditCommandResult();
		commandResult.setCmdName(cmdName);
	}
	
	public String getCmdName(){
		return name;
	}
	
	public String getDescription(){
		return description;
	}
	
	public String getCmd(){
		return cmd;
	}
	
	public RpcReplyHandler getRpcReplyHandler(){
		return replyHandler;
	}
	
	public void setRpcReplyHandler(RpcReplyHandler handler){
		replyHandler = handler;
	}
	
	/**
	 * Both variants need a handler set first. This one does not update the value that checkStatus
	 * returns.
	 */
	public boolean isCmdSuccessful(String rplyXML){
		return replyHandler.getCmdStatus(rplyXML);
	}
	
	public boolean isCmdSuccessful(String rplyXML,boolean deviceStatus, Map<String,String> operationalVars) {
		return replyHandler.getCmdStatus(rplyXML, deviceStatus, operationalVars);
	}
	
	public boolean checkStatus(){
		return replyHandler.checkStatus();
		
		
	}
	
	/**
	 * When lookup properties are available, returns the mapped value, which Properties gives as
	 * null for an unknown key. If the registry returns no properties, the key comes back
	 * unchanged.
	 */
	public String doLookUp(String key) {
		Properties lookUpProps = FunctionalAuditRegistry.getLookUpProperites();
		if(lookUpProps != null) {
			return lookUpProps.getProperty(key);
		}
		return key;
		
	}
	
	public String getDetailedMsg(){
		return detailedMsg.toString();
	}
	
	public void setDetailedMsg(StringBuffer dmsg){
		 this.detailedMsg=dmsg;
	}
	
	public boolean isPrevalidationRequired(){
		return this.prevalidationRequired;
	}
	
	public void setPrevalidationRequired(boolean pr){
		this.prevalidationRequired=pr;
	}
	
	public boolean isCmdInstrumentable(){
		return this.instrumentable;
	}
	
	public void setCmdInstrumentable(boolean ci){
		this.instrumentable=ci;
	}
	
	public FACmdResultEntity getCmdResultEntity() {
		return commandResult.getFunctionalAuditEntity();
	}

	public void setMsg(String errMsg) {
		commandResult.setMsg(errMsg);
		
	}
	
	
}
