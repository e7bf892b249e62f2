/*
 * Maps a service type name to the fixed list of configuration element names to audit for that
 * type.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryif.configaudit;

public class ServiceDeliveryAuditCategories {

	/**
	 * Each array belongs to one service type and is returned as is by getAuditItems.
	 */
	final static String SVC_MARTINI_AUDIT_ITEMS[] = {"virtual-circuit-id"};
	final static String SVC_VPLS_AUDIT_ITEMS[] = {"name","vlan-id","outer","inner","inner-range",
												"mtu","encapsulation",
												"bandwidth-limit","burst-size-limit","instance-type",
												"rd-type","community","site-range","site-identifier","limit","mac-table-aging-time"}; 
	final static String SVC_KOMPELLA_AUDIT_ITEMS[] = {"name","vlan-id","outer","inner","inner-range",
												"mtu","input",
												"encapsulation",
												"bandwidth-limit","burst-size-limit","rd-type","community",
												"encapsulation-type","limit","site-identifier","remote-site-identifier"};
	final static String SVC_L3VPN_AUDIT_ITEMS[] = {"name","unit","vlan-id","outer","encapsulation","inner","inner-range",
												"mtu","rd-type","community","bandwidth-limit","burst-size-limit"};
	
	
	/**
	 * Matches svc ignoring case, so vpls and VPLS both give the VPLS list; a null or unrecognised
	 * type gives null. Callers receive the shared static array itself, so they must not change its
	 * entries.
	 */
	public String[] getAuditItems(String svc) {
		
		if (null == svc)
			return null;
		else if (0 == svc.compareToIgnoreCase("ELINEMartini"))
			return SVC_MARTINI_AUDIT_ITEMS;
		else if (0 == svc.compareToIgnoreCase("ELINEKompella"))
			return SVC_KOMPELLA_AUDIT_ITEMS;
		else if (0 == svc.compareToIgnoreCase("VPLS"))
			return SVC_VPLS_AUDIT_ITEMS;
		else if (0 == svc.compareToIgnoreCase("L3VPN"))
			return SVC_L3VPN_AUDIT_ITEMS;
		else 
			return null;
	}
	
	
}
