/*
 * Stores and reads the per-job records of image script bundle runs, converting between transfer
 * objects and JPA entities through two private populate overloads. saveExecuteScripts turns
 * transfer objects into new entities and hands them, through a container lookup of this same bean,
 * to a transactional bulk persist. updateJobResult loads each stored row by the transfer object's
 * id, overwrites its fields and merges it back. The read methods run named queries and copy each
 * row into a new transfer object, id included, so those objects carry what updateJobResult needs.
 */
package net.jalnero.jmp.cems.deviceImageManager.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.deviceImageManager.DeployImageScriptBundleJobMO;
import net.jalnero.jmp.cems.deviceImageManager.jpa.DeployImageScriptBundleJob;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

/**
 * The bean name here is the exact string saveExecuteScripts passes to the service locator, so the
 * two must change together.
 */
@Stateless(name = "DeployImageScriptBundleJobManagerEJB")
@Remote(DeployImageScriptBundleJobMgr.class)
public class DeployImageScriptBundleJobManagerBean implements DeployImageScriptBundleJobMgr
{

    /**
     * Container-injected entity manager for the device image persistence unit, shared by every
     * method below.
     */
    @PersistenceContext(unitName = "DeviceImagePersistenceUnit")
    private EntityManager   em;

    /*
     * (non-Javadoc)
     * @see net.jalnero.jmp.cems.deviceImageManager.ejb.DeployImageScriptBundleJobMgr#saveExecuteScripts(java.util.Collection, int)
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void saveExecuteScripts(Collection<DeployImageScriptBundleJobMO> deployImageScriptBundleJobMOList, int deployJobId)
    {
        // Calling through the looked-up bean rather than on this instance lets the container apply
        // the REQUIRED transaction attribute of saveImageScriptBundleJobEntities, since this
        // method itself runs with no transaction.
        DeployImageScriptBundleJobMgr deployImageScriptBundleJobManager = (DeployImageScriptBundleJobMgr) JxServiceLocator
                .lookup("DeployImageScriptBundleJobManagerEJB");
        // If the lookup yields null the method returns quietly and nothing is saved; no error
        // reaches the caller.
        if (deployImageScriptBundleJobManager == null)
        {
            return;
        }

        // The whole collection is converted before anything is persisted, so all entities go to
        // the database in one call; an empty input gives an empty list and nothing is written.
        List<DeployImageScriptBundleJob> imageScriptBundleJobEntList = new ArrayList<DeployImageScriptBundleJob>();
        for (DeployImageScriptBundleJobMO deployImageScriptBundleJobMO : deployImageScriptBundleJobMOList)
        {
            DeployImageScriptBundleJob deployImageScriptBundleJob = populate(deployImageScriptBundleJobMO);
            imageScriptBundleJobEntList.add(deployImageScriptBundleJob);
        }

        deployImageScriptBundleJobManager.saveImageScriptBundleJobEntities(imageScriptBundleJobEntList);
    }

    /**
     * Save info about the Image scripts.
     * 
     * @param imageScriptBundleJobEntList
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void saveImageScriptBundleJobEntities(Collection<DeployImageScriptBundleJob> imageScriptBundleJobEntList)
    {
        // Each entity built by populate has no id set, so it is persisted as a new row rather than
        // merged.
        for (DeployImageScriptBundleJob imageScriptBundleJob : imageScriptBundleJobEntList)
        {
            em.persist(imageScriptBundleJob);
        }
        // Flushing sends the inserts to the database before the method returns, so database errors
        // surface here rather than later at commit.
        em.flush();
    }

    /*
     * (non-Javadoc)
     * @see net.jalnero.jmp.cems.deviceImageManager.ejb.DeployImageScriptBundleJobMgr#updateJobResult(java.util.List, net.jalnero.jmp.ApiContext)
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void updateJobResult(List<DeployImageScriptBundleJobMO> deployImageScriptBundleJobMOList, ApiContext ctx)
    {
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        DeployImageScriptBundleJob imageScriptBundleJobResultEnt = null;
        for (DeployImageScriptBundleJobMO deployImageScriptBundleJobMO : deployImageScriptBundleJobMOList)
        {
            // Each transfer object must carry the id of a stored row, as the read methods set it;
            // find returns that row, which updateEntity overwrites field by field before the
            // wrapper merges it with the caller's context.
            imageScriptBundleJobResultEnt = em.find(DeployImageScriptBundleJob.class, deployImageScriptBundleJobMO.getId());
            imageScriptBundleJobResultEnt = updateEntity(imageScriptBundleJobResultEnt, deployImageScriptBundleJobMO);
            qm.merge(imageScriptBundleJobResultEnt, ctx);
        }
    }

    /**
     * Builds a new, unsaved entity from a transfer object by copying ten fields; the id is left
     * unset so the entity is treated as new.
     */
    private DeployImageScriptBundleJob populate(DeployImageScriptBundleJobMO deployImageScriptBundleJobResultMO)
    {
        DeployImageScriptBundleJob deployImageScriptBundleJob = new DeployImageScriptBundleJob();

        deployImageScriptBundleJob.setScriptName(deployImageScriptBundleJobResultMO.getScriptName());
        deployImageScriptBundleJob.setDeployJobId(deployImageScriptBundleJobResultMO.getDeployJobId());
        deployImageScriptBundleJob.setScriptExecutionStatusEnum(deployImageScriptBundleJobResultMO.getScriptExecutionStatusEnum());
        deployImageScriptBundleJob.setRuleType(deployImageScriptBundleJobResultMO.getRuleType());
        deployImageScriptBundleJob.setRuleData(deployImageScriptBundleJobResultMO.getRuleData());
        deployImageScriptBundleJob.setScriptParameters(deployImageScriptBundleJobResultMO.getScriptParameters());
        deployImageScriptBundleJob.setSequence(deployImageScriptBundleJobResultMO.getSequence());
        deployImageScriptBundleJob.setExecutionType(deployImageScriptBundleJobResultMO.getExecutionType());
        deployImageScriptBundleJob.setExecutionRemarks(deployImageScriptBundleJobResultMO.getExecutionRemarks());
        deployImageScriptBundleJob.setScriptId(deployImageScriptBundleJobResultMO.getScriptId());

        return deployImageScriptBundleJob;
    }

