/*
 * Pairs a hostname with a numeric sum so that lists can be sorted by sum in ascending order.
 */
package net.jalnero.jmp.cmp.deviceConnectivity;

import java.io.Serializable;

public class DeviceNodeSorting implements Comparable, Serializable {
	public String hostname;
	public long sum;
	
	public DeviceNodeSorting(String hn, long s) {
		super();
		hostname = hn;
		sum = s;
	}
	
	/**
	 * Compares by sum alone: equal sums give 0 whatever the hostnames. Any argument that is not a
	 * DeviceNodeSorting throws ClassCastException.
	 */
	@Override
	public int compareTo(Object obj) 
	{   if (sum == ((DeviceNodeSorting)obj).sum) {
		 return 0;
	} else if (sum > ((DeviceNodeSorting)obj).sum) {
		return 1;
	} else {
		return -1;
	}
	}
	
}
