package net.jalnero.jmp.provisioning.service.activation.cmp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.PICData;
import net.jalnero.jmp.cems.inventory.TCPData;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.delivery.DeliveryPhysicalPort;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine;

/*
 * Acquire the PIC data from the inventory manager.
 */

public class SDEPICHandler
{
    Collection<DeliveryPhysicalPort> _ports;/* Collection of devices/Ports */

    public SDEPICHandler(Collection<DeliveryPhysicalPort> ports)
    {
        _ports = ports;
    }

    public static SDEPICHandler getPICHandler(Collection<DeliveryPhysicalPort> ports)                                    
    {
        return new SDEPICHandler(ports);
    }

    private SDEPICHandler()
    {
    }
    
    /*
     * prepare the PIC data for a given device and port combination.
     */
    private PICData getPICData(DeliveryPhysicalPort dport)
    {
        PICData pdata =  new PICData();
        pdata.devId = dport.getManagedElementId();
        pdata.intfName = dport.getPhysicalPort();
        return pdata;
    }
    
    /*
     * prepare the TCPData for a given device and port combination.
     */
     
     private TCPData getTCPData(DeliveryPhysicalPort dport)
     {
        TCPData pdata =  new TCPData();
        pdata.devId = dport.getManagedElementId();
        pdata.intfName = dport.getPhysicalPort();
        return pdata;
     }
     /*
      * prepare the TCPData for the SVLAN sub-interface; null when there is no SVLAN.
      */
     private TCPData getTCPSubIfData(DeliveryPhysicalPort dport)
    {
        TCPData pdata =  new TCPData();
        pdata.devId = dport.getManagedElementId();
        String svlan = dport.getAttributes().get("SVLAN");
        // The sub-interface applies only when SVLAN is set and is not "0" in any case; for
        // example, SVLAN "200" on port "ge-0/0/1" gives "ge-0/0/1.200".
        if(null != svlan && 0 != "0".compareToIgnoreCase(svlan))
        {
        pdata.intfName = dport.getPhysicalPort()+"."+svlan;
        return pdata;
        }
        return null;
    }
    /*
     * Invoke the Inventory's Access Interface to map devices/interfaces to PIC Data.
     */
    public void populatePICData()
    {
        try
        {
            List<PICData> picdataList = new ArrayList<PICData>();
            // A failed lookup lands in the catch below, so every port gets UNKNOWN card info.
            InventoryManager invMgr = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
            for(DeliveryPhysicalPort dport : _ports)
            {
                picdataList.add(getPICData(dport));
            }
            
            List<TCPData> tcpdataList = new ArrayList<TCPData>();
            for(DeliveryPhysicalPort dport : _ports)
            {
                tcpdataList.add(getTCPData(dport));
                // Each port adds its physical-interface entry and, when an SVLAN exists, a second
                // sub-interface entry.
                if(null != getTCPSubIfData(dport))
                    tcpdataList.add(getTCPSubIfData(dport));
            }
            // Both inventory queries run before any port is updated, so if either one throws, the
            // catch marks every port UNKNOWN.
            List<PICData> picdata = invMgr.getPTPHostingPICType(picdataList);
            List<TCPData> tcpdata = invMgr.getPTPHostingTCPType(tcpdataList);
            for(PICData pdata : picdata)
            {
                populatePICData(pdata);
            }
            for(TCPData pdata : tcpdata)
            {
                populateTCPData(pdata);
            }
        }
        catch(Exception ex)
        {
            // On any failure every port's card info is reset to UNKNOWN, including ports that were
            // already set.
            ServiceDeliveryEngine._engineLogger.error("[[[Did not receive PIC Type]]]", ex);
            for(DeliveryPhysicalPort dport : _ports)
            {
                dport.setCardInfo(PICData.PICTypes.UNKNOWN.toString());
            }
        }
    }

    /*
     * Process the TCPData from the Inventory Manager.
     */
    
    private void populateTCPData(TCPData pdata)
    {
        for(DeliveryPhysicalPort dport : _ports)
        {
            // Device ids are compared with ==, so the port and the returned data must carry
            // matching id values.
            if((dport.getManagedElementId() == pdata.devId) &&
                (dport.getPhysicalPort().equals(pdata.intfName)))
            {
                 dport.addComplexAttribute("TcpData", pdata.trafficcontrolProfile);
            }
            String svlan = dport.getAttributes().get("SVLAN");
            // The sub-interface profile is attached to the SVLAN port on the same device whose
            // sub-interface name matches the returned interface name.
            if((dport.getManagedElementId() == pdata.devId) &&
                (null!= svlan && 0 != "0".compareToIgnoreCase(svlan))&&((dport.getPhysicalPort()+"."+svlan).equals(pdata.intfName)))
            {
                 dport.addComplexAttribute("TcpSubIFData", pdata.trafficcontrolProfile);
            }
        }
    }
    
     /*
      * Process the PICData response from the Inventory Manager.
      */
    private void populatePICData(PICData pdata)
    {
        for(DeliveryPhysicalPort dport : _ports)
        {
            if((dport.getManagedElementId() == pdata.devId) &&
               (dport.getPhysicalPort().equals(pdata.intfName)))
            {
                // A returned entry that matches no port is ignored; duplicate matches overwrite
                // the card info.
                dport.setCardInfo(pdata.picType.toString());
            }
        }
    }
}
