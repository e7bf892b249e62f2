/*
 * Servlet that reads managed elements from inventory and returns them as JSON, answering GET the
 * same way as POST. With no action parameter it serializes a paged list of every device under the
 * root "devices". With action=loadDevice it wraps one device, chosen by id, in a
 * JsonObjectResponse under the root "device". Any other action gets plain error text back. Each
 * device becomes a transfer object with its loopback and every physical termination point, each
 * carrying only its first IP address. The inventory EJB is looked up through JxServiceLocator.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl;

import flexjson.JSONSerializer;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.jalnero.common.client.json.JSONMakePretty;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.inventory.TPIPAddress;
import net.jalnero.jmp.cems.inventoryManagerImpl.ui.model.JsonObjectResponse;
import net.jalnero.jmp.cems.inventoryManagerImpl.ui.model.ManagedElementTO;
import net.jalnero.jmp.cems.inventoryManagerImpl.ui.model.PhysicalTerminationPointTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

@WebServlet("/ManagedElementsJsonServlet")
public class ManagedElementsJsonServlet extends HttpServlet {
    public static int id = 0;

    /**
     * One servlet instance serves all requests, so this field is shared between them. getDevices
     * replaces it on every call, while loadDevice looks it up only when it is still null.
     */
    InventoryManager inventoryManager = null;
    
    private static Logger logger = Logger.getLogger(ManagedElementsJsonServlet.class);

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
            doPost(request, response);
    }
    

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        response.setContentType("text/plain");
        Writer out = response.getWriter();

        String action = request.getParameter("action");

        if (action == null) {   //Get all devices
            // flexjson leaves collections out unless they are named, so loopback and ptps must be
            // included explicitly or each device would serialize without them.
            out.write(new JSONSerializer().include("loopback").include("ptps").rootName("devices").serialize(getDevices(request)));
            return;
        } 
        
        String returnValue = null;
        
        if (action.equals("loadDevice")) {
            returnValue = loadDevice(request);
        } else {
            // The unknown action is HTML-escaped because it is echoed back to the client.
            returnValue = "Not a valid action: " + StringEscapeUtils.escapeHtml(action);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("\nThe serialized data from the server is: \n" + new JSONMakePretty().makePretty(returnValue));
        }
        // Only the action echoed in the error text is HTML-escaped; JSON responses are written
        // as they are.
        out.write(returnValue);
    }

    private List<ManagedElementTO> getDevices(HttpServletRequest request) {
    	inventoryManager = getInventoryManager();
    	
    	List<ManagedElementTO> devices = new ArrayList<ManagedElementTO> ();
    	
    	// Without an inventory EJB the result is an empty list rather than an error.
    	if (inventoryManager == null) {
    		return devices;
    	}
    	
        //find all ManagedElements
        Collection<ManagedElement> mes = inventoryManager.findAllManagedElements();

        for (ManagedElement managedEl : mes) {
            ManagedElementTO meTO = new ManagedElementTO();
            populateMETO(meTO, managedEl);
            devices.add(meTO);
        }                                        
        
        //apply paging info
        ArrayList<ManagedElementTO> sublist = new ArrayList<ManagedElementTO>();
        // start is a zero-based offset and limit a page size; a missing limit, or one of 0 or
        // less, means through the end. With 25 devices, start=10 and limit=5 give indices 10 to
        // 14, and a start past the end gives an empty page. Non-numeric values throw
        // NumberFormatException.
        int start = 0;
        if (request.getParameter("start") != null) {
            start = Integer.parseInt(request.getParameter("start").trim());        
        }
        
        int limit = devices.size();
        int end = 0;
        if (request.getParameter("limit") != null) {
            end = Integer.parseInt(request.getParameter("limit").trim());        
            if (end > 0) {
                limit = Math.min(start + end, limit);
            }
        }
        for (int i = start; i < limit; i++) {
            sublist.add(devices.get(i));
        }

        return sublist;
    }

    private InventoryManager getInventoryManager() {
        return (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
    }

    private String loadDevice(HttpServletRequest request) {
        ManagedElementTO requestedDevice = null;
        
        if (inventoryManager == null) {
            inventoryManager = getInventoryManager();
        }
        
        // Without an id parameter requestedDevice stays null, so the response carries totalRows 0
        // and an empty data list.
        if (request.getParameter("id") != null) {
            //id of the device to be loaded.
            int requestedDeviceId = Integer.parseInt(request.getParameter("id").trim());
            //load the device
            ManagedElement meDO = inventoryManager.findManagedElementById(requestedDeviceId);
            requestedDevice = new ManagedElementTO();
            populateMETO(requestedDevice, meDO);
        } 
                
        return serializeDevice(requestedDevice, true, "Successfully found the device.");
    }

    
    /**
     * Always wraps the device in a list, so data is an array of length 1, or 0 when device is
     * null, matching totalRows.
     */
    private String serializeDevice(ManagedElementTO device, boolean success, String message){
        // flexjson will start at the root object and work its way down from there, only serializing as it goes

        JsonObjectResponse jsonResponse = new  JsonObjectResponse();
        jsonResponse.setSuccess(success);
        jsonResponse.setMessage(message);
        List<ManagedElementTO> singleDevice = new ArrayList<ManagedElementTO>();
        if (device != null) {
            singleDevice.add(device);
            jsonResponse.setTotalRows(1);
        } else {
            jsonResponse.setTotalRows(0);
        }
        jsonResponse.setData(singleDevice);
        
        // convert the results into serialized string, in the format the user can later read it
        return new JSONSerializer().include("data.loopback").include("data.ptps").rootName("device").serialize(jsonResponse);
    } 

    /**
     * A loopback transfer object is always set; it stays without a name and address when the
     * element has no loopback. It takes only the first IP address when there are several.
     */
    private void populateMETO(ManagedElementTO meTO, ManagedElement managedEl) {
        meTO.setId(managedEl.getId());
        meTO.setName(managedEl.getName());
        meTO.setIpAddr(managedEl.getIpAddr());

        PhysicalTerminationPointTO lb = new PhysicalTerminationPointTO();
        
        if (managedEl.getLoopback()!=null) {
            lb.setName(managedEl.getLoopback().getName());
            Collection<TPIPAddress> ipAddresses = managedEl.getLoopback().getIpAddresses();
            if (ipAddresses != null && ipAddresses.size() != 0) {
                lb.setIpAddr(ipAddresses.iterator().next().getIpAddr());
            }
        }
        meTO.setLoopback(lb);
        
        //fill in PhysicalTerminationPoints from Inventory
        ArrayList<PhysicalTerminationPointTO> ptpTOs = new ArrayList<PhysicalTerminationPointTO>();
        meTO.setPtps(ptpTOs);
        
        // Looks the EJB up again instead of using the field. A null result leaves ptps as the
        // empty list already attached above.
        InventoryManager inventoryManager = getInventoryManager();
        if (inventoryManager == null)
            return;
        
        Collection<PhysicalTerminationPoint> ptps = inventoryManager.getPtpsByMeId(managedEl.getId());  
        // Each termination point keeps only its first IP address, in the collection's iteration
        // order; one with no addresses gets a name only.
        for (PhysicalTerminationPoint ptp : ptps) {
            PhysicalTerminationPointTO ptpTO = new PhysicalTerminationPointTO();
            ptpTO.setName(ptp.getName());
            Collection<TPIPAddress> ipAddresses = ptp.getIpAddresses();
            if (ipAddresses != null && ipAddresses.size() != 0) {
                ptpTO.setIpAddr(ipAddresses.iterator().next().getIpAddr());
            }
            ptpTOs.add(ptpTO);
        }
    }
}
