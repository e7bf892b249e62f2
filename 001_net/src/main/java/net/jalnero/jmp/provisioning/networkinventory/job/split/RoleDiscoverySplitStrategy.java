/*
 * Splits a list into consecutive, order-preserving chunks of at most MAX_DEVICES_PER_SUBJOB items;
 * an empty or already-fitting list comes back as the only chunk, not copied.
 */
package net.jalnero.jmp.provisioning.networkinventory.job.split;

import java.util.ArrayList;

import net.jalnero.jmp.cmp.distribution.LoadSplitStrategy;

public class RoleDiscoverySplitStrategy implements LoadSplitStrategy {

    public static int MAX_DEVICES_PER_SUBJOB = 20;

    @Override
    public ArrayList<ArrayList> split(ArrayList items) {
        ArrayList<ArrayList> arrayList = new ArrayList<ArrayList>();

        if (items.size() <= MAX_DEVICES_PER_SUBJOB) {
            arrayList.add(items);
            return arrayList;
        }
        // Ceiling division: 45 items give (45 + 19) / 20 = 3 chunks, holding 20, 20 and 5.
        int numSubList = (items.size() + MAX_DEVICES_PER_SUBJOB - 1) / MAX_DEVICES_PER_SUBJOB;
        int index = 0;
        for (int i = 0; i < numSubList; i++) {
            index = i * MAX_DEVICES_PER_SUBJOB;
            arrayList.add(new ArrayList(items.subList(index,
                    Math.min(index + MAX_DEVICES_PER_SUBJOB, items.size()))));
        }
        return arrayList;
    }

}
