/*
 * Holds an ordered map from attribute name to a Boolean flag, kept in the caller's insertion
 * order, and renders it as text.
 */
package net.jalnero.jmp.criteria;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 Sort Criteria Object. "attributes" is a LinkedHashMap of attribute names
 to Boolean flags. */
public class SortCriteria implements AbstractCriteria {

    private LinkedHashMap<String, Boolean> sortCriteriaMap;

	
	 public LinkedHashMap<String, Boolean> getSortCriteriaMap() {
	        // Returns a shallow copy, so callers cannot reorder or change the stored map through
	        // it; a null map throws NullPointerException here.
	        return (LinkedHashMap<String, Boolean>)sortCriteriaMap.clone();
	    }
	    public SortCriteria(LinkedHashMap<String, Boolean> attributes) {
	        this.sortCriteriaMap = attributes;
	    }
    
	@Override
    public String toString(){
        String toReturn=null;
        if (this.sortCriteriaMap!=null){
            StringBuilder returnValue=new StringBuilder(128);
            Set<Map.Entry<String, Boolean>> mapEntries=this.sortCriteriaMap.entrySet();
            for (Map.Entry<String, Boolean> entry:mapEntries ){
                // Each entry becomes "[key:value]", e.g. name=true then age=false gives
                // "[name:true][age:false]"; an empty map gives an empty string.
                returnValue.append("["+entry.getKey()+":"+entry.getValue()+"]");
            }
            returnValue.trimToSize();
            toReturn=returnValue.toString();
        }
        return toReturn;
    }
}