    /**
     * Overwrites the same ten fields as populate on an already loaded entity and returns that same
     * instance; the id is never touched, so the row keeps its identity.
     */
    private DeployImageScriptBundleJob updateEntity(DeployImageScriptBundleJob deployImageScriptBundleJob,
            DeployImageScriptBundleJobMO imageScriptBundleJobMO)
    {

        deployImageScriptBundleJob.setScriptName(imageScriptBundleJobMO.getScriptName());
        deployImageScriptBundleJob.setScriptParameters(imageScriptBundleJobMO.getScriptParameters());
        deployImageScriptBundleJob.setRuleType(imageScriptBundleJobMO.getRuleType());
        deployImageScriptBundleJob.setRuleData(imageScriptBundleJobMO.getRuleData());
        deployImageScriptBundleJob.setExecutionType(imageScriptBundleJobMO.getExecutionType());
        deployImageScriptBundleJob.setScriptExecutionStatusEnum(imageScriptBundleJobMO.getScriptExecutionStatusEnum());
        deployImageScriptBundleJob.setExecutionRemarks(imageScriptBundleJobMO.getExecutionRemarks());
        deployImageScriptBundleJob.setDeployJobId(imageScriptBundleJobMO.getDeployJobId());
        deployImageScriptBundleJob.setSequence(imageScriptBundleJobMO.getSequence());
        deployImageScriptBundleJob.setScriptId(imageScriptBundleJobMO.getScriptId());

        return deployImageScriptBundleJob;
    }

    /**
     * Checks whether any scripts were executed for the deployment job.
     * 
     * @param jobId
     * @return true if the count of executed scripts is greater than zero
     */
    @Override
    public boolean isScriptsExecuted(int jobId)
    {
        boolean isScriptExecuted = false;
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeployImageScriptBundleJob.getExecutedScriptsCount");
        query.setParameter("jobId", jobId);
        // The count query returns a Long that is narrowed to int; for example 3 matching rows give
        // true and 0 gives false.
        int count = ((Long) query.getSingleResult()).intValue();
        if (count > 0)
        {
            isScriptExecuted = true;
        }
        return isScriptExecuted;
    }
    
