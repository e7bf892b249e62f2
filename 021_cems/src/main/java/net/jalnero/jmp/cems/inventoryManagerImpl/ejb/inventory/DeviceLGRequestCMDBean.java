/*
 * Serves looking-glass data as a DOM through the XmlDataSource interface, one device per call.
 * getConfigDataAsDOM reads the device ID from the metadata of the managed object named by the data
 * path. It builds a <get-...> RPC from the path name and its JSON parameter string via
 * getRPCCommand, sends it through the DMICmd service and wraps the reply in an element named after
 * the parent path. getRPCCommand uses getKeyValueParameters and escapeXml to emit each parameter
 * as an escaped child element. The other interface methods return null or do nothing.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.servlet.http.HttpServletRequest;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.xmlconfig.UpdateCommand;
import net.jalnero.jmp.cmp.xmlconfig.UpdateInfo;
import net.jalnero.jmp.cmp.xmlconfig.ValidationInfo;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigUtils;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataPath;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataSource;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsManager;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;
import org.hornetq.utils.json.JSONArray;
import org.hornetq.utils.json.JSONObject;
import org.w3c.dom.Document;

@Stateless(name = "DeviceLGRequestCMDEJB")
@Remote(XmlDataSource.class)
public class DeviceLGRequestCMDBean implements XmlDataSource {
    
    
    

    private static final Logger logger = Logger
            .getLogger(DeviceLGRequestCMDBean.class);
    

    /**
     * Remote service references are looked up once at class initialisation and shared by all
     * instances.
     */
    static final DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator
            .lookup("DeviceManagerEJB.remote");
    
    static final AppSettingsManager appSettingsMgr = (AppSettingsManager) JxServiceLocator
            .lookup("cmp.configTemplate.AppSettingsManagerEJB.remote");
    
    /**
     * JSON keys read from each parameter object: SPath holds the tag path and value holds the
     * parameter value.
     */
    private static final String  spath  ="SPath";             
    
    private static final String value = "value";


    /**
     * Throws JMPException in three cases: the device ID is unknown, the RPC status is not Success,
     * or the reply data is null. A missing or non-numeric deviceID property fails in parseInt.
     * Newlines are stripped before wrapping, so parent name "route-info" with reply "<a/>\n" gives
     * "<route-info><a/></route-info>", parsed with namespaces ignored.
     */
    @SuppressWarnings({ "unchecked", "rawtypes", "deprecation" })
    public Document getConfigDataAsDOM(XmlDataPath dataPath,ApiContextInterface apictx) throws Exception {
        XmlConfigInfo xmlInfo = appSettingsMgr.getConfigInfo(dataPath.getMOID(), null);
        Properties deviceProps = xmlInfo.getMetadata();
        int deviceID = Integer.parseInt(deviceProps.getProperty("deviceID"));
        DeviceDO device = deviceManager.getADeviceById(deviceID);
        if (device == null) {
            String msg = "Request failed. Reason: " + deviceID + " is not in JUNOS Space";
            logger.error(msg);
            throw new JMPException(msg);
        }
        // Only the device's own family and ID are set here. There is no OS version, timeout or
        // logical-system routing as in DeviceLGRequestBean.
        DMICmd dmiCmd = (DMICmd) JxServiceLocator.lookup("DMICmdEJB.remote");
        DMIParams params = new DMIParams();       
        params.deviceFamily = device.getDeviceFamily();
        params.devId = deviceID;
        String rpcParamValues = dataPath.getParameterString();
        // If parameter parsing throws, getRPCCommand logs it and returns null, and that null goes
        // into the RPC list unchanged.
        String rpccommand = getRPCCommand(dataPath.getName(), rpcParamValues);
        params.netconfConfirmedCommit = true;
        ArrayList<String> rpcs = new ArrayList<String>();
        rpcs.add(rpccommand);
        DMICmdStat cmdStat = dmiCmd.operationalRpcReq(params, rpcs);
        String reply = null;    
        String rootName = dataPath.getParent().getName();
        if (cmdStat.getStatus().equals(StatusCodeType.Success) == false) {
            String errorMsg = MessageCode.getMessage(CemsMessageCode.ERR_CEMS_CONFIGFILE_DEVICE_DOWN);
            logger.error(errorMsg);
            throw new JMPException(errorMsg);
        } else {
            List<NetconfReply> rpcReply = cmdStat.getReplyData();
            String xml = rpcReply.get(0).getRpcData();
            if (xml != null) {
                xml = xml.replaceAll("\n", "");
                logger.info("RPC request  on device " + deviceID + " is successful");
                reply = "<" + rootName + ">" + xml + "</"+ rootName + ">";
                if (reply == null) {
                    reply = "<" + rootName + ">" + "</"+ rootName + ">";
                }
                return XmlConfigUtils.constructDomIgnoreNameSpace(reply); 
            } else {
                throw new JMPException("DMICmd service returned 0 bytes from the device");
            }
        }

    }

    // Turns self-closing elements ("<tag />") into "<tag>true</tag>"
    private String processBooleanValuesInReply(String xml){
        // The text after the last "<" in each piece before " />" becomes the closing tag. For
        // example, "<a><b /></a>" splits into "<a><b" and "</a>" and gives "<a><b>true</b></a>".
        // The final piece is appended unchanged, and only " />" with exactly one space is matched.
        if(xml.contains(" />")){
            String[] temp = xml.split(" />");
            String resultString = "";
            for(int i = 0 ; i < temp.length ; i++){
                if(i != temp.length - 1){
                    String parameter = temp[i].substring(temp[i].lastIndexOf("<") + 1);
                    temp[i] = temp[i] + ">true</" + parameter + ">";
                }
                resultString = resultString + temp[i];
            }
            return resultString;
        }
        return xml;
    }

    /**
     * Only getConfigDataAsDOM does work. The remaining XmlDataSource methods return null or
     * nothing.
     */
    public String getJoinTableDataBySpath(Document xml, XmlDataPath dataPath)
            throws Exception {
        return null;
    }

    public String getConfigData(String moid, ApiContextInterface apictx)
            throws Exception {
        return null;
    }

    public UpdateInfo updateConfigData(String moid,
            List<UpdateCommand> cmds,ApiContextInterface apictx) throws Exception {
        return null;
    }

    public List<ValidationInfo> getAllValidationErrors(String moid,
            ApiContextInterface apictx) 
            throws Exception {
        return null;
    }

    public void updateValidationErrors(String moid,
            List<ValidationInfo> vinfos,ApiContextInterface apictx) throws Exception {
        return;
    }

    public void deleteValidationErrors(String moid,
            List<ValidationInfo> vinfos,ApiContextInterface apictx) throws Exception {
        return;
    }


    public Map<String, Boolean> getPathAvailability(List<String> sPaths) {
        return null;
    }

    public List<XmlDataPath> getConfiguredChildrenDataPath(
            XmlDataPath nodePath, HttpServletRequest request) {
        return null;
    }

    /**
     * Builds the request text, returning "<get-NAME/>" for null parameters. Otherwise parameters
     * must be a JSON array: objects with exactly one key are skipped, and the rest need SPath and
     * value. The tag is the last SPath segment, escaped. If the value is a JSON object, it is read
     * by dataType and fieldValue. A BOOLEAN whose fieldValue is the Boolean TRUE object gives an
     * empty tag, and any other BOOLEAN gives nothing. Any other type gives a text element.
     */
    private String getRPCCommand (String command,String parameters){
        // Example: command "x" with [{"SPath":"a/dest","value":"v"}] gives
        // "<get-x><dest>v</dest></get-x>".
        StringBuffer rpcCommand = new StringBuffer("<get-"); Boolean appendedParameters = false ;
        rpcCommand.append(command);
        if(parameters == null){
            rpcCommand.append("/>");
            return rpcCommand.toString();
        }
        // This ">" is removed again at the end if no parameter produced output.
        rpcCommand.append(">");
        try {
            JSONArray jsonObjArray = new JSONArray(parameters);
            if(jsonObjArray.length()>0){
                for(int i =0 ; i< jsonObjArray.length();i++){
                    JSONObject jsonObj = jsonObjArray.getJSONObject(i);
                    if(jsonObj.length()!=1){
                    String tagName = (String) jsonObj.get(spath);
                    if(tagName.contains("/")){
                        tagName = tagName.substring(tagName.lastIndexOf("/")+1);
                    }
                    tagName = escapeXml(tagName);
                    Object obj = jsonObj.get(value);
                    if(obj.getClass().equals(JSONObject.class)){
                        JSONObject map = (JSONObject) obj;
                        if(map.get("dataType").equals("BOOLEAN")){
                            if(map.get("fieldValue") == Boolean.TRUE){
                                appendedParameters = true ;
                                rpcCommand.append("<");
                                rpcCommand.append(tagName);
                                rpcCommand.append("/>");
                                
                            }
                        }else{
                        String value = map.get("fieldValue").toString().trim();
                        if((value != null) && (! value.equals(""))){
                            appendedParameters = true;
                        rpcCommand = getKeyValueParameters (rpcCommand,tagName,value);
                        }
                        }    
                    }else{
                        // A plain value is trimmed and used as text, and empty values add nothing.
                        String value = obj.toString().trim();
                        if((value != null) && (! value.equals(""))){
                            appendedParameters = true;
                            rpcCommand = getKeyValueParameters (rpcCommand,tagName,value);
                        }    
                    }
                  }
                }

            }
             // With no parameters written, the trailing ">" is deleted and the tag is self-closed,
             // so "<get-x>" becomes "<get-x/>".
             if(appendedParameters){
                 rpcCommand.append("</get-");
                 rpcCommand.append(command);
                 rpcCommand.append(">");
                 return   rpcCommand.toString();
             }else{
                 rpcCommand.deleteCharAt(rpcCommand.length()-1);
                 rpcCommand.append("/>");
                 return rpcCommand.toString();
             }          
        } catch (RuntimeException ex) {
            logger.error("",ex);
         } catch (Exception ex) {
             logger.error("",ex);
         }
        return null ;        
    }

    /**
     * Appends <tag>escaped value</tag> to the given buffer and returns the same buffer. Only the
     * value is escaped here, because callers pass an already escaped tag name.
     */
    private StringBuffer getKeyValueParameters(StringBuffer rpcCommand,String tagName,String value){
        rpcCommand.append("<");
        rpcCommand.append(tagName);
        rpcCommand.append(">");
        rpcCommand.append(escapeXml(value));
        rpcCommand.append("</");
        rpcCommand.append(tagName);
        rpcCommand.append(">");   
    
        return rpcCommand ;
    }

    /**
     * Replaces the five XML special characters with entities and copies all others, so "a<b"
     * becomes "a&lt;b". A null text throws.
     */
    private String escapeXml(String text){
        StringBuilder escaped = new StringBuilder(text.length());
        for(int i = 0 ; i < text.length() ; i++){
            char c = text.charAt(i);
            switch(c){
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
    
}
