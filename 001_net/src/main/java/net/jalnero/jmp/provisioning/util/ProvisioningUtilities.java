/*
 * Static helpers that split category:id strings, build lists from varargs, trim sub-interface
 * suffixes and parse bracketed comma lists.
 */
package net.jalnero.jmp.provisioning.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.networkinventory.ejb.NetworkInventoryManagerBean;

public class ProvisioningUtilities {
    
    public static NetworkInventoryManagerBean getNetworkInventoryManagerBean() {
        return (NetworkInventoryManagerBean) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
    }

    /**
     * A colon at index 0 or 1, or no colon, yields -1; for ab:17 the colon is at 2 and the result
     * is 17, while a non-numeric tail throws NumberFormatException.
     */
    public static int toId(String moid) {
		int index = moid.indexOf(":");
		return index <= 1 ?  -1 : new Integer(moid.substring(index+1)).intValue();
	}
	
	public static String toIdAsString(String moid) {
		int index = moid.indexOf(":");
		return index <= 1 ?  "" : moid.substring(index+1);
	}

	public static String toCategory(String moid) {
		int index = moid.indexOf(":");
		return index <= 1 ?  null : moid.substring(0, index);
	}

	public static List<String> getStringList(String... strs) {
		List<String> strList = new ArrayList<String>();
		for (String s : strs) {
			strList.add(s);
		}
		return strList;
	}

	/**
	 * Cuts at the last dot, so eth1.5 gives eth1; a name without a dot makes substring throw.
	 */
	public static String getInterfaceName(String subInterface) {
		return subInterface.substring(0, subInterface.lastIndexOf('.'));
	}

    public static <T extends Object> List<T> getList(T... ts) {
        List<T> list = new ArrayList<T>();
        if (ts == null) {
            return list;
        }
        for (T t : ts) {
            list.add(t);
        }
        return list;
    }
    
    /**
     * Drops the first and last characters and splits the rest on commas, so [a,b] gives a and b;
     * null, or a string of two characters or fewer, gives an empty list.
     */
    public static List  convertToDataArray(String data) {
    	
    	List dataArray = new ArrayList();
    	String  listData = null;
    	if ( data != null && data.length() > 2)	{
    		// strip the enclosing first and last characters
    		char s1[] = new char[data.length() - 2];
    		data.getChars(1, data.length() - 1, s1, 0);
    		listData = String.valueOf(s1);
    		
    		Collections.addAll(dataArray, listData.split(","));
    	}
    	
 
    	return dataArray;

    }

}
