/*
 * Gives JAXB a registry for building empty instances of the configlet schema types in this
 * package, from the Configlet root down to deep leaves such as SNMPv3 privacy settings and static
 * routes. Each method takes no argument, reads and writes no shared state, and returns a new
 * object from the no-argument constructor, so no two callers ever receive the same instance and
 * the order of calls does not matter. Method names join the enclosing class names in nesting
 * order, which is how the many same-named inner types (Client, User, Interfaces, SecurityModel,
 * Route, Passive, SshRsa, UpdateServer) are told apart. The factory never links objects together;
 * the caller nests each child into its parent.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    
    /**
     * Configlet is the top-level type; parts nested in it, such as Configlet.Encrypted further
     * down, come from their own methods and must be attached by the caller.
     */
    public Configlet createConfiglet() {
        return new Configlet();
    }

    
    /**
     * InterfacesType is a top-level type, separate from
     * Configurationtexttype.Configuration.Interfaces and from SecurityZone.Interfaces further
     * down; the three classes are not interchangeable.
     */
    public InterfacesType createInterfacesType() {
        return new InterfacesType();
    }

    
    /**
     * AtmOptions encloses the Vpi type created further down; a new AtmOptions starts without any
     * Vpi attached.
     */
    public InterfacesType.AtmOptions createInterfacesTypeAtmOptions() {
        return new InterfacesType.AtmOptions();
    }

    
    /**
     * Unit encloses the PppoeOptions, PppOptions and Family types created by the methods that
     * follow, each of which the caller must nest into it.
     */
    public InterfacesType.Unit createInterfacesTypeUnit() {
        return new InterfacesType.Unit();
    }

    
    /**
     * PppoeOptions declares its own Client and Server types, created further down; this Client is
     * a different class from Access.Profile.Client and OutboundSsh.Client.
     */
    public InterfacesType.Unit.PppoeOptions createInterfacesTypeUnitPppoeOptions() {
        return new InterfacesType.Unit.PppoeOptions();
    }

    
    public InterfacesType.Unit.PppOptions createInterfacesTypeUnitPppOptions() {
        return new InterfacesType.Unit.PppOptions();
    }

    
    /**
     * Pap and Chap each declare their own Passive type, created further down; the two Passive
     * classes are unrelated despite the shared simple name.
     */
    public InterfacesType.Unit.PppOptions.Pap createInterfacesTypeUnitPppOptionsPap() {
        return new InterfacesType.Unit.PppOptions.Pap();
    }

    
    public InterfacesType.Unit.PppOptions.Chap createInterfacesTypeUnitPppOptionsChap() {
        return new InterfacesType.Unit.PppOptions.Chap();
    }

    
    /**
     * Family splits into Inet, Inet6 and EthernetSwitching, and Inet and Inet6 mirror each other,
     * each declaring its own DhcpClient, Dhcp, Address and NegotiateAddress types.
     */
    public InterfacesType.Unit.Family createInterfacesTypeUnitFamily() {
        return new InterfacesType.Unit.Family();
    }

    
    public InterfacesType.Unit.Family.Inet6 createInterfacesTypeUnitFamilyInet6() {
        return new InterfacesType.Unit.Family.Inet6();
    }

    
    /**
     * Inet6.DhcpClient and Inet6.Dhcp are separate classes, each with its own UpdateServer; their
     * IPv4 counterparts below have the same shape but share no type with them.
     */
    public InterfacesType.Unit.Family.Inet6.DhcpClient createInterfacesTypeUnitFamilyInet6DhcpClient() {
        return new InterfacesType.Unit.Family.Inet6.DhcpClient();
    }

    
    public InterfacesType.Unit.Family.Inet6.Dhcp createInterfacesTypeUnitFamilyInet6Dhcp() {
        return new InterfacesType.Unit.Family.Inet6.Dhcp();
    }

    
    public InterfacesType.Unit.Family.Inet createInterfacesTypeUnitFamilyInet() {
        return new InterfacesType.Unit.Family.Inet();
    }

    
    /**
     * Inet.DhcpClient is not assignable to Inet6.DhcpClient, so code that builds both address
     * families has to create each side from its own factory method.
     */
    public InterfacesType.Unit.Family.Inet.DhcpClient createInterfacesTypeUnitFamilyInetDhcpClient() {
        return new InterfacesType.Unit.Family.Inet.DhcpClient();
    }

    
    public InterfacesType.Unit.Family.Inet.Dhcp createInterfacesTypeUnitFamilyInetDhcp() {
        return new InterfacesType.Unit.Family.Inet.Dhcp();
    }

    
    /**
     * Configurationtexttype starts the second large tree; its nested Configuration encloses the
     * Snmp, Security, Access, RoutingOptions, System and Interfaces sections created below.
     */
    public Configurationtexttype createConfigurationtexttype() {
        return new Configurationtexttype();
    }

    
    public Configurationtexttype.Configuration createConfigurationtexttypeConfiguration() {
        return new Configurationtexttype.Configuration();
    }

    
    /**
     * Snmp encloses View, V3 and Community; View and V3 are created next, Community and View.Oid
     * further down with the other leaves.
     */
    public Configurationtexttype.Configuration.Snmp createConfigurationtexttypeConfigurationSnmp() {
        return new Configurationtexttype.Configuration.Snmp();
    }

    
    public Configurationtexttype.Configuration.Snmp.View createConfigurationtexttypeConfigurationSnmpView() {
        return new Configurationtexttype.Configuration.Snmp.View();
    }

    
    /**
     * V3 encloses two branches, Vacm and Usm, each built from its own chain of methods below.
     */
    public Configurationtexttype.Configuration.Snmp.V3 createConfigurationtexttypeConfigurationSnmpV3() {
        return new Configurationtexttype.Configuration.Snmp.V3();
    }

    
    public Configurationtexttype.Configuration.Snmp.V3.Vacm createConfigurationtexttypeConfigurationSnmpV3Vacm() {
        return new Configurationtexttype.Configuration.Snmp.V3.Vacm();
    }

    
    /**
     * This Access sits under Snmp.V3.Vacm and is unrelated to Configuration.Access, which is
     * created further down at the same depth as Snmp.
     */
    public Configurationtexttype.Configuration.Snmp.V3.Vacm.Access createConfigurationtexttypeConfigurationSnmpV3VacmAccess() {
        return new Configurationtexttype.Configuration.Snmp.V3.Vacm.Access();
    }

    
    public Configurationtexttype.Configuration.Snmp.V3.Vacm.Access.Group createConfigurationtexttypeConfigurationSnmpV3VacmAccessGroup() {
        return new Configurationtexttype.Configuration.Snmp.V3.Vacm.Access.Group();
    }

    
    /**
     * The Vacm access chain runs Access, Group, DefaultContextPrefix, SecurityModel and finally
     * SecurityLevel further down; each level is a separate object the caller nests into the one
     * above.
     */
    public Configurationtexttype.Configuration.Snmp.V3.Vacm.Access.Group.DefaultContextPrefix createConfigurationtexttypeConfigurationSnmpV3VacmAccessGroupDefaultContextPrefix() {
        return new Configurationtexttype.Configuration.Snmp.V3.Vacm.Access.Group.DefaultContextPrefix();
    }

    
    public Configurationtexttype.Configuration.Snmp.V3.Vacm.Access.Group.DefaultContextPrefix.SecurityModel createConfigurationtexttypeConfigurationSnmpV3VacmAccessGroupDefaultContextPrefixSecurityModel() {
        return new Configurationtexttype.Configuration.Snmp.V3.Vacm.Access.Group.DefaultContextPrefix.SecurityModel();
    }

    
    /**
     * SecurityToGroup declares its own SecurityModel, distinct from the one under
     * DefaultContextPrefix, and its leaf is SecurityName rather than SecurityLevel.
     */
    public Configurationtexttype.Configuration.Snmp.V3.Vacm.SecurityToGroup createConfigurationtexttypeConfigurationSnmpV3VacmSecurityToGroup() {
        return new Configurationtexttype.Configuration.Snmp.V3.Vacm.SecurityToGroup();
    }

    
    public Configurationtexttype.Configuration.Snmp.V3.Vacm.SecurityToGroup.SecurityModel createConfigurationtexttypeConfigurationSnmpV3VacmSecurityToGroupSecurityModel() {
        return new Configurationtexttype.Configuration.Snmp.V3.Vacm.SecurityToGroup.SecurityModel();
    }

    
    public Configurationtexttype.Configuration.Snmp.V3.Usm createConfigurationtexttypeConfigurationSnmpV3Usm() {
        return new Configurationtexttype.Configuration.Snmp.V3.Usm();
    }

    
    public Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngine() {
        return new Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine();
    }

    
    /**
     * This User is the SNMPv3 user under Usm.LocalEngine, not Login.User under System; the
     * authentication and privacy types created further down are nested in this one.
     */
    public Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUser() {
        return new Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User();
    }

    
    public Configurationtexttype.Configuration.Security createConfigurationtexttypeConfigurationSecurity() {
        return new Configurationtexttype.Configuration.Security();
    }

    
    /**
     * The zone chain runs Zones, SecurityZone and then SecurityZone.Interfaces further down.
     */
    public Configurationtexttype.Configuration.Security.Zones createConfigurationtexttypeConfigurationSecurityZones() {
        return new Configurationtexttype.Configuration.Security.Zones();
    }

    
    public Configurationtexttype.Configuration.Security.Zones.SecurityZone createConfigurationtexttypeConfigurationSecurityZonesSecurityZone() {
        return new Configurationtexttype.Configuration.Security.Zones.SecurityZone();
    }

    
    public Configurationtexttype.Configuration.Access createConfigurationtexttypeConfigurationAccess() {
        return new Configurationtexttype.Configuration.Access();
    }

    
    /**
     * Access.Profile encloses its own Client type, created further down and distinct from the
     * other Client classes here.
     */
    public Configurationtexttype.Configuration.Access.Profile createConfigurationtexttypeConfigurationAccessProfile() {
        return new Configurationtexttype.Configuration.Access.Profile();
    }

    
    public Configurationtexttype.Configuration.RoutingOptions createConfigurationtexttypeConfigurationRoutingOptions() {
        return new Configurationtexttype.Configuration.RoutingOptions();
    }

    
    /**
     * RoutingOptions holds two Static types, Rib.Static and a direct Static, each declaring its
     * own Route class, so a Route built for one cannot be placed in the other.
     */
    public Configurationtexttype.Configuration.RoutingOptions.Rib createConfigurationtexttypeConfigurationRoutingOptionsRib() {
        return new Configurationtexttype.Configuration.RoutingOptions.Rib();
    }

    
    public Configurationtexttype.Configuration.RoutingOptions.Rib.Static createConfigurationtexttypeConfigurationRoutingOptionsRibStatic() {
        return new Configurationtexttype.Configuration.RoutingOptions.Rib.Static();
    }

    
    public Configurationtexttype.Configuration.RoutingOptions.Static createConfigurationtexttypeConfigurationRoutingOptionsStatic() {
        return new Configurationtexttype.Configuration.RoutingOptions.Static();
    }

    
    /**
     * Inside Configuration and its nested classes the simple name System means this class and
     * shadows java.lang.System, which is why it is always written fully qualified here.
     */
    public Configurationtexttype.Configuration.System createConfigurationtexttypeConfigurationSystem() {
        return new Configurationtexttype.Configuration.System();
    }

    
    public Configurationtexttype.Configuration.System.Services createConfigurationtexttypeConfigurationSystemServices() {
        return new Configurationtexttype.Configuration.System.Services();
    }

    
    /**
     * OutboundSsh encloses Client, which in turn encloses Servers, created further down; Ssh and
     * Netconf are its siblings under Services.
     */
    public Configurationtexttype.Configuration.System.Services.OutboundSsh createConfigurationtexttypeConfigurationSystemServicesOutboundSsh() {
        return new Configurationtexttype.Configuration.System.Services.OutboundSsh();
    }

    
    public Configurationtexttype.Configuration.System.Services.OutboundSsh.Client createConfigurationtexttypeConfigurationSystemServicesOutboundSshClient() {
        return new Configurationtexttype.Configuration.System.Services.OutboundSsh.Client();
    }

    
    public Configurationtexttype.Configuration.System.Login createConfigurationtexttypeConfigurationSystemLogin() {
        return new Configurationtexttype.Configuration.System.Login();
    }

    
    public Configurationtexttype.Configuration.System.Login.User createConfigurationtexttypeConfigurationSystemLoginUser() {
        return new Configurationtexttype.Configuration.System.Login.User();
    }

    
    /**
     * Login.User.Authentication declares its own SshRsa type, distinct from
     * RootAuthentication.SshRsa; both are created near the end.
     */
    public Configurationtexttype.Configuration.System.Login.User.Authentication createConfigurationtexttypeConfigurationSystemLoginUserAuthentication() {
        return new Configurationtexttype.Configuration.System.Login.User.Authentication();
    }

    
    public Configurationtexttype.Configuration.System.RootAuthentication createConfigurationtexttypeConfigurationSystemRootAuthentication() {
        return new Configurationtexttype.Configuration.System.RootAuthentication();
    }

    
    /**
     * Headertype, Autovalidationtype, Askinfotype and Validationinfotype are top-level types with
     * no enclosing class; Validationinfotype carries a single required Autovalidationtype element.
     */
    public Headertype createHeadertype() {
        return new Headertype();
    }

    
    /**
     * Encrypted is nested in Configlet, so its instance means nothing until the caller sets it on
     * a Configlet.
     */
    public Configlet.Encrypted createConfigletEncrypted() {
        return new Configlet.Encrypted();
    }

    
    /**
     * Autovalidationtype is the type of the required auto element of Validationinfotype.
     */
    public Autovalidationtype createAutovalidationtype() {
        return new Autovalidationtype();
    }

    
    public Askinfotype createAskinfotype() {
        return new Askinfotype();
    }

    
    public Validationinfotype createValidationinfotype() {
        return new Validationinfotype();
    }

    
    /**
     * From here the methods create the leaf types of the trees above in the same order, first
     * under InterfacesType, then under Configurationtexttype.
     */
    public InterfacesType.AtmOptions.Vpi createInterfacesTypeAtmOptionsVpi() {
        return new InterfacesType.AtmOptions.Vpi();
    }

    
    public InterfacesType.Unit.PppoeOptions.Client createInterfacesTypeUnitPppoeOptionsClient() {
        return new InterfacesType.Unit.PppoeOptions.Client();
    }

    
    public InterfacesType.Unit.PppoeOptions.Server createInterfacesTypeUnitPppoeOptionsServer() {
        return new InterfacesType.Unit.PppoeOptions.Server();
    }

    
    public InterfacesType.Unit.PppOptions.Pap.Passive createInterfacesTypeUnitPppOptionsPapPassive() {
        return new InterfacesType.Unit.PppOptions.Pap.Passive();
    }

    
    public InterfacesType.Unit.PppOptions.Chap.Passive createInterfacesTypeUnitPppOptionsChapPassive() {
        return new InterfacesType.Unit.PppOptions.Chap.Passive();
    }

    
    /**
     * EthernetSwitching has no nested types created here, unlike its Inet and Inet6 siblings.
     */
    public InterfacesType.Unit.Family.EthernetSwitching createInterfacesTypeUnitFamilyEthernetSwitching() {
        return new InterfacesType.Unit.Family.EthernetSwitching();
    }

    
    /**
     * Address and NegotiateAddress are separate classes, one per way of assigning an address; Inet
     * declares its own pair further down.
     */
    public InterfacesType.Unit.Family.Inet6.Address createInterfacesTypeUnitFamilyInet6Address() {
        return new InterfacesType.Unit.Family.Inet6.Address();
    }

    
    public InterfacesType.Unit.Family.Inet6.NegotiateAddress createInterfacesTypeUnitFamilyInet6NegotiateAddress() {
        return new InterfacesType.Unit.Family.Inet6.NegotiateAddress();
    }

    
    /**
     * Both DhcpClient and Dhcp declare an UpdateServer, and Inet repeats the pair below, giving
     * four distinct UpdateServer classes in all.
     */
    public InterfacesType.Unit.Family.Inet6.DhcpClient.UpdateServer createInterfacesTypeUnitFamilyInet6DhcpClientUpdateServer() {
        return new InterfacesType.Unit.Family.Inet6.DhcpClient.UpdateServer();
    }

    
    public InterfacesType.Unit.Family.Inet6.Dhcp.UpdateServer createInterfacesTypeUnitFamilyInet6DhcpUpdateServer() {
        return new InterfacesType.Unit.Family.Inet6.Dhcp.UpdateServer();
    }

    
    public InterfacesType.Unit.Family.Inet.Address createInterfacesTypeUnitFamilyInetAddress() {
        return new InterfacesType.Unit.Family.Inet.Address();
    }

    
    public InterfacesType.Unit.Family.Inet.NegotiateAddress createInterfacesTypeUnitFamilyInetNegotiateAddress() {
        return new InterfacesType.Unit.Family.Inet.NegotiateAddress();
    }

    
    public InterfacesType.Unit.Family.Inet.DhcpClient.UpdateServer createInterfacesTypeUnitFamilyInetDhcpClientUpdateServer() {
        return new InterfacesType.Unit.Family.Inet.DhcpClient.UpdateServer();
    }

    
    public InterfacesType.Unit.Family.Inet.Dhcp.UpdateServer createInterfacesTypeUnitFamilyInetDhcpUpdateServer() {
        return new InterfacesType.Unit.Family.Inet.Dhcp.UpdateServer();
    }

    
    /**
     * Configuration.Interfaces is the only section of Configuration created in this second half;
     * its place in the class has no effect on behaviour.
     */
    public Configurationtexttype.Configuration.Interfaces createConfigurationtexttypeConfigurationInterfaces() {
        return new Configurationtexttype.Configuration.Interfaces();
    }

    
    public Configurationtexttype.Configuration.Snmp.Community createConfigurationtexttypeConfigurationSnmpCommunity() {
        return new Configurationtexttype.Configuration.Snmp.Community();
    }

    
    public Configurationtexttype.Configuration.Snmp.View.Oid createConfigurationtexttypeConfigurationSnmpViewOid() {
        return new Configurationtexttype.Configuration.Snmp.View.Oid();
    }

    
    /**
     * SecurityLevel is the innermost leaf of the Vacm access chain, five levels below Vacm.
     */
    public Configurationtexttype.Configuration.Snmp.V3.Vacm.Access.Group.DefaultContextPrefix.SecurityModel.SecurityLevel createConfigurationtexttypeConfigurationSnmpV3VacmAccessGroupDefaultContextPrefixSecurityModelSecurityLevel() {
        return new Configurationtexttype.Configuration.Snmp.V3.Vacm.Access.Group.DefaultContextPrefix.SecurityModel.SecurityLevel();
    }

    
    public Configurationtexttype.Configuration.Snmp.V3.Vacm.SecurityToGroup.SecurityModel.SecurityName createConfigurationtexttypeConfigurationSnmpV3VacmSecurityToGroupSecurityModelSecurityName() {
        return new Configurationtexttype.Configuration.Snmp.V3.Vacm.SecurityToGroup.SecurityModel.SecurityName();
    }

    
    /**
     * User leaves form two groups, authentication (Md5, Sha, None) and privacy (Des, 3Des, Aes128,
     * Aes192, Aes256, None); each scheme is a separate class with its own factory method.
     */
    public Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.AuthenticationMd5 createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUserAuthenticationMd5() {
        return new Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.AuthenticationMd5();
    }

   
    public Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.AuthenticationSha createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUserAuthenticationSha() {
        return new Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.AuthenticationSha();
    }

   
    public Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.AuthenticationNone createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUserAuthenticationNone() {
        return new Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.AuthenticationNone();
    }

   
    public Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyDes createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUserPrivacyDes() {
        return new Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyDes();
    }

    
    public Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.Privacy3Des createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUserPrivacy3Des() {
        return new Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.Privacy3Des();
    }

  
    public Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes128 createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUserPrivacyAes128() {
        return new Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes128();
    }

   
    public Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes192 createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUserPrivacyAes192() {
        return new Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes192();
    }

    /**
     * Create an instance of {@link Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes256 }
     * 
     */
    public Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes256 createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUserPrivacyAes256() {
        return new Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes256();
    }

    
    /**
     * PrivacyNone, like AuthenticationNone, is a real object, and a fresh one is returned on each
     * call like the rest.
     */
    public Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyNone createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUserPrivacyNone() {
        return new Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyNone();
    }

    
    /**
     * SecurityZone.Interfaces is the third class simply named Interfaces in this package, next to
     * InterfacesType and Configuration.Interfaces.
     */
    public Configurationtexttype.Configuration.Security.Zones.SecurityZone.Interfaces createConfigurationtexttypeConfigurationSecurityZonesSecurityZoneInterfaces() {
        return new Configurationtexttype.Configuration.Security.Zones.SecurityZone.Interfaces();
    }

    
    public Configurationtexttype.Configuration.Access.Profile.Client createConfigurationtexttypeConfigurationAccessProfileClient() {
        return new Configurationtexttype.Configuration.Access.Profile.Client();
    }

    
    /**
     * This Route belongs to RoutingOptions.Rib.Static; the one created next belongs to
     * RoutingOptions.Static.
     */
    public Configurationtexttype.Configuration.RoutingOptions.Rib.Static.Route createConfigurationtexttypeConfigurationRoutingOptionsRibStaticRoute() {
        return new Configurationtexttype.Configuration.RoutingOptions.Rib.Static.Route();
    }

    
    public Configurationtexttype.Configuration.RoutingOptions.Static.Route createConfigurationtexttypeConfigurationRoutingOptionsStaticRoute() {
        return new Configurationtexttype.Configuration.RoutingOptions.Static.Route();
    }

    
    /**
     * StaticHostMapping is a leaf directly under System, created separately from the Services and
     * Login branches.
     */
    public Configurationtexttype.Configuration.System.StaticHostMapping createConfigurationtexttypeConfigurationSystemStaticHostMapping() {
        return new Configurationtexttype.Configuration.System.StaticHostMapping();
    }

    
    /**
     * Ssh and Netconf are leaves beside OutboundSsh under Services.
     */
    public Configurationtexttype.Configuration.System.Services.Ssh createConfigurationtexttypeConfigurationSystemServicesSsh() {
        return new Configurationtexttype.Configuration.System.Services.Ssh();
    }

    
    public Configurationtexttype.Configuration.System.Services.Netconf createConfigurationtexttypeConfigurationSystemServicesNetconf() {
        return new Configurationtexttype.Configuration.System.Services.Netconf();
    }

    
    /**
     * Servers is the innermost type of the outbound SSH chain, under OutboundSsh.Client.
     */
    public Configurationtexttype.Configuration.System.Services.OutboundSsh.Client.Servers createConfigurationtexttypeConfigurationSystemServicesOutboundSshClientServers() {
        return new Configurationtexttype.Configuration.System.Services.OutboundSsh.Client.Servers();
    }

    
    public Configurationtexttype.Configuration.System.Login.User.Authentication.SshRsa createConfigurationtexttypeConfigurationSystemLoginUserAuthenticationSshRsa() {
        return new Configurationtexttype.Configuration.System.Login.User.Authentication.SshRsa();
    }

    
    /**
     * RootAuthentication.SshRsa is a distinct class from Login.User.Authentication.SshRsa, so keys
     * for root and for named users come from different methods.
     */
    public Configurationtexttype.Configuration.System.RootAuthentication.SshRsa createConfigurationtexttypeConfigurationSystemRootAuthenticationSshRsa() {
        return new Configurationtexttype.Configuration.System.RootAuthentication.SshRsa();
    }

}
