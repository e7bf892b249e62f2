/*
 * Copies a list of selection criteria into a new list in reverse order. Elements that are
 * ArrayLists are reversed in place, recursively, and LinkedHashMaps are replaced by new maps whose
 * keys run in reverse insertion order; any other element is kept as it is. A null input leaves the
 * stored list null, and toString then returns null.
 */
package net.jalnero.jmp.criteria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps the given criteria in reverse order; nested lists and maps are reversed as well.
 */
public class SelectionCriteria implements AbstractCriteria{
    private List<Object> selectionCriteriaList=null;
    
    	@SuppressWarnings("unchecked")
		public SelectionCriteria(List<Object> inputList){
		if (inputList!=null){
			selectionCriteriaList=new ArrayList<Object>();
			// Example: input [a, [b, c], d] is stored as [d, [c, b], a]; the inner list is the
			// caller's own object, now reversed in place.
			for (int i=(inputList.size()-1);i>=0;i--){
				Object obj=inputList.get(i);
				
				if (obj instanceof java.util.ArrayList)
					obj=this.reverseList((ArrayList)obj);
				else if (obj instanceof java.util.LinkedHashMap)
					obj=this.reverseMap((LinkedHashMap)obj);
					
				selectionCriteriaList.add(obj);
			}
		}
    }
	 @SuppressWarnings("unchecked")
	private List reverseList(List list) {
        if(list == null)
            return null;
        
        Collections.reverse(list);
        for(int i=0;i <list.size();i++){
        	// Nested ArrayLists are reversed in place, so that element needs no replacement; maps
        	// are copied instead, so the copy must be set back at index i.
        	if (list.get(i) instanceof java.util.ArrayList){
        		reverseList((List)list.get(i));
        	}else if (list.get(i) instanceof java.util.LinkedHashMap){
        		list.set(i, reverseMap((LinkedHashMap)list.get(i)));
        	}
        }
        return list;
    }
    @SuppressWarnings("unchecked")
	private LinkedHashMap reverseMap(LinkedHashMap<String,List<Object>> obj){
        if (obj==null)
            return null;
        LinkedHashMap<String,List<Object>> reverseMap=new LinkedHashMap<String,List<Object>>(obj.size());
        List<String> keyList=new ArrayList<String>(obj.keySet());
        // Walking the key list backwards gives the new map the opposite key order, e.g. keys x
        // then y become y then x; ArrayList values are reversed in place before being put.
        for (int index=keyList.size()-1;index >=0;index--){
            String keyToPut=keyList.get(index);
            Object tempObj=obj.get(keyToPut);
            if (tempObj instanceof java.util.ArrayList){
               reverseList((ArrayList)tempObj);
            } else if (tempObj instanceof java.util.LinkedHashMap ){
            	reverseMap((LinkedHashMap)tempObj);
            }
            ((LinkedHashMap)reverseMap).put(keyToPut, tempObj);
        }
        return reverseMap;
    }
	
	    
	    @Override
		public String toString() {
	        if (selectionCriteriaList==null)
	            return null;
	        else
	            return selectionCriteriaList.toString();
	    }
	    public void setSelectionCriteriaList(List<Object> selectionCriteriaList){
	        this.selectionCriteriaList=selectionCriteriaList;
	    }
	    public List<Object> getSelectionCriteriaList(){
	        return this.selectionCriteriaList;
	    }
    
    

}
