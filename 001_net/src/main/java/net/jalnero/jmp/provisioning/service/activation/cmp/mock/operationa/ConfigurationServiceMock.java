/*
 * Builds functional audit replies locally and feeds them to the result handler. For each local
 * device it walks that device's remote devices, with preferred VPLS remotes first. It creates one
 * request per audit command, tagged with a request id built from the local device, the remote and
 * the command's plane. Each reply comes from parsing the command XML and asking the matching
 * FunctionalCommand for a valid reply, except that VPLS control-plane replies are reused for
 * remotes sharing a site id. The full request list then goes to
 * SDEFunctionalAuditCommandResultHandler.processResults, which updates the devices' deployment
 * results.
 */
package net.jalnero.jmp.provisioning.service.activation.cmp.mock.operationa;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.configManager.OperationalCommandRequest;
import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.provisioning.service.activation.cmp.SDEFunctionalAuditCommandResultHandler;
import net.jalnero.jmp.provisioning.service.activation.shared.FunctionalAuditCmd;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEFunctionalAuditDevice;

import org.w3c.dom.Document;

/*
 * Mocks the functional audit result.
 */

public class ConfigurationServiceMock
{
    /**
     * Local devices to audit; the same collection is handed on to the result handler.
     */
    private Collection<SDEFunctionalAuditDevice> _sdeDevices;
    public static ConfigurationServiceMock getMock(Collection<SDEFunctionalAuditDevice> sde)
    {
        return new ConfigurationServiceMock(sde);
    }

    public ConfigurationServiceMock(Collection<SDEFunctionalAuditDevice> sde)
    {
        _sdeDevices = sde;
    }

    /**
     * Returns true whenever it completes normally.
     */
    public boolean getRpcCommand() throws ConfigurationException
    {
        List<OperationalCommandRequest> list =    new ArrayList<OperationalCommandRequest>();
        for(SDEFunctionalAuditDevice sdefunc : _sdeDevices)
        {
            Map<SDEFunctionalAuditDevice, List<FunctionalAuditCmd>> fcmds =
                sdefunc.getFunctionalAuditCommandMap();
            // The site reply cache is rebuilt for each local device, so replies are reused only
            // among the remotes of one local device.
            Map<String, String> siteIdResult = new HashMap<String, String>();
            List<SDEFunctionalAuditDevice> remoteList = getPrimaries(fcmds);
            for(SDEFunctionalAuditDevice remote : remoteList)
            {
                SDEFunctionalAuditDevice remoteDevice = remote;
                for(FunctionalAuditCmd facmd : fcmds.get(remote))
                {
                    // The request id must be composed exactly as the result handler composes it,
                    // with the same devices and the same "Control" or "Data" label, or the reply
                    // is never matched.
                    OperationalCommandRequest ocmd =
                        OperationalCommandRequest.create(sdefunc.getEMSDeviceId(),
                                                         SDEFunctionalAuditDevice.composeRequestId(sdefunc, remoteDevice,
                                                                                                   facmd.isControlPlaneCommand() ? "Control" : "Data"),
                                                         facmd.getCmd());
                    StatusMessage smess = new StatusMessage();
                    ocmd.setStatusMessage(smess);

                    smess.setRequestId(SDEFunctionalAuditDevice.composeRequestId(sdefunc, remoteDevice,
                                                                                 facmd.isControlPlaneCommand() ? "Control" : "Data"));
                    smess.setRequest(facmd.getCmd());
                    String result = null;
                    // VPLS control-plane replies are reused per remote site
                    if(remoteDevice.isVplsFunctionalAudit() && facmd.isControlPlaneCommand() && 
                       siteIdResult.get(remoteDevice.getSiteId()) != null)
                            result = siteIdResult.get(remoteDevice.getSiteId());
                    if(result == null)
                    {
                        smess.setReply(getReply(facmd.getCmd(), sdefunc, remoteDevice));
                        // Only the first computed reply per site is cached, and because
                        // getPrimaries puts remotes with site preference above 1 first, such a
                        // remote supplies it before others of the same site.
                        if(remoteDevice.isVplsFunctionalAudit() && facmd.isControlPlaneCommand())
                            siteIdResult.put(remoteDevice.getSiteId(), smess.getReply());
                    }
                    else
                    {
                        smess.setReply(result);
                    }
                    list.add(ocmd);
                }
            }
        }
        SDEFunctionalAuditCommandResultHandler.processResults(_sdeDevices, list);
        return true;
    }

    /*
     * Order the remote devices so that VPLS remotes with a site preference above 1 come first.
     */
    private List<SDEFunctionalAuditDevice> getPrimaries(Map<SDEFunctionalAuditDevice, List<FunctionalAuditCmd>> fcmds)
    {
        List<SDEFunctionalAuditDevice> toret = new ArrayList<SDEFunctionalAuditDevice>();        
        for(Map.Entry<SDEFunctionalAuditDevice, List<FunctionalAuditCmd>> menter : fcmds.entrySet())
        {
            SDEFunctionalAuditDevice sfd = menter.getKey();
            if(sfd.isVplsFunctionalAudit())
            {
                if(sfd.getSitePreference() > 1)
                {
                    // Inserting at index 0 reverses the preferred remotes among themselves:
                    // entries X (VPLS, preference 2), Y (not VPLS) and Z (VPLS, preference 3), in
                    // iteration order, give [Z, X, Y].
                    toret.add(0, menter.getKey());
                }
                else
                    toret.add(menter.getKey());
            }
            else
                toret.add(menter.getKey());
        }
        return toret;
    }

    private String getReply(String document, SDEFunctionalAuditDevice sdeDevice, SDEFunctionalAuditDevice remoteDevice)
    {
        FunctionalCommand fcmd = FunctionalCommand.getFunctionalAuditCommand(document);
        Document doc = getDocument(document);
        return fcmd.getValidReply(doc, sdeDevice, remoteDevice);
    }

    private Document getDocument(String xml)
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Document type declarations are rejected and entity references are not expanded, so a
            // command containing a DOCTYPE fails to parse.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // getBytes uses the platform default charset, which matters for non-ASCII command
            // text.
            return builder.parse(new DataInputStream(new ByteArrayInputStream(xml.getBytes())));
        }
        catch (Exception ex)
        {
            // Any parse failure yields null, which getReply still passes on to getValidReply.
            ex.printStackTrace();
            return null;
        }
    }
}
