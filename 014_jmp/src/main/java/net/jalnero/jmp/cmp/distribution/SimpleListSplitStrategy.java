package net.jalnero.jmp.cmp.distribution;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Simple Splitting strategy to prforaem the decomposition of a list of
 * input values into multiple subsets, where each subset contains one input value.
 * <br>USUSAGE:
 * This way each subset can be considered as an input between 
 * the toplevel and subjobs. The target method should be 
 * designed accordingly
 * (so that it can do work of one input element then exit)
 */
public class SimpleListSplitStrategy implements LoadSplitStrategy {

    /**
     * Yields one sub-job per input element; an empty input list yields no sub-jobs.
     */
    public ArrayList<ArrayList> split(ArrayList arg) {
	ArrayList<ArrayList> outList = new ArrayList<ArrayList>();

	// GET 1ST INPUT ARGUMENT, WHICH IS THE LIST OF INPUT VALUES.
	List inList = (List) arg.get(0);
	Iterator i = inList.iterator();
	while (i.hasNext()) {
	    Object value = i.next();
	    // ADD TO NEW LIST
	    ArrayList newList = new ArrayList();	    
	    newList.add(value);
	    // DUE TO WAY THE TARGET METHOD IN THIS CASE HAS 
	    // THE ARGUMENTS AS THE INPUT, i.e. THE FIRST (AND ONLY) 
	    // PARAMETER OF THE TARGET METHOD IS A LIST OF all arguments
	    // we need the additional outer list here.
	    ArrayList paramList = new ArrayList();
	    paramList.add(newList);
	    outList.add(paramList);
	}
	return outList;
    }
    
}
