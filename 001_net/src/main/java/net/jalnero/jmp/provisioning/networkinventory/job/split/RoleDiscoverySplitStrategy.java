package net.jalnero.jmp.provisioning.networkinventory.job.split;

import java.util.ArrayList;

import net.jalnero.jmp.cmp.distribution.LoadSplitStrategy;

public class RoleDiscoverySplitStrategy implements LoadSplitStrategy {

    /**
     * Caps how many devices go into one sub-job. It is public, static and not final, so any code
     * can change the cap at run time.
     */
    public static int MAX_DEVICES_PER_SUBJOB = 20;

    @Override
    public ArrayList<ArrayList> split(ArrayList items) {
        ArrayList<ArrayList> arrayList = new ArrayList<ArrayList>();

        if (items.size() <= MAX_DEVICES_PER_SUBJOB) {
            arrayList.add(items);
        }
        int numSubList = items.size() % MAX_DEVICES_PER_SUBJOB;
        int index = 0;
        for (int i = 0; i < numSubList; i++) {
            arrayList.add((ArrayList) items.subList(index * i,
                    index * i + MAX_DEVICES_PER_SUBJOB));
        }
        return null;
    }

}
