/*
 * Builds the interfaces section of a configlet from values held in the handler's repository, and
 * records each setting twice more as text: one entry in the CLI list and one in the curly-brace
 * list. handle creates the physical interface with a single unit 0, optionally marks
 * ethernet-switching for deletion, then picks one branch by connection type: PPPoE, PPPoA, DHCP or
 * static address. The PPPoE and PPPoA branches hand off to handlePPPoE or handlePPPoA, which both
 * end in handlePPP for authentication; on the junos-es family they also call addInterfaceToZone.
 * All methods write into the same configlet tree and the same two inherited lists, so the order of
 * calls fixes the order of the emitted lines.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased;

import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.Configlet;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.Configurationtexttype;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.InterfacesType;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.InterfacesType.Unit;

/**
 * Handles the interfaces facet of a configlet and declares no fields of its own: model objects
 * come from the inherited factory, input values come from getRepository, and the two text
 * renderings go into getCLIList and getCurlyBraceList.
 */
public class InterfaceFacetHandler extends ConfigletFacetHandler {
    
    /**
     * Passes the generator to the superclass and does nothing else, so all state touched later
     * lives in the configlet argument and in the inherited lists.
     */
    public InterfaceFacetHandler(ConfigletGenerator generator) {
        super(generator);
    }
    
    /**
     * Nothing here is caught, so any exception from a parse or a repository call leaves the
     * configlet tree and both lists partly filled. For example, a NumberFormatException from a
     * numeric node that holds non-digits stops the method after the earlier lines have already
     * been added.
     */
    @Override
    public void handle(Configlet configlet) throws Exception {
        // The interface name is read once here and reused for every template argument in this
        // method. handlePPPoE and handlePPPoA read the same node again from the repository, while
        // handlePPP receives the name as a parameter.
        String interfaceName = this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACENAME);
        //<configuration><interfaces>
        Configurationtexttype.Configuration.Interfaces interfaces = factory.createConfigurationtexttypeConfigurationInterfaces();
        // setInterfaces replaces any interfaces element already on the configuration, so the tree
        // built below becomes the whole section. This collection is also passed to handlePPPoE,
        // which appends the PP0 interface to it.
        configlet.getData().getConfiguration().setInterfaces(interfaces);
        
        //<interface>
        InterfacesType interfacesType = factory.createInterfacesType();
        // The interface is added to the collection before its name and units are set. The list
        // holds the same object, so the changes made afterwards still appear in the tree.
        interfaces.getInterface().add(interfacesType);
        // A null name is stored as it is. Only the ethernet-switching step checks for null; the
        // later branches pass the name to the templates unchanged.
        interfacesType.setName(interfaceName);
        
        //<unit> . only one unit . unit 0
        Unit unit = factory.createInterfacesTypeUnit();
        // The unit name is the string "0". This matches the ".0" suffix that the PPPoE underlying
        // interface and the PPPoA zone entry add to the interface name.
        unit.setName("0");
        interfacesType.getUnit().add(unit);
        
