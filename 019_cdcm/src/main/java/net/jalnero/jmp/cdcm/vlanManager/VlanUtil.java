/*
 * Static checks for VLAN input. validateSpaceVlan is the entry point: it throws a JMPException at
 * the first failed rule, in the order null object, blank name, bad tag, bad MAC aging time, then
 * IP subnet, using the boolean helpers isValidVlanTag, isValidMacAgingTime and isValidIp.
 * isIdInRange separately tests whether an id string matches a single tag or falls within a dash
 * range.
 */
package net.jalnero.jmp.cdcm.vlanManager;

import net.jalnero.jmp.exception.JMPException;

public final class VlanUtil {

	/**
	 * Utility function to determine if a number exists within a range.
	 */
	public static boolean isIdInRange(String id, String range) {

		boolean result = false;
		int startIndex;
		int end;

		if (id == null || range == null) {
			return result;
		}

		// For "10-12" this walks 10, 11 and 12, comparing decimal text, so "011" never matches. A
		// bound that is not a number throws NumberFormatException, and a reversed range such as
		// "12-10" matches nothing.
		if (range.contains("-")) {
			startIndex = Integer.parseInt(range.split("-")[0]);
			end = Integer.parseInt(range.split("-")[1]);
			for (int i = startIndex; i <= end; i++) {
				if (id.equals(Integer.toString(i))) {
					return true;
				}
			}
		} else if (id.equals(range)) {
			result = true;
		}
		return result;
	}
	
	public static void validateSpaceVlan(VLANMO vlanMO) throws JMPException {
		if(vlanMO == null) {
			throw new JMPException("VLAN object cannot be null");
		}
		
		if(vlanMO.getName() == null || vlanMO.getName().trim().equals("")) {
			throw new JMPException("VLAN Name cannot be empty");
		}
		
		if(!isValidVlanTag(vlanMO.getTag())) {
			throw new JMPException("Invalid VLAN tag. Enter the tag in format (1-4094)-(1-4094)");
		}
		
		// MAC aging time and IP are optional; a blank value skips its check.
		if(vlanMO.getMacagingtime() != null && !vlanMO.getMacagingtime().trim().equals("")) {
			if(!isValidMacAgingTime(vlanMO.getMacagingtime()))
				throw new JMPException("MAC Aging Time should be in range of 60-1000000");
		}
		
		if(vlanMO.getIpAddress() != null && !vlanMO.getIpAddress().trim().equals("")) {
			// A range VLAN may not carry an IP subnet, and this is tested before the address
			// format.
			if(vlanMO.isRangeVlan())
				throw new JMPException("Range VLAN cannot have IP Subnet"+vlanMO.getIpAddress());
			if(!isValidIp(vlanMO.getIpAddress()))
				throw new JMPException("Invalid IP Subnet: Enter in format Octet:Octet:Octet:Octet/Subnet Mask"+vlanMO.getIpAddress());
		}
	}
	
	public static boolean isValidIp(String ip){
    	String[] tuple = ip.split("/");
    	String mask="";
    	if(tuple.length==2){
    		mask = tuple[1];
    		if(!isValidMask(mask)){
    			return false;
    		}
    		String[] octates = tuple[0].split("\\.");
    		
    		if(octates.length != 4)
    			return false;
    			
    		for(int i=0;i<octates.length;i++){
    			if(!isValidOctet(octates[i], i == 0)){
        			return false;
        		}
    		}
    		
    	}else{
    		return false;
    	}
    	return true;
    }
    
    private static boolean isValidOctet(String octet, boolean first) {
		int octetId = 0;
		try {
			octetId = Integer.parseInt(octet);
			if (first && ((octetId < 1) || (octetId > 255))) {
				return false;
			} else if (!first && ((octetId < 0) || (octetId > 255))) {
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
    
    private static boolean isValidMask(String mask){
    	int maskId = 0;
    	boolean result = true;
    	try {
    		maskId = Integer.parseInt(mask);
    		if ((maskId < 1) || (maskId > 32))
    			return false;
    	
    	} catch (NumberFormatException e) {
    		return false;
    	}
       	return result;
    }
    
    /**
     * Both halves of a range must be valid ids, e.g. "1-4094" passes. "5-" splits to one part and
     * fails, and the halves need not be in ascending order.
     */
    public static boolean isValidVlanTag(String tag) {
		boolean valid = false;
		
		if(tag != null && !tag.trim().equals("")) {
			
			if(tag.contains("-")) {
				String [] tags = tag.split("-");
				if(tags.length == 2) {
					valid = isValidVlanId(tags[0]) && isValidVlanId(tags[1]);
				}
			} else {
				valid = isValidVlanId(tag);
			}
		}
		return valid;
	}
    
    public static boolean isValidVlanId(String tagId) {
		boolean valid = false;
		
		try {
			int id = Integer.parseInt(tagId);
			// Accepts ids 1 through 4094; non-numeric text fails through the catch.
			if(id > 0 && id < 4095) {
				valid = true;
			}
		} catch (NumberFormatException exception) {
			valid = false;
		}
		return valid;
	}
    
    public static boolean isValidMacAgingTime(String macAgingTime) {
        boolean valid = false;
        
        try {
            int macAge = Integer.parseInt(macAgingTime);
            // Accepts 60 through 1000000 inclusive; non-numeric text fails through the catch.
            if(macAge > 59 && macAge < 1000001) {
                valid = true;
            }
        } catch (NumberFormatException exception) {
            valid = false;
        }
        return valid;
    }
}
