/*
 * Runs looking-glass commands on a set of devices and collects each device's reply.
 * getConfigDataAsDOM turns each device ID into DMIParams through the device manager and routes
 * logical-system devices through their hosting device. It gives every request the timeout from
 * getLookingGlassTimeOutValue and hands the batch to MultipleLGRequestUtil. Each reply is then
 * turned into an XML string keyed by device ID. The names of the devices that succeeded and failed
 * go into one audit entry through setAuditLog, which takes the user from the current servlet
 * request.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.inventory.DeviceLGRequest;
import net.jalnero.jmp.cems.inventory.DeviceLGRequestRemote;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.AuditlogRecorder;
import net.jalnero.jmp.cmp.systemService.security.AuditlogTO;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsManager;

import org.apache.log4j.Logger;

@Stateless(name = "DeviceLGRequestEJB")
@Local(DeviceLGRequest.class)
@Remote(DeviceLGRequestRemote.class)
public class DeviceLGRequestBean implements DeviceLGRequestRemote,DeviceLGRequest {

    private static final Logger logger = Logger
            .getLogger(DeviceLGRequestCMDBean.class);
    /**
     * Used in pairs to wrap error text or raw error replies in an <output> element, so such
     * replies still read as a single XML element.
     */
    public static final String OUTPUT_ELEMENT_START = "<output>";
    public static final String OUTPUT_ELEMENT_END = "</output>";

    /**
     * Both service references are looked up once when the class initialises and are shared by
     * every bean instance.
     */
    static final DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator
            .lookup("DeviceManagerEJB");
    
    static final AppSettingsManager appSettingsMgr = (AppSettingsManager) JxServiceLocator
            .lookup("cmp.configTemplate.AppSettingsManagerEJB");
    
    /**
     * Reads the response timeout in seconds from the cmp application settings and returns it in
     * milliseconds, so a setting of "30" gives 30000. Returns 0 in three cases: the settings
     * manager was not found, the value is missing or empty, or parsing throws. In the last case
     * the exception is logged and swallowed.
     */
    @Override
    public Long getLookingGlassTimeOutValue (){
        long timeOut = 0 ;
        if(appSettingsMgr != null){
            try{
             String lookingGlassTimeout = appSettingsMgr.getLeafNodeValueByPath("cmp", "/configuration/Device/Looking-Glass-Device-response-timeout-in-secs", null);      
             if(lookingGlassTimeout != null && !lookingGlassTimeout.isEmpty()){
              timeOut= Long.parseLong(lookingGlassTimeout) *1000 ;
             }
                    
            }catch(Exception e){
                logger.error("Exception while getting Time out for looking glass : ", e);
            } 
        }        
        return timeOut;
    }

    /**
     * Takes a map of device ID to the RPC text to send and returns a map of device ID to reply
     * XML. Unknown IDs are logged and get no entry in the result. formattext and sessionId pass
     * straight to the executor, and userInput appears only in the audit text. Any exception stops
     * the loop, records a failure audit entry and returns whatever results were gathered so far.
     */
    @SuppressWarnings({ "unchecked", "rawtypes", "deprecation" })
    public Map getConfigDataAsDOM(HashMap<Integer, String> deviceRpcMap, boolean formattext,String sessionId, ApiContextInterface apictx,String userInput) {
        Map<Integer, Object> resultMap = new HashMap<Integer, Object>();
        try {
            HashMap<DMIParams, String> dmiparamsCliMap = null;
            HashMap<Integer, String> deviceNames = new HashMap<Integer, String>();
            HashMap<Integer, HashMap<DMIParams, String>> DeviceIdparamsCliMap = new HashMap<Integer, HashMap<DMIParams, String>>();
            // The timeout is read once through the DeviceLGRequestEJB proxy and reused for every
            // device in the batch.
            DeviceLGRequest deviceLGRequest = (DeviceLGRequest) JxServiceLocator
                    .lookup("DeviceLGRequestEJB");
            long timeout = deviceLGRequest.getLookingGlassTimeOutValue();
            for (Integer deviceID : deviceRpcMap.keySet()) {
                DeviceDO device = deviceManager.getADeviceById(deviceID);
                if (device == null) {
                    String msg = "Request failed. Reason: " + deviceID + " is not in JUNOS Space";
                    logger.error(msg);
                } else {
                    deviceNames.put(device.getId(), device.getDeviceName());
                    DMIParams params = new DMIParams();
                    params.netconfConfirmedCommit = true;
                    dmiparamsCliMap = new HashMap<DMIParams, String>();
                    // A logical-system device with a nonzero hosting ID is sent to its host.
                    // Family, ID and OS version come from the host, and the device's own name goes
                    // in lsysContext. For example, an lsys device hosted on ID 12 is sent to
                    // device 12 with lsysContext set to its name.
                    if ((device.isLsysDevice()) && (device.getHostingDeviceID() != 0)) {

                        DeviceDO rootDevice = deviceManager.getADeviceById(device.getHostingDeviceID());
                        params.deviceFamily = rootDevice.getDeviceFamily();
                        params.devId = rootDevice.getId();
                        params.version = rootDevice.getOSVersion();
                        params.lsysContext = device.getDeviceName();
                    } else {
                        params.deviceFamily = device.getDeviceFamily();
                        params.devId = deviceID;
                        params.version = device.getOSVersion();
                    }
                    params.rpcTimeout = timeout;
                    // Each device gets its own single-entry params-to-RPC map. The outer map is
                    // keyed by the requested device ID, not the host ID, so results come back
                    // under the caller's IDs.
                    dmiparamsCliMap.put(params, deviceRpcMap.get(deviceID));
                    DeviceIdparamsCliMap.put(deviceID, dmiparamsCliMap);
                }
            }
            Hashtable<Integer, DMICmdStat> cmdstats = null ;
            // The executor runs only when at least one device was resolved.
            if (DeviceIdparamsCliMap.size() > 0) {
                MultipleLGRequestUtil lgExecutor = new MultipleLGRequestUtil();
                cmdstats = lgExecutor.requestDevicesRPC(DeviceIdparamsCliMap,formattext,sessionId);
            }
            String failureDevices=""; String successDevices="";
            boolean isFailed =false; 
            StringBuilder auditLogSDescription = new StringBuilder(1000);
            auditLogSDescription.append("Command : \""+userInput+"\"executed on "+ cmdstats.size() +" device(s).");                  
            for (Integer deviceId : cmdstats.keySet()) {
                String xml = null;
                DMICmdStat cmdStat = cmdstats.get(deviceId);
                List<NetconfReply> rpcReply = cmdStat.getReplyData();
                // On failure the first reply decides the output. Markup without rpc-error or
                // xnm:error is kept as is, and markup with either tag is wrapped in <output>. Text
                // with no "<", or a missing reply, becomes the logged error message wrapped in
                // <output>.
                if (cmdStat.getStatus().equals(StatusCodeType.Success) == false) {
                    String errorMsg = "Failed to query device info from device " + deviceId+" for Looking Glass";
                    logger.error(errorMsg);
                    NetconfReply reply = rpcReply.get(0);
                    if (reply != null && reply.getRpcData()!=null) {
                        if(reply.getRpcData().contains("<") && !reply.getRpcData().contains("<rpc-error") && !reply.getRpcData().contains("<xnm:error")){
                            xml = reply.getRpcData();                            
                        } else if(reply.getRpcData().contains("<rpc-error") || reply.getRpcData().contains("<xnm:error")){
                            xml = OUTPUT_ELEMENT_START + reply.getRpcData() + OUTPUT_ELEMENT_END;                                
                        }else{
                            xml = OUTPUT_ELEMENT_START + errorMsg + OUTPUT_ELEMENT_END;                                
                        }
                    } else
                        xml = OUTPUT_ELEMENT_START + errorMsg + OUTPUT_ELEMENT_END;                            
                     // remove both reads the device name for the audit list and drops it from
                     // deviceNames. Each name is followed by a comma that is trimmed below.
                     failureDevices = failureDevices + deviceNames.remove(deviceId)+",";
                } else {
                    String rpcData = rpcReply.get(0).getRpcData();
                    // A Success status can still carry an rpc-error or xnm:error body, which is
                    // wrapped in <output> as well. Null reply data is stored as null.
                    if(rpcData != null && (rpcData.contains("<rpc-error") || rpcData.contains("<xnm:error"))) rpcData = OUTPUT_ELEMENT_START + rpcData + OUTPUT_ELEMENT_END;
                    xml = rpcData;
                    successDevices = successDevices + deviceNames.remove(deviceId)+",";
                }
                resultMap.put(deviceId, xml);
            }       
            // The substring drops the trailing comma, so "r1,r2," becomes "r1,r2".
            if(successDevices!=null && ! successDevices.equals("")){
             auditLogSDescription.append("\nSuccess Device(s): "+ successDevices.substring(0,successDevices.lastIndexOf(",")));
            }
            // A single failed device marks the whole audit entry as Failure.
            if(failureDevices!=null && ! failureDevices.equals("")){
                isFailed = true ;
                auditLogSDescription.append("\nFailure Device(s): "+ failureDevices.substring(0,failureDevices.lastIndexOf(",")));
            }
            setAuditLog(auditLogSDescription.toString(),isFailed);
        } catch (Exception e) {
            setAuditLog("Exception occured while geting device response for command "+userInput, true);
        }

        return resultMap;
    }


    /**
     * Records one "Looking Glass" audit entry with the request user's name and remote address, job
     * ID 0 and the current time. The result is Failure when isFailed is set and Success otherwise.
     * It must run on a thread that has a current servlet request whose principal is a
     * JmpPrincipal. Any exception is logged and the entry is not recorded.
     */
    private void setAuditLog(String description,boolean isFailed) {
        try{
        AuditlogRecorder auditMgr = (AuditlogRecorder) JxServiceLocator
        .lookup("cmp.sm.AuditlogRecorderEJB");
        AuditlogTO auditMsg = new AuditlogTO();
        String logginUserName = JxServlet.getCurrentRequest().getUserPrincipal().getName();
        String ipAddress = ((JmpPrincipal) JxServlet.getCurrentRequest().getUserPrincipal()).getRemoteAddr();
        auditMsg.setUserName(logginUserName);
        auditMsg.setJobId(0); 
        auditMsg.setUserIpAddr(ipAddress);  
        auditMsg.setTimeStamp((new Date(System.currentTimeMillis()))
                .getTime());
        auditMsg.setTaskName("Looking Glass");
        auditMsg.setWorkSpaceName("Devices");
        auditMsg.setApplicationName("Network Application Platform");
        auditMsg.setExecResult("Success");
        if(isFailed){
            auditMsg.setExecResult("Failure");
        }
        auditMsg.setDescription(description);
        auditMgr.recordAuditLogJobMessage(auditMsg, null);    
        }catch(Exception e){
            logger.error("Exception occured while adding audit log for Looking Glass", e);
        }
        }

}
