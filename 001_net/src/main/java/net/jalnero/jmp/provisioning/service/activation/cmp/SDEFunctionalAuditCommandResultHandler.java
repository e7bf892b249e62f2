/*
 * Matches operational command replies to pairs of functional audit devices and derives each
 * device's overall audit status. The static entry point wraps the device collection in a handler
 * and runs the instance method. For every ordered pair of distinct devices, that method builds the
 * control and data request ids and stores any matching reply in the first device's deployment
 * result. Only after all of a device's pairs are recorded does it check that device's commands
 * against the stored replies and set its service status text.
 */
package net.jalnero.jmp.provisioning.service.activation.cmp;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cems.configManager.OperationalCommandRequest;
import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine;
import net.jalnero.jmp.provisioning.service.activation.shared.FunctionalAuditCmd;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEFunctionalAuditDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEFunctionalAuditResults;

/**
 * Process results based on the Request Id and update the corresponding
 * reply strings.
 */

public class SDEFunctionalAuditCommandResultHandler
{
    /**
     * Devices whose deployment results get filled in; this is the caller's own collection, so
     * updates land on the caller's device objects.
     */
    private Collection<SDEFunctionalAuditDevice> _sdev;
/* Process the corresponding functional audit results from the service
 * delivery engine.
 */
    public static void processResults(Collection<SDEFunctionalAuditDevice> devices,
                                        List<OperationalCommandRequest> statusMess)
    {
        SDEFunctionalAuditCommandResultHandler facrh =
                                         new SDEFunctionalAuditCommandResultHandler(devices);
        facrh.processResults(statusMess);
    }
    /*
     * Process the data from the command responses.
     */
    private void processResults(List<OperationalCommandRequest> statusMess)
    {
        Map<String, String> sitesProcessed = new HashMap<String, String>();
        for(SDEFunctionalAuditDevice sfd : _sdev)
        {
            // Pairs are ordered, so devices A, B and C give six pairs (A-B, A-C, B-A, B-C, C-A,
            // C-B), and the whole reply list is scanned once per pair.
            for(SDEFunctionalAuditDevice sde2 : _sdev)
            {
                if(sfd.equals(sde2))
                    continue;
                String reqC = SDEFunctionalAuditDevice.composeRequestId(sfd, sde2, "Control");
                String reqD = SDEFunctionalAuditDevice.composeRequestId(sfd, sde2, "Data");
                for(OperationalCommandRequest ocmd : statusMess)
                {
                    // A reply matching the control id is never tested against the data id, and a
                    // reply matching neither id is ignored.
                    if(ocmd.getRequestId().equals(reqC))
                    {
                        boolean processed = sfd.getDeploymentResult().setControlResponse(sde2, ocmd.getStatusMessage());
                        if(processed && sfd.isVplsFunctionalAudit())
                        {
                            sitesProcessed.put(sfd.getSiteId(), sde2.getSiteId());
                        }
                    }
                    else if(ocmd.getRequestId().equals(reqD))
                    {
                        sfd.getDeploymentResult().setDataResponse(sde2, ocmd.getStatusMessage());
                    }
                }
            }
            // Runs after the inner loop so every reply for this device is already stored when its
            // status is derived.
            sfd.getDeploymentResult().setCfgServiceStatus(getRpcReplyStatus(sfd));
        }
    }
    
    public SDEFunctionalAuditCommandResultHandler(Collection<SDEFunctionalAuditDevice> sdev)
    {
        _sdev = sdev;
    }
    
    /*
     * Determine the status associated with the rpc reply.
     */
    private String getRpcReplyStatus(SDEFunctionalAuditDevice device)
    {
        // Starts as success and can only move to failure; a later passing command does not undo an
        // earlier failure.
        String retStr = "Functional Audit Succeeded";
        Map<SDEFunctionalAuditDevice, List<FunctionalAuditCmd>> faCmdMap = 
                                                                device.getFunctionalAuditCommandMap();
        ServiceDeliveryEngine._engineLogger.info("Getting the RPC Reply status for device "+device.getHostName());
        for(SDEFunctionalAuditDevice rDevice : faCmdMap.keySet())
        {
            List<FunctionalAuditCmd> cmds = device.getDeviceFACommands(rDevice);
            Map<String, StatusMessage> messages = device.getDeploymentResult().getStatus(rDevice);
            // A remote with no recorded replies is skipped and does not affect the result.
            if(messages == null)
                continue;
            for(FunctionalAuditCmd cmd : cmds)
            {
                if(cmd.isCmdInstrumentable())
                {
                    StatusMessage statusMsg = cmd.isControlPlaneCommand() ? messages.get("Control")
                                                                               : messages.get("Data");
                    // A missing reply for the needed plane stops checking this remote's remaining
                    // commands without marking a failure.
                    if(statusMsg == null)
                        break;
                        
                    if(!cmd.isCmdSuccessful(statusMsg.getReply(), rDevice.canProvision(), 
                                                                  rDevice.getFunctionalAuditVariables()))
                    {
                        retStr = "Functional Audit Failed";
                        // The cast requires the deployment result to be an
                        // SDEFunctionalAuditResults, otherwise a ClassCastException is thrown.
                        SDEFunctionalAuditResults.class.cast(device.getDeploymentResult()).setFailure();
                    }
                  
                }
                else
                {
                    // A command that cannot be checked keeps its earlier detail text with the
                    // not-instrumentable message appended, and its short message is replaced by
                    // that message.
                    StringBuffer msgBuf = new StringBuffer(cmd.getDetailedMsg());
                    String errMsg = MessageCode.getMessage(ProvMessageCode.ERR_PROV_FA_NOT_INSTRUMENTABLE);
                    cmd.setDetailedMsg(msgBuf.append(errMsg));
                    cmd.setMsg(errMsg);
                }
            }
        }
        return retStr;
    }
}
