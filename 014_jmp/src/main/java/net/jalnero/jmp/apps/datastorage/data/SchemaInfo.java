/*
 * Gathers schema statistics in static counters shared by all callers. getSchemaInfo tallies each
 * attribute passed to it by kind. printSchemaInfo logs some totals at debug level.
 * printAttributeCounts ranks the entries of attributeMap by use count and prints each one used
 * more than once, along with the total duplicate count.
 */
package net.jalnero.jmp.apps.datastorage.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;

import org.apache.log4j.Logger;

/**
 * This class is used to track developer specified schema information.
 * the schema information tracked here is overload as needed.
 */
public class SchemaInfo {		
	private static Logger logger = Logger.getLogger(SchemaInfo.class);	
	static int attrCount = 0;			
	public static int ITPInitFlagCount = 0;	
	static int preLoadCount = 0;		
	public static int preLoadITPInitFlagCount = 0;
	static int nonLeafSets = 0;
	static int nonLeafOther = 0;
	static int hasUniqueKeyCnt = 0;
	static int noUniqueKeyCnt = 0;
	static int noKeymultipleKids = 0;
	static int numJunosEsLists = 0;
	static int numLeafNodes = 0;
    // Map from attribute key to its use counter
    static HashMap<String, SchemaInfo.Counter> attributeMap;
    static int numJunosNodes = 0;


	/**
	 * Returns lastAttr unchanged and only updates counters. For example, a star XMLAttribute with
	 * no unique key and 3 children raises noUniqueKeyCnt and noKeymultipleKids. Because it has
	 * children, it also raises nonLeafSets if its type is "set", or nonLeafOther if it is not
	 * required.
	 */
	public static String getSchemaInfo(Attribute attr, String lastAttr) {
		if(attr.isCollection() && attr.getPath().toString().startsWith("$deviceobj.*.junos-es")) {
			numJunosEsLists++;
		}	
		if(attr.isStar() && (attr instanceof XMLAttribute)) {
			boolean hasUniqueKey = attr.getUniqueKey() != null;
			if(hasUniqueKey) hasUniqueKeyCnt++;
			else {
				noUniqueKeyCnt++;
				if(attr.size() > 1) noKeymultipleKids++;
			}
		}
		// A required non-leaf attribute whose type is not "set" is counted in neither non-leaf
		// total.
		if (attr.size() > 0) {
			if ("set".equals(attr.getType())) {
				nonLeafSets++;
			} else if (!attr.isRequired()) {
				nonLeafOther++;
			}
		} else if (attr instanceof XMLAttribute) {
			numLeafNodes++;
		}
		
		attrCount++;
		if (attr.isHighLevelSelectLoadingAttr() ) {
			preLoadCount++; 
		}

		return lastAttr;
	}


	static class Counter {
		String key ;
		int useCount;
		public Counter(String key) {
			this.key = key;
		}
    }
	
    
	/**
	 * Orders map entries by descending Counter.useCount, so the most used keys print first.
	 */
	static Comparator comparator = new Comparator() {
		public int compare(Object obj1, Object obj2) {

			int val1 = ((SchemaInfo.Counter) ((Map.Entry) obj1).getValue()).useCount;
			int val2 = ((SchemaInfo.Counter) ((Map.Entry) obj2).getValue()).useCount;
			if (val1 < val2) {
				return 1;
			} else if (val1 > val2) {
				return -1;
			} else {
				return 0;
			}
		}
	};
	
	public static void printAttributeCounts() {
		// With no map assigned, nothing is printed, not even the summary lines.
		if(attributeMap == null) return;
		ArrayList<Map.Entry> entries = new ArrayList<Map.Entry>(attributeMap.size());

        for (Iterator lIter = attributeMap.entrySet().iterator(); lIter.hasNext();) {
			Map.Entry entry = (Map.Entry) lIter.next();
			entries.add(entry);
        }
		Collections.sort(entries, comparator);
		int count;
		int maxDupSavings = 0;
		for(int i=0; i<entries.size(); i++) {
			Map.Entry <String, SchemaInfo.Counter> entry = 
				entries.get(i);
			Counter opEntry = entry.getValue();
			count = opEntry.useCount;
			// Entries are sorted descending, so the first entry with count 1 ends the listing.
			// Each listed entry adds count-1 to the savings; counts 5 and 3 give 6.
			if(count == 1) break;
			maxDupSavings+=count-1;
			System.out.println(leftPad(count,4) + "  " + rightPad(entry.getKey(),35));
		}
		System.out.println("maximum potential savings = " + maxDupSavings);
		System.out.println("# Junos non-proxy XML nodes = " + numJunosNodes);
	}

	/**
	 * Pads on the left from a 20-space literal, so len must stay within 20 of the digit length.
	 * For example, 42 padded to 4 gives "  42".
	 */
	private static String leftPad(long value, int len ) {
		String s = Long.toString(value);
		if(s.length() >= len) return s;
		return "                    ".substring(0,len-s.length()) + s;
	}
		
	/**
	 * Pads on the right from a 54-space literal to width len.
	 */
	private static String rightPad(String s, int len ) {
		if(s.length() >= len) return s;
		return s + "                                                      ".substring(0,len-s.length());
	}

	
	public static void printSchemaInfo() {				
		logger.debug("nonLeafSets = " + nonLeafSets + " nonLeafOther = " + nonLeafOther);		
		logger.debug("attributes: " + attrCount + " ITPInitCount: " + ITPInitFlagCount + " " );
		logger.debug("preLoadCount: " + preLoadCount + " preLoadITPInitFlagCount: " + preLoadITPInitFlagCount);
	}
}
