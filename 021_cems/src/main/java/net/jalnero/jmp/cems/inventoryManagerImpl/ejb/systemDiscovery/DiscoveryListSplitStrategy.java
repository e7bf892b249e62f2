package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.cmp.distribution.LoadSplitStrategy;

//split the device list into multiple lists, one per sub job
public class DiscoveryListSplitStrategy implements LoadSplitStrategy {

    /**
     * This field is public, static and not final, so any code can change the cap for all later
     * splits.
     */
    public static int MAX_DEVICES_PER_SUBJOB = 20;
    
     /**
      * Returns one parameter list per sub job, each wrapping a single sublist of devices. If arg
      * is empty, get(0) throws IndexOutOfBoundsException.
      */
     public ArrayList<ArrayList> split (ArrayList arg) {

        
        ArrayList outList = new ArrayList<ArrayList>();
        
        List inList = (List)arg.get(0); //assume one parameter of type list to be split on
        
        if (null == inList){
            return outList;
        }
        
        //figure out how many sub lists to create, based on the size of the input list
        int size = inList.size();  
        // This is the number of sublists, capped at MAX_DEVICES_PER_SUBJOB. With 45 devices there
        // are 20 lists: the first 5 get 3 devices and the other 15 get 2. An empty input gives
        // zero lists.
        int numDevicesinSubjob = (size < MAX_DEVICES_PER_SUBJOB) ? size: MAX_DEVICES_PER_SUBJOB   ;  
        
        ArrayList[] valueLists = new ArrayList[numDevicesinSubjob];
        
        for ( int i = 0; i < numDevicesinSubjob; i++){
             valueLists[i] = new ArrayList();
             ArrayList paramList = new ArrayList();
             paramList.add(valueLists[i]);
             outList.add(paramList);
        }
         
                 
        // Get an iterator 
        int i = 0;  
        Iterator iter = inList.iterator(); 
       
        // Distribute elements round-robin over the sub lists
        while (iter.hasNext()) {
            Object value = iter.next();
            // Round-robin order means consecutive input devices land in different sublists, and
            // list sizes differ by at most one.
            valueLists[i %numDevicesinSubjob].add(value) ;
            ++i;
        }
        
        return outList;
    } 

}
