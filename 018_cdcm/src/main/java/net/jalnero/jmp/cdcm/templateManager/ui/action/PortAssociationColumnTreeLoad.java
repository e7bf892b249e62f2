/*
 * Builds JSON for a column tree showing where a port profile (template) is applied: one node per
 * device, or one leaf per port for a single device. Both public entry points resolve templateId to
 * a numeric profile id, falling back to a lookup by template name when ACLUtilities.toId gives -1.
 * They then ask the provisioning service for the profile's device applications through a
 * PagingContext keyword filter. getdeviceAssociation returns collapsed device nodes tagged with
 * the templateId, while getdeviceAssociationForDevice returns the port leaves of the device whose
 * name matches; PortAssociationDataLoad calls the latter with request parameters.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.common.client.model.tree.JxTreeNode;
import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisionManagerInterface;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortToProfileMapInfo;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.TemplateNotFoundException;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class PortAssociationColumnTreeLoad extends JxNativeJsAction {

    private static Logger logger = Logger.getLogger( PortAssociationColumnTreeLoad.class );
    /**
     * Client-side node UI class set on every device and port node so their attributes render as
     * columns.
     */
    private static final String UIPROVIDER = "Jx.tree.ColumnNodeUI";

    @Override
    public void setUiDefName()
    {
        uiDefName = "Column Tree Load Data";
    }
    /**
     * Returns the port tree of one device under the given profile as JSON. The result is the empty
     * string when no device matches deviceName; if several match, each builds its tree and only
     * the last one's JSON is kept.
     */
    public String getdeviceAssociationForDevice(String templateId, String deviceName)
    {
        String devicePortsList  = "";        
        PagingResult<CDCMDeviceMO> pagingList = null;
        PagingContext pc = new PagingContext();
        // The keyword is empty here; the device is picked by exact name in the loop below instead.
        pc.setFilter(PagingContext.FilterType.KEYWORD, "" );
        CDCMPortProfileProvisionManagerInterface provManager = getProvisionManager();
        CDCMTemplateManagerInterface templateManager = (CDCMTemplateManagerInterface) JxServiceLocator.lookup("CDCMTemplateManagerEJB");
        int profileId = ACLUtilities.toId(templateId); // may be a profile name
        try
            {
                if (profileId == -1)
                {
                    CDCMTemplateMO templateMO = templateManager.getTemplateByName(templateId);
                    profileId = templateMO.getId(); // in this case templateId will be a template name
                }
                // A JMPException is rethrown unchecked, with the original as its cause, so the
                // caller sees the real failure.
                pagingList = provManager.getPortProfileApplication(profileId, pc);                
            }
            catch (JMPException e)
            {
                    throw new RuntimeException(e);
            }        
            // pagingList is set by this point because a JMPException leaves the method before the
            // loop.
            for (CDCMDeviceMO cdcmDevice :  pagingList) {
                   // String.equals makes the match exact and case-sensitive.
                   if(cdcmDevice.getDeviceName().equals(deviceName)) {
                       Collection<CDCMPortToProfileMapInfo> ports = cdcmDevice.getPorts();
                       // A fresh hidden, expanded root per matching device makes the JSON a flat
                       // list of port leaves.
                       JxTreeNode invisibleRoot = new JxTreeNode("invisible");
                       invisibleRoot.setRootVisible(false);
                       invisibleRoot.setExpanded(true);
                       for (CDCMPortToProfileMapInfo port : ports)
                       {
                           JxTreeNode portNode = getPortTreeNode(port);
                           invisibleRoot.appendChild(portNode);
                       }
                       devicePortsList = invisibleRoot.toJSON();
                   }
                    
            }        
        return devicePortsList;
    }

    
    /**
     * Returns one collapsed node per device the profile is applied to, narrowed by the caller's
     * keyword filter, as JSON. Unlike the per-device variant, the template-name lookup here runs
     * outside the try, so its exceptions are not wrapped.
     */
    public String  getdeviceAssociation(String templateId, String filter) throws TemplateNotFoundException
    {
        String returnStr = null;        
        PagingResult<CDCMDeviceMO> pagingList = null;
        PagingContext pc = new PagingContext();
        pc.setFilter(PagingContext.FilterType.KEYWORD, filter);
        CDCMPortProfileProvisionManagerInterface provManager = getProvisionManager();
        CDCMTemplateManagerInterface templateManager = (CDCMTemplateManagerInterface) JxServiceLocator.lookup("CDCMTemplateManagerEJB");
        int profileId = ACLUtilities.toId(templateId); // may be a profile name
        if (profileId == -1)
        {
            CDCMTemplateMO templateMO = templateManager.getTemplateByName(templateId);
            profileId = templateMO.getId(); // in this case templateId will be a template name
        }
        try
        {           
             pagingList = provManager.getPortProfileApplication(profileId, pc);
             logger.error("Size of pagingList " + pagingList.size());         
        }
        catch (JMPException e)
        {
                throw new RuntimeException(e);
        }
        // templateId is passed on unchanged, name or number, so each device node carries what the
        // caller sent.
        return convertToJson(pagingList,templateId);
    }
    private CDCMPortProfileProvisionManagerInterface getProvisionManager()
    {
        return (CDCMPortProfileProvisionManagerInterface)JxServiceLocator.lookup("CDCMPortProfileProvisionManagerEJB");
    }
    
    /**
     * Wraps the devices under a hidden, expanded root and serialises it; an empty list gives a
     * root with no children. A PagingResult is accepted here because it is passed where an
     * ArrayList is declared.
     */
    public  String convertToJson(ArrayList<CDCMDeviceMO> pagingResult,String  templateId)
    {
        JxTreeNode invisibleRoot = new JxTreeNode("invisible");
        invisibleRoot.setRootVisible(false);
        invisibleRoot.setExpanded(true);
        for (CDCMDeviceMO cdcmDevice :  pagingResult) {
            JxTreeNode device = getDeviceNode(cdcmDevice,templateId);
            invisibleRoot.appendChild(device);
        }
        return invisibleRoot.toJSON();
    }
    /**
     * Device nodes start collapsed with no children and store the device name and templateId, the
     * two values the per-device port lookup takes.
     */
    private JxTreeNode getDeviceNode(CDCMDeviceMO device, String templateId)
    {
        JxTreeNode deviceNode = new JxTreeNode(device.getDeviceName());
        deviceNode.setUiProvider(UIPROVIDER);        
        deviceNode.setExpanded(false);
        deviceNode.setAttribute("icon","./images/inventory-juniper-mx480.png");
        deviceNode.setAttribute("templateId",templateId);
        return deviceNode;
    }
    /**
     * Appends one leaf per port to parentNode, in the collection's iteration order.
     */
    public static void addPorts(JxTreeNode parentNode, Collection<CDCMPortToProfileMapInfo> ports )
    {
        for (CDCMPortToProfileMapInfo port : ports)
        {
            JxTreeNode portNode = getPortTreeNode(port);
            parentNode.appendChild(portNode);
        }
    }
    
    /**
     * Builds a leaf with empty display text; the port name goes into the "text" attribute instead,
     * beside the status, VLAN and profile attributes.
     */
    public static JxTreeNode getPortTreeNode(CDCMPortToProfileMapInfo port)
    {
        JxTreeNode node = new JxTreeNode("");
        node.setAttribute("text", port.getPortName());
        node.setAttribute("status", port.getStatusAsString());   
        //if native vlan is null then do not set it as attribute.
        if(port.getNativeVlan() != null)
            node.setAttribute("nativeVlan", port.getNativeVlan());

        // Member VLANs are joined with commas and no spaces, so 10, 20 and 30 give "10,20,30"; an
        // empty collection gives an empty string.
        Collection<String> membervlans = port.getVlans();
        StringBuffer memVlans = new StringBuffer("");
        boolean first = true;
        for ( String s : membervlans)
        {
            if ( first)
            {
                memVlans.append(s);
                first = false;
            }
            else
            {
                memVlans.append("," + s);
            }
        }
        String mVlans = memVlans.toString();
        node.setAttribute("memberVlan", mVlans);
        node.setAttribute("voiceVlan", port.getVoiceVlan());
        node.setAttribute("profileName", port.getProfileName());
        node.setAttribute("icon","../cdcmTemplateManagerWeb/images/preload/portProfiles/provision/association_port.png");
        node.setUiProvider(UIPROVIDER);
        // Ports are always leaves, so the client shows no expander for them.
        node.setIsLeaf(true);
        return node;
    }
    private static String nullToSpace(String s)
    {
            return s != null ? s : "";
    }
    
    
    
    
}
