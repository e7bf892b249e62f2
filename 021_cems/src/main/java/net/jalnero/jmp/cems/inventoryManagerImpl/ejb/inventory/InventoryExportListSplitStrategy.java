package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.cmp.distribution.LoadSplitStrategy;

/**
 * Splits the first argument's list into at most MAX_DEVICES_PER_SUBJOB sub-lists, each wrapped in
 * its own one-element parameter list. Items are dealt round-robin: 45 devices give 20 lists, with
 * lists 0 to 4 holding 3 each and lists 5 to 19 holding 2 each.
 */
public class InventoryExportListSplitStrategy implements LoadSplitStrategy {

    public static int MAX_DEVICES_PER_SUBJOB = 20;	// max number of sub-job lists the devices are spread over

    @SuppressWarnings("unchecked")
    public ArrayList<ArrayList> split(ArrayList arg)
    {
        ArrayList<ArrayList> outList = new ArrayList<ArrayList>();
        List inList = (List) arg.get(0);
        int size = inList.size();
        // Fewer devices than the limit give one device per list. An empty input gives zero lists
        // and an empty result.
        int numDevicesinSubjob = size < MAX_DEVICES_PER_SUBJOB ? size : MAX_DEVICES_PER_SUBJOB;
        ArrayList[] valueLists = new ArrayList[numDevicesinSubjob];

        for (int i = 0; i < numDevicesinSubjob; i++)
        {
            valueLists[i] = new ArrayList();
            ArrayList paramList = new ArrayList();
            paramList.add(valueLists[i]);
            outList.add(paramList);
        }

        // distribute devices round-robin over the sub-job lists
        int i = 0;
        Iterator iter = inList.iterator();
        while (iter.hasNext())
        {
            Object value = iter.next();
            valueLists[i % numDevicesinSubjob].add(value);
            i++;
        }

        return outList;
    }
}