    /**To retrieve the image scripts based on job Id and execution Type
     * Returns List<imageScriptBundleJobMO> 
     * @Param jobId and executionType
     * @Return ImageScriptBundleJobMO list 
     * 
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public  List<DeployImageScriptBundleJobMO> getDeployImageScriptBundleJob(int jobId, String executionType) {

        // Stays empty, not null, when the query matches no rows.
        List<DeployImageScriptBundleJobMO> deployImageScriptBundleJobMOList = new ArrayList<DeployImageScriptBundleJobMO>();
        
        // Both parameters are bound by name, so these names must match those in the named query
        // definition.
        Query q = em.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeployImageScriptBundleJob.getResultsByJobIdAndType");
        q.setParameter("jobIdParameter", jobId);
        q.setParameter("executionTypeParam", executionType);

        List<DeployImageScriptBundleJob> imageScriptBundleJobList = q.getResultList();
        for (DeployImageScriptBundleJob imageScriptBundleJob : imageScriptBundleJobList) {
            DeployImageScriptBundleJobMO imageScriptBundleJobMO = populate(imageScriptBundleJob);
            deployImageScriptBundleJobMOList.add(imageScriptBundleJobMO);
        }

        return deployImageScriptBundleJobMOList;

    }
    
    /**
     * Returns only the first row for the job, or null if the job has no rows.
     * Every row is converted even though only one is returned.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public  DeployImageScriptBundleJobMO getDeployImageScriptBundleJob(int jobId) {
         List<DeployImageScriptBundleJobMO> deployImageScriptBundleJobMOList = new ArrayList<DeployImageScriptBundleJobMO>();
      
         // Which row ends up first depends on the ordering defined in this named query.
         Query q = em.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeployImageScriptBundleJob.getResultsByJobId");
         q.setParameter("jobIdParameter", jobId);

         List<DeployImageScriptBundleJob> imageScriptBundleJobList = q.getResultList();
         for (DeployImageScriptBundleJob imageScriptBundleJob : imageScriptBundleJobList) {
             DeployImageScriptBundleJobMO imageScriptBundleJobMO = populate(imageScriptBundleJob);
             deployImageScriptBundleJobMOList.add(imageScriptBundleJobMO);
      }

      return deployImageScriptBundleJobMOList.isEmpty() ? null : deployImageScriptBundleJobMOList.get(0);

    }

    /**
     * Reverse of the entity-building populate: copies the same fields plus the id, which
     * updateJobResult later passes to em.find.
     */
    private DeployImageScriptBundleJobMO populate(DeployImageScriptBundleJob imageScriptBundleJob) {
        DeployImageScriptBundleJobMO imageScriptBundleJobMO = new DeployImageScriptBundleJobMO();
        imageScriptBundleJobMO.setScriptName(imageScriptBundleJob.getScriptName());
        imageScriptBundleJobMO.setScriptParameters(imageScriptBundleJob.getScriptParameters());
        imageScriptBundleJobMO.setDeployJobId(imageScriptBundleJob.getDeployJobId());
        imageScriptBundleJobMO.setExecutionRemarks(imageScriptBundleJob.getExecutionRemarks());
        imageScriptBundleJobMO.setExecutionType(imageScriptBundleJob.getExecutionType());
        imageScriptBundleJobMO.setRuleData(imageScriptBundleJob.getRuleData());
        imageScriptBundleJobMO.setRuleType(imageScriptBundleJob.getRuleType());
        imageScriptBundleJobMO.setScriptExecutionStatusEnum(imageScriptBundleJob.getScriptExecutionStatusEnum());
        imageScriptBundleJobMO.setSequence(imageScriptBundleJob.getSequence());
        imageScriptBundleJobMO.setId(imageScriptBundleJob.getId());
        imageScriptBundleJobMO.setScriptId(imageScriptBundleJob.getScriptId());

        return imageScriptBundleJobMO;
    }
}
