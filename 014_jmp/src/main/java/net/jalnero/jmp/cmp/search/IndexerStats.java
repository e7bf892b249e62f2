/*
 * Accumulates indexing statistics: overall change-tracking time, changed-document count and
 * indexing time are set directly, while per-document-type document counts and index times are
 * recorded through addDetailedStats. Several instances can be merged with increment. dumpStats
 * renders the totals and per-type lines as a multi-line text block for logging.
 */
package net.jalnero.jmp.cmp.search;

import java.util.Hashtable;
import java.util.Map;
import java.util.Map.Entry;

public class IndexerStats {
	
	/**
	 * Keyed by document type; Hashtable rejects null keys, so addDetailedStats with a null docType
	 * throws NullPointerException.
	 */
	private Map<String, Stats> detailedStats = new Hashtable<String, Stats>();
	
	private Stats stats = new Stats();
	
	private long dbChangeTrackTime = 0;
	
	private long totalIndexTime = 0;
	
	private long totalDbChanges = 0;
	
	public long getDbChangeTrackTime() {
		return dbChangeTrackTime;
	}

	public void setDbChangeTrackTime(long dbChangeTrackTime) {
		this.dbChangeTrackTime = dbChangeTrackTime;
	}

	public long getTotalIndexTime() {
		return totalIndexTime;
	}

	public void setTotalIndexTime(long totalIndexTime) {
		this.totalIndexTime = totalIndexTime;
	}

	public long getTotalDbChanges() {
		return totalDbChanges;
	}

	public void setTotalDbChanges(long totalDbChanges) {
		this.totalDbChanges = totalDbChanges;
	}

	/**
	 * Per-type values are overwritten while the main totals are added to, so repeated calls for
	 * one type diverge: ("PTP",10,5) then ("PTP",3,2) leaves PTP at 3 docs/2 ms but the main
	 * totals at 13 docs/7 ms.
	 */
	public void addDetailedStats(String docType, long docCount, long indexTime) {
		Stats s = detailedStats.get(docType);
		if (s == null) {
			s = new Stats();
			detailedStats.put(docType, s);
		}
		s.indexedDocCount = docCount;
		s.indexTime = indexTime;
		
		//update main stats
		stats.indexedDocCount += docCount;
		stats.indexTime += indexTime;		
	}

	public void increment(IndexerStats stats) {
		
		this.stats.indexedDocCount += stats.stats.indexedDocCount;
		
		this.setDbChangeTrackTime( this.getDbChangeTrackTime() + stats.getDbChangeTrackTime() );
		this.setTotalIndexTime( this.getTotalIndexTime() + stats.getTotalIndexTime() );
		this.setTotalDbChanges( this.getTotalDbChanges() + stats.getTotalDbChanges() );
		
		// Types missing here get a fresh Stats, and types present in both are summed, so merging
		// {PTP:3 docs/2 ms} into {PTP:10 docs/5 ms} gives PTP 13 docs/7 ms.
		for (Entry<String, Stats> entry : stats.detailedStats.entrySet() ) {
			Stats s = detailedStats.get(entry.getKey());
			if (s == null) {
				s = new Stats();
				detailedStats.put(entry.getKey(), s);
			}
			s.indexedDocCount += entry.getValue().indexedDocCount;
			s.indexTime += entry.getValue().indexTime;
		}
	}
	
	public String dumpStats(String title) {
		StringBuffer buf = new StringBuffer();

		buf.append("\n***************").append(title).append(": Indexer stats below ******************");
		buf.append("\n* Total DB change track time: ").append(this.getDbChangeTrackTime()).append(" msec");
		buf.append("\n* Total changed docs: ").append(this.getTotalDbChanges());
		buf.append("\n* Total indexing time: ").append(this.getTotalIndexTime()).append(" msec");
		buf.append("\n* [Detail stats]");
		for (Entry<String, Stats> entry : detailedStats.entrySet() ) {
			buf.append("\n*\t").append(entry.getKey()).append(": ");
			buf.append(entry.getValue().indexTime).append("ms/");
			buf.append(entry.getValue().indexedDocCount).append("docs");
		}
		buf.append("\n***************").append(title).append(": Indexer stats above ******************");
		
		return buf.toString();
	}
	
	class Stats {
		long indexedDocCount = 0;
		long indexTime = 0;	
	}

}
