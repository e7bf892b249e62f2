/*
 * Holds the result that preprocessing hands to processing for one syslog: a confirmed-commit flag
 * (initially false) and cached metadata (initially null). The result is passed into both
 * commit-complete steps.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

public class SyslogPreprocessedData {
	boolean confirmedCommit = false;
	DcclCacheInfo cachedCRMetadata = null;
	
	public boolean isConfirmedCommit() {
		return confirmedCommit;
	}

	public void setConfirmedCommit(boolean isconfirmedCommit) {
		this.confirmedCommit = isconfirmedCommit;
	}

	public DcclCacheInfo getCachedCRMetadata() {
		return cachedCRMetadata;
	}

	public void setCachedCRMetadata(DcclCacheInfo cachedCRMetadata) {
		this.cachedCRMetadata = cachedCRMetadata;
	}

}
