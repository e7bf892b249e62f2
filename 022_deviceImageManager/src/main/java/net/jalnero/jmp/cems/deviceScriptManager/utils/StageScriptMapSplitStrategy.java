package net.jalnero.jmp.cems.deviceScriptManager.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jalnero.jmp.cmp.distribution.FixedSizeListSplitStrategy;
import net.jalnero.jmp.cmp.distribution.LoadSplitStrategy;

/**
 * Splits a map keyed by device (each value is that device's work) into at most
 * FixedSizeListSplitStrategy.MAX_SUBJOBS maps, dealing the devices round-robin, so one device's
 * entries always stay in one sub-job. The map is the target method's split argument.
 */
public class StageScriptMapSplitStrategy implements LoadSplitStrategy {

	public ArrayList<ArrayList> split(ArrayList arg) {
		ArrayList<ArrayList> outList = new ArrayList<ArrayList>();
		// Only arg.get(0) is split; any other element of arg is not carried into the sub-jobs.
		Map inMap = (Map) arg.get(0);
		int size = inMap.size();
		int maxSubjobs = FixedSizeListSplitStrategy.MAX_SUBJOBS;
		// Fewer devices than MAX_SUBJOBS gives one sub-job per device, and an empty map gives an
		// empty list. With 7 devices and a limit of 3, the sub-jobs get devices 1, 4, 7 / 2, 5 / 3
		// in the map's iteration order.
		int numSubjobs = size < maxSubjobs ? size : maxSubjobs;
		HashMap[] maps = new HashMap[numSubjobs];
		for (int i = 0; i < numSubjobs; i++) {
			maps[i] = new HashMap();
			ArrayList paramList = new ArrayList();
			paramList.add(maps[i]);
			outList.add(paramList);
		}
		int i = 0;
		for (Iterator iter = inMap.entrySet().iterator(); iter.hasNext(); i++) {
			Map.Entry e = (Map.Entry) iter.next();
			maps[i % numSubjobs].put(e.getKey(), e.getValue());
		}
		return outList;
	}
}
