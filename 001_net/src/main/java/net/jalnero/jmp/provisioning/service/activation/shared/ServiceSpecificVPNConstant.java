/*
 * Constant names for the provisioning rule files. The outer prefixes are directory paths built
 * with File.separator, for the ELINE Martini, ELINE Kompella and VPLS services on the MX and M
 * platforms. Each prefix ends with a separator, so a caller appends a file name such as strip.xml
 * or vpn_l2_martini.xml directly. The nested interfaces give each service its create, delete and
 * audit file names and slash-separated relative prefixes. The outer interface also holds OS
 * version and platform strings, integer codes for processing kinds, and names of the misc files.
 */
package net.jalnero.jmp.provisioning.service.activation.shared;

import java.io.File;

public interface ServiceSpecificVPNConstant 
{
	/**
	 * This is a dotted class name, not a file path, so it uses dots and no separators.
	 */
	String MARTINI_RESOURCE = "net.jalnero.jmp.provisioning.serviceloader.SDEServiceResourceInterfaceImpl";
	/**
	 * Built from File.separator, so the path uses the host's separator; on Unix it begins
	 * "/serviceELineLDP/net/jalnero/jmp/provisioning/rules/sr-cfg/" and always ends with a
	 * separator so file names can be appended directly.
	 */
	String MARTINI_XSLT_PREFIX = File.separator+"serviceELineLDP"+File.separatorChar+"net"+File.separator+"jalnero"+File.separator+"jmp"+File.separator+"provisioning"+File.separator+"rules"+File.separator+"sr-cfg"+File.separator;
	/**
	 * On Unix this extends the Martini prefix to ".../rules/sr-cfg/mx/", one level below
	 * MARTINI_XSLT_PREFIX.
	 */
	String MARTINI_MX_XSLT_PREFIX = MARTINI_XSLT_PREFIX + "mx"+ File.separator; 
	String MARTINI_M_XSLT_PREFIX = MARTINI_XSLT_PREFIX + "m"+ File.separator; 
	/**
	 * Unlike MARTINI_XSLT_PREFIX, this has no serviceELineLDP segment and ends at
	 * ".../service/activation/shared/rules/" with a trailing separator.
	 */
	String GEN_XSLT_PREFIX = File.separator+"net"+File.separator+"jalnero"+File.separator+"jmp"+File.separator+"provisioning"+File.separator+"service"+File.separator+"activation"+File.separator+"shared"+File.separator+"rules"+File.separator;
	/**
	 * Differs from GEN_XSLT_PREFIX by the single segment "serviceactivation" in place of
	 * "service/activation/shared", giving on Unix
	 * "/net/jalnero/jmp/provisioning/serviceactivation/rules/".
	 */
	String MKV_GEN_XSLT_PREFIX = File.separator+"net"+File.separator+"jalnero"+File.separator+"jmp"+File.separator+"provisioning"+File.separator+"serviceactivation"+File.separator+"rules"+File.separator;
	/**
	 * Each of these six prefixes is GEN_XSLT_PREFIX plus a service folder, a platform folder and
	 * sr-cfg; for example, K_MX_XSLT_PREFIX on Unix ends "shared/rules/elinekompella/mx/sr-cfg/".
	 */
	String MX_XSLT_PREFIX = GEN_XSLT_PREFIX + "elinemartini"+File.separator+"mx"+File.separator+"sr-cfg"+File.separator; 
	String M_XSLT_PREFIX =  GEN_XSLT_PREFIX + "elinemartini"+File.separator+"m"+File.separator+"sr-cfg"+File.separator; 
    String K_MX_XSLT_PREFIX = GEN_XSLT_PREFIX + "elinekompella"+File.separator+"mx"+File.separator+"sr-cfg"+File.separator; 
    String K_M_XSLT_PREFIX =  GEN_XSLT_PREFIX + "elinekompella"+File.separator+"m"+File.separator+"sr-cfg"+File.separator; 
    String V_MX_XSLT_PREFIX = GEN_XSLT_PREFIX + "elanvpls"+File.separator+"mx"+File.separator+"sr-cfg"+File.separator; 
    String V_M_XSLT_PREFIX =  GEN_XSLT_PREFIX + "elanvpls"+File.separator+"m"+File.separator+"sr-cfg"+File.separator; 
	
	String SVC_STRIPNS_XSLT = "strip.xml";
	String SVC_PREVALIDATION_XML = "prevalidation.xml";
	/**
	 * On Unix this ends "shared/rules/prevalidation.xml"; the MKV form below puts the same file
	 * name under the serviceactivation rules folder.
	 */
	String SVC_PREVALIDATION_XML_PATH = GEN_XSLT_PREFIX+SVC_PREVALIDATION_XML;
	String MKV_SVC_PREVALIDATION_XML_PATH = MKV_GEN_XSLT_PREFIX+SVC_PREVALIDATION_XML;
	
	/**
	 * Versions are kept as strings, for example "10.0", not as numbers.
	 */
	String SVC_DEFAULT_OSVER = "9.2";
	
	String SVC_OSVER_93 = "9.3";
	String SVC_OSVER_94 = "9.4";
	String SVC_OSVER_95 = "9.5";
	String SVC_OSVER_96 = "9.6";
	String SVC_OSVER_10 = "10.0";
	
	/**
	 * The platform strings are upper case, while the directory segments in the prefixes above are
	 * lower case, "mx" and "m".
	 */
	String SVC_DEFAULT_PLATFORM = "MX";
	
	String SVC_PLATFORM_ALT = "M";
	String SVC_PLATFORM_ALT1 = "J";
	
