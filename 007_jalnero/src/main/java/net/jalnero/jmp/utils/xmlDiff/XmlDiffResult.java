/*
 * Collects XML diff records up to the MAX_NUM_DIFFS cap and remembers whether the cap was hit, so
 * toString can list every kept record and then add a truncation notice.
 */
package net.jalnero.jmp.utils.xmlDiff;

import java.util.Vector;

import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;

public class XmlDiffResult  {
	public static final int MAX_NUM_DIFFS = 100; 
	
	boolean maxDiffReached = false;
	Vector<XmlDiffRecord> records = new Vector<XmlDiffRecord>();
	
	public boolean hasDiff() {
		return records.size() > 0;
	}
	/**
	 * Adds r only while fewer than 100 records are held. The 101st and later calls drop the record
	 * and set maxDiffReached, and from then on the overloads below skip even building a record.
	 */
	public void addDiffRecord(XmlDiffRecord r) {
		if (records.size() < MAX_NUM_DIFFS) {
			records.add(r);
		} else {
			maxDiffReached = true;
		}
	}
	
	public void addDiffRecord(ElementContextInterface deviceAsmc,
			String strDevice, String strNsm) {
		if (!maxDiffReached) 
			addDiffRecord(new XmlDiffRecord(deviceAsmc, strDevice, strNsm));
	}

	public void addDiffRecord(ElementContextInterface deviceASMC, ElementContextInterface nsmASMC) {
		if (!maxDiffReached) 
			addDiffRecord(new XmlDiffRecord(deviceASMC, nsmASMC));
	}
	public void addOrderAdjustDiffRecord(ElementContextInterface asmc, ElementContextInterface refAsmc, String insertType) {
		if (!maxDiffReached) 
			addDiffRecord(new XmlDiffRecord(asmc, refAsmc, insertType));
	}

	/**
	 * Returns the live Vector rather than a copy, so the caller also sees records added later.
	 */
	public Vector<XmlDiffRecord> getDiffRecords() {
		return records;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer("");
		
		for (int i=0; i<records.size(); i++) {
			XmlDiffRecord r = records.get(i);
			result.append(r.toString());
			result.append("\n");
		}
		if (maxDiffReached) {
			result.append("  Reached maximum number of diffs (100). Rest diffs are not displayed");
		}
		return result.toString();
	}
	

}
