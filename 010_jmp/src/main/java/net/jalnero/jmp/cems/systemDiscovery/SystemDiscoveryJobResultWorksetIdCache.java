/*
 * Lazily built map from device id to job-result workset id. It returns -1 when nothing usable is
 * stored.
 */
package net.jalnero.jmp.cems.systemDiscovery;

import java.util.Hashtable;

public class SystemDiscoveryJobResultWorksetIdCache {
   Hashtable<String,Integer> jobResultWorksetIdCache;
   public int getJobResultWorksetId(String deviceId){
	   try{
	     // Returns -1 when nothing has been added yet (the map is null), when the id is absent
	     // (unboxing null throws) or when deviceId is null. Each of these throws, and the catch
	     // below turns it into -1.
	     return jobResultWorksetIdCache.get(deviceId);
	   }catch (Exception e){
		   return -1;
	   }
   }

   public void addJobResultWorksetId(String deviceId,int jobResultWorksetId){
	   // The map is created on first add; an add with a null deviceId throws NullPointerException
	   // from Hashtable.
	   if (jobResultWorksetIdCache==null){
		   jobResultWorksetIdCache = new Hashtable<String,Integer> ();
	   }
	   jobResultWorksetIdCache.put(deviceId, jobResultWorksetId);
   }

}