	/**
	 * The five codes 0 to 4 are distinct, so each names one processing kind.
	 */
	int PROCESS_SVC_XSLT = 0;
	int PROCESS_SVC_DELETE_XSLT = 1;
	int PROCESS_AUDIT_XSLT = 2;
	int PROCESS_SVC_MISC = 3;
	int PROCESS_SVC_STRIP = 4;
	
	String SVC_MISC_PREFIX 	= "ServiceDeliveryEngineMisc_";	
	String XML_SUFFIX = ".xml";
	
	/**
	 * Resolves to "ServiceDeliveryEngineMisc_ELINEMartini.xml"; the other three follow the same
	 * prefix, name and suffix pattern.
	 */
	String SVC_MISC_MARTINI = SVC_MISC_PREFIX + "ELINEMartini"+XML_SUFFIX;
	String SVC_MISC_KOMPELLA = SVC_MISC_PREFIX + "ELINEKompella"+XML_SUFFIX;
	String SVC_MISC_VPLS = SVC_MISC_PREFIX + "VPLS"+XML_SUFFIX;
	String SVC_MISC_L3VPN = SVC_MISC_PREFIX + "L3VPN"+XML_SUFFIX;
	
	/**
	 * Both VLAN map files sit in the Martini MX folder under GEN_XSLT_PREFIX; on Unix the first
	 * ends "elinemartini/mx/sr-cfg/vlan_map.xml".
	 */
	String SVC_VLAN_MAP = MX_XSLT_PREFIX+"vlan_map"+XML_SUFFIX;
	String SVC_VLAN_MAP_OUT = MX_XSLT_PREFIX+"vlan_map_out"+XML_SUFFIX;
	
	/**
	 * The PROV prefixes here and in the sibling interfaces use "/" on every host, unlike the
	 * File.separator paths above, and resolve to "rules/sr-cfg/mx/" and "rules/sr-cfg/m/".
	 */
	public interface ElineMartini {
		String VPN_L2_MARTINI_XSLT = "vpn_l2_martini.xml";
		String VPN_L2_MARTINI_DELETE_XSLT = "vpn_l2_martini_delete.xml";
		String VPN_L2_MARTINI_AUDIT_XSLT = "vpn_l2_martini_audit.xml";
		String PROV_BASE = "rules/";
        String PROV_MX_PREFIX = PROV_BASE + "sr-cfg/mx/";
        String PROV_M_PREFIX  = PROV_BASE + "sr-cfg/m/";
	}
	
	public interface ElineKompella {
		String VPN_L2_KOMPELLA_XSLT = "vpn_l2_kompella.xml";
		String VPN_L2_KOMPELLA_DELETE_XSLT = "vpn_l2_kompella_delete.xml";
		String VPN_L2_KOMPELLA_AUDIT_XSLT = "vpn_l2_kompella_audit.xml";
		String PROV_BASE = "rules/";
        String PROV_MX_PREFIX = PROV_BASE + "sr-cfg/mx/";
        String PROV_M_PREFIX  = PROV_BASE + "sr-cfg/m/";
	}
	
	/**
	 * VPLS has one create file and one delete file for each of seven roles, but only a single
	 * audit file.
	 */
	public interface VPLS {
		String VPN_VPLS_BGPPE_XSLT = "vpn_vpls_bgppe.xml";
		String VPN_VPLS_LDPPE_XSLT = "vpn_vpls_ldppe.xml";
		String VPN_VPLS_LDPPESPOKE_XSLT = "vpn_vpls_ldppespoke.xml";
		String VPN_VPLS_BR_XSLT = "vpn_vpls_br.xml";
		String VPN_VPLS_BR2_XSLT = "vpn_vpls_br2.xml";
		String VPN_VPLS_CASBR_XSLT = "vpn_vpls_casbr.xml";
		String VPN_VPLS_MASBR_XSLT = "vpn_vpls_masbr.xml";
		String VPN_VPLS_BGPPE_DELETE_XSLT = "vpn_vpls_bgppe_delete.xml";
		String VPN_VPLS_LDPPE_DELETE_XSLT = "vpn_vpls_ldppe_delete.xml";
		String VPN_VPLS_LDPPESPOKE_DELETE_XSLT = "vpn_vpls_ldppespoke_delete.xml";
		String VPN_VPLS_BR_DELETE_XSLT = "vpn_vpls_br_delete.xml";
		String VPN_VPLS_BR2_DELETE_XSLT = "vpn_vpls_br2_delete.xml";
		String VPN_VPLS_CASBR_DELETE_XSLT = "vpn_vpls_casbr_delete.xml";
		String VPN_VPLS_MASBR_DELETE_XSLT = "vpn_vpls_masbr_delete.xml";
		String VPN_VPLS_AUDIT_XSLT = "vpn_vpls_audit.xml";
		
		String PROV_BASE = "rules/";
        String PROV_MX_PREFIX = PROV_BASE + "sr-cfg/mx/";
        String PROV_M_PREFIX  = PROV_BASE + "sr-cfg/m/";
	}
	
	public interface L3VPN {
		String VPN_L3VPN_XSLT = "vpn_l3vpn.xml";
		String VPN_L3VPN_DELETE_XSLT = "vpn_l3vpn_delete.xml";
		String VPN_L3VPN_AUDIT_XSLT = "vpn_l3vpn_audit.xml";
		
		String PROV_BASE = "rules/";
        String PROV_MX_PREFIX = PROV_BASE + "sr-cfg/mx/";
        /**
         * Spelled out in full but equal to PROV_BASE plus the same suffix, so both forms give
         * "rules/sr-cfg/m/".
         */
        String PROV_M_PREFIX  = "rules/" + "sr-cfg/m/";
	}
	
}
