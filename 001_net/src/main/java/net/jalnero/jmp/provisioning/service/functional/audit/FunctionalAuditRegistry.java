/*
 * Loads a per-service XML registry of audit commands and, for each ordered pair of devices that
 * should audit each other, builds commands from it with the local device's variables substituted
 * into the command text and filter values. setServiceName must run before auditService, because it
 * parses the registry into _regDocument, which getDeviceFunctionalAuditCmds then queries.
 * auditService picks pairs through addRemoteDevice and attaches their commands to the local
 * device. It then runs them through the configuration handler between optional hooks and dumps the
 * accumulated log. Static helpers copy property files from the same resource folder into caller
 * maps.
 */
package net.jalnero.jmp.provisioning.service.functional.audit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.provisioning.service.activation.cmp.SDEConfigurationServiceHandler;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine;
import net.jalnero.jmp.provisioning.service.activation.shared.FunctionalAuditCmd;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEFunctionalAuditDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEServiceTypes;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.PortBasedIntfType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.UnsignedIntAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanBasedIntfType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanTagsType;
import net.jalnero.jmp.provisioning.shared.DeviceTopology;
import net.jalnero.jmp.provisioning.util.XPathNodeListAdapter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FunctionalAuditRegistry implements IFunctionalAuditRegistry {

	/**
	 * Classpath folder that holds the registry XML and every properties file loaded below.
	 */
	private static final String registryFileDir = "registryresource" ;
    private static final String registryFileNameExt = "FunctionalAuditRegistry.xml" ;
    
    /**
     * Selects every AuditCmd element; the names below are attributes or child tags read from each
     * one.
     */
    private static final String AUDIT_CMD_XPATH = "/AuditCmdRegistry/Cmds/AuditCmd" ;
    private static final String AUDIT_CMD_NAME = "name" ;
    private static final String AUDIT_CMD_DESC = "description" ;
    private static final String AUDIT_CMD_PREVALIDATE = "prevalidate" ;
    private static final String AUDIT_CMD_TYPE = "type" ;
    private static final String AUDIT_CMD_STRING = "RpcCmdString" ;
    
    
    
    /**
     * Names inside each command's RpcReturn element: its attributes set up the reply handler, and
     * its Filter and ReplyAttribute children supply filters and extracted values.
     */
    private static final String AUDIT_RPC_RETURN = "RpcReturn" ;
    private static final String AUDIT_RPC_ROOT_NODE_XPATH = "rootNodeXPath" ;
    private static final String AUDIT_RPC_STATUS_XPATH = "statusXPath" ;
    private static final String AUDIT_RPC_STATUS_VALUE = "successValue" ;
    private static final String AUDIT_RPC_FILTER = "Filter" ;
    private static final String AUDIT_RPC_FILTER_XPATH = "filterXPath" ;
    private static final String AUDIT_RPC_Filter_OPTYPE = "opType" ;
    private static final String AUDIT_RPC_Filter_VALUE = "filterValue" ;
    
    private static final String AUDIT_RPC_REPLY_ATTRIBUITE = "ReplyAttribute" ;
    private static final String AUDIT_RPC_REPLY_ATTR_Name = "name" ;
    private static final String AUDIT_RPC_REPLY_ATTR_XPATH = "valueXPath" ;
    private static final String AUDIT_RPC_REPLY_ATTR_LOOKUP = "lookUp" ;
    
    private static final String ConnectivityPropExt = "_Connectivity.properties";
    
    /**
     * Created on the first call to getLookUpProperites and shared by all instances afterwards.
     */
    private static Properties lookUpProps = null;
    /**
     * Stays null until setServiceName runs; a parse error leaves the previous value in place.
     */
    private Document _regDocument = null ;
    
    /**
     * Always true here, so auditService runs the hooks whenever device interaction is on; a
     * subclass may override it.
     */
    public boolean isProcessingNeeded() {
        return true;
    }
    
    /**
     * Grows by one line per audited pair and no method here clears it, so repeated audits on one
     * instance keep earlier lines.
     */
    StringBuffer _logStatement = new StringBuffer(
                                     "Logging Functional Audit Operations\n").
                                     append("===================================\n");
    
    /**
     * A relative resource name resolves under the package of the runtime class; parse errors are
     * printed and swallowed.
     */
    private void buildRegistryDocument(String fileName) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory
                    .newInstance().newDocumentBuilder();
            _regDocument = builder.parse(getClass().
                                getResourceAsStream(fileName));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Evaluates path as a node set against node and returns it as an Iterable of elements; a bad
     * expression prints the error and yields null.
     */
    private Iterable<Element> getElements(String path, Node node) {
        try {
            XPath xpath = XPathFactory.newInstance().newXPath();
            return XPathNodeListAdapter.iterator((NodeList)xpath.
                    evaluate(path, node, XPathConstants.NODESET));
        } catch(XPathExpressionException ex) {
            ex.printStackTrace();
        }
        
        return null;
    }

    /**
     * For service X this parses registryresource/X_FunctionalAuditRegistry.xml into _regDocument.
     */
    public void setServiceName(String serviceName) {
        String registryFileName = new StringBuilder().append(registryFileDir).
                                      append("/").
                                      append(serviceName).append("_").
                                      append(registryFileNameExt).
                                      toString();
        
        buildRegistryDocument(registryFileName) ;
    }

    
    /**
     * Returns whether curDevice should run audit commands toward remoteDevice; auditService calls
     * it for every ordered pair, so each direction is decided separately, from curDevice's
     * topology and site id.
     */
    private boolean addRemoteDevice(SDEFunctionalAuditDevice curDevice,
                                    SDEFunctionalAuditDevice remoteDevice) {
        
        //Do not add the current device
        if (curDevice.getServiceElementId().
                equals(
                    remoteDevice.getServiceElementId()))
        {
            return false;
        }

        // The local topology decides whether the remote one is exempt; a true answer skips the
        // pair before any site checks.
        if (curDevice.getDeviceTopology().ignoreAudit(remoteDevice.getDeviceTopology()))
            return false;
        
        //Check if devices are on same physical device
        if (curDevice.getDeviceId() == remoteDevice.getDeviceId()) {
            //If devices are on same physical device, check if they belong
            //to same VPN site id
            if (curDevice.getSiteId() != null && 
                !curDevice.getSiteId().equals(
                    remoteDevice.getSiteId()))
            {
                // With a null local site id this branch is skipped, and the topology checks below
                // decide.
                return true;
            }
            //If services belong to same VPN site, and
            //if they're not part of the same VPLS hub,
            //they can be audited, otherwise ignore
            if (curDevice.getDeviceTopology().
                              equals(DeviceTopology.VPLSFULLMESH) || 
                ((curDevice.getDeviceTopology().
                              equals(DeviceTopology.VPLSHUB)) &&
                ((remoteDevice.getDeviceTopology().
                              equals(DeviceTopology.VPLSHUB))))) {
                // A full-mesh VPLS local side is skipped whatever the remote topology is; a hub is
                // skipped only toward another hub.
                return false;
            }
            //If services belong to same VPN site and are
            //part of an L3VPN full mesh, ignore
            if (curDevice.getDeviceTopology().
                              equals(DeviceTopology.L3VPNFULLMESH)) {
                return false;
            }
        } else {
            //Devices are on different physical devices;
            //if they are on the same VPN site, no audit is needed
            if (curDevice.getSiteId() != null && 
                curDevice.getSiteId().equals(remoteDevice.getSiteId()))
            {
                // A null local site id never matches here, so such pairs on different devices fall
                // through to true.
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Commands are attached to every local device for each accepted remote device before the
     * handler runs them, and the log is dumped only after post-processing.
     */
    public void auditService(Collection<SDEFunctionalAuditDevice> devices,
            ServiceDeliveryEngine sde) {
        
        SDEConfigurationServiceHandler.getDeviceIdMap(devices);
        
        // Visits all n times n ordered pairs, a device with itself included, which addRemoteDevice
        // rejects; three devices give nine checks.
        for (SDEFunctionalAuditDevice sdeDevice : devices) {
            for (SDEFunctionalAuditDevice remoteDevice : devices) {
                if (addRemoteDevice(sdeDevice, remoteDevice)) {
                    _logStatement.append("Run Operational Commands Between [").
                            append(sdeDevice.toString()).append(" ] And [ ").
                            append(remoteDevice.toString()). append(" ]\n");
                    // Each accepted pair gets a fresh list built from the registry with the local
                    // device's variable map, handed to the local device with the remote device.
                    sdeDevice.setFunctionalAuditCommandsToRun(remoteDevice, 
                            this.getDeviceFunctionalAuditCmds(sdeDevice, remoteDevice, 
                            sdeDevice.getFunctionalAuditVariables()));
                } 
            }
        }
        
        SDEConfigurationServiceHandler scSvcHandler =
            new SDEConfigurationServiceHandler();
        
        // The hooks need device interaction to be on; the operational commands below run either
        // way.
        if (this.isProcessingNeeded() && ServiceDeliveryEngine.getInteractionWithDevice())
            this.preProcessing(scSvcHandler, devices);
        
        scSvcHandler.runOperationalCommands(devices);
        
        if (this.isProcessingNeeded() && ServiceDeliveryEngine.getInteractionWithDevice()) {
            this.postProcessing(scSvcHandler, devices);
        }
       
        sde.getInteractionLogger().dumpResults(_logStatement);
    }
    
    /**
     * Turns every AuditCmd in _regDocument into one command for this pair, in document order, so
     * setServiceName must have loaded a registry first. Commands are marked as backups when the
     * remote device is secondary, and flagged ones go to prevalidateOpCmd, which does nothing
     * unless overridden.
     */
    public List<FunctionalAuditCmd> 
                    getDeviceFunctionalAuditCmds(SDEFunctionalAuditDevice localDevice, 
                                                 SDEFunctionalAuditDevice remoteDevice, 
                                                 Map<String, String> opVariableMap)
    {   
        List<FunctionalAuditCmd> cmds = new ArrayList<FunctionalAuditCmd>();
        for (Element cmdElement: 
             this.getElements(AUDIT_CMD_XPATH, _regDocument))
        {
            FunctionalAuditCmd cmd = 
                this.getDeviceFunctionalAuditCmd(cmdElement, opVariableMap) ; 
            cmds.add(cmd);
            // The command is already in the list, so marking it afterwards still changes the
            // returned element.
            if (remoteDevice.isSecondary()) {
                cmd.setBackupCommand();
            }
            
            if (cmd.isPrevalidationRequired()) {
                prevalidateOpCmd(localDevice, remoteDevice, cmd);
            } 
        }
            
        return cmds;
    }
    
    /**
     * Empty hook, called once per command that requires prevalidation, with the pair it was built
     * for.
     */
    protected void prevalidateOpCmd(SDEDevice localDevice,
            SDEDevice remoteDevice, FunctionalAuditCmd cmd) {
    }

    /**
     * Empty hook run before the handler executes the commands.
     */
    protected void preProcessing(SDEConfigurationServiceHandler scSvcHandler,
            Collection<SDEFunctionalAuditDevice> devices) {
        
    }
    
    /**
     * Empty hook run after the handler executes the commands.
     */
    protected void postProcessing(SDEConfigurationServiceHandler scSvcHandler,
            Collection<SDEFunctionalAuditDevice> devices) {
        
    }
    
    /**
     * Name, description and type come from attributes, the text from the first RpcCmdString
     * descendant after variable substitution, and the reply handler from the first RpcReturn
     * descendant. If either tag is absent, item(0) is null and the next call on it throws
     * NullPointerException.
     */
    protected FunctionalAuditCmd getDeviceFunctionalAuditCmd(Element cmdElement,
            Map<String, String> opVariableMap) {
        String name = cmdElement.getAttribute(AUDIT_CMD_NAME);
        String desc = cmdElement.getAttribute(AUDIT_CMD_DESC) ;
        String prevalidStr = cmdElement.getAttribute(AUDIT_CMD_PREVALIDATE) ;
        Node cmdStrNode = 
            cmdElement.getElementsByTagName(AUDIT_CMD_STRING).item(0);
        String cmdStr = cmdStrNode.getTextContent();
        cmdStr = replaceCmdStrVariables(cmdStr, opVariableMap);
        
        Element cmdReplyNode =
            (Element)cmdElement.getElementsByTagName(AUDIT_RPC_RETURN).item(0);
              
        
        FunctionalAuditCmd cmd = new FunctionalAuditCmd(name, desc, cmdStr);
        cmd.setCmdType(cmdElement.getAttribute(AUDIT_CMD_TYPE));
        // Only the exact lowercase string true enables prevalidation; a missing attribute reads as
        // an empty string and leaves it off.
        if((prevalidStr != null) && ("true").equals(prevalidStr)) {
            cmd.setPrevalidationRequired(true) ;
        }
        
        FunctionalAuditCmd.RpcReplyHandler replyHandler = null;
        String rootNodeXPath = 
            cmdReplyNode.
                getAttribute(AUDIT_RPC_ROOT_NODE_XPATH);
        if (rootNodeXPath == null) {
            replyHandler = cmd.new RpcReplyHandler(
                    cmdReplyNode.getAttribute(
                            AUDIT_RPC_STATUS_XPATH),
                    cmdReplyNode.getAttribute(AUDIT_RPC_STATUS_VALUE)) ;
        } else {
            replyHandler = cmd.new RpcReplyHandler(rootNodeXPath, 
                            cmdReplyNode.getAttribute(AUDIT_RPC_STATUS_XPATH),
                            cmdReplyNode.getAttribute(AUDIT_RPC_STATUS_VALUE)) ;
        }
        
        NodeList cmdReplyFilters = 
            cmdReplyNode.getElementsByTagName(AUDIT_RPC_FILTER) ;
        List<FunctionalAuditCmd.RpcReplyFilter> filterList = new ArrayList<FunctionalAuditCmd.RpcReplyFilter>() ;
        for(int i = 0; i < cmdReplyFilters.getLength(); ++i) {
            Element filterNode = (Element)cmdReplyFilters.item(i) ;
            // Only the filter value gets variable substitution; its XPath and operator type are
            // used as written.
            FunctionalAuditCmd.RpcReplyFilter filter = cmd.new RpcReplyFilter(filterNode.
                    getAttribute(AUDIT_RPC_FILTER_XPATH), filterNode.
                            getAttribute(AUDIT_RPC_Filter_OPTYPE), 
                            replaceCmdStrVariables(filterNode.
                            getAttribute(AUDIT_RPC_Filter_VALUE), opVariableMap)) ;
            filterList.add(filter) ;
        }
        
        replyHandler.setFilters(filterList) ;
        
        NodeList cmdReplyAttrNodes = 
            cmdReplyNode.getElementsByTagName(AUDIT_RPC_REPLY_ATTRIBUITE) ;
        List<FunctionalAuditCmd.RpcReplyAttribute> attrList = new ArrayList<FunctionalAuditCmd.RpcReplyAttribute>() ;
        for(int i = 0; i < cmdReplyAttrNodes.getLength(); ++i) {
            Element attrNode = (Element)cmdReplyAttrNodes.item(i) ;
            FunctionalAuditCmd.RpcReplyAttribute attr = new FunctionalAuditCmd.RpcReplyAttribute(attrNode.
                    getAttribute(AUDIT_RPC_REPLY_ATTR_Name), 
                    attrNode.getAttribute(AUDIT_RPC_REPLY_ATTR_XPATH),
                    attrNode.getAttribute(AUDIT_RPC_REPLY_ATTR_LOOKUP)) ;
            attrList.add(attr) ;
        }
        
        replyHandler.setReplyAttributes(attrList) ;
        
        cmd.setRpcReplyHandler(replyHandler) ;
        
        return cmd;
    }
    
    private String replaceCmdStrVariables(String cmdStr,
            Map<String, String> opVariableMap)
    {
        StringBuffer cmdBuf = new StringBuffer(cmdStr) ;
        String tmpBuf = getReplacedValues(opVariableMap, cmdBuf);
        cmdBuf = new StringBuffer(tmpBuf);
        return cmdBuf.toString();
    }
    
    /**
     * Replaces every occurrence of each key, taking keys in map iteration order, so later keys
     * also see text inserted by earlier values. Example: with $VLAN mapped to 100, show vlan $VLAN
     * becomes show vlan 100.
     */
    private String getReplacedValues(Map<String, String> replaceValues,
            StringBuffer inputBuffer){
        String resultStr = inputBuffer.toString() ; 
        Iterator<Map.Entry<String,String>> it =
            replaceValues.entrySet().iterator() ;
        while(it.hasNext()) {
            Map.Entry<String,String> entry = it.next() ;
            int i = resultStr.indexOf(entry.getKey()) ;
            while(i >= 0) {
                // Splices in the value over the key; key $V (length 2) found at index 5 of show $V
                // x keeps show plus a space, adds the value, then appends the rest from index 7.
                resultStr = resultStr.substring(0,i) + entry.getValue() +
                resultStr.substring(i+entry.getKey().length()) ;
                i = resultStr.indexOf(entry.getKey()) ;
            }
        }

        return resultStr ;

    }
    
    /**
     * For service type X, loads registryresource/X_Connectivity.properties and copies each entry
     * into map, overwriting keys already present; any failure, including a missing file, is
     * printed and leaves map unchanged.
     */
    public static void getConnectivityXPathMap(String svcType, Map<String, String> map) {
        FunctionalAuditRegistry registry = new FunctionalAuditRegistry();
        Properties prop = new Properties();
        try {
            String dirPath = registryFileDir + "/";
            prop.load(registry.getClass().getResourceAsStream(dirPath +
                    svcType + ConnectivityPropExt));
            Iterator<Object> it = prop.keySet().iterator();
            while(it.hasNext()){
                Object key = it.next();
                map.put(key.toString(), prop.get(key).toString());
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }     
    }
    
    /**
     * Picks a UNI properties file from the interface shape: port based, a single VLAN id, VLAN
     * tags (with a separate file for ELINEMARTINI), or any other tagging option as a range. Only
     * IOException is caught, so a missing resource makes load throw NullPointerException to the
     * caller.
     */
    public static void getUniXPathMap(Map<String, String> map, Object etherIf, 
            SDEServiceTypes svcType) {
        FunctionalAuditRegistry registry = new FunctionalAuditRegistry();
        String fileName = registryFileDir + "/";
        if (etherIf instanceof PortBasedIntfType) {
            fileName += "Uni_PortBased.properties";
        } else if (etherIf instanceof VlanBasedIntfType) {
            Object tagOption = ((VlanBasedIntfType)etherIf).
                getTaggingOption().getVlanIdOrVlanIdRangeOrVlanTags();
            if (tagOption instanceof UnsignedIntAttributeType) {
                fileName = fileName + "Uni_Dot1Q.properties";
            } else if (tagOption instanceof VlanTagsType) {
                // svcType is read only on this branch, so it may be null for other interface
                // shapes.
                if (svcType.equals(SDEServiceTypes.ELINEMARTINI)) {
                    fileName += "Uni_ELineLDP_QinQ.properties";
                } else {
                    fileName += "Uni_QinQ.properties";
                }
            } else {
                fileName += "Uni_Dot1Q_Range.properties";
            }   
        }
        Properties prop = new Properties();
        try {
            prop.load(registry.getClass().getResourceAsStream(fileName));
            Iterator<Object> it = prop.keySet().iterator();
            while(it.hasNext()){
                Object key = it.next();
                map.put(key.toString(), prop.get(key).toString());
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * For service type X, loads registryresource/Uni_X.properties into map, with the same error
     * handling as the overload above.
     */
    public static void getUniXPathMap(Map<String, String> map, String svcType) {
        FunctionalAuditRegistry registry = new FunctionalAuditRegistry();
        String fileName = registryFileDir + "/";
        fileName += "Uni_" + svcType + ".properties";
        Properties prop = new Properties();
        try {
            prop.load(registry.getClass().getResourceAsStream(fileName));
            Iterator<Object> it = prop.keySet().iterator();
            while(it.hasNext()){
                Object key = it.next();
                map.put(key.toString(), prop.get(key).toString());
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Loads the error-code table once under the class lock. The field is assigned before loading,
     * so a failed load leaves an empty table that later calls return without retrying.
     */
    public static synchronized Properties getLookUpProperites() {
        if (lookUpProps == null) {
            lookUpProps = new Properties();
            try {
                lookUpProps.load(FunctionalAuditRegistry.class.getResourceAsStream(registryFileDir +
                        "/" + "Junos_ErrorCode.properties"));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return lookUpProps;
    }
}
