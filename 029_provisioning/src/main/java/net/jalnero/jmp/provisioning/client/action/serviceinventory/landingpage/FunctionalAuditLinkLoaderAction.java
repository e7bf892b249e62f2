/*
 * Supplies the child rows of a functional-audit tree node, listing the remote devices that one
 * device of one service reached. getChildren splits the parent node id into a service id and a
 * device name, then loads the service's functional audit results from the inventory manager. It
 * finds the first device with that name and turns each of its remote devices into a leaf node.
 * Each leaf gets an up or down icon, a tooltip with the remote endpoint, topology and status, and
 * an action URL for FunctionalAuditLinkResultBuilder. It also gets an attrPath that extends the
 * parent id with the remote device name.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxTreeLoaderAction;
import net.jalnero.common.client.model.tree.JxTreeNode;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.results.FunctionalAuditLinkResultBuilder;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditDevice;
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditResults;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.util.gui.ProvisioningImages;

public class FunctionalAuditLinkLoaderAction extends JxTreeLoaderAction
{
    private static final String LINK_DOWN_ICON = "./images/treeicon/down-16x16.png";
    private static final String LINK_UP_ICON   = "./images/treeicon/up-16x16.png";



    @Override
    public List<JxTreeNode> getChildren(String parentNodeId)
    {

        // Parent ids have the form serviceId:deviceName and are split at the first colon, so
        // "42:pe1:x" gives service "42" and device "pe1:x".
        String serviceId = getServiceId(parentNodeId);
        String devName = getDeviceName(parentNodeId);


        this.getServiceInventoryManager();


        List<JxTreeNode> linkNodes = new ArrayList<JxTreeNode>();
        List<FunctionalAuditDevice> remoteDevList = null;

        // serviceId must be a decimal integer; anything else makes the parse throw
        // NumberFormatException.
        FunctionalAuditResults result = getServiceInventoryManager().getFunctionalAuditResults(new Identifier(new Integer(serviceId).intValue()),
            false);
        List<FunctionalAuditDevice> devList = result.getFunctionalAuditDevices();

        for(FunctionalAuditDevice dev : devList)
        {
            // Only the first device whose name matches exactly is used; later duplicates are
            // ignored.
            if(devName.equals(dev.get_deviceName()))
            {
                remoteDevList = dev.get_remoteDevices();
                break;
            }
        }

        // If no device matches, or the matching device has a null remote list, the method returns
        // null rather than an empty list.
        if(remoteDevList == null)
            return null;

        for(FunctionalAuditDevice dev : remoteDevList)
        {
            String linkName = "-->" + dev.get_deviceName();
            JxTreeNode link = new JxTreeNode(linkName);
    		link.setIsLeaf(true);

            // Only the exact status "SUCCESS" counts as up; any other value, including null, is
            // shown as down. The DTO's status is overwritten with "Up" or "Down", so the tooltip
            // shows that word.
            if ("SUCCESS".equals(dev.get_status()))
            {
                dev.set_status("Up");
                link.setIcon(ProvisioningImages.FA_UP_STATUS.getImage());
            }
            else
            {
                dev.set_status("Down");
                link.setIcon(ProvisioningImages.FA_DOWN_STATUS.getImage());
            }

        	// For parent "42:pe1" and remote "pe2" the path is "42:pe1:pe2".
        	link.setAttribute("attrPath", serviceId + ":" + devName + ":" + dev.get_deviceName());
    		link.setAttribute("actionURL", JxServlet.constructActionURL(FunctionalAuditLinkResultBuilder.class));
        	link.setToolTip("<p> Remote Endpoint: <B>" + dev.get_deviceName() + " </B> <p> " +
            		        "<p> Remote topology: <B>" + dev.getTopology() + " </B> <p> " +
            		        "<p> Remote site status: <B>" + dev.get_status() + " </B>");

            linkNodes.add(link);
        }
        return linkNodes;
    }

    private ServiceInventoryManager getServiceInventoryManager()
    {
        ServiceInventoryManager siMgr = null;
        try
        {
            // A failed lookup is printed and turned into a null return value.
            siMgr = (ServiceInventoryManager)JxServiceLocator.lookup("ServiceInventoryManagerEJB");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return siMgr;
    }


    private String getServiceId(String parentNodeId)
    {
        // Throws StringIndexOutOfBoundsException when the id contains no colon, because indexOf
        // returns -1.
        return parentNodeId.substring(0, parentNodeId.indexOf(":"));
    }

    private String getDeviceName(String parentNodeId)
    {
        return parentNodeId.substring(parentNodeId.indexOf(":")+1);
    }

}
