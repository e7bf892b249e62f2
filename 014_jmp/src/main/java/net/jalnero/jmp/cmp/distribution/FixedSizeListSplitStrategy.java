package net.jalnero.jmp.cmp.distribution;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Deals the input values round-robin into at most getMaxSubJobs() lists; e.g. 7 values with a cap
 * of 3 give sizes 3, 2, 2.
 */
public class FixedSizeListSplitStrategy implements LoadSplitStrategy {
    public static int MAX_SUBJOBS = 20;
    public FixedSizeListSplitStrategy() {
    }


    public ArrayList<ArrayList> split(ArrayList arg) {
	ArrayList<ArrayList> outList = new ArrayList<ArrayList>();
	
	// GET 1ST INPUT ARGUMENT, WHICH IS THE LIST OF INPUT VALUES.
	List inList = (List) arg.get(0);
	int size = inList.size();
	// NOTE THAT WE CREATE ARRAY OF LISTS HERE
	int maxSubjobs = getMaxSubJobs();
	// Never more sub-jobs than values, so no sub-job gets an empty list; an empty input gives an
	// empty result.
	int numSubjobs = size < maxSubjobs ? size : maxSubjobs;
	ArrayList [] valueLists = new ArrayList[numSubjobs];
	for (int i=0; i<numSubjobs; i++) {
	    valueLists[i] = new ArrayList();
	    ArrayList paramList = new ArrayList();
	    // Each value list is wrapped because the target method's only parameter is the list.
	    paramList.add(valueLists[i]);
	    outList.add(paramList);
	}
	int i=0;
	for (Iterator iter = inList.iterator(); iter.hasNext();) {
	    Object value = iter.next();
	    // ADD TO ARRAY  LIST
	    valueLists[i % numSubjobs].add(value);
	    i++;
	}
	return outList;
    }

    protected int getMaxSubJobs() {
	return MAX_SUBJOBS;
    }
}
