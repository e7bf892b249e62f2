/*
 * Defines link discovery methods as single-bit flags so several can be combined into one int with
 * bitwise OR, and turns such an int back into flag names.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.util.ArrayList;
import java.util.List;

public class LinkDiscoveryMethod {

	/**
	 * Each value is a distinct power of two from 1 to 16384, so the flags never overlap.
	 */
	public static final int LLDP_BB=1;
	public static final int LLDP_EB=2;
	public static final int LLDP_BE=4;
	public static final int LLDP_EE=8;
	public static final int STP_BB=16;
	public static final int RSTP_BB=32;
	public static final int RSTP_BE=64;
	public static final int LAG=128;
	public static final int LAG_MEMBER_FROM_LAG=256;
	public static final int AFT_BB_C1=512;
	public static final int AFT_BB_C2=1024;
	public static final int AFT_BB_C3=2048;
	public static final int AFT_BB_E1=4096;
	public static final int AFT_BB_E2=8192;
	public static final int AFT_BE=16384;
	
	
	/**
	 * Tests each known bit and appends its name; unknown bits are ignored and 0 gives an empty
	 * list. The order follows the checks, not the bit values: 2|4 = 6 yields [LLDP_BE, LLDP_EB].
	 */
	public static List<String> getDiscoveryMethodList(int discoveryMethod){
		ArrayList<String> result = new ArrayList<String>();
		if(0!= (LLDP_BB & discoveryMethod)) result.add("LLDP_BB");
		if(0!= (LLDP_BE & discoveryMethod)) result.add("LLDP_BE");
		if(0!= (LLDP_EB & discoveryMethod)) result.add("LLDP_EB");
		if(0!= (LLDP_EE & discoveryMethod)) result.add("LLDP_EE");
		if(0!= (STP_BB & discoveryMethod)) result.add("STP_BB");
		if(0!= (RSTP_BB & discoveryMethod)) result.add("RSTP_BB");
		if(0!= (RSTP_BE & discoveryMethod)) result.add("RSTP_BE");
		if(0!= (LAG & discoveryMethod)) result.add("LAG");
		if(0!= (LAG_MEMBER_FROM_LAG & discoveryMethod)) result.add("LAG_MEMBER_FROM_LAG");
		if(0!= (AFT_BB_C1 & discoveryMethod)) result.add("AFT_BB_C1");
		if(0!= (AFT_BB_C2 & discoveryMethod)) result.add("AFT_BB_C2");
		if(0!= (AFT_BB_C3 & discoveryMethod)) result.add("AFT_BB_C3");
		if(0!= (AFT_BB_E1 & discoveryMethod)) result.add("AFT_BB_E1");
		if(0!= (AFT_BB_E2 & discoveryMethod)) result.add("AFT_BB_E2");
		if(0!= (AFT_BE & discoveryMethod)) result.add("AFT_BE");
		return result;
	}
	
	/**
	 * Uses ArrayList.toString, so 1|8|128 = 137 renders as "[LLDP_BB, LLDP_EE, LAG]" and 0 as
	 * "[]".
	 */
	public static String getDiscoveryMethodDisplayName(int discoveryMethod){
		return getDiscoveryMethodList(discoveryMethod).toString();
	}
	
}
