/*
 * Remote EJB contract for purging job instances. One method purges by archive info and a numeric
 * option under an API context and returns string pairs. The others purge from one or several root
 * ids, optionally including pods, and each is paired with a variant whose name ends in
 * REQUIRES_NEW.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.util.HashMap;
import java.util.List;

import javax.ejb.Remote;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;

@Remote
public interface JobArchivePurgeManager
{
  HashMap<String, String> purgeJobInstance(ArchiveInfoMO ai, int purgeOption, ApiContext ctx);
  
  void purgeJobInstancesFromRoot(List<Integer> rootIds,
                                 boolean includePods);
  void purgeJobInstancesFromRootREQUIRES_NEW(List<Integer> rootIds,
                                             boolean includePods);
  void purgeJobInstanceFromRoot(int rootId,
                                 boolean includePods);
  void purgeJobInstanceFromRootREQUIRES_NEW(int rootId,
                                             boolean includePods);
}
