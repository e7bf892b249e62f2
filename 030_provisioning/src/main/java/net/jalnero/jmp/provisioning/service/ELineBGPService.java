/*
 * Holds import and export RT string arrays for a network service and reports no mapped entity IDs.
 */
package net.jalnero.jmp.provisioning.service;

import java.util.Collection;

import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.common.NetworkService;

public class ELineBGPService extends NetworkService {

    private static final long serialVersionUID = 1275278264283277051L;

    private String importRTs[];
    private String exportRTs[];

    /**
     * Always returns null, not an empty collection, so callers that iterate the result must check
     * for null first.
     */
    @Override
	public Collection<UniqueExternalID> getMappedEntityID() {
    	return null;
	}


	// import RTs
	public void setImportRTs(String[] importRTs) {
		this.importRTs = importRTs;
	}

	public String[] getImportRTs() {
		return this.importRTs;
	}

	// export RTs
	public void setExportRTs(String[] exportRTs) {
		this.exportRTs = exportRTs;
	}

	public String[] getExportRTs() {
		return this.exportRTs;
	}
}
