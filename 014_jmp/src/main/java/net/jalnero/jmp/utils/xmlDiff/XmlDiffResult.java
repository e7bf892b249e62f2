/*
 * Collects XmlDiffRecord entries, up to MAX_NUM_DIFFS of them, and renders them as one text block.
 * Once an addition finds the list full, maxDiffReached is set. From then on the value-based
 * overloads skip even building a record, and toString appends a truncation notice after the stored
 * records.
 */
package net.jalnero.jmp.utils.xmlDiff;

import java.util.Vector;

import net.jalnero.jmp.apps.datastorage.data.ASMC;

public class XmlDiffResult {
    public final static int MAX_NUM_DIFFS = 100;

    boolean maxDiffReached = false;

    Vector<XmlDiffRecord> records = new Vector<XmlDiffRecord>();

    /**
     * Only stored records count, so hasDiff is true whenever at least one record was kept.
     */
    public boolean hasDiff() {
        return (records.size() > 0);
    }

    /**
     * The record that would exceed the cap is not stored; for example, the 101st call only sets
     * maxDiffReached.
     */
    public void addDiffRecord(XmlDiffRecord record) {
        if (records.size() < MAX_NUM_DIFFS) {
            records.add(record);
        } else {
            maxDiffReached = true;
        }
    }

    public void addDiffRecord(ASMC context, String deviceValue, String nsmValue) {
        if (!maxDiffReached) {
            addDiffRecord(new XmlDiffRecord(context, deviceValue, nsmValue));
        }
    }

    public void addDiffRecord(ASMC deviceASMC, ASMC nsmASMC) {
        if (!maxDiffReached) {
            addDiffRecord(new XmlDiffRecord(deviceASMC, nsmASMC));
        }
    }

    public Vector<XmlDiffRecord> getDiffRecords() {
        return records;
    }

    @Override
    public String toString() {
        StringBuffer result=new StringBuffer("");
        for (int i = 0; i < records.size(); i++) {
            XmlDiffRecord record = records.get(i);
            result.append(record.toString());

            result.append("\n");
        }

        if (maxDiffReached) {
            result.append("  Reached maximum number of diffs (100). Rest diffs are not displayed");
        }

        return result.toString();
    }
}
