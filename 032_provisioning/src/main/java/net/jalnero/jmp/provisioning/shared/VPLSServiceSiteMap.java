/*
 * Keeps one lazily created, process-wide map from a VPLS service identifier to a pool of site ids,
 * and hands out and takes back site ids through it. Each pool is built on first request for its
 * identifier, seeded from the site ids a named query returns, then cached so later calls reuse it.
 * Both getNewSiteId and returnSiteId reach their pool only through the synchronized
 * getSiteResourcePool.
 */
package net.jalnero.jmp.provisioning.shared;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.resourcemgmt.shared.NumberResourcePool;

public class VPLSServiceSiteMap {

	private EntityManager em;
	/**
	 * Site id resource pools: one pool per VPLS service
	 */
	private Map<Identifier, NumberResourcePool> serviceSiteMap = new HashMap<Identifier, NumberResourcePool>();

	private static VPLSServiceSiteMap thisMap;

	private VPLSServiceSiteMap() {
	}

	/**
	 * Synchronized so concurrent first callers cannot create two instances.
	 */
	public static synchronized VPLSServiceSiteMap newInstance()
	{
		if(thisMap == null){
			thisMap = new VPLSServiceSiteMap();
		}
		return thisMap;                 
	}

	/**
	 * Map lookup relies on Identifier's equals and hashCode; a null id still gets a cached pool,
	 * just without querying.
	 */
	public synchronized NumberResourcePool getSiteResourcePool(Identifier vplsId) {
		NumberResourcePool sitePool = this.serviceSiteMap.get(vplsId);
		if (sitePool == null) {
			sitePool = new NumberResourcePool(65534);
			// seed the pool with the site ids stored for this VPLS
			if (vplsId != null) {
				Query query = this.em
						.createNamedQuery("ELanVPLSConnectivityEntity.findAllSiteIdByVPLSId");
				query.setParameter("propertyValue", (long) vplsId.getId());
				List<Integer> results = query.getResultList();
				for (Integer siteId : results) {
					sitePool.setNumberResouce(BigInteger.valueOf(siteId.longValue()));
				}
			}
			this.serviceSiteMap.put(vplsId, sitePool);
			return sitePool;
		}
		return sitePool;
	}
	
	public int getNewSiteId(Identifier vplsId) {
		NumberResourcePool sitePool = getSiteResourcePool(vplsId);
		// intValue keeps only the low 32 bits if the BigInteger exceeds int range.
		return sitePool.getNumberResource().intValue(); 
	}

	public void returnSiteId(int siteId, Identifier vplsId) {
		NumberResourcePool sitePool = getSiteResourcePool(vplsId);
		sitePool.returnNumberResouce(new BigInteger(siteId+""));
	}
	
	/**
	 * Takes a site id, returns it, then takes one again, printing both ids.
	 */
	public static void main(String[] args) {
		VPLSServiceSiteMap m = VPLSServiceSiteMap.newInstance();
		Identifier vplsId = new Identifier();
		vplsId.setId(557071);
		int newId = m.getNewSiteId(vplsId);
		System.out.println(newId);
		m.returnSiteId(newId, vplsId);
		newId = m.getNewSiteId(vplsId);
		System.out.println(newId);

	}

}
