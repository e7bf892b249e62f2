package net.jalnero.jmp.cmp.distribution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Simple Splitting strategy to perform the decomposition of a Map of
 * inputs (elements are key,value pair), where each 
 * element of the input map maps to an elemnet with a unique key in the
 * middle-map (note: middlemap != outmap). The middle-map's elements is also map,
 * but containing just one (key,value from input) element in in.
 * Each middle-map element is sent to a subjob as input
 * <br>USUSAGE:
 * This way each element of the middlemap is also a Map & it can be used as an input 
 * to the subjob. The target method should be 
 * designed accordingly
 * (so that it can do work based on the one element)
 */
public class SimpleMapSplitStrategy implements LoadSplitStrategy {

    /**
     * Yields one sub-job per map entry, each holding a one-entry HashMap; an empty map yields no
     * sub-jobs.
     */
    public ArrayList<ArrayList> split(ArrayList arg) {
	ArrayList<ArrayList> outList = new ArrayList<ArrayList>();

	// GET 1ST INPUT ARGUMENT, WHICH IS THE MAP OF INPUT.
	Map inMap = (Map) arg.get(0);

	for(Iterator i = inMap.keySet().iterator(); i.hasNext();) {
	    Object key = i.next();
	    // A key mapped to null is kept as a null value in its one-entry map.
	    Object value = inMap.get(key);
	    // PUT INTO a new MAP.
	    HashMap newMap = new HashMap();
	    newMap.put(key,value);
	    // AGAIN, SINCE THE TARGET METHOD HAS THE MAP AS THE INPUT
	    // WE NEED THE OUTER LIST HERE
	    ArrayList paramMap = new ArrayList();
	    paramMap.add(newMap);
	    outList.add(paramMap);
	}

	return outList;
    }
    
}
