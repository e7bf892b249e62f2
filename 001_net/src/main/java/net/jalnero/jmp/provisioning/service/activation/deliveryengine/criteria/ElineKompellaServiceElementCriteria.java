package net.jalnero.jmp.provisioning.service.activation.deliveryengine.criteria;

import java.util.List;

import net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp.ELineBGPConnectivitySEValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp.ELineBGPServiceElementValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp.SiteType;
import net.jalnero.jmp.provisioning.util.IFilterCriteria;

/**
 * 
 * ElineKompellaServiceElementCriteria decides the criteria to select an interface among the
 * siteElement objects.
 * 
 * 
 */
public class ElineKompellaServiceElementCriteria implements IFilterCriteria {

	/** The _remote site id. */
	private long _remoteSiteId;
	
	/** The _site id. */
	private long _siteId;
	
	/**
	 * Instantiates a new eline kompella service element criteria.
	 *
	 * @param siteid the siteid
	 * @param remoteSiteId the remote site id
	 */
	public ElineKompellaServiceElementCriteria(long siteid, long remoteSiteId) {
		_siteId=siteid;
		_remoteSiteId=remoteSiteId;
	}

	/* (non-Javadoc)
	 * @see net.jalnero.jmp.provisioning.util.IFilterCriteria#isMeetingCriteria(java.lang.Object)
	 */
	public boolean isMeetingCriteria(Object obj) {
		// Anything other than an ELineBGPServiceElementValue, including null, never matches and
		// falls through to false.
		if (obj instanceof ELineBGPServiceElementValue) {
			ELineBGPServiceElementValue serviceelementobj = ELineBGPServiceElementValue.class.cast(obj);
			ELineBGPConnectivitySEValueType connectivity = serviceelementobj
					.getConnectivityServiceElement();
			List<SiteType> siteTypes = connectivity.getSite();
			for (SiteType site : siteTypes) {
				// Only sites whose identifier equals the site id are searched, and a match needs
				// an interface there whose remote site id equals the remote site id; the first
				// such interface returns true.
				if(site.getSiteIdentifier().getValue() == _siteId){					
					List<SiteType.Interface> sifs = site.getInterface();
					for (SiteType.Interface sif : sifs) {
						if(sif.getRemoteSiteId().getValue() == _remoteSiteId){
							return true;
						}				
					}
				}
			}				
		}
		return false;
	}
}