        //get the connection Type based on whether it is PPPoE, or PPPoA, or DHCP or Static
        String connectionType = this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.CONNECTION_TYPE);
        // equals is called on deviceFamily at several points, so the value must be present
        // whenever those points are reached. "junos-ex" enables the ethernet-switching delete,
        // "junos-es" adds a security zone entry in the PPPoE and PPPoA branches, and exactly
        // "junos" selects the dhcp-client form in the DHCP branch.
        String deviceFamily = getRepository().getConfigletNodeValue(ConfigletNodesEnum.DEVICE_FAMILY);
        
        //FAMILY
        Unit.Family family = factory.createInterfacesTypeUnitFamily();
        // The family element is attached even when no branch below fills it, so an unmatched
        // connection type still produces the interface, unit 0 and an empty family. In the PPPoE
        // branch this family also stays empty, because handlePPPoE puts the address family on
        // PP0's unit instead.
        unit.setFamily(family);
        
        
        //delete ethernet-switching
        if(interfaceName!=null && deviceFamily.equals("junos-ex")){
            // The switching element carries only the delete operation and no other content,
            // matching the DELETE_ETHERNET_SWITCHING templates emitted right after.
            Unit.Family.EthernetSwitching ethernetSwitching = factory.createInterfacesTypeUnitFamilyEthernetSwitching();
            ethernetSwitching.setOperation("delete");
            // Attaching the element to the family is what puts the delete into the model. Without
            // this line, only the two text lists would carry it.
            family.setEthernetSwitching(ethernetSwitching);

            // The CLI and curly-brace entries are built from template keys of the same name with
            // the same arguments. Every setting in this class adds one entry to each list in the
            // same order, so the two lists stay the same length and aligned.
            String cli = ConfigletConfigurationCLIs.generateCLI(
               ConfigletConfigurationCLIs.DELETE_ETHERNET_SWITCHING,
               interfaceName);
                this.getCLIList().add(cli);            

            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                   ConfigletConfigurationCurlyBrace.DELETE_ETHERNET_SWITCHING,
                   interfaceName);
                this.getCurlyBraceList().add(curlyBrace);            
        }
        
        // The connection type is compared with equalsIgnoreCase against each enum string, so
        // values that differ only in letter case pick the same branch. The branches are exclusive,
        // and a null connection type matches none of them.
        if (ConfigletNodesEnum.CONNECTION_TYPE_PPPOE.toString().equalsIgnoreCase(connectionType))
        {
            
                //<interfaces><interface>"
                //     <encapsulation>ppp-over-ether</encapsulation>
                unit.setEncapsulation(ConfigletNodesEnum.PPP_OVER_ETHER.toString());
                
                // The ppp-over-ether encapsulation goes on unit 0 of the physical interface, while
                // the PPPoE session itself is modelled on PP0 by handlePPPoE.
                String intf_unit_encap = ConfigletConfigurationCLIs.generateCLI(
                   ConfigletConfigurationCLIs.IF_UNIT_ENCAP,
                   interfaceName,  ConfigletNodesEnum.PPP_OVER_ETHER.toString());
                this.getCLIList().add(intf_unit_encap);
                
                String intf_unit_encap_curly_brace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                ConfigletConfigurationCurlyBrace.IF_UNIT_ENCAP,
                interfaceName,  ConfigletNodesEnum.PPP_OVER_ETHER.toString());
                // These are the last physical-interface lines for PPPoE. Everything handlePPPoE
                // emits next follows them in both lists: PP0 options, address negotiation and PPP
                // authentication.
                this.getCurlyBraceList().add(intf_unit_encap_curly_brace);
                
                //generate the <pp0> interfaces element
                handlePPPoE(interfaces, family, configlet);
                
                // Only the junos-es family gets a zone entry here. The entry names PP0 rather than
                // the physical interface, because PP0's unit is where handlePPPoE requests the
                // negotiated address.
                if(deviceFamily.equals("junos-es"))
                {
                    //add the interface into security zone "untrust"
                    addInterfaceToZone(ConfigletNodesEnum.PP0.toString(), "untrust", configlet);
                }        
        }
        else if (ConfigletNodesEnum.CONNECTION_TYPE_PPPOA.toString().equalsIgnoreCase(connectionType))
        {
                //<interfaces><interface>"
                //    <encapsulation>atm-pvc</encapsulation>
                interfacesType.setEncapsulation(ConfigletNodesEnum.ATM_PVC.toString());
                
                // For PPPoA the atm-pvc encapsulation is set on the interface itself, not on the
                // unit. handlePPPoA later sets the unit-level encapsulation from the
                // UNIT_LINK_ENCAPSULATION node.
                String intf_encap = ConfigletConfigurationCLIs.generateCLI(
                   ConfigletConfigurationCLIs.IF_ENCAP,
                   interfaceName,  ConfigletNodesEnum.ATM_PVC.toString());
                this.getCLIList().add(intf_encap);
                
                String intf_encap_curly_brace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                   ConfigletConfigurationCurlyBrace.IF_ENCAP,
                   interfaceName,  ConfigletNodesEnum.ATM_PVC.toString());
                this.getCurlyBraceList().add(intf_encap_curly_brace);
                
                //<atm-options>
                //        <vpi>
                //            <name>1</name>
                InterfacesType.AtmOptions atmOptions = factory.createInterfacesTypeAtmOptions();
                // The VPI holder is filled by Integer.parseInt on the line below, so the node must
                // hold a decimal integer string. For example, "8" becomes 8, and a null or
                // non-numeric value throws NumberFormatException before any VPI line is added.
                InterfacesType.AtmOptions.Vpi vpi = factory.createInterfacesTypeAtmOptionsVpi();
                vpi.setName(Integer.parseInt(this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPPoA_VPI)));
                atmOptions.setVpi(vpi);
                interfacesType.setAtmOptions(atmOptions);
                
                // The VPI node is read again for each template instead of reusing the parsed
                // number, so the text carries exactly the repository string. For example, "08"
                // appears as "08" here, while the model holds 8.
                String atm_options_vpi = ConfigletConfigurationCLIs.generateCLI(
                   ConfigletConfigurationCLIs.ATM_OPTIONS_VPI,
                   interfaceName,  this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPPoA_VPI));
                this.getCLIList().add(atm_options_vpi);
                
                String atm_options_vpi_curly_brace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                   ConfigletConfigurationCurlyBrace.ATM_OPTIONS_VPI,
                   interfaceName,  this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPPoA_VPI));
                this.getCurlyBraceList().add(atm_options_vpi_curly_brace);
                
                // handlePPPoA receives this interface's own unit and family. The VCI, unit
                // encapsulation and negotiate-address therefore all land on unit 0 of the physical
                // interface, with no separate PP0 as in PPPoE.
                handlePPPoA(unit, family, configlet);
                
                if(deviceFamily.equals("junos-es"))
                {
                    // The zone entry names the logical unit, formed by appending ".0" to the
                    // interface name; for example, "at-1/0/0" becomes "at-1/0/0.0".
                    addInterfaceToZone(interfaceName + ".0", "untrust", configlet);
                }
        }
        else if (ConfigletNodesEnum.CONNECTION_TYPE_DHCP.toString().equalsIgnoreCase(connectionType))
        {
                //configlet support inet and inet6
                Unit.Family.Inet6 inet6 = null;
                // Only one of inet6 and inet becomes non-null, and within that family only one of
                // the dhcp-client and dhcp holders is filled. Each later step repeats the IP-type
                // test and touches only the holder that the same test filled, so the repository
                // must give the same IP type on every call within one handle.
                Unit.Family.Inet inet = null;
                Unit.Family.Inet6.DhcpClient inet6dhcpClient = null;
                Unit.Family.Inet.DhcpClient inetdhcpClient = null;
                Unit.Family.Inet6.Dhcp inet6dhcp = null;
                Unit.Family.Inet.Dhcp inetdhcp = null;
                // Only the exact string "ipv6" selects inet6; "IPv6", "ipv4" or any other value
                // falls to inet. The family element is added before any DHCP setting, so it
                // appears with its enabling DHCP element even if every optional value below is
                // null.
                if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
                {
                    //<family><inet6>
                    inet6 = factory.createInterfacesTypeUnitFamilyInet6();
                    family.getInetOrInet6().add(inet6);
                }
                else
                {
                    //<family><inet>
                    inet = factory.createInterfacesTypeUnitFamilyInet();
                    // This is the IPv4 family element. Like the IPv6 one, it goes into the
                    // family's shared inet-or-inet6 list, which holds exactly one entry in the
                    // DHCP branch.
                    family.getInetOrInet6().add(inet);
                }
                
                // All eight DHCP values are read up front, and any of them may be null. The four
                // value nodes and the lease time are skipped when null. The three flag strings
                // count as set only when they equal exactly "true", so "TRUE" or "yes" behave like
                // an unset flag.
                String dhcpRetransmissionAttempt = this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.DHCP_RETRANSMISSION_ATTEMPT);
                String dhcpRetransmissionInterval = this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.DHCP_RETRANSMISSION_INTERVAL);
                String dhcpServerAddress = this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.DHCP_SERVER_ADDRESS);
                String dhcpUpdateServerString = this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.DHCP_UPDATE_SERVER);
                String dhcpVendorID = this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.DHCP_VENDOR_ID);
                String dhcpDefaultLease = this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.DHCP_DEFAULT_LEASE);
                String dhcpLeaseNeverExpiresString = this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.DHCP_LEASE_NEVER_EXPIRES);
                String dhcpLeaseTime = this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.DHCP_LEASE_TIME);
                
                // Exactly "junos" takes the dhcp-client element and the ACX template keys. Every
                // other family, including "junos-es" and "junos-ex", takes the dhcp element and
                // the plain keys. Otherwise the two halves apply the same settings in the same
                // order.
                if (deviceFamily.equals("junos"))
                {
                    if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
                    {                                
                        //<dhcp-client>
                        inet6dhcpClient = factory.createInterfacesTypeUnitFamilyInet6DhcpClient();
                        // The empty dhcp-client is attached first, so every later setter on
                        // inet6dhcpClient shows up in the tree without attaching it again. The
                        // enable lines are emitted even if no further DHCP value is set.
                        inet6.setDhcpClient(inet6dhcpClient);
                        
                        String cli = ConfigletConfigurationCLIs.generateCLI(
                            ConfigletConfigurationCLIs.IF_DHCP_ENABLE_ACX_FOR_IPV6,
                            interfaceName);
                        this.getCLIList().add(cli);
                       
                        String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                            ConfigletConfigurationCurlyBrace.IF_DHCP_ENABLE_ACX_FOR_IPV6,
                            interfaceName);
                        this.getCurlyBraceList().add(curlyBrace);
                        
                        
                    }
                    else
                    {
                        inetdhcpClient = factory.createInterfacesTypeUnitFamilyInetDhcpClient();
                        // This is the IPv4 counterpart of the step above: an empty dhcp-client
                        // under inet, with the ACX enable templates for plain inet.
                        inet.setDhcpClient(inetdhcpClient);
                        
                        String cli = ConfigletConfigurationCLIs.generateCLI(
                            ConfigletConfigurationCLIs.IF_DHCP_ENABLE_ACX,
                            interfaceName);
                        this.getCLIList().add(cli);
                       
                        String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                            ConfigletConfigurationCurlyBrace.IF_DHCP_ENABLE_ACX,
                            interfaceName);
                        this.getCurlyBraceList().add(curlyBrace);
                        
                        
                    }
                    
                 //<retransmission-attempt>
                    if (dhcpRetransmissionAttempt != null)
                    {
                        if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
                        {                            
                            // Long.parseLong turns the attempt count into a long for the model;
                            // for example, "4" becomes 4. Non-digits such as "four" throw
                            // NumberFormatException. The parse runs before the lines are built, so
                            // a failing value never reaches either list, and the templates receive
                            // the untouched string.
                            inet6dhcpClient.setRetransmissionAttempt(Long.parseLong(dhcpRetransmissionAttempt));
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_RETRANSMISSION_ATTEMPT_ACX_FOR_IPV6,
                                interfaceName, dhcpRetransmissionAttempt);
                            this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_RETRANSMISSION_ATTEMPT_ACX_FOR_IPV6,
                                 interfaceName, dhcpRetransmissionAttempt);
                            this.getCurlyBraceList().add(curlyBrace);
                            
                        }
                        else
                        {
                            // inetdhcpClient is non-null here because the same non-ipv6 answer
                            // created it above. The parse rule is the same as in the IPv6 case.
                            inetdhcpClient.setRetransmissionAttempt(Long.parseLong(dhcpRetransmissionAttempt));
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_RETRANSMISSION_ATTEMPT_ACX,
                                interfaceName, dhcpRetransmissionAttempt);
                            this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_RETRANSMISSION_ATTEMPT_ACX,
                                 interfaceName, dhcpRetransmissionAttempt);
                            this.getCurlyBraceList().add(curlyBrace);
                            
                        }
                    }
                    
                    //<retransmission-interval>
                    if (dhcpRetransmissionInterval != null)
                    {
                        if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
                        {
                            // The interval is parsed the same way as the attempt count; for
                            // example, "10" is stored as 10. Only the parsed long reaches the
                            // model, while the raw text reaches both templates.
                            inet6dhcpClient.setRetransmissionInterval(Long.parseLong(dhcpRetransmissionInterval));
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_RETRANSMISSION_INTERVAL_ACX_FOR_IPV6,
                                interfaceName, dhcpRetransmissionInterval);
                            this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_RETRANSMISSION_INTERVAL_ACX_FOR_IPV6,
                                 interfaceName, dhcpRetransmissionInterval);
                            this.getCurlyBraceList().add(curlyBrace);
                            
                        }
                        else
                        {
                            inetdhcpClient.setRetransmissionInterval(Long.parseLong(dhcpRetransmissionInterval));
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_RETRANSMISSION_INTERVAL_ACX,
                                interfaceName, dhcpRetransmissionInterval);
                            this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_RETRANSMISSION_INTERVAL_ACX,
                                 interfaceName, dhcpRetransmissionInterval);
                            this.getCurlyBraceList().add(curlyBrace);
                        }
                    }                    
                    
                    //<server-address>
                    if (dhcpServerAddress != null)
                    {
                        if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
                        {
                            // The server address is stored and emitted as given, without parsing,
                            // so the repository string passes unchanged into the model and into
                            // both templates.
                            inet6dhcpClient.setServerAddress(dhcpServerAddress);
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_SERVER_ADDRESS_ACX_FOR_IPV6,
                                interfaceName, dhcpServerAddress);
                            this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_SERVER_ADDRESS_ACX_FOR_IPV6,
                                 interfaceName, dhcpServerAddress);
                            this.getCurlyBraceList().add(curlyBrace);
                            
                        }
                        else
                        {
                            inetdhcpClient.setServerAddress(dhcpServerAddress);
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_SERVER_ADDRESS_ACX,
                                interfaceName, dhcpServerAddress);
                             this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_SERVER_ADDRESS_ACX,
                                 interfaceName, dhcpServerAddress);
                             this.getCurlyBraceList().add(curlyBrace);
                             
                        }
                    }                    
                    
                    //<vendor-id>
                    if (dhcpVendorID != null)
                    {
                        if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
                        {
                            // Like the server address, the vendor ID is passed through verbatim.
                            // Only its presence is tested.
                            inet6dhcpClient.setVendorId(dhcpVendorID);
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_VENDOR_ID_ACX_FOR_IPV6,
                                interfaceName, dhcpVendorID);
                            this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_VENDOR_ID_ACX_FOR_IPV6,
                                 interfaceName, dhcpVendorID);
                            this.getCurlyBraceList().add(curlyBrace);
                            
                        }
                        else
                        {
                            inetdhcpClient.setVendorId(dhcpVendorID);
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_VENDOR_ID_ACX,
                                interfaceName, dhcpVendorID);
                            this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_VENDOR_ID_ACX,
                                 interfaceName, dhcpVendorID);
                            this.getCurlyBraceList().add(curlyBrace);
                            
                        }
                    }                    
                    
                    //<update-server>
                    if (Boolean.TRUE.toString().equals(dhcpUpdateServerString))
                    {
                        if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
                        {
                            // Update-server is a presence element: an empty UpdateServer object is
                            // attached, and the templates take only the interface name. It is
                            // added only for exactly "true", so "TRUE", "yes" or null leave it
                            // out.
                            Unit.Family.Inet6.DhcpClient.UpdateServer updateServer = factory.createInterfacesTypeUnitFamilyInet6DhcpClientUpdateServer();
                            inet6dhcpClient.setUpdateServer(updateServer);
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_UPDATE_SERVER_ACX_FOR_IPV6,
                                interfaceName);
                            this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_UPDATE_SERVER_ACX_FOR_IPV6,
                                 interfaceName);
                            this.getCurlyBraceList().add(curlyBrace);
                            
                        }
                        else
                        {
                            // This is the IPv4 form of the same presence element. It comes from
                            // the inet dhcp-client factory method, because the inet and inet6
                            // UpdateServer classes are distinct generated types.
                            Unit.Family.Inet.DhcpClient.UpdateServer updateServer = factory.createInterfacesTypeUnitFamilyInetDhcpClientUpdateServer();
                            inetdhcpClient.setUpdateServer(updateServer);
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_UPDATE_SERVER_ACX,
                                interfaceName);
                           this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_UPDATE_SERVER_ACX,
                                 interfaceName);
                           this.getCurlyBraceList().add(curlyBrace);
                            
                        }   
                    }              
                        
                    
                    // The lease block runs only when the default-lease flag is not exactly "true".
                    // Inside it, never-expires wins over an explicit lease time: with
                    // never-expires "true" and lease time "3600", the output is "infinite" and
                    // 3600 is ignored. With neither value set, no lease line is emitted.
                    if (!Boolean.TRUE.toString().equals(dhcpDefaultLease))
                    {
                    //<default-lease>true is used by default, no CLI needed
                        //<lease-never-expires>
                        if (Boolean.TRUE.toString().equals(dhcpLeaseNeverExpiresString))
                        {
                            if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
                            {
                                // The literal "infinite" serves both as the model lease time and
                                // as the template argument, so the never-expires case reuses the
                                // lease-time templates instead of having its own.
                                inet6dhcpClient.setLeaseTime("infinite");
                                
                                String cli = ConfigletConfigurationCLIs.generateCLI(
                                    ConfigletConfigurationCLIs.IF_DHCP_LEASE_TIME_ACX_FOR_IPV6,
                                    interfaceName,
                                    "infinite");
                               this.getCLIList().add(cli);
                            
                                String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                    ConfigletConfigurationCurlyBrace.IF_DHCP_LEASE_TIME_ACX_FOR_IPV6,
                                    interfaceName,
                                    "infinite");
                               this.getCurlyBraceList().add(curlyBrace);
                            
                            }
                            else
                            {
                                inetdhcpClient.setLeaseTime("infinite");
                                
                                String cli = ConfigletConfigurationCLIs.generateCLI(
                                    ConfigletConfigurationCLIs.IF_DHCP_LEASE_TIME_ACX,
                                    interfaceName,
                                    "infinite");
                               this.getCLIList().add(cli);
                            
                                String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                    ConfigletConfigurationCurlyBrace.IF_DHCP_LEASE_TIME_ACX,
                                    interfaceName,
                                    "infinite");
                               this.getCurlyBraceList().add(curlyBrace);
                               
                            }   
                            
                        }
                        else
                        {
                            //<lease-time>
                            if (dhcpLeaseTime != null)
                            {
                                if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
                                {
                                    // The explicit lease time is passed through as a string, not
                                    // parsed. Unlike the retransmission values, a non-numeric
                                    // lease time raises no exception in this method.
                                    inet6dhcpClient.setLeaseTime(dhcpLeaseTime);
                                    
                                    String cli = ConfigletConfigurationCLIs.generateCLI(
                                        ConfigletConfigurationCLIs.IF_DHCP_LEASE_TIME_ACX_FOR_IPV6,
                                        interfaceName,
                                        dhcpLeaseTime);
                                   this.getCLIList().add(cli);
                            
                                    String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                        ConfigletConfigurationCurlyBrace.IF_DHCP_LEASE_TIME_ACX_FOR_IPV6,
                                        interfaceName,
                                        dhcpLeaseTime);
                                   this.getCurlyBraceList().add(curlyBrace);
                            
                                }
                                else
                                {
                                    inetdhcpClient.setLeaseTime(dhcpLeaseTime);
                                    
                                    String cli = ConfigletConfigurationCLIs.generateCLI(
                                        ConfigletConfigurationCLIs.IF_DHCP_LEASE_TIME_ACX,
                                        interfaceName,
                                        dhcpLeaseTime);
                                   this.getCLIList().add(cli);
                            
                                    String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                        ConfigletConfigurationCurlyBrace.IF_DHCP_LEASE_TIME_ACX,
                                        interfaceName,
                                        dhcpLeaseTime);
                                   this.getCurlyBraceList().add(curlyBrace);
                                   
                                }
                            }
                        }
                    }
                }
                else 
                {
                    
                    if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
                    {
                                                 
                        //<dhcp>
                        inet6dhcp= factory.createInterfacesTypeUnitFamilyInet6Dhcp();
                        // Families other than "junos" get the dhcp element instead of dhcp-client.
                        // It is a separate generated type, so the rest of this half repeats each
                        // step against inet6dhcp and inetdhcp, using the keys without the ACX
                        // suffix.
                        inet6.setDhcp(inet6dhcp);
                        
                        String cli = ConfigletConfigurationCLIs.generateCLI(
                            ConfigletConfigurationCLIs.IF_DHCP_ENABLE_FOR_IPV6,
                            interfaceName);
                       this.getCLIList().add(cli);
                            
                        String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                            ConfigletConfigurationCurlyBrace.IF_DHCP_ENABLE_FOR_IPV6,
                            interfaceName);
                       this.getCurlyBraceList().add(curlyBrace);
                       
                    }
                    else
                    {
                        // This is the IPv4 dhcp element. From here on, inetdhcp is the target of
                        // every IPv4 setting in this half.
                        inetdhcp= factory.createInterfacesTypeUnitFamilyInetDhcp();
                        inet.setDhcp(inetdhcp);
                        
                        String cli = ConfigletConfigurationCLIs.generateCLI(
                            ConfigletConfigurationCLIs.IF_DHCP_ENABLE,
                            interfaceName);
                       this.getCLIList().add(cli);
                            
                        String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                            ConfigletConfigurationCurlyBrace.IF_DHCP_ENABLE,
                            interfaceName);
                       this.getCurlyBraceList().add(curlyBrace);
                       
                    }
                    
                    //<retransmission-attempt>
                    if (dhcpRetransmissionAttempt != null)
                    {
                        if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
                        {                            
                            // The null and parse rules match the dhcp-client half. A null count
                            // skips the step, and a non-numeric count throws NumberFormatException
                            // before any line for it is added.
                            inet6dhcp.setRetransmissionAttempt(Long.parseLong(dhcpRetransmissionAttempt));
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_RETRANSMISSION_ATTEMPT_FOR_IPV6,
                                interfaceName, dhcpRetransmissionAttempt);
                            this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_RETRANSMISSION_ATTEMPT_FOR_IPV6,
                                 interfaceName, dhcpRetransmissionAttempt);
                            this.getCurlyBraceList().add(curlyBrace);
                            
                        }
                        else
                        {
                            inetdhcp.setRetransmissionAttempt(Long.parseLong(dhcpRetransmissionAttempt));
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_RETRANSMISSION_ATTEMPT,
                                interfaceName, dhcpRetransmissionAttempt);
                           this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_RETRANSMISSION_ATTEMPT,
                                 interfaceName, dhcpRetransmissionAttempt);
                           this.getCurlyBraceList().add(curlyBrace);
                            
                        }
                    }
                    
                    //<retransmission-interval>
                    if (dhcpRetransmissionInterval != null)
                    {
                        if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
                        {
                            // The IPv6 interval uses the _FOR_IPV6 keys and the IPv4 branch below
                            // uses the plain keys. Each of the four DHCP variants, junos or not
                            // crossed with IPv4 or IPv6, therefore has its own set of template
                            // keys.
                            inet6dhcp.setRetransmissionInterval(Long.parseLong(dhcpRetransmissionInterval));
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_RETRANSMISSION_INTERVAL_FOR_IPV6,
                                interfaceName, dhcpRetransmissionInterval);
                            this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_RETRANSMISSION_INTERVAL_FOR_IPV6,
                                 interfaceName, dhcpRetransmissionInterval);
                            this.getCurlyBraceList().add(curlyBrace);
                            
                        }
                        else
                        {
                            inetdhcp.setRetransmissionInterval(Long.parseLong(dhcpRetransmissionInterval));
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_RETRANSMISSION_INTERVAL,
                                interfaceName, dhcpRetransmissionInterval);
                           this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_RETRANSMISSION_INTERVAL,
                                 interfaceName, dhcpRetransmissionInterval);
                           this.getCurlyBraceList().add(curlyBrace);
                            
                        }
                    }                    
                    
                    //<server-address>
                    if (dhcpServerAddress != null)
                    {
                        if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
                        {
                            // No format check is made on the address here. Whatever string is
                            // stored reaches the model and both templates unchanged.
                            inet6dhcp.setServerAddress(dhcpServerAddress);
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_SERVER_ADDRESS_FOR_IPV6,
                                interfaceName, dhcpServerAddress);
                            this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_SERVER_ADDRESS_FOR_IPV6,
                                 interfaceName, dhcpServerAddress);
                            this.getCurlyBraceList().add(curlyBrace);
                            
                        }
                        else
                        {
                            inetdhcp.setServerAddress(dhcpServerAddress);
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_SERVER_ADDRESS,
                                interfaceName, dhcpServerAddress);
                             this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_SERVER_ADDRESS,
                                 interfaceName, dhcpServerAddress);
                             this.getCurlyBraceList().add(curlyBrace);
                             
                        }
                    }                    
                    
                    //<vendor-id>
                    if (dhcpVendorID != null)
                    {
                        if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
                        {
                            // The vendor ID is tested only for null, so any non-null string,
                            // whatever its content, is emitted.
                            inet6dhcp.setVendorId(dhcpVendorID);
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_VENDOR_ID_FOR_IPV6,
                                interfaceName, dhcpVendorID);
                            this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_VENDOR_ID_FOR_IPV6,
                                 interfaceName, dhcpVendorID);
                            this.getCurlyBraceList().add(curlyBrace);
                            
                        }
                        else
                        {
                            inetdhcp.setVendorId(dhcpVendorID);
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_VENDOR_ID,
                                interfaceName, dhcpVendorID);
                            this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_VENDOR_ID,
                                 interfaceName, dhcpVendorID);
                            this.getCurlyBraceList().add(curlyBrace);
                            
                        }
                    }                    
                    
                    //<update-server>
                    if (Boolean.TRUE.toString().equals(dhcpUpdateServerString))
                    {
                        if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
                        {
                            // This uses the same exact-"true" test as the dhcp-client half, but
                            // the empty UpdateServer object comes from the Inet6.Dhcp factory
                            // method.
                            Unit.Family.Inet6.Dhcp.UpdateServer updateServer = factory.createInterfacesTypeUnitFamilyInet6DhcpUpdateServer();
                            inet6dhcp.setUpdateServer(updateServer);
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_UPDATE_SERVER_FOR_IPV6,
                                interfaceName);
                            this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_UPDATE_SERVER_FOR_IPV6,
                                 interfaceName);
                            this.getCurlyBraceList().add(curlyBrace);
                            
                        }
                        else
                        {
                            Unit.Family.Inet.Dhcp.UpdateServer updateServer = factory.createInterfacesTypeUnitFamilyInetDhcpUpdateServer();
                            inetdhcp.setUpdateServer(updateServer);
                            
                            String cli = ConfigletConfigurationCLIs.generateCLI(
                                ConfigletConfigurationCLIs.IF_DHCP_UPDATE_SERVER,
                                interfaceName);
                           this.getCLIList().add(cli);
                            
                            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                 ConfigletConfigurationCurlyBrace.IF_DHCP_UPDATE_SERVER,
                                 interfaceName);
                           this.getCurlyBraceList().add(curlyBrace);
                            
                        }   
                    }              
                        
                    
                    // Lease handling mirrors the dhcp-client half. It is skipped when
                    // default-lease is "true"; otherwise the output is "infinite" when
                    // never-expires is "true", then the explicit lease time if one is present, and
                    // otherwise nothing.
                    if (!Boolean.TRUE.toString().equals(dhcpDefaultLease))
                    {
                    //<default-lease>true is used by default, no CLI needed
                        //<lease-never-expires>
                        if (Boolean.TRUE.toString().equals(dhcpLeaseNeverExpiresString))
                        {
                            if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
                            {
                                // In the never-expires case for IPv6 dhcp, the literal "infinite"
                                // goes into both the model and the IPv6 lease-time templates.
                                inet6dhcp.setLeaseTime("infinite");
                                
                                String cli = ConfigletConfigurationCLIs.generateCLI(
                                    ConfigletConfigurationCLIs.IF_DHCP_LEASE_TIME_FOR_IPV6,
                                    interfaceName,
                                    "infinite");
                               this.getCLIList().add(cli);
                            
                                String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                    ConfigletConfigurationCurlyBrace.IF_DHCP_LEASE_TIME_FOR_IPV6,
                                    interfaceName,
                                    "infinite");
                               this.getCurlyBraceList().add(curlyBrace);
                            
                            }
                            else
                            {
                                inetdhcp.setLeaseTime("infinite");
                                
                                String cli = ConfigletConfigurationCLIs.generateCLI(
                                    ConfigletConfigurationCLIs.IF_DHCP_LEASE_TIME,
                                    interfaceName,
                                    "infinite");
                               this.getCLIList().add(cli);
                            
                                String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                    ConfigletConfigurationCurlyBrace.IF_DHCP_LEASE_TIME,
                                    interfaceName,
                                    "infinite");
                               this.getCurlyBraceList().add(curlyBrace);
                               
                            }   
                            
                        }
                        else
                        {
                            //<lease-time>
                            if (dhcpLeaseTime != null)
                            {
                                if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
                                {
                                    // The code reaches this point only when never-expires is not
                                    // exactly "true". For example, never-expires "false" with
                                    // lease time "86400" gives lease-time lines carrying "86400".
                                    inet6dhcp.setLeaseTime(dhcpLeaseTime);
                                    
                                    String cli = ConfigletConfigurationCLIs.generateCLI(
                                        ConfigletConfigurationCLIs.IF_DHCP_LEASE_TIME_FOR_IPV6,
                                        interfaceName,
                                        dhcpLeaseTime);
                                   this.getCLIList().add(cli);
                            
                                    String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                        ConfigletConfigurationCurlyBrace.IF_DHCP_LEASE_TIME_FOR_IPV6,
                                        interfaceName,
                                        dhcpLeaseTime);
                                   this.getCurlyBraceList().add(curlyBrace);
                            
                                }
                                else
                                {
                                    inetdhcp.setLeaseTime(dhcpLeaseTime);
                                    
                                    String cli = ConfigletConfigurationCLIs.generateCLI(
                                        ConfigletConfigurationCLIs.IF_DHCP_LEASE_TIME,
                                        interfaceName,
                                        dhcpLeaseTime);
                                   this.getCLIList().add(cli);
                            
                                    String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                                        ConfigletConfigurationCurlyBrace.IF_DHCP_LEASE_TIME,
                                        interfaceName,
                                        dhcpLeaseTime);
                                   this.getCurlyBraceList().add(curlyBrace);
                                   
                                }
                            }
                        }
                    }
                }
        }
        else if (ConfigletNodesEnum.CONNECTION_TYPE_STATIC.toString().equalsIgnoreCase(connectionType))
        {
                //configlet support inet and inet6
                if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
                {
                    //<family><inet6>"
                    Unit.Family.Inet6 inet6 = factory.createInterfacesTypeUnitFamilyInet6();
                    // Static addressing adds a single address entry to the chosen family. The
                    // string comes from the INTERFACEIP node and is not parsed or split, so
                    // whatever it holds becomes the address name.
                    family.getInetOrInet6().add(inet6);
                    
                    //<address>
                    Unit.Family.Inet6.Address address = factory.createInterfacesTypeUnitFamilyInet6Address();
                    address.setName(this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACEIP));
                    inet6.getAddress().add(address);  
                    
                    // Static IPv6 uses the IF_IP_FOR_IPV6 keys, and IPv4 below uses IF_IP. No DHCP
                    // or PPP element is created in this branch, so unit 0 carries only the address
                    // family.
                    String cli = ConfigletConfigurationCLIs.generateCLI(
                         ConfigletConfigurationCLIs.IF_IP_FOR_IPV6,
                         interfaceName, this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACEIP));
                    this.getCLIList().add(cli);
                    
                    String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                         ConfigletConfigurationCurlyBrace.IF_IP_FOR_IPV6,
                         interfaceName, this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACEIP));
                    this.getCurlyBraceList().add(curlyBrace);
                    
                    
                }
                else
                {
                    //<family><inet>"
                    Unit.Family.Inet inet = factory.createInterfacesTypeUnitFamilyInet();
                    family.getInetOrInet6().add(inet);
                    
                    //<address>
                    Unit.Family.Inet.Address address = factory.createInterfacesTypeUnitFamilyInetAddress();
                    // The IPv4 static address goes into inet's address list the same way. The list
                    // could take more entries, but this branch adds exactly one.
                    address.setName(this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACEIP));
                    inet.getAddress().add(address); 
                    
                    String cli = ConfigletConfigurationCLIs.generateCLI(
                         ConfigletConfigurationCLIs.IF_IP,
                         interfaceName, this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACEIP));
                    this.getCLIList().add(cli);
                    
                    String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                         ConfigletConfigurationCurlyBrace.IF_IP,
                         interfaceName, this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACEIP));
                    this.getCurlyBraceList().add(curlyBrace);
                    
                }
        }
    }
    
    
    /**
     * Places one interface into one named security zone, both in the model and in the two text
     * lists. handle calls it from at most one branch per call, always with "untrust". The name
     * passed is either the PP0 name or the physical name plus ".0".
     */
    public void addInterfaceToZone(String interfaceName, String zone, Configlet configlet) throws Exception
    {
        //<configuration><security>
        Configurationtexttype.Configuration.Security security = factory.createConfigurationtexttypeConfigurationSecurity();
        // setSecurity replaces any security element already on the configuration, so repeated
        // calls would keep only the last zone. Within one handle call, this method runs at most
        // once.
        configlet.getData().getConfiguration().setSecurity(security);
        
        //<zones>
        Configurationtexttype.Configuration.Security.Zones zones = factory.createConfigurationtexttypeConfigurationSecurityZones();
        security.setZones(zones);
        
        //<security-zone>
        Configurationtexttype.Configuration.Security.Zones.SecurityZone securityZone = factory.createConfigurationtexttypeConfigurationSecurityZonesSecurityZone();
        // The zone is set as a single security-zone rather than added to a list. That zone in turn
        // holds a single interfaces element, named after the interface being placed.
        zones.setSecurityZone(securityZone);
        securityZone.setName(zone);
        
        //<interfaces>
        Configurationtexttype.Configuration.Security.Zones.SecurityZone.Interfaces untrustInterfaces = factory.createConfigurationtexttypeConfigurationSecurityZonesSecurityZoneInterfaces();
        securityZone.setInterfaces(untrustInterfaces);
        untrustInterfaces.setName(interfaceName);
        
        // The template arguments are zone first and then interface name, the reverse of this
        // method's parameter order. The curly-brace call below uses the same order.
        String cli = ConfigletConfigurationCLIs.generateCLI(
            ConfigletConfigurationCLIs.IF_TO_SEC_ZONE,
            zone,
            interfaceName);
        this.getCLIList().add(cli);
       
        String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
            ConfigletConfigurationCurlyBrace.IF_TO_SEC_ZONE,
            zone,
            interfaceName);
        this.getCurlyBraceList().add(curlyBrace);
        
    }
    
    /**
     * Builds a separate PP0 interface that runs PPPoE over unit 0 of the physical interface, then
     * adds its address negotiation and its PPP authentication through handlePPP. The family
     * parameter is reassigned before it is used, so the family object the caller passed in is
     * never modified here.
     */
    public void handlePPPoE(Configurationtexttype.Configuration.Interfaces interfaceCollection, Unit.Family family, Configlet configlet) throws Exception
    {
        //<interface> pp0, added next to the underlying interface
        InterfacesType pp0 = factory.createInterfacesType();
        // PP0 is appended to the same interfaces collection after the physical interface, so the
        // section lists the physical interface first and PP0 second.
        interfaceCollection.getInterface().add(pp0);
        pp0.setName(ConfigletNodesEnum.PP0.toString());
        
        //<unit> . only one unit . unit 0
        Unit unit = factory.createInterfacesTypeUnit();
        // PP0 also gets only unit 0. Its PPPoE options, family and ppp-options all hang off this
        // one unit object.
        unit.setName("0");
        pp0.getUnit().add(unit);
        
        //<pppoe-options>
        Unit.PppoeOptions pppoeOptions = factory.createInterfacesTypeUnitPppoeOptions();
        unit.setPppoeOptions(pppoeOptions);
        
        // The underlying interface is the repository's interface name plus ".0"; for example,
        // "ge-0/0/0" becomes "ge-0/0/0.0", which is unit 0 of the interface built by handle. The
        // node is read again here and for each template, with the same concatenation each time.
        pppoeOptions.setUnderlyingInterface(this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACENAME) + ".0");
        String intf_unit_encap = ConfigletConfigurationCLIs.generateCLI(
             ConfigletConfigurationCLIs.PPPoE_UNDERLYING_IF,
             this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACENAME) + ".0");
        this.getCLIList().add(intf_unit_encap);
        
        String intf_unit_encap_curly_brace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
             ConfigletConfigurationCurlyBrace.PPPoE_UNDERLYING_IF,
             this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACENAME) + ".0");
        this.getCurlyBraceList().add(intf_unit_encap_curly_brace);
        
        //Client
        pppoeOptions.setClient(factory.createInterfacesTypeUnitPppoeOptionsClient());
        // Client mode is unconditional. Its two text forms are fixed constants that are added
        // directly, without generateCLI or generateCurlyBrace, because they take no arguments.
        this.getCLIList().add(ConfigletConfigurationCLIs.PPPoE_OPTIONS_CLIENT);
        this.getCurlyBraceList().add(ConfigletConfigurationCurlyBrace.PPPoE_OPTIONS_CLIENT);
        
        //<access-concentrator>
        String access_concentrator = this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPPOE_ACCESS_CONCENTRATOR);
        // The access concentrator and service name are optional: a null node skips both the model
        // field and its lines. Their templates take only the value, not the interface name.
        if (access_concentrator != null)
        {
            pppoeOptions.setAccessConcentrator(access_concentrator);
            
            String cli = ConfigletConfigurationCLIs.generateCLI(
                ConfigletConfigurationCLIs.PPPoE_OPTIONS_ACCESS_CONCENTRATOR,
                access_concentrator);
            this.getCLIList().add(cli);
            
            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                ConfigletConfigurationCurlyBrace.PPPoE_OPTIONS_ACCESS_CONCENTRATOR,
                access_concentrator);
            this.getCurlyBraceList().add(curlyBrace);
            
        }
        
        //<service-name>
        String service_name = this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPPOE_SERVICE_NAME);
        if (service_name != null)
        {
            pppoeOptions.setServiceName(service_name);
            
            String cli = ConfigletConfigurationCLIs.generateCLI(
                ConfigletConfigurationCLIs.PPPoE_OPTIONS_SERVICE_NAME, service_name);
            this.getCLIList().add(cli);
            
            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                ConfigletConfigurationCurlyBrace.PPPoE_OPTIONS_SERVICE_NAME, service_name);
            this.getCurlyBraceList().add(curlyBrace);
            
        }
        
        //<auto-reconnect>
        pppoeOptions.setAutoReconnect(Long.parseLong(this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPPOE_AUTO_RECONNECT_TIME)));
        
        // The auto-reconnect value was parsed on the line above with no null check. A null or
        // non-numeric node makes Long.parseLong throw NumberFormatException before these lines are
        // added. A value of "10" is stored as 10 and emitted as the text "10".
        String cli = ConfigletConfigurationCLIs.generateCLI(
            ConfigletConfigurationCLIs.PPPoE_OPTIONS_AUTO_RECONNECT,
            this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPPOE_AUTO_RECONNECT_TIME));
        this.getCLIList().add(cli);
        
        String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
            ConfigletConfigurationCurlyBrace.PPPoE_OPTIONS_AUTO_RECONNECT,
            this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPPOE_AUTO_RECONNECT_TIME));
        this.getCurlyBraceList().add(curlyBrace);
        
        //<idle-timeout>
        pppoeOptions.setIdleTimeout(Long.parseLong(this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPPOE_IDLE_TIMEOUT)));
        
        // cli and curlyBrace are reused for the idle timeout, which is parsed into the model just
        // above in the same way. The text again carries the raw string; for example, "600" stays
        // "600".
        cli = ConfigletConfigurationCLIs.generateCLI(
            ConfigletConfigurationCLIs.PPPoE_OPTIONS_IDLE_TIMEOUT,
            this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPPOE_IDLE_TIMEOUT));
        this.getCLIList().add(cli);
        
        curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
            ConfigletConfigurationCurlyBrace.PPPoE_OPTIONS_IDLE_TIMEOUT,
            this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPPOE_IDLE_TIMEOUT));
        this.getCurlyBraceList().add(curlyBrace);

        
        // The address family is added to a new family on pp0's unit, and the CLI and
        // curly-brace lines name pp0.
        family = factory.createInterfacesTypeUnitFamily();
        unit.setFamily(family);
        // Only the exact string "ipv6" selects inet6. Either way an empty negotiate-address
        // element is attached, and the lines name PP0, while the physical interface's family stays
        // empty.
        if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
        {
            //<negotiate-address>"
            Unit.Family.Inet6 inet6 = factory.createInterfacesTypeUnitFamilyInet6();
            family.getInetOrInet6().add(inet6);
            inet6.setNegotiateAddress(factory.createInterfacesTypeUnitFamilyInet6NegotiateAddress());
            
            String intf_unit_negotiate_add_ipv6 = ConfigletConfigurationCLIs.generateCLI(
                 ConfigletConfigurationCLIs.IF_NEGOTIATE_ADDRESS_FOR_IPV6,
                 ConfigletNodesEnum.PP0.toString());
            this.getCLIList().add(intf_unit_negotiate_add_ipv6);
            
            String intf_unit_negotiate_add_curly_brace_ipv6 =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                  ConfigletConfigurationCurlyBrace.IF_NEGOTIATE_ADDRESS_FOR_IPV6,
                 ConfigletNodesEnum.PP0.toString());
            this.getCurlyBraceList().add(intf_unit_negotiate_add_curly_brace_ipv6);
            
        }
        else
        {
            //<negotiate-address>" 
            Unit.Family.Inet inet = factory.createInterfacesTypeUnitFamilyInet();
            family.getInetOrInet6().add(inet);
            inet.setNegotiateAddress(factory.createInterfacesTypeUnitFamilyInetNegotiateAddress());
            
            String intf_unit_negotiate_add = ConfigletConfigurationCLIs.generateCLI(
                 ConfigletConfigurationCLIs.IF_NEGOTIATE_ADDRESS,
                 ConfigletNodesEnum.PP0.toString());
            this.getCLIList().add(intf_unit_negotiate_add);
            
            String intf_unit_negotiate_add_curly_brace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                 ConfigletConfigurationCurlyBrace.IF_NEGOTIATE_ADDRESS,
                 ConfigletNodesEnum.PP0.toString());
            this.getCurlyBraceList().add(intf_unit_negotiate_add_curly_brace);
            
        }
        
        //<ppp-options>
        handlePPP(ConfigletNodesEnum.PP0.toString(), unit, configlet);
    }
    
    
    /**
     * Finishes a PPPoA setup on unit 0 of the physical interface: VCI, unit encapsulation, address
     * negotiation, and then PPP authentication through handlePPP using the physical interface
     * name. Unlike handlePPPoE, it writes into the family it is given, so the caller's family
     * gains the inet or inet6 element.
     */
    public void handlePPPoA(Unit unit, Unit.Family family, Configlet configlet) throws Exception
    {
        //<vci>
        unit.setVci(this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPPoA_VPI) + "." +
                      this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPPoA_UNIT_VCI));
        // The VCI set on the unit above is the VPI and the unit VCI joined by a dot; for example,
        // VPI "8" and VCI "35" give "8.35". The templates instead receive interface name, VPI and
        // VCI as three separate arguments.
        String intf_atm_vci = ConfigletConfigurationCLIs.generateCLI(
             ConfigletConfigurationCLIs.ATM_OPTIONS_VCI,
             this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACENAME),
            this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPPoA_VPI),
            this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPPoA_UNIT_VCI));
        this.getCLIList().add(intf_atm_vci);
        
        String intf_atm_vci_curly_brace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
             ConfigletConfigurationCurlyBrace.ATM_OPTIONS_VCI,
            this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACENAME),
            this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPPoA_VPI),
            this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPPoA_UNIT_VCI));
        this.getCurlyBraceList().add(intf_atm_vci_curly_brace);
        
        //<encapsulation>
        unit.setEncapsulation(this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.UNIT_LINK_ENCAPSULATION));
        // The unit encapsulation set just above is whatever the UNIT_LINK_ENCAPSULATION node
        // holds. It uses the same IF_UNIT_ENCAP templates that the PPPoE branch fills with the
        // fixed ppp-over-ether value.
        String intf_unit_encap = ConfigletConfigurationCLIs.generateCLI(
             ConfigletConfigurationCLIs.IF_UNIT_ENCAP,
             this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACENAME),
             this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.UNIT_LINK_ENCAPSULATION));
        this.getCLIList().add(intf_unit_encap);
        
        String intf_unit_encap_curly_brace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
             ConfigletConfigurationCurlyBrace.IF_UNIT_ENCAP,
             this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACENAME),
             this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.UNIT_LINK_ENCAPSULATION));
        this.getCurlyBraceList().add(intf_unit_encap_curly_brace);
        
        // This is the same "ipv6" test as elsewhere. The negotiate-address lines here name the
        // physical interface, read again from the repository, rather than PP0.
        if(this.getRepository().getConnectionProfileIPType().equals("ipv6"))
        {
            //<negotiate-address>"
            Unit.Family.Inet6 inet6 = factory.createInterfacesTypeUnitFamilyInet6();
            // The inet6 element goes into the family that handle created for unit 0, which stayed
            // empty in the PPPoA path until this point.
            family.getInetOrInet6().add(inet6);
            inet6.setNegotiateAddress(factory.createInterfacesTypeUnitFamilyInet6NegotiateAddress());
            
            String intf_unit_negotiate_add_ipv6 = ConfigletConfigurationCLIs.generateCLI(
                 ConfigletConfigurationCLIs.IF_NEGOTIATE_ADDRESS_FOR_IPV6,
                 this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACENAME));
            this.getCLIList().add(intf_unit_negotiate_add_ipv6);
            
            String intf_unit_negotiate_add_curly_brace_ipv6 =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                 ConfigletConfigurationCurlyBrace.IF_NEGOTIATE_ADDRESS_FOR_IPV6,
                 this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACENAME));
            this.getCurlyBraceList().add(intf_unit_negotiate_add_curly_brace_ipv6);
            
        }
        else
        {
            //<negotiate-address>" 
            Unit.Family.Inet inet = factory.createInterfacesTypeUnitFamilyInet();
            family.getInetOrInet6().add(inet);
            inet.setNegotiateAddress(factory.createInterfacesTypeUnitFamilyInetNegotiateAddress());
            
            String intf_unit_negotiate_add = ConfigletConfigurationCLIs.generateCLI(
                 ConfigletConfigurationCLIs.IF_NEGOTIATE_ADDRESS,
                 this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACENAME));
            this.getCLIList().add(intf_unit_negotiate_add);
            
            String intf_unit_negotiate_add_curly_brace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                 ConfigletConfigurationCurlyBrace.IF_NEGOTIATE_ADDRESS,
                 this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACENAME));
            this.getCurlyBraceList().add(intf_unit_negotiate_add_curly_brace);
            
        }
        
        //<ppp-options>
        handlePPP(this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACENAME), unit, configlet);
    }
    
    
    /**
     * Adds PPP authentication in two places: an optional access profile in the configuration's
     * access section, and chap or pap options on the given unit. interfaceName is used only in the
     * text lines, while model changes go to unit and configlet. Only an exact, case-sensitive
     * match of the auth-type node to the CHAP or PAP enum string adds credentials or ppp-options.
     */
    public void handlePPP(String interfaceName, Unit unit, Configlet configlet) throws Exception
    {
        // The configuration is fetched once here and used only when an access profile name is
        // present.
        Configurationtexttype.Configuration configuration = configlet.getData().getConfiguration();
        
        String access_profile_name = this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_NAME);
        // With no profile name, no access section is built, and the ppp-options below use passive
        // mode instead of naming a profile.
        if (access_profile_name != null)
        {
            //<configuration><access>
            Configurationtexttype.Configuration.Access access = factory.createConfigurationtexttypeConfigurationAccess();
            // setAccess replaces any access element already present. The section then holds
            // exactly one profile with exactly one client.
            configuration.setAccess(access);
            
            //<profile>
            Configurationtexttype.Configuration.Access.Profile profile = factory.createConfigurationtexttypeConfigurationAccessProfile();
            access.getProfile().add(profile);
            profile.setName(this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_NAME));
            
            //<client>
            Configurationtexttype.Configuration.Access.Profile.Client client = factory.createConfigurationtexttypeConfigurationAccessProfileClient();
            profile.getClient().add(client);
            // The profile and client are created as soon as a profile name exists. If the auth
            // type matches neither CHAP nor PAP, they keep no credential and add no line.
            client.setName(this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_CLIENT_NAME));

            // password starts empty and is replaced only inside a matching branch. It is used only
            // within those branches, so the initial value never reaches the model or the lists.
            String password = "";
            // equals is called on the repository value, so the comparison is case-sensitive, and
            // the auth-type node must be present whenever this method runs.
            if (this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPP_AUTH_TYPE).equals(ConfigletNodesEnum.CHAP_AUTH.toString()))
            {
                //<chap-secret>
                password = this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_CHAP_SECRET);
                client.setChapSecret(password);
                
                // The CHAP credential line takes profile name, client name and secret in that
                // order. The profile name is read from the repository again instead of reusing
                // access_profile_name.
                String chap_secret = ConfigletConfigurationCLIs.generateCLI(
                     ConfigletConfigurationCLIs.ACCESS_PROFILE_CHAP,
                     this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_NAME), 
                     this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_CLIENT_NAME),
                     password);
                this.getCLIList().add(chap_secret);
                
                String chap_secret_curly_brace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                     ConfigletConfigurationCurlyBrace.ACCESS_PROFILE_CHAP,
                     this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_NAME), 
                     this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_CLIENT_NAME),
                     password);
                this.getCurlyBraceList().add(chap_secret_curly_brace);
                
            }
            else if (this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPP_AUTH_TYPE).equals(ConfigletNodesEnum.PAP_AUTH.toString()))
            {
                //<pap-password>
                password = this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_CHAP_SECRET);
                client.setPapPassword(password);
                
                // The PAP credential lines use the ACCESS_PROFILE_PAP keys with the same argument
                // order as CHAP: profile name, client name, password.
                String pap_password = ConfigletConfigurationCLIs.generateCLI(
                     ConfigletConfigurationCLIs.ACCESS_PROFILE_PAP,
                     this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_NAME), 
                     this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_CLIENT_NAME),
                     password);
                this.getCLIList().add(pap_password);
                
                String pap_password_curly_brace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                     ConfigletConfigurationCurlyBrace.ACCESS_PROFILE_PAP,
                     this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_NAME), 
                     this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_CLIENT_NAME),
                     password);
                this.getCurlyBraceList().add(pap_password_curly_brace);
                
            }
        }
        
        // The auth type is tested again for the ppp-options. This part runs whether or not a
        // profile exists, and a type matching neither enum string leaves the unit without
        // ppp-options.
        if (this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPP_AUTH_TYPE).equals(ConfigletNodesEnum.CHAP_AUTH.toString()))
        {
            //<interfaces><interface><unit><ppp-options><chap>
            Unit.PppOptions pppOptions = factory.createInterfacesTypeUnitPppOptions();
            Unit.PppOptions.Chap chap = factory.createInterfacesTypeUnitPppOptionsChap();
            pppOptions.setChap(chap);
            // pppOptions is attached after chap is set on it. unit.setPppOptions replaces any
            // ppp-options already on that unit.
            unit.setPppOptions(pppOptions);
            
            if (access_profile_name != null)
            {
                //<access-profile>
                chap.setAccessProfile(this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_NAME));
                
                // With a profile, chap refers to it by name. The shared PPP_IF_ACCESS_PROFILE
                // template receives the method as the lower-cased CHAP enum string, and the PAP
                // branch calls the same template with the PAP string.
                String cli = ConfigletConfigurationCLIs.generateCLI(
                     ConfigletConfigurationCLIs.PPP_IF_ACCESS_PROFILE,
                     interfaceName,
                     ConfigletNodesEnum.CHAP_AUTH.toString().toLowerCase(),
                     this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_NAME));
                this.getCLIList().add(cli);
                
                String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                     ConfigletConfigurationCurlyBrace.PPP_IF_ACCESS_PROFILE,
                     interfaceName,
                     ConfigletNodesEnum.CHAP_AUTH.toString().toLowerCase(),
                     this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_NAME));
                this.getCurlyBraceList().add(curlyBrace);
                
                
            }
            else
            {
                //<passive>
                chap.setPassive(factory.createInterfacesTypeUnitPppOptionsChapPassive());
                
                // Without a profile, chap is set passive. PPP_PASSIVE also takes the lower-cased
                // method name, so CHAP and PAP share one passive template.
                String cli = ConfigletConfigurationCLIs.generateCLI(
                     ConfigletConfigurationCLIs.PPP_PASSIVE,
                     interfaceName,
                     ConfigletNodesEnum.CHAP_AUTH.toString().toLowerCase());
                this.getCLIList().add(cli);
                
                String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                     ConfigletConfigurationCurlyBrace.PPP_PASSIVE,
                     interfaceName,
                     ConfigletNodesEnum.CHAP_AUTH.toString().toLowerCase());
                this.getCurlyBraceList().add(curlyBrace);
                
            }
            
            //<local-name>
            chap.setLocalName(this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPP_CHAP_LOCAL_NAME));
            
            // The local name is set in every CHAP case, whether or not a profile exists, straight
            // from the PPP_CHAP_LOCAL_NAME node.
            String cli = ConfigletConfigurationCLIs.generateCLI(
                 ConfigletConfigurationCLIs.PPP_CHAP_LOCAL_NAME,
                 interfaceName,
                 this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPP_CHAP_LOCAL_NAME));
            this.getCLIList().add(cli);
            
            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                 ConfigletConfigurationCurlyBrace.PPP_CHAP_LOCAL_NAME,
                 interfaceName,
                 this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPP_CHAP_LOCAL_NAME));
            this.getCurlyBraceList().add(curlyBrace);
            
            
            //<default-chap-secret>
            String default_chap_secret = this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPP_CHAP_DEFAULT_SECRET);
            // The default secret is read once into a local, so the model and both templates
            // receive the same value.
            chap.setDefaultChapSecret(default_chap_secret);
            
            String cli_chap_secret = ConfigletConfigurationCLIs.generateCLI(
                 ConfigletConfigurationCLIs.PPP_CHAP_SECRET,
                 interfaceName,
                 default_chap_secret);
             this.getCLIList().add(cli_chap_secret);
            
             String curlyBrace_chap_secret =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                  ConfigletConfigurationCurlyBrace.PPP_CHAP_SECRET,
                 interfaceName,
                 default_chap_secret);
            this.getCurlyBraceList().add(curlyBrace_chap_secret);
            
        }
        else if (this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPP_AUTH_TYPE).equals(ConfigletNodesEnum.PAP_AUTH.toString()))
        {
            //<interfaces><interface><unit><ppp-options><pap>
            Unit.PppOptions pppOptions = factory.createInterfacesTypeUnitPppOptions();
            Unit.PppOptions.Pap pap = factory.createInterfacesTypeUnitPppOptionsPap();
            pppOptions.setPap(pap);
            // PAP options mirror CHAP: they are attached to the unit, then get either an
            // access-profile reference or passive mode, followed by local name and local password.
            unit.setPppOptions(pppOptions);
            
            if (access_profile_name != null)
            {
                //<access-profile>
                pap.setAccessProfile(this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_NAME));
                
                String cli = ConfigletConfigurationCLIs.generateCLI(
                     ConfigletConfigurationCLIs.PPP_IF_ACCESS_PROFILE,
                     interfaceName,
                     ConfigletNodesEnum.PAP_AUTH.toString().toLowerCase(),
                     this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_NAME));
                this.getCLIList().add(cli);
                
                String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                     ConfigletConfigurationCurlyBrace.PPP_IF_ACCESS_PROFILE,
                     interfaceName,
                     ConfigletNodesEnum.PAP_AUTH.toString().toLowerCase(),
                     this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.ACCESS_PROFILE_NAME));
                this.getCurlyBraceList().add(curlyBrace);
                
            }
            else 
            {
                //<passive>
                pap.setPassive(factory.createInterfacesTypeUnitPppOptionsPapPassive());
                
                String cli = ConfigletConfigurationCLIs.generateCLI(
                     ConfigletConfigurationCLIs.PPP_PASSIVE,
                     interfaceName,
                     ConfigletNodesEnum.PAP_AUTH.toString().toLowerCase());
                this.getCLIList().add(cli);
                
                String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                     ConfigletConfigurationCurlyBrace.PPP_PASSIVE,
                     interfaceName,
                     ConfigletNodesEnum.PAP_AUTH.toString().toLowerCase());
                this.getCurlyBraceList().add(curlyBrace);
                
            }
            
            //<local-name>
            pap.setLocalName(this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPP_PAP_LOCAL_NAME));
            
            // The PAP local name comes from its own node, PPP_PAP_LOCAL_NAME, so the auth type
            // decides which local-name node is read.
            String cli = ConfigletConfigurationCLIs.generateCLI(
                 ConfigletConfigurationCLIs.PPP_PAP_LOCAL_NAME,
                 interfaceName,
                 this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPP_PAP_LOCAL_NAME));
            this.getCLIList().add(cli);
            
            String curlyBrace =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                 ConfigletConfigurationCurlyBrace.PPP_PAP_LOCAL_NAME,
                 interfaceName,
                 this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPP_PAP_LOCAL_NAME));
            this.getCurlyBraceList().add(curlyBrace);
            
            
            //<local-password>
            String pap_local_password = this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPP_PAP_LOCAL_PASSWORD);
            // The local-password node is read twice: once into pap_local_password for the
            // templates, and once directly for the model.
            pap.setLocalPassword(this.getRepository().getConfigletNodeValue(ConfigletNodesEnum.PPP_PAP_LOCAL_PASSWORD));
            
            String cli_pap_local_password = ConfigletConfigurationCLIs.generateCLI(
                 ConfigletConfigurationCLIs.PPP_PAP_LOCAL_PASSWORD,
                 interfaceName,
                 pap_local_password);
            this.getCLIList().add(cli_pap_local_password);
            
            String curlyBrace_pap_local_password =  ConfigletConfigurationCurlyBrace.generateCurlyBrace(
                 ConfigletConfigurationCurlyBrace.PPP_PAP_LOCAL_PASSWORD,
                 interfaceName,
                 pap_local_password);
            this.getCurlyBraceList().add(curlyBrace_pap_local_password);
            
        }
        
    }
    
}
