/*
 * Stateless EJB that stores and queries device software image records and the data around them:
 * platform mapping rows, image bytes held as content and encoded chunk rows, checksum validation
 * results and deploy job views. An image record is created first, and importDeviceImage derives
 * its series and platforms from the file name through the platform table. Chunk rows are then
 * attached to that record by its id, read back by buildFile in the order their row ids are listed,
 * and bulk-deleted before the record when the image is deleted or migrated to the Cassandra store.
 * All persistence goes through one injected entity manager, mostly via EntityManagerWrapper with
 * the caller's API context. A static map shared by all bean instances carries export progress from
 * sendProgressPctNotification to getProgressPct, and job, script bundle and device data come from
 * other beans found through JxServiceLocator.
 */
package net.jalnero.jmp.cems.deviceImageManager.ejb;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.ejb.AsyncResult;
import javax.ejb.EJBException;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityExistsException;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import net.jalnero.common.client.dataStore.JxDateTimeHelper;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.PDFParam;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.domain.Domain;
import net.jalnero.jmp.annotation.domain.DomainWriteProtect;
import net.jalnero.jmp.annotation.domain.Modifiables;
import net.jalnero.jmp.annotation.notification.NotifyOnChange;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.deviceImageManager.DeployImageScriptBundleJobMO;
import net.jalnero.jmp.cems.deviceImageManager.DevImageDataValidationException;
import net.jalnero.jmp.cems.deviceImageManager.DevPlatformType;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageContentsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployResultGUIMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageEncodedMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImagePlatformMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepositoryRemote;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageUploadStatus;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageValidationMO;
import net.jalnero.jmp.cems.deviceImageManager.jpa.AbstractDevImageEntity;
import net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageContentsEntity;
import net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEncodedEntity;
import net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity;
import net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImagePlatformEntity;
import net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageValidationEntity;
import net.jalnero.jmp.cems.deviceImageManager.utils.DeviceImageFileUtil;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.DeviceUIUtils;
import net.jalnero.jmp.cems.shared.utils.ExtConfigUtils;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DuplicateUniqueKeyException;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.MonitorableTaskInstanceManagedObject;
import net.jalnero.jmp.cmp.jobManager.operation.OperationMO;
import net.jalnero.jmp.cmp.jobManager.operation.OperationRepository;
import net.jalnero.jmp.cmp.jobManager.operation.OperationRowMO;
import net.jalnero.jmp.cmp.notification.NotificationUtils;
import net.jalnero.jmp.cmp.resourceDistributionManager.CassandraUtil;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainValidationReport;
import net.jalnero.jmp.cmp.systemService.domain.DomainACInfImpl;
import net.jalnero.jmp.cmp.systemService.domain.DomainAssignInfo;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;
import net.jalnero.jmp.cmp.systemService.domain.DomainManager;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.AbstractEntity;
import net.jalnero.jmp.metadata.JpaOperationTypeEnum;

import org.apache.log4j.Logger;
import org.hibernate.exception.ConstraintViolationException;

/**
 * One stateless bean is exposed under both the remote and the local interface, so both kinds of
 * caller reach the same methods. Transactions are container-managed per method through the
 * attributes below, and methods without an attribute get the container default of REQUIRED.
 */
@Stateless(name = "DeviceImageRepositoryBeanEJB")
@Remote(DeviceImageRepositoryRemote.class)
@Local(DeviceImageRepository.class)
public class DeviceImageRepositoryBean implements DeviceImageRepositoryRemote, DeviceImageRepository
{
    private static final Logger logger = Logger.getLogger(DeviceImageRepositoryBean.class);

    /**
     * Static, so every pooled instance of this bean in the same class loader shares it. It is
     * keyed by export id and holds the last percentage posted by sendProgressPctNotification until
     * getProgressPct consumes it. Every access synchronizes on the map itself.
     */
    private static final HashMap<String, Integer> progressPct = new HashMap<String, Integer>();

    /**
     * Every query, find and write in the bean goes through this manager, which is bound to the
     * "DeviceImagePersistenceUnit" unit. Inside a REQUIRED method it works in the caller's
     * transaction.
     */
    @PersistenceContext(unitName = "DeviceImagePersistenceUnit")
    private EntityManager entityManager;
    
    /**
     * Used only to get the caller principal when the grouped image queries widen the paging
     * context to full access.
     */
    @Resource
    SessionContext sessionCtx;

    /**
     * Creates a new image record whose series, supported platforms, supported series and
     * identifier are all derived from the file name by getPlatformDetailFromImageFile, overwriting
     * whatever the caller set. The version is parsed from the name only when the caller left it
     * null. The entity is persisted and flushed at once, so a unique-key clash surfaces inside
     * this method, where it is turned into DuplicateUniqueKeyException.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @Domain
    public DeviceImageMO importDeviceImage(DeviceImageMO devImageMO,ApiContextInterface apiCtx) throws DuplicateUniqueKeyException
    {
        try {
        	DeviceImagePlatformMO devImgPltMO = getPlatformDetailFromImageFile(devImageMO.getImageFileName());
            devImageMO.setSeries(devImgPltMO.getBelongsToDeviceType());
            devImageMO.setSupportedPlatforms(devImgPltMO.getSupportedPlatforms());
            devImageMO.setSupportedSeries(devImgPltMO.getSupportedSeries());
            devImageMO.setIdentifier(devImgPltMO.getPlatformIdentifierInFile());
            // Example: for "jinstall64-srx3400-12.3-domestic-signed.tgz" with no version supplied,
            // the parsed version is "12.3".
            if(devImageMO.getImageVersion() == null){
            	devImageMO.setImageVersion(getVersionOFImageFile(devImageMO.getImageFileName()));
            }
            DeviceImageEntity imageEntity = new DeviceImageEntity();

            // updateFromMO copies the MO fields, including the ones just derived from the file
            // name, into the fresh entity before it is persisted.
            imageEntity.updateFromMO(devImageMO,entityManager);

            EntityManagerWrapper em = new EntityManagerWrapper(entityManager);
            em.persist(imageEntity, apiCtx);
            em.flush(apiCtx);
            logger.info("Image imported successfully " + devImageMO.getImageFileName());
            // The MO is refreshed from the entity after the flush, so the caller gets back any
            // values set while persisting.
            devImageMO = (DeviceImageMO) imageEntity.createUpdateMOFromEntity(devImageMO);
        } catch (EntityExistsException e) {
            logger.error("Image already exists : " + e.getMessage());
            throw new DuplicateUniqueKeyException("Image already exists");
        } catch (PersistenceException e) {
        	// A unique constraint hit during flush can arrive as a PersistenceException wrapping
        	// Hibernate's ConstraintViolationException. The cause is checked so that this case is
        	// reported as a duplicate, just like EntityExistsException.
        	if (e.getCause() instanceof ConstraintViolationException) {
                logger.error("Image already exists : " + e.getMessage());
                throw new DuplicateUniqueKeyException("Image already exists");
        	}
        }

        return devImageMO;
    }

    /**
     * Replaces only the user notes of the image identified by moID, then flushes. Any exception,
     * including the not-found case thrown just below, is caught and logged, and the method then
     * returns null instead.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @DomainWriteProtect("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity") 
    public DeviceImageMO updateUserNote(String userNotes, @Modifiables String moID, ApiContextInterface apiCtx) throws DuplicateUniqueKeyException, DevImageDataValidationException, NotFoundException
    {
        DeviceImageMO devImageMO = null;
        try {
            // ACLUtilities.toId turns the MO id string into the integer primary key that find
            // expects.
            DeviceImageEntity bundleEntity = entityManager.find(DeviceImageEntity.class, ACLUtilities.toId(moID));
            
            if (bundleEntity == null) {
                logger.error("DeviceImage does not exist");
                throw new NotFoundException("Device Image with id" + moID + " not found");
            } 
            EntityManagerWrapper em = new EntityManagerWrapper(entityManager);
            bundleEntity.setUserNotes(userNotes);
            em.flush(apiCtx);
            devImageMO = (DeviceImageMO) bundleEntity.createUpdateMOFromEntity(devImageMO);
            logger.info ("DeviceImage updated successfully with the notes " + devImageMO.getImageFileName());
        }catch(Exception e) {
            logger.error("Exception in updating DeviceImage" + e);
        }
        return devImageMO;
    }
    
    /**
     * Convenience overload that passes a null identifier, which makes updateDeviceImageParams use
     * the series-only platform lookup.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @DomainWriteProtect("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity")    
    public DeviceImageMO updateUserNotesAndSeries(String userNotes, DevPlatformType platformtype, @Modifiables String moID, 
            ApiContextInterface apiCtx) throws NotFoundException, JMPException
    {
    	return updateUserNotesAndSeries(userNotes, platformtype, moID, null, apiCtx);
    }
    
    /**
     * Updates the notes and, when platformtype is given, the series plus the supported series,
     * supported platforms and identifier taken from the platform table. Only NotFoundException is
     * caught here; it is logged and null is returned.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @DomainWriteProtect("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity")    
    public DeviceImageMO updateUserNotesAndSeries(String userNotes, DevPlatformType platformtype, @Modifiables String moID, 
            String identifier, ApiContextInterface apiCtx) throws NotFoundException, JMPException
    {
        DeviceImageMO devImageMO = null;
        try {
            DeviceImageEntity bundleEntity = entityManager.find(DeviceImageEntity.class, ACLUtilities.toId(moID));
            
            if (bundleEntity == null) {
                logger.error("DeviceImage does not exist");
                throw new NotFoundException("Device Image with id" + moID + " not found");
            } 
            // A stored null note is compared as a single space, so passing " " for an image with
            // no notes counts as unchanged.
            String description = " ";
            if (bundleEntity.getUserNotes() != null) {
            	description = bundleEntity.getUserNotes();
            }
            // No write happens only when all three conditions hold: the notes are non-null and
            // equal to the stored value, the platform type is absent or equal to the stored
            // series, and no identifier is given. Example: stored notes "x", same series,
            // identifier "abc" takes the else branch, because any identifier forces the update.
            if ((userNotes != null && userNotes.equals(description)) && 
            		(platformtype == null || platformtype.equals(bundleEntity.getSeries())) && identifier==null) {
            	//No change
            	logger.warn("No changes");
            } else {
                EntityManagerWrapper em = new EntityManagerWrapper(entityManager);
                // A null argument leaves the stored value untouched, so passing null notes never
                // clears existing notes.
                if(userNotes != null) {
                	bundleEntity.setUserNotes(userNotes);
                } 
                if(platformtype != null) {
                	bundleEntity.setSeries(platformtype);
                	// The identifier is applied only together with a platform type; an identifier
                	// passed with a null platform type is ignored.
                	if (identifier != null) {
                		bundleEntity.setIdentifier(identifier);
                	}      
                	// This call can overwrite the identifier just set with the one from the first
                	// matching platform row. It also fills the supported series and platforms so
                	// they match the new series.
                	updateDeviceImageParams(bundleEntity, platformtype, identifier);
                } 
                // A single flush writes all the setter calls above, because the found entity is
                // managed and its changes are tracked.
                em.flush(apiCtx);
            }
            devImageMO = (DeviceImageMO) bundleEntity.createUpdateMOFromEntity(devImageMO);
            logger.info ("DeviceImage modified successfully" + devImageMO.getImageFileName());
        }catch(NotFoundException e) {
            logger.error("Exception in modifying DeviceImage details" + e);
        }
        return devImageMO;
    }

    
    /**
     * Copies supported series, supported platforms and identifier from the first platform row for
     * the given series, narrowed by identifier when one is given. When no row matches, the entity
     * keeps its current values. Lookup failures are logged and swallowed, so the caller's update
     * still flushes.
     */
    private void updateDeviceImageParams(DeviceImageEntity bundleEntity, DevPlatformType platformtype, String identifier) {
        try{
        	Query query = null;
        	
        	if(identifier == null) {
        		query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImagePlatformEntity.getPlatformDetailsForSeries");
        	} else {
        		query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImagePlatformEntity.getPlatformDetailsForSeriesByIdentifier");
        		query.setParameter("identifier", identifier);
            }
        	query.setParameter("keyword", platformtype);
            List<DeviceImagePlatformEntity> resultList =  query.getResultList();
            if(resultList != null && resultList.size() > 0)
            {
                logger.info("Number of entries for the series " + platformtype.name() + 
                		    " is " + resultList.size());
                bundleEntity.setSupportedSeries(resultList.get(0).getSupportedSeries());
                bundleEntity.setSupportedPlatforms(resultList.get(0).getSupportedPlatforms());
                bundleEntity.setIdentifier(resultList.get(0).getPlatformIdentifierInFile());
            }
            
        }catch(Exception ex)
        {
            logger.error("ImagePlatform could not be retrieved " + ex.getMessage());
        }
    }
    
    /**
     * Sets the upload status and flushes. The not-found case and any other exception are logged
     * and give null instead of being thrown, so callers must check the result for null.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public DeviceImageMO updateUploadCompleteStatus(DeviceImageUploadStatus uploadStatus, String moID, ApiContextInterface apiCtx)
    {
        DeviceImageMO devImageMO = null;
        try {
            DeviceImageEntity bundleEntity = entityManager.find(DeviceImageEntity.class, ACLUtilities.toId(moID));
            
            if (bundleEntity == null) {
                logger.error("DeviceImage does not exist");
                throw new NotFoundException("Device Image with id" + moID + " not found");
            } 
            EntityManagerWrapper em = new EntityManagerWrapper(entityManager);
            bundleEntity.setUploadStatus(uploadStatus);
            em.flush(apiCtx);
            devImageMO = (DeviceImageMO) bundleEntity.createUpdateMOFromEntity(devImageMO);
            logger.info ("DeviceImage updated successfully with the status " + devImageMO.getImageFileName());
        }catch(Exception e) {
            logger.error("Exception in updating of status of DeviceImage" + e);
        }
        return devImageMO;
    }

    /**
     * Same pattern as updateUploadCompleteStatus, but it writes the decode completion status
     * field, which reuses the DeviceImageUploadStatus type for its value.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public DeviceImageMO updateDecodeCompleteStatus(DeviceImageUploadStatus uploadStatus, String moID, ApiContextInterface apiCtx)
    {
        DeviceImageMO devImageMO = null;
        try {
            DeviceImageEntity bundleEntity = entityManager.find(DeviceImageEntity.class, ACLUtilities.toId(moID));
            
            if (bundleEntity == null) {
                logger.error("DeviceImage does not exist");
                throw new NotFoundException("Device Image with id" + moID + " not found");
            } 
            EntityManagerWrapper em = new EntityManagerWrapper(entityManager);
            bundleEntity.setDecodeCompletionStatus(uploadStatus);
            em.flush(apiCtx);
            devImageMO = (DeviceImageMO) bundleEntity.createUpdateMOFromEntity(devImageMO);
            logger.info("DeviceImage encode completion status updated successfully" + devImageMO.getImageFileName());
        }catch(Exception e) {
            logger.error("Exception in updating of status of DeviceImage " + e);
        }
        return devImageMO;
    }
    
    /**
     * Deletes an image's stored bytes and then its record; a record that is not found is only
     * logged at debug level. With the Cassandra store enabled, the file is removed from the
     * "DeviceImageStore" table by file name. Otherwise the content and encoded chunk rows are
     * removed by bulk queries.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @NotifyOnChange("net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO")
    @DomainWriteProtect("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity")
    public void deleteDeviceImage(@Modifiables DeviceImageMO devImageMO, ApiContextInterface apiCtx) throws JMPException {
        DeviceImageEntity devImageEntity = entityManager.find(DeviceImageEntity.class, ACLUtilities.toId(devImageMO.getMOID()));
        try {
            if (devImageEntity != null) {
                if (CassandraUtil.isCassandraDBEnabled()) {
                    try {
                        CassandraUtil.deleteFile("platform", "DeviceImageStore", devImageMO.getImageFileName());
                    } catch (JMPException e) {
                        logger.error("deleteDeviceImageDevice: " + e);
                        // Only a store error whose message mentions the reachability check is
                        // rethrown, which aborts the delete. Any other store error is logged, and
                        // the record is still removed.
                        if (Pattern.compile("checkIfAllCassandraNodesIsReachable").matcher(e.getMessage()).find()) {
                            throw e;
                        }
                    }
                } else {
                    // Both bulk deletes run before the image row is removed, and they log failures
                    // instead of throwing, so a failed chunk delete does not stop the record
                    // deletion.
                    deleteDeviceImageContentsByImageID(ACLUtilities.toId(devImageMO.getMOID()), apiCtx);
                    deleteDeviceImageEncodedContentsByImageID(ACLUtilities.toId(devImageMO.getMOID()), apiCtx);
                }
                EntityManagerWrapper em = new EntityManagerWrapper(entityManager);
                // deleteDeviceImageEntityStoredInCassandra calls this method with a null apiCtx,
                // and that null reaches these wrapper calls.
                em.remove(devImageEntity, apiCtx);
                em.flush(apiCtx);
                logger.info("Device Image deleted successfully " + devImageMO.getImageFileName());
            } else {
                logger.debug("Image with id:\t" + ACLUtilities.toId(devImageMO.getMOID()) + " not found.");
            }
        } catch(EntityExistsException ex) {
            throw (new JMPException());
        }
    }

    /**
     * Runs the paged named query through the wrapper with the paging context and converts the
     * entities to MOs with syncMOsVsEntitiesCollection. An empty page returns an empty
     * PagingResult. Any failure is printed, logged at debug level and rethrown as
     * NotFoundException.
     */
    @Cursor(entityClass = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity",
            queryName = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity.getAllDevImages")
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public PagingResult<DeviceImageMO> getAllDeviceImages(PagingContext ctx) throws NotFoundException {
        PagingResult<DeviceImageMO> devImageMOList = new PagingResult<DeviceImageMO>();
        try {
        	EntityManagerWrapper qm = new EntityManagerWrapper(entityManager);
            List<DeviceImageEntity> resultList =  qm.executeNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity.getAllDevImages",ctx);
            
            if (!resultList.isEmpty()) {
            	devImageMOList = (PagingResult) AbstractDevImageEntity.syncMOsVsEntitiesCollection((Collection) devImageMOList, (Collection) resultList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.debug("Unknown error", e);
            throw new NotFoundException("Get all devImages  named query failed",e);
        }
        return devImageMOList;
    }

    /**
     * Primary-key lookup that returns a fresh MO, or null with an error log when no row has that
     * id.
     */
    @Override
    public DeviceImageMO getDeviceImageByID(int imageID) {
            DeviceImageEntity devImageEntity = entityManager.find(DeviceImageEntity.class, imageID);
            DeviceImageMO devImageMo = null;
            
            if (devImageEntity != null) {
            devImageMo = new DeviceImageMO();
            devImageMo = (DeviceImageMO) devImageEntity.createUpdateMOFromEntity(devImageMo);
            } else {
               logger.error ("DeviceImage does not exist");
            }
            return devImageMo;
    }
    
    /**
     * Returns MOs for every image whose series equals the given type, using the series-filter
     * named query. An empty result gives an empty list, not null.
     */
    public List<DeviceImageMO> getDeviceImagesByPlatform(DevPlatformType type)
    {
    	List<DeviceImageMO> imageMOList = new ArrayList<DeviceImageMO>();
    	Query query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity.getAllDevImages_SeriesFilter");
        query.setParameter("series", type);
        List<DeviceImageEntity> DeviceImageEntityList = query.getResultList();
        if (DeviceImageEntityList != null)
        {
            for (DeviceImageEntity devImage : DeviceImageEntityList)
            {
                DeviceImageMO devImageMo = (DeviceImageMO) devImage.createUpdateMOFromEntity(new DeviceImageMO());
        		imageMOList.add(devImageMo);
            }
        }
        return imageMOList;
    }
    
    /**
     * Returns the series values for the given image ids, with the id list bound to an IN-list
     * parameter. The query name is used exactly as written and must match a named query declared
     * on the entity.
     */
    public List<String> getDeviceImageSeriesByImageIdList(ArrayList<Integer> imageIdList) {
        Query query =  entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntitygetAllImageSeriedByImageIdLists");
        query.setParameter("deviceImageIds", imageIdList);
        return query.getResultList();
    }
    
    /**
     * Substring match on supported platforms: "MX960" becomes "%MX960%", so a stored list
     * "MX480,MX960" matches, as would any longer name that contains it.
     */
    public List<DeviceImageMO> getDeviceImagesByPlatform(String supportedPlatform)
    {
    	List<DeviceImageMO> imageMOList = new ArrayList<DeviceImageMO>();
    	Query query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity.getAllImagesByPlatformLike");
    	String platformLike = "%" + supportedPlatform + "%";
        query.setParameter("platform", platformLike);
        List<DeviceImageEntity> DeviceImageEntityList = query.getResultList();
        if (DeviceImageEntityList != null)
        {
            for (DeviceImageEntity devImage : DeviceImageEntityList)
            {
                DeviceImageMO devImageMo = (DeviceImageMO) devImage.createUpdateMOFromEntity(new DeviceImageMO());
        		imageMOList.add(devImageMo);
            }
        }
        return imageMOList;
    }
    
    /**
     * Builds a JPQL query that excludes file names starting with "jam" and ORs one LIKE clause per
     * series. For ["MX", "PTX"] the text ends with "and ( image.supportedSeries like :series0  or
     * image.supportedSeries like :series1 )", with "%MX%" and "%PTX%" bound. An empty list adds no
     * series clause, so every image whose name does not start with "jam" is returned.
     */
    public List<DeviceImageMO> getDeviceImageSkipPackagesByDeviceFamily(List<String> deviceSeriesLike) {
        List<DeviceImageMO> imageMOList = new ArrayList<DeviceImageMO>();
        String packageName = "jam";
        // Only the fixed "jam" prefix is written into the query text; the caller's series values
        // are bound as parameters below.
        String selectQuery = "select image from DeviceImageEntity image where image.imageFileName not like '" + packageName + "%'" ;
        int count = 0; 
        for(String deviceType : deviceSeriesLike) {
             if(count == 0) {
                 selectQuery += " and (";
             }    
             selectQuery +=  " image.supportedSeries like :series" + count + " ";
             count++;
             if(count != deviceSeriesLike.size()) {
                 selectQuery += " or ";
             } else {
                 selectQuery += ")";
             }
        }
        // Parameter names series0 to seriesN-1 are created in the same order as the clauses above,
        // so the two loops must stay aligned.
        Query query = entityManager.createQuery(selectQuery);
        for (int i = 0; i < deviceSeriesLike.size(); i++) {
            query.setParameter("series" + i, "%" + deviceSeriesLike.get(i) + "%");
        }
        List<DeviceImageEntity> DeviceImageEntityList = query.getResultList();
        
        if (DeviceImageEntityList != null)
        {
            for (DeviceImageEntity devImage : DeviceImageEntityList)
            {
                DeviceImageMO devImageMo = (DeviceImageMO) devImage.createUpdateMOFromEntity(new DeviceImageMO());
                imageMOList.add(devImageMo);
            }
        }
        return imageMOList;
    }
    
    
    /**
     * Same OR-of-LIKE construction, but without the "jam" exclusion. For ["MX", "PTX"] the where
     * clause is "image.supportedSeries like :series0  or  image.supportedSeries like :series1",
     * with "%MX%" and "%PTX%" bound. The list must be non-empty for the where clause to have a
     * condition.
     */
    public List<DeviceImageMO> getDeviceImageByDeviceFamily(List<String> deviceSeriesLike) {
        List<DeviceImageMO> imageMOList = new ArrayList<DeviceImageMO>();
   
        String selectQuery = "select image from DeviceImageEntity image where ";
        int count = 0;
        for (String deviceType : deviceSeriesLike) {              
            selectQuery += " image.supportedSeries like :series" + count + " ";
            count++;
            if(count != deviceSeriesLike.size()) {
                selectQuery += " or ";
            }
        }                   
        Query query = entityManager.createQuery(selectQuery);
        for (int i = 0; i < deviceSeriesLike.size(); i++) {
            query.setParameter("series" + i, "%" + deviceSeriesLike.get(i) + "%");
        }
        List<DeviceImageEntity> DeviceImageEntityList = query.getResultList();
        
        if (DeviceImageEntityList != null)
        {
            for (DeviceImageEntity devImage : DeviceImageEntityList)
            {
                DeviceImageMO devImageMo = (DeviceImageMO) devImage.createUpdateMOFromEntity(new DeviceImageMO());
                imageMOList.add(devImageMo);
            }
        }
        return imageMOList;
    }
    
    /**
     * Stores one chunk of an image's bytes as a new contents row linked to an existing image
     * record. The parent is obtained by getReference from the MO id, refreshed from the nested
     * DeviceImageMO and merged. The chunk entity is then linked to it, given the bytes, persisted
     * and flushed. Repeated calls add more rows, which buildFile later concatenates.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public DeviceImageContentsMO importDeviceImageContents(DeviceImageContentsMO devImageContentsMO,ApiContextInterface apiContextInterface) throws JMPException
    {
        if (devImageContentsMO == null) {
            logger.error("Invalid file contents");
            throw new JMPException("Invalid file contents ");
        }

        DeviceImageMO devImgMO = devImageContentsMO.getDeviceImageMO();
        // The nested image MO must carry an id, so the image record has to be created with
        // importDeviceImage before any of its contents are stored.
        if (devImgMO == null || devImgMO.getMOID() == null) {
            logger.error("File Entry does not exist");
            throw new JMPException("File Entry does not exist");
        }

        EntityManagerWrapper entityManagerWrapper = null;
        DeviceImageContentsEntity imageContentsEntity = new DeviceImageContentsEntity();
        imageContentsEntity.updateFromMO(devImageContentsMO,entityManager);

        DeviceImageEntity devImgEntity = entityManager.getReference(DeviceImageEntity.class, ACLUtilities.toId(devImageContentsMO.getDeviceImageMO().getMOID()));
        if (devImgEntity == null) { 
            logger.error("Device Image File not found.");
            throw new JMPException("Device Image File not found.");
        }

        entityManagerWrapper = new EntityManagerWrapper(entityManager);

        // The nested MO is applied to the parent, so whatever image fields the caller sends with
        // each chunk overwrite the stored record before the merge.
        devImgEntity.updateFromMO(devImgMO,entityManager);
        entityManagerWrapper.merge(devImgEntity, apiContextInterface);
        imageContentsEntity.setDeviceImage(devImgEntity);
        imageContentsEntity.setImageContents(devImageContentsMO.getImageContents());
        entityManagerWrapper.persist(imageContentsEntity,apiContextInterface);
        entityManagerWrapper.flush(apiContextInterface);

        devImageContentsMO = (DeviceImageContentsMO) imageContentsEntity.createUpdateMOFromEntity(devImageContentsMO);
        logger.info ("File Contents of " + devImageContentsMO.getDeviceImageMO().getImageFileName() + " updated successfully");

        return devImageContentsMO;
    }

   

    /**
     * Returns the ids of an image's contents rows, or null when the query fails. The order of the
     * list comes from the named query and decides the byte order in buildFile.
     */
    public List<Integer> getAllContentRowIdForaGivenImageID(int deviceImageId)
    {
        List<Integer> list = null;
        try
        {
            Query query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageContentsEntity.getAllContentRowIdForImageID");
            query.setParameter("deviceImageid", deviceImageId);
            list = (List<Integer>) query.getResultList();
            if(list != null && list.size() > 0)
            {
                logger.info("Number of entries " + list.size());
            }
        }catch(Exception ex)
        {
            logger.error("Device Image Contents could not be deleted " + ex.getMessage());
        }
        return list;
    }

    /**
     * Fetches the bytes of one contents row. The loop keeps the last row returned, so with a
     * unique id the result is that row's bytes; no row or a failed query gives null.
     */
    public byte[] getDeviceImageContentForContentID(int contentId)
    {
        byte[] chunksTobeSent = null;
        try
        {
            Query query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageContentsEntity.getContentForID");
            query.setParameter("contentid", contentId);
            List<DeviceImageContentsEntity> list = (List<DeviceImageContentsEntity>) query.getResultList();
            Iterator iter = list.iterator();
            while(iter.hasNext())
            {
                DeviceImageContentsEntity devImageContEntity = (DeviceImageContentsEntity)iter.next();
                chunksTobeSent = devImageContEntity.getImageContents();
            }
        }catch(Exception ex)
        {
            logger.error("Device Image Contents could not be read " + ex.getMessage());
        }
        return chunksTobeSent;
    }

    /**
     * Bulk-deletes every contents row of the image with executeUpdate, which bypasses the
     * persistence context. The count is logged, and failures are logged and swallowed, so callers
     * cannot tell whether anything was removed; apiCtx is not used.
     */
    public void deleteDeviceImageContentsByImageID(int deviceImageId, ApiContextInterface apiCtx)
    {
        try
        {
            Query query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageContentsEntity.deleteContentsForImageID");
            query.setParameter("deviceImageid", deviceImageId);

            int deleted = query.executeUpdate();

            logger.info("Number of deleted records " + deleted);

        }catch(Exception ex)
        {
            logger.error("Device Image Contents coould not be deleted " + ex.getMessage());
        }
    }

    /**
     * Rebuilds an image from its contents rows into a file named "copied" plus the image file
     * name, placed in the directory given by the "jboss.server.temp.dir" property. For a temp dir
     * "/tmp" and image "a.tgz" with a '/' separator, the path is "/tmp/copieda.tgz". Nothing is
     * written when the image has no contents rows or no record.
     */
    public void buildFile(int deviceImageID)
    {
        BufferedOutputStream bufOut = null;
        try
        {
            List<Integer> lstRowIDsOfImageContents = getAllContentRowIdForaGivenImageID(deviceImageID);
            if (lstRowIDsOfImageContents == null || (lstRowIDsOfImageContents != null && lstRowIDsOfImageContents.size() <= 0)) {
                logger.error("Device Image not found...");
                return;
            }

            DeviceImageMO deviceImageMo = getDeviceImageByID(deviceImageID);
            if (deviceImageMo == null) {
                logger.error("Device Image not found...");
                return;
            }
            // The separator is read from the "file.separator" property, so the path uses the
            // platform's own separator character.
            char fileSep = System.getProperty("file.separator").charAt(0);
            String outPutFile = System.getProperty("jboss.server.temp.dir") + fileSep + "copied" + deviceImageMo.getImageFileName();
            bufOut = new BufferedOutputStream(new FileOutputStream(outPutFile));
            Iterator iter = lstRowIDsOfImageContents.iterator();
            byte[] buf = null;
            // Rows are written in list order. The first null or empty chunk stops the loop, so
            // rows after it are not appended.
            while(iter.hasNext()) {
                byte[] tmp = getDeviceImageContentForContentID((Integer)iter.next());
                if (tmp == null || (tmp != null && tmp.length <= 0) ) {
                     break;
                 }
                bufOut.write(tmp);
            }
            bufOut.flush();
        }catch(Exception ex)
        {
            logger.error("Exception caught " + ex.getMessage());
        } finally {
            try {
                if (bufOut != null)
                    bufOut.close();
            }catch(IOException e) {}
        }
    }

    /**
     * Counterpart of importDeviceImageContents for the encoded form of the image. It runs the same
     * validation, parent refresh and merge, then persists and flushes one encoded row per call.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public DeviceImageEncodedMO importDeviceImageEncodedContents(DeviceImageEncodedMO deviceImageEncodedMO, ApiContextInterface apiContextInterface) throws JMPException
    {
        if (deviceImageEncodedMO == null) {
            logger.error("Invalid file contents");
            throw new JMPException("Invalid file contents ");
        }

        DeviceImageMO devImgMO = deviceImageEncodedMO.getDeviceImageMO();
        if (devImgMO == null || devImgMO.getMOID() == null) {
            logger.error("File Entry does not exist");
            throw new JMPException("File Entry does not exist");
        }

        EntityManagerWrapper entityManagerWrapper = null;
        DeviceImageEncodedEntity deviceImageEncodedEntity = new DeviceImageEncodedEntity();
        deviceImageEncodedEntity.updateFromMO(deviceImageEncodedMO,entityManager);

        DeviceImageEntity devImgEntity = entityManager.getReference(DeviceImageEntity.class, ACLUtilities.toId(deviceImageEncodedMO.getDeviceImageMO().getMOID()));
        if (devImgEntity == null) { 
            logger.error("Device Image File not found.");
            throw new JMPException("Device Image File not found.");
        }

        entityManagerWrapper = new EntityManagerWrapper(entityManager);

        devImgEntity.updateFromMO(devImgMO,entityManager);
        entityManagerWrapper.merge(devImgEntity, apiContextInterface);
        deviceImageEncodedEntity.setDeviceImage(devImgEntity);
        deviceImageEncodedEntity.setImageContents(deviceImageEncodedMO.getImageContents());
        entityManagerWrapper.persist(deviceImageEncodedEntity,apiContextInterface);
        entityManagerWrapper.flush(apiContextInterface);

        deviceImageEncodedMO = (DeviceImageEncodedMO) deviceImageEncodedEntity.createUpdateMOFromEntity(deviceImageEncodedMO);
        logger.info ("File Contents of " + deviceImageEncodedMO.getDeviceImageMO().getImageFileName() + " updated successfully");

        return deviceImageEncodedMO;
    }

    /**
     * Encoded-row counterpart of getAllContentRowIdForaGivenImageID; it returns null when the
     * query fails.
     */
    public List<Integer> getAllEncodedContentRowIdForImageID(int deviceImageId)
    {
        List<Integer> list = null;
        try
        {
            Query query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEncodedEntity.getAllEncodedContentRowIdForImageID");
            query.setParameter("deviceImageid", deviceImageId);
            list = (List<Integer>) query.getResultList();
            if(list != null && list.size() > 0)
            {
                logger.info("Number of entries " + list.size());
            }
        }catch(Exception ex)
        {
            logger.error("Device Image encoded rowids coould not be retrieved " + ex.getMessage());
        }
        return list;
    }

    /**
     * Encoded-row counterpart of getDeviceImageContentForContentID. The last matching row wins,
     * and null is returned when no row matches or the query fails.
     */
    public byte[] getDeviceImageEncodedContentsForContentID(int contentId)
    {
        byte[] chunksTobeSent = null;
        try
        {
            Query query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEncodedEntity.getEncodedContentForID");
            query.setParameter("contentid", contentId);
            List<DeviceImageEncodedEntity> list = (List<DeviceImageEncodedEntity>) query.getResultList();
            Iterator iter = list.iterator();
            while(iter.hasNext())
            {
                DeviceImageEncodedEntity devImageContEntity = (DeviceImageEncodedEntity)iter.next();
                chunksTobeSent = devImageContEntity.getImageContents();
            }
        }catch(Exception ex)
        {
            logger.error("Device Image encoded Contents read " + ex.getMessage());
        }
        return chunksTobeSent;
    }

    /**
     * Bulk-deletes all encoded rows of the image. As with the plain contents delete, errors are
     * only logged and apiCtx is not used.
     */
    @Override
    public void deleteDeviceImageEncodedContentsByImageID(int deviceImageId, ApiContextInterface apiCtx)
    {
        try
        {
            Query query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEncodedEntity.deleteEncodedContentsForImageID");
            query.setParameter("deviceImageid", deviceImageId);

            int deleted = query.executeUpdate();

            logger.info("Number of deleted records " + deleted);

        }catch(Exception ex)
        {
            logger.error("Device Image Contents coould not be deleted " + ex.getMessage());
        }
    }

    /**
     * Maps an image file name to platform details. Platform rows are scanned in
     * belongsToDeviceType order, and the first row whose identifier occurs in the file name
     * (case-sensitive) wins; a row whose identifier is "jinstall" is never matched here. Without a
     * match, the fallbacks in order are: names containing "srx3000" in any case use the "srx1k3k"
     * row; names containing "jinstall" get a fixed list typed MorMXorTorPTX; any other name gets a
     * fixed "m-series" list typed MorMXorT.
     */
    @Override
    public DeviceImagePlatformMO getPlatformDetailFromImageFile(String fileName) {

        List<DeviceImagePlatformEntity> listDevice = entityManager.createQuery("Select c from DeviceImagePlatformEntity c order by c.belongsToDeviceType").getResultList();

        Iterator<DeviceImagePlatformEntity> devImgPlatformIter = listDevice.iterator();

        DeviceImagePlatformEntity devImgPlatformEntity = null;
        DeviceImagePlatformMO devImgPlstformMO = null;

        // The variable is reset to null after each row that does not match, so when the loop ends
        // without a break, null signals that no row matched.
        while (devImgPlatformIter.hasNext()) {
            devImgPlatformEntity = devImgPlatformIter.next();
            String platformIdentifierInFile = devImgPlatformEntity.getPlatformIdentifierInFile();
            // Skipping the "jinstall" row leaves such names to the fixed "jinstall" fallback below
            // rather than to the table's entry.
            if (platformIdentifierInFile.equals("jinstall")) {
                devImgPlatformEntity = null;
                continue;
            }
            // Matching is by substring and the first hit ends the loop, so a name that contains
            // two identifiers takes the row that sorts first by device type.
            if (fileName.contains(devImgPlatformEntity.getPlatformIdentifierInFile())) {
                break;
            }
            devImgPlatformEntity = null;
        }

        if (devImgPlatformEntity != null) {
            devImgPlstformMO = toDeviceImagePlatformMO(devImgPlatformEntity);
        } else {
            // Example: "img-SRX3000-x.tgz", with no row identifier inside it, contains "srx3000"
            // once lowercased, so the row whose identifier equals "srx1k3k" ignoring case is used.
            // If no such row exists, the method returns null.
            if (fileName.toLowerCase().contains("srx3000")) {
                // srx3000 images map to the srx1k3k platform entry
                Iterator<DeviceImagePlatformEntity> itr = listDevice.iterator();

                while (itr.hasNext()) {
                    devImgPlatformEntity = itr.next();
                    if ("srx1k3k".equalsIgnoreCase(devImgPlatformEntity.getPlatformIdentifierInFile())) {
                        break;
                    }
                    devImgPlatformEntity = null;
                }
                if (devImgPlatformEntity != null) {
                    devImgPlstformMO = toDeviceImagePlatformMO(devImgPlatformEntity);
                }
                // This branch returns at once, so it is the only fallback path that can return
                // null.
                return devImgPlstformMO;

            } else if (fileName.contains("jinstall")) {
                // The fallback MOs are built in memory and not persisted, and in each of them
                // supported platforms and supported series carry the same comma-separated list.
                devImgPlstformMO = new DeviceImagePlatformMO();
                devImgPlstformMO.setPlatformIdentifierInFile("jinstall");
                devImgPlstformMO.setSupportedPlatforms("M7I,M10I,PTX5000,PTX3000,MX960,MX480,MX150,MX240,M120,M320,T640,T1600,T4000,TX MATRIX,TX MATRIX PLUS,MX2010,MX2020");
                devImgPlstformMO.setSupportedSeries("M7I,M10I,PTX5000,PTX3000,MX960,MX480,MX150,MX240,M120,M320,T640,T1600,T4000,TX MATRIX,TX MATRIX PLUS,MX2010,MX2020");
                devImgPlstformMO.setBelongsToDeviceType(DevPlatformType.MorMXorTorPTX);
            } else {
                devImgPlstformMO = new DeviceImagePlatformMO();
                devImgPlstformMO.setPlatformIdentifierInFile("m-series");
                devImgPlstformMO.setSupportedPlatforms("M7I,M10I,M40E,M120,MX80,M320,MX150,MX240,MX480,MX960,MX2008,MX2010,MX2020,MX104,MX204,MX10001,MX10003,MX10008," +
                		"MX10016,T320,T640,T1600,T4000,TX,TX MATRIX,TX MATRIX PLUS,ACX1000,ACX1100,ACX2000,ACX2100,ACX2200,ACX4000");
                devImgPlstformMO.setSupportedSeries("M7I,M10I,M40E,M120,MX80,M320,MX150,MX240,MX480,MX960,MX2008,MX2010,MX2020,MX104,MX204,MX10001,MX10003,MX10008,"+
                		"MX10016,T320,T640,T1600,T4000,TX,TX MATRIX,TX MATRIX PLUS,ACX1000,ACX1100,ACX2000,ACX2100,ACX2200,ACX4000");
                devImgPlstformMO.setBelongsToDeviceType(DevPlatformType.MorMXorT);
            }
        }
        return devImgPlstformMO;
    }

    /**
     * Inserts a new platform row from the MO and flushes at once, so a duplicate surfaces here as
     * EntityExistsException and is reported as DuplicateUniqueKeyException. The returned MO is
     * refreshed from the stored entity.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public DeviceImagePlatformMO setDeviceImagePlatformSettings(DeviceImagePlatformMO devImagePlatformMO,ApiContextInterface apiCtx) throws DuplicateUniqueKeyException
    {
        try {
            DeviceImagePlatformEntity imagePlatformEntity = new DeviceImagePlatformEntity();
            imagePlatformEntity.updateFromMO(devImagePlatformMO,entityManager);

            EntityManagerWrapper em = new EntityManagerWrapper(entityManager);
            em.persist(imagePlatformEntity, apiCtx);
            em.flush(apiCtx);
            logger.info("Image Platform settings set successfully " + devImagePlatformMO.getPlatformIdentifierInFile());
            devImagePlatformMO = (DeviceImagePlatformMO) imagePlatformEntity.createUpdateMOFromEntity(devImagePlatformMO);
        } catch (EntityExistsException e) {
            throw new DuplicateUniqueKeyException("Image already exists");
        }

        return devImagePlatformMO;
    }

    /**
     * Updates the first platform row whose identifier matches the MO's identifier, found with the
     * keyword named query. The row is already managed, so persist does nothing more and the flush
     * writes the changes. When no row matches, nothing is written and the caller's MO is returned
     * unchanged.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public DeviceImagePlatformMO updateDeviceImagePlatformSettings(DeviceImagePlatformMO devImagePlatformMO,ApiContextInterface apiCtx) throws DuplicateUniqueKeyException
    {
        try {
            Query query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImagePlatformEntity.getAllDevImagePlatforms_keyword");
            query.setParameter("keyword", devImagePlatformMO.getPlatformIdentifierInFile());
            List<DeviceImagePlatformEntity> resultList =  query.getResultList();
            if(resultList != null && resultList.size() > 0) {
                logger.info("Number of entries " + resultList.size());
                DeviceImagePlatformEntity dipEntity = resultList.get(0);
                dipEntity.updateFromMO(devImagePlatformMO,entityManager);
                EntityManagerWrapper em = new EntityManagerWrapper(entityManager);
                em.persist(dipEntity, apiCtx);
                em.flush(apiCtx);
                logger.info("Image Platform settings set successfully " + devImagePlatformMO.getPlatformIdentifierInFile());
                devImagePlatformMO = (DeviceImagePlatformMO) dipEntity.createUpdateMOFromEntity(devImagePlatformMO);
            }
        } catch (EntityExistsException e) {
            throw new DuplicateUniqueKeyException("Image already exists");
        }

        return devImagePlatformMO;
    }

    /**
     * Returns the first platform row for the identifier as an MO, or null when none matches or the
     * query fails. The declared NotFoundException is the device-manager type, not the security
     * type used elsewhere in the bean.
     */
    @Override
    public DeviceImagePlatformMO getDeviceImagePlatformSettings(String platformidentifier) throws net.jalnero.jmp.cmp.deviceManager.NotFoundException
    {
        DeviceImagePlatformMO devImagePlatformMo = null;
        try
        {
            Query query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImagePlatformEntity.getAllDevImagePlatforms_keyword");
            query.setParameter("keyword", platformidentifier);
            List<DeviceImagePlatformEntity> resultList =  query.getResultList();
            if(resultList != null && resultList.size() > 0)
            {
                logger.info("Number of entries " + resultList.size());
                devImagePlatformMo = new DeviceImagePlatformMO();
                devImagePlatformMo = (DeviceImagePlatformMO)resultList.get(0).createUpdateMOFromEntity(devImagePlatformMo);
            }

        }catch(Exception ex)
        {
            logger.error("ImagePlatform could not be retrieved " + ex.getMessage());
        }
        return devImagePlatformMo;
    }

    /**
     * Converts every platform row to an MO. It returns null, not an empty list, when there are no
     * rows or the query fails, so callers must check for null.
     */
    public List<DeviceImagePlatformMO> getAllDevImagePlatformEntries()
    {
        List<DeviceImagePlatformEntity> list = null;
        List<DeviceImagePlatformMO> devImagePlatformList = null;
        try
        {
            Query query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImagePlatformEntity.getAllDevImagePlatforms");
            list = (List<DeviceImagePlatformEntity>) query.getResultList();
            if(list != null && list.size() > 0)
            {
                logger.info("Number of entries " + list.size());
                devImagePlatformList = new ArrayList<DeviceImagePlatformMO>();
                for(int i = 0; i < list.size(); i++) {
                    DeviceImagePlatformMO devImagePlatformMo = new DeviceImagePlatformMO();
                    devImagePlatformMo = (DeviceImagePlatformMO)list.get(i).createUpdateMOFromEntity(devImagePlatformMo);
                    devImagePlatformList.add(devImagePlatformMo);
                }
            }
        }catch(Exception ex)
        {
            logger.error("Device platforms entries could not be fetched" + ex.getMessage());
        }
        return devImagePlatformList;
    }
    
    /**
     * Calls updateApiContextForFullAccess to adjust the paging context for the caller principal in
     * CONTAINER access mode, then runs the grouped-by-platform named query. The raw result list is
     * returned; errors are logged and rethrown.
     */
    @SuppressWarnings("rawtypes")
	public List getDeviceImagesGroupedByPlatform(PagingContext pagCtx) throws Exception
    {
        try {
            EntityManagerWrapper emw = new EntityManagerWrapper(entityManager);
            DomainSetting.updateApiContextForFullAccess(pagCtx, sessionCtx.getCallerPrincipal(), DomainContext.AccessMode.CONTAINER);
            return emw.executeNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity.getDeviceImagesGroupByPlatform", pagCtx); 
        } catch(Exception e) {
            logger.error("Failed to fetch device images grouped by platform");
            throw e;
        }
    }
    
    /**
     * Same as the platform grouping, but it runs the grouped-by-version named query.
     */
    @SuppressWarnings("rawtypes")
    public List getDeviceImagesGroupedByVersion(PagingContext pagCtx) throws Exception
    {
        try {
            EntityManagerWrapper emw = new EntityManagerWrapper(entityManager);
            DomainSetting.updateApiContextForFullAccess(pagCtx, sessionCtx.getCallerPrincipal(), DomainContext.AccessMode.CONTAINER);
            return emw.executeNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity.getDeviceImagesGroupByVersion", pagCtx); 
        } catch(Exception e) {
            logger.error("Failed to fetch device images grouped by version");
            throw e;
        }
    }
    
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @Domain(getDomainIdMethod="getDomainIdForImageValResult")
    public DeviceImageValidationMO addValidationResult(@Modifiables DeviceImageValidationMO deviceImageValidationMO, ApiContextInterface apiCtx)
    {
        try {
            DeviceImageValidationEntity validationEntity = new DeviceImageValidationEntity();
            validationEntity.updateFromMO(deviceImageValidationMO,entityManager);
            EntityManagerWrapper em = new EntityManagerWrapper(entityManager);
            em.persist(validationEntity, apiCtx);
            em.flush(apiCtx);
            logger.info("Validation result added successfully " + deviceImageValidationMO.getImageFileName());
            deviceImageValidationMO = (DeviceImageValidationMO) validationEntity.createUpdateMOFromEntity(deviceImageValidationMO);
        } catch (EntityExistsException e) {
            logger.error("Image already exists" , e);
        }
        return deviceImageValidationMO;
    }
    
    /**
     * Returns the MO's own domain id, or the system domain id when no MO is given.
     */
    public Integer getDomainIdForImageValResult(DeviceImageValidationMO devImgValidationMO)
    {
        if (devImgValidationMO != null) {
            return devImgValidationMO.getDomainId();
        }

        return DomainCache.getSystemDomainId();
    }
    
    /**
     * Removes the validation result whose id is carried in the MO; a row that is not found is only
     * logged at debug level.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void deleteValidationResult(DeviceImageValidationMO deviceImageValidationMO,ApiContextInterface apiCtx) throws JMPException {
        DeviceImageValidationEntity deviceImageValidationEntity = entityManager.find(DeviceImageValidationEntity.class, ACLUtilities.toId(deviceImageValidationMO.getMOID()));
        try {
            if (deviceImageValidationEntity != null) {
                EntityManagerWrapper em = new EntityManagerWrapper(entityManager);
                em.remove(deviceImageValidationEntity, apiCtx);
                em.flush(apiCtx);
                logger.info("Validation result deleted successfully " + deviceImageValidationMO.getImageFileName());
            } else {
                logger.debug("Image with id:\t" + ACLUtilities.toId(deviceImageValidationMO.getMOID()) + " not found.");
            }
        } catch(EntityExistsException ex) {
            throw (new JMPException());
        }
    }
    
    /**
     * Paged read of all validation results, converted to MOs the same way as getAllDeviceImages;
     * failures become NotFoundException.
     */
    @Override
    @Cursor(entityClass = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageValidationEntity",
            queryName = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageValidationEntity.getAllValidationResults")
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public PagingResult<DeviceImageValidationMO> getAllValidationResults(PagingContext ctx) throws NotFoundException {
        PagingResult<DeviceImageValidationMO> devImageMOList = new PagingResult<DeviceImageValidationMO>();
        try {
        	EntityManagerWrapper qm = new EntityManagerWrapper(entityManager);
            List<DeviceImageValidationEntity> resultList =  qm.executeNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageValidationEntity.getAllValidationResults",ctx);
            
            if (!resultList.isEmpty()) {
            	devImageMOList = (PagingResult) AbstractDevImageEntity.syncMOsVsEntitiesCollection((Collection) devImageMOList, (Collection) resultList);
            }
        } catch (Exception e) {
            logger.debug("Unknown error", e);
            throw new NotFoundException("Get all validation results  named query failed",e);
        }
        return devImageMOList;
    }
    
    /**
     * The count is the size of the loaded list, so every matching row is loaded to produce it.
     */
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public int getValidationResultsCountByImageID(int imageID){
    	Query query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageValidationEntity.getValidationResultsCountByImageID");
    	query.setParameter("imageID", imageID);
    	return query.getResultList().size();
    }

    /**
     * Counts every validation result by loading the full, unpaged list of the
     * getAllValidationResults query.
     */
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public int getValidationResultsCount()
    {
    	Query q = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageValidationEntity.getAllValidationResults");
    	return q.getResultList().size();
    }
    
    public DeviceImageValidationMO getValidationResultsByID(int validationResultID) {
        DeviceImageValidationEntity devImageEntity = entityManager.find(DeviceImageValidationEntity.class, validationResultID);
        DeviceImageValidationMO devImageMo = null;
        
        if (devImageEntity != null) {
        	devImageMo = new DeviceImageValidationMO();
        	devImageMo = (DeviceImageValidationMO) devImageEntity.createUpdateMOFromEntity(devImageMo);
        } else {
           logger.error ("Validation Result ID does not exist");
        }
        return devImageMo;
    }

	/**
	 * Copies the checksum status and time of the first row returned for the device and image into
	 * the given DeviceDO; setMaxResults limits the query to that one row. The DeviceDO comes back
	 * unchanged when there is no result. The result enum's toString text is parsed into
	 * ChecksumStatusEnum, so the texts of the two enums must correspond.
	 */
	public DeviceDO getValidationResultByDeviceIdAndImageId(DeviceDO deviceDO, int imageId) {
		Query query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageValidationEntity.findLastChecksumStatusByDeviceIDImageID");
    	query.setParameter("imageId", imageId);
    	query.setParameter("deviceId", deviceDO.getId());
    	query.setFirstResult(0);
    	query.setMaxResults(1);
    	List<DeviceImageValidationEntity> list = query.getResultList();
    	if (list != null && list.size() > 0) {
    		DeviceImageValidationEntity entity = list.get(0);
    		deviceDO.setChecksumStatus(DeviceDO.ChecksumStatusEnum.parse(entity.getResult().toString()));
    		deviceDO.setLastChecksumTime(entity.getUploadedTime());
    	}
    	return deviceDO;
	}

    /**
     * Builds a map from device id to a new DeviceDO holding the checksum status and time for one
     * image. Rows come back oldest first and put overwrites, so each device ends with its latest
     * result: results at 10:00 and 11:00 for device 7 leave the 11:00 one. Devices without results
     * are absent from the map.
     */
    public Map<Integer, DeviceDO> getValidationResultByDeviceListAndImageId(List<Integer> deviceId, int imageId) {
        Map<Integer, DeviceDO> validationResults = new HashMap<Integer, DeviceDO>();
        // The single image id is wrapped in a list because the query binds it to an IN clause.
        List<Integer> imageIdList = new ArrayList<Integer>();
        imageIdList.add(imageId);
        EntityManagerWrapper manager = new EntityManagerWrapper(entityManager);
        String queryString = "SELECT oc FROM DeviceImageValidationEntity oc WHERE oc.deviceId in (:deviceId) and " +
                "oc.imageId in (:imageId) order by uploadedTime asc";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("imageId", imageIdList);
        params.put("deviceId", deviceId);
        List<DeviceImageValidationEntity> entities = manager.executeQuery(queryString, params);
        for (DeviceImageValidationEntity entity : entities) {
            DeviceDO deviceDO = new DeviceDO();
            deviceDO.setChecksumStatus(DeviceDO.ChecksumStatusEnum.parse(entity.getResult().toString()));
            deviceDO.setLastChecksumTime(entity.getUploadedTime());
            validationResults.put(entity.getDeviceId(), deviceDO);
        }
        return validationResults;
    }

    /**
     * For each staged device-image association (stagedStatus = 1) of the given devices, returns
     * the latest validation result, enriched with device details. The total record count set on
     * the paging context is the number of staged associations, found by a separate native query.
     */
    @Override
    public PagingResult<DeviceImageValidationMO> getValidationResultsByDeviceID(ApiContext apiCtx, PagingContext pagingCtx , List<String> deviceIds) {
    	
    	Query queryTotal = this.entityManager.createNativeQuery("select count(deviceId) from DeviceImageAssociationEntity where deviceId in (:deviceIdList) and stagedStatus = 1");
    	queryTotal.setParameter("deviceIdList", deviceIds);
    	
    	
    	// The native count comes back as a BigInteger, hence the conversion; a COUNT query returns
    	// one row even when nothing matches.
    	int total = ((BigInteger)queryTotal.getResultList().get(0)).intValue();
    	pagingCtx.setTotalRecords(total);

    	// The inner select finds the latest uploadedTime of each staged device-image pair's
    	// results through a left join. The outer join keeps the result rows at exactly that time.
    	// A pair with no results has a null maximum, which equals no uploadedTime, so it gives no
    	// row; two results sharing the latest time both appear. Rows are ordered by device id,
    	// then image id.
    	String queryString = "select DivrNew.deviceId, DivrNew.imageId,DivrNew.imageFileName, DivrNew.result, DivrNew.uploadedTime from "+ 
    			"DeviceImageValidationResults DivrNew, ( select diae.deviceId DD, diae.imageId ID, max(divr.uploadedTime ) UploadTimeCheck from (select * from DeviceImageAssociationEntity where deviceId in (:deviceIdList) and stagedStatus = 1 ) diae left join DeviceImageValidationResults divr on diae.deviceId = divr.deviceId and "+
    			"diae.imageId= divr.imageId group by diae.deviceId, diae.imageId) DivrCond "+
    			"where DivrNew.deviceId= DivrCond.DD and DivrNew.imageId=DivrCond.ID and DivrNew.uploadedTime=DivrCond.UploadTimeCheck order by DivrNew.deviceId, DivrNew.imageId";
    			
    			
    	Query selectQuery = this.entityManager.createNativeQuery(queryString);
    	selectQuery.setParameter("deviceIdList", deviceIds);
    	List<Object[]> results = selectQuery.getResultList();
        
    	DeviceManagerItf deviceMgr = DeviceUIUtils.getDeviceManager();
        PagingResult<DeviceImageValidationMO> deviceImageValidationMOlist = new PagingResult<DeviceImageValidationMO>();
        
    	if(null != results && !results.isEmpty()){
    		Iterator<Object[]> resultsIterator = results.iterator();
    		while(resultsIterator.hasNext()){
    			try {
    				DeviceImageValidationMO deviceImageValidationMO = new DeviceImageValidationMO();
    				Object[] columns = resultsIterator.next();
    				int deviceId = (Integer)columns[0];
    				int imageId = (Integer)columns[1];
    				String imageFileName = (String)columns[2];
    				DeviceImageDeployJobResult.DeviceImageDeployStatusEnum result = null;
    				// The stored result is an enum ordinal; for example, 0 maps to the first
    				// DeviceImageDeployStatusEnum constant. An ordinal with no matching constant
    				// leaves result null, and reordering the enum changes how stored values are
    				// read.
    				for (DeviceImageDeployJobResult.DeviceImageDeployStatusEnum ddstatus : DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.values()) {
        				if (ddstatus.ordinal() == (Integer)(columns[3])) {
        					result = ddstatus;
        					break;
        				}
        			}
    				
    				deviceImageValidationMO.setDeviceId(deviceId);
    				deviceImageValidationMO.setImageId(imageId);
    				deviceImageValidationMO.setImageFileName(imageFileName);
    				deviceImageValidationMO.setResult(result);
    				deviceImageValidationMO.setUploadedTime((Timestamp)columns[4]);
    				// The formatted upload time needs the date setting from the HTTP context, so
    				// it is filled only when an API context is supplied.
    				if(apiCtx != null){
    					deviceImageValidationMO.setStrUploadedTime(ExtConfigUtils.dateToString(deviceImageValidationMO.getUploadedTime(), apiCtx.getHttpContext().getXdate(), 1));
    				}
    				deviceImageValidationMO.setIdsCombine(deviceId, imageId);
    				
    				DeviceDO deviceDOObject = null;
    				// Device name, address, platform and attribute column come from the device
    				// manager, with one lookup per row.
    				deviceDOObject = deviceMgr.getADeviceBasicsById(deviceId);
    				if(deviceDOObject == null){
    					return null;
    				}
    				if(deviceDOObject != null){
    					deviceImageValidationMO.setIpAddr(deviceDOObject.getIpAddr());
        				deviceImageValidationMO.setAttributeColumn0(deviceDOObject.getAttributeColumn0());
        				deviceImageValidationMO.setPlatform(deviceDOObject.getPlatform());
        				deviceImageValidationMO.setDeviceName(deviceDOObject.getDeviceName());
    				}
    				
    				deviceImageValidationMOlist.add(deviceImageValidationMO);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			
    		}
    	}
    	
    	// The paging context, carrying the total set above, is attached to the result for the
    	// caller.
    	deviceImageValidationMOlist.setPagingContext(pagingCtx);
    	return deviceImageValidationMOlist;
    	
    }

    /**
     * Image-keyed variant: it considers every association of the given images, with no
     * stagedStatus filter, and selects the latest result the same way. Unlike the device variant,
     * it reads apiCtx for every row, so apiCtx must not be null when any row is returned.
     */
    @Override
    public PagingResult<DeviceImageValidationMO> getValidationResultsByImageID(ApiContext apiCtx, PagingContext pagingCtx , List<String> imageIds) {
    	
    	// The total counts all associations of the given images, staged or not.
    	Query queryTotal = this.entityManager.createNativeQuery("select count(imageId) from DeviceImageAssociationEntity where imageId in (:imageIdList) ");
    	queryTotal.setParameter("imageIdList", imageIds);
    	int total = ((BigInteger)queryTotal.getResultList().get(0)).intValue();
    	pagingCtx.setTotalRecords(total);
    	
    	String queryString = "select DivrNew.deviceId, DivrNew.imageId,DivrNew.imageFileName, DivrNew.result, DivrNew.uploadedTime from "+ 
    			"DeviceImageValidationResults DivrNew, ( select diae.deviceId DD, diae.imageId ID, max(divr.uploadedTime ) UploadTimeCheck from (select * from DeviceImageAssociationEntity where imageId in (:imageIdList) ) diae left join DeviceImageValidationResults divr on diae.deviceId = divr.deviceId and "+
    			"diae.imageId= divr.imageId group by diae.deviceId, diae.imageId) DivrCond "+
    			"where DivrNew.deviceId= DivrCond.DD and DivrNew.imageId=DivrCond.ID and DivrNew.uploadedTime=DivrCond.UploadTimeCheck order by DivrNew.deviceId, DivrNew.imageId";
    	Query selectQuery = this.entityManager.createNativeQuery(queryString);
    	selectQuery.setParameter("imageIdList", imageIds);
    	List<Object[]> results = selectQuery.getResultList();
            
    	DeviceManagerItf deviceMgr = DeviceUIUtils.getDeviceManager();
        PagingResult<DeviceImageValidationMO> deviceImageValidationMOlist = new PagingResult<DeviceImageValidationMO>();
        
    	if(null != results && !results.isEmpty()){
    		Iterator<Object[]> resultsIterator = results.iterator();
    		while(resultsIterator.hasNext()){
    			try {
    				DeviceImageValidationMO deviceImageValidationMO = new DeviceImageValidationMO();
    				Object[] columns = resultsIterator.next();
    				int deviceId = (Integer)columns[0];
    				int imageId = (Integer)columns[1];
    				String imageFileName = (String)columns[2];
    				DeviceImageDeployJobResult.DeviceImageDeployStatusEnum result = null;
    				for (DeviceImageDeployJobResult.DeviceImageDeployStatusEnum ddstatus : DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.values()) {
        				if (ddstatus.ordinal() == (Integer)(columns[3])) {
        					result = ddstatus;
        					break;
        				}
        			}
    				
    				deviceImageValidationMO.setDeviceId(deviceId);
    				deviceImageValidationMO.setImageId(imageId);
    				deviceImageValidationMO.setImageFileName(imageFileName);
    				deviceImageValidationMO.setResult(result);
    				deviceImageValidationMO.setUploadedTime((Timestamp)columns[4]);
    				deviceImageValidationMO.setStrUploadedTime(ExtConfigUtils.dateToString(deviceImageValidationMO.getUploadedTime(), apiCtx.getHttpContext().getXdate(), 1));
    				deviceImageValidationMO.setIdsCombine(deviceId, imageId);
    				
    				DeviceDO deviceDOObject = null;
    				deviceDOObject = deviceMgr.getADeviceBasicsById(deviceId);
    				if(deviceDOObject == null){
    					return null;
    				}
    				if(deviceDOObject != null){
    					deviceImageValidationMO.setIpAddr(deviceDOObject.getIpAddr());
    					deviceImageValidationMO.setPlatform(deviceDOObject.getPlatform());
    				deviceImageValidationMO.setDeviceName(deviceDOObject.getDeviceName());
    				deviceImageValidationMO.setAttributeColumn0(deviceDOObject.getAttributeColumn0());

    				}
    				
    				deviceImageValidationMOlist.add(deviceImageValidationMO);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			
    		}
    	}
    	
    	deviceImageValidationMOlist.setPagingContext(pagingCtx);
    	return deviceImageValidationMOlist;
    	
    }

    /**
     * Copies the four platform fields of a row into a new MO; it is called only for rows matched
     * in getPlatformDetailFromImageFile.
     */
    private DeviceImagePlatformMO toDeviceImagePlatformMO(DeviceImagePlatformEntity platformEntity) {
        DeviceImagePlatformMO devImagePlatformMO = new DeviceImagePlatformMO();
        devImagePlatformMO.setPlatformIdentifierInFile(platformEntity.getPlatformIdentifierInFile());
        devImagePlatformMO.setSupportedPlatforms(platformEntity.getSupportedPlatforms());
        devImagePlatformMO.setSupportedSeries(platformEntity.getSupportedSeries());
        devImagePlatformMO.setBelongsToDeviceType(platformEntity.getBelongsToDeviceType());

        return devImagePlatformMO;
    }
    
    //Assumption file names is in this format
    // jinstall64-srx3400-12.3-domestic-signed.tgz
    private String getVersionOFImageFile(String fn) {

        // Returns the first '-'-separated token that starts with a digit and contains a dot.
        // Tracing "jinstall64-srx3400-12.3-domestic-signed.tgz": "jinstall64" and "srx3400" do not
        // start with a digit, while "12.3" does and has a dot, so "12.3" is returned. For
        // "img-15-x.tgz", the token "15" has no dot and "x.tgz" starts with a letter, so the
        // result is null.
        StringTokenizer tokens = new StringTokenizer(fn,"-");
        Pattern pattern = Pattern.compile("\\d");
        Matcher matcher = null;
        while (tokens.hasMoreElements()) {
            String token = tokens.nextToken();
            matcher = pattern.matcher(token);
            // lookingAt anchors the single-digit pattern at the start of the token without
            // requiring the whole token to match.
            if (matcher.lookingAt()) {
                    if(token.contains(".")) {
                                return token;
                    }
            }
        }
        return null;
    }

    /**
     * Returns the supported platforms of the first platform row for the series, narrowed by
     * identifier when one is given; it returns null when nothing matches or the lookup fails. It
     * uses the same two named queries as updateDeviceImageParams.
     */
    private String getSupportedPlatformsFromSeries(DevPlatformType platformtype, String identifier) {
        String supportedPlatforms = null;

    	try {
              Query query = null;
              
              if(identifier == null) {
            	  query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImagePlatformEntity.getPlatformDetailsForSeries");
              } else {
            	  query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImagePlatformEntity.getPlatformDetailsForSeriesByIdentifier");
            	  query.setParameter("identifier", identifier);
              }
            query.setParameter("keyword", platformtype);
            List<DeviceImagePlatformEntity> resultList =  query.getResultList();
            if(resultList != null && resultList.size() > 0)
            {
                logger.info("Number of entries for the series " + platformtype.name() + " is " + resultList.size());
                supportedPlatforms = resultList.get(0).getSupportedPlatforms();
            }

        }catch(Exception ex)
        {
            logger.error("ImagePlatform could not be retrieved " + ex.getMessage());
        }

    	return supportedPlatforms;
    }
    
    /**
     * Supported-series counterpart of getSupportedPlatformsFromSeries, with the same choice of
     * query and a null result when nothing matches or the lookup fails.
     */
    private String getSupportedSeriesFromPlatformType(DevPlatformType platformtype,String identifier) {
        String supportedSeries = null;

    	try {
    		
    		Query query = null;
      
    		if(identifier == null) {
    			query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImagePlatformEntity.getPlatformDetailsForSeries");
    		} else {
    			query = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImagePlatformEntity.getPlatformDetailsForSeriesByIdentifier");
    			query.setParameter("identifier", identifier);
    		}
    		query.setParameter("keyword", platformtype);
    		
            List<DeviceImagePlatformEntity> resultList =  query.getResultList();
            if(resultList != null && resultList.size() > 0)
            {
                logger.info("Number of entries for the series " + platformtype.name() + " is " + resultList.size());
                supportedSeries = resultList.get(0).getSupportedSeries();
            }

        }catch(Exception ex) {
            logger.error("ImagePlatform could not be retrieved " + ex.getMessage());
        }

    	return supportedSeries;
    }
    
    /**
     * Looks up the deploy job result manager and returns its count for the image and status, or 0
     * when the lookup gives null. REQUIRES_NEW runs the call in its own transaction and suspends
     * any transaction of the caller.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public int getJobResultCountByDeviceImageID(int deviceImageID, DeviceImageDeployJobResult.DeviceImageDeployStatusEnum status)
    {
    	DeviceImageDeployJobResultMgr deployImageJobResultManager = (DeviceImageDeployJobResultMgr)JxServiceLocator.lookup("DeviceImageDeployJobResultManagerEJB");
    	int jobCount = 0;
    	if(deployImageJobResultManager != null ) {
    		jobCount = deployImageJobResultManager.getJobResultCountByDeviceImageID(deviceImageID, status);
    	}
    	return jobCount;
    }
    
    /**
     * Lists job instances whose GUI name is "Device Image Deployment", adding a moState filter
     * when one is given. Each job is then given the file name of its first deploy sub-result and a
     * "Yes"/"No" flag for whether scripts were executed. The predefined filter name differs
     * between the two cases and must match the parameters supplied with it.
     */
    @SuppressWarnings("unchecked")
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public PagingResult<MonitorableTaskInstanceManagedObject> getDeviceImageDeployJobs(String moState, PagingContext pagingCtx)
    {
    	 PagingResult<MonitorableTaskInstanceManagedObject> taskList = new PagingResult<MonitorableTaskInstanceManagedObject>();
    	 JobManager jm = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
    	 JxDateTimeHelper.makeHelper();
    	 try {
			 ArrayList<PDFParam> arrList = new ArrayList<PDFParam>();
			 if(moState==null) {
				 PDFParam pdfParam = new PDFParam("PARAM_STRING_TYPE", "guiName", "Device Image Deployment");   
				 arrList.add(pdfParam);
				 pagingCtx.setFilter(PagingContext.FilterType.PREDEFINED, "JobNameFilter", arrList);
				 taskList = jm.getAllJobInstances(pagingCtx);
			 } else {
				 PDFParam pdfParamGuiName = new PDFParam("PARAM_STRING_TYPE", "guiName", "Device Image Deployment");   
				 arrList.add(pdfParamGuiName);
				 PDFParam pdfParamMoState = new PDFParam("PARAM_STRING_TYPE", "moState", moState);
				 arrList.add(pdfParamMoState);
				 pagingCtx.setFilter(PagingContext.FilterType.PREDEFINED, "JobGuiNameAndMOStateFilter", arrList);
				 taskList = jm.getAllJobInstances(pagingCtx);
			 }
			 
			 // Each job needs two lookups and two further calls. An exception anywhere stops this
			 // loop; it is logged, and the list as built so far is returned.
			 Iterator iter = taskList.iterator();
			 while (iter.hasNext()) {
				 MonitorableTaskInstanceManagedObject mo = (MonitorableTaskInstanceManagedObject) iter.next();
				 DeviceImageDeployJobResultMgr imageDeployResultManager = (DeviceImageDeployJobResultMgr)JxServiceLocator.doLookup("cems/DeviceImageDeployJobResultManagerEJB/remote");
                 Collection<DeviceImageDeployJobResult> deploySubJobs = imageDeployResultManager.getJobResults(mo.getId());
				 DeployImageScriptBundleJobMgr deploySBJobManager = (DeployImageScriptBundleJobMgr)JxServiceLocator.lookup("DeployImageScriptBundleJobManagerEJB");
                 boolean isScriptsExecuted = deploySBJobManager.isScriptsExecuted(mo.getId());
				 Iterator subJobsIter = deploySubJobs.iterator();
                 // Only the first sub-result supplies the image name, so a job without sub-results
                 // keeps whatever name it already had.
                 if (subJobsIter.hasNext()) {
                	 DeviceImageDeployJobResult imageDeployResult = ((DeviceImageDeployJobResult)subJobsIter.next());
                	 mo.setDeviceImageName(imageDeployResult.getDeviceImageFileName());
                 }
                 mo.setScriptBundleSelected(isScriptsExecuted ? "Yes" : "No");
             }
    	 } catch(Exception e) {
			 logger.error(e);
		 }
    	return taskList;
    }
    
    /**
     * Assembles the GUI view of one deploy job: scheduled start time, state, details text and all
     * deploy sub-results. It adds the image name of the first sub-result and the scripts-executed
     * flag. A failed job lookup is wrapped in EJBException.
     */
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public DeviceImageDeployResultGUIMO getDeployJobDetails(int jobId) {
    	JobManager jm = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
    	MonitorableTaskInstanceManagedObject mo = null;
    	try{
    		// A failed job lookup is logged and thrown to the caller.
    		mo = jm.getFullJobInstance(jobId, null);
    	}catch(Exception e){
    		logger.error(e);
    		throw new EJBException(e);
    	}
    	DeviceImageDeployResultGUIMO deviceImageDeployResultGUIMO = new DeviceImageDeployResultGUIMO();				
    	DeviceImageDeployJobResultMgr deployImageJobResultManager = (DeviceImageDeployJobResultMgr)JxServiceLocator.doLookup("cems/DeviceImageDeployJobResultManagerEJB/remote");
    	List<DeviceImageDeployJobResult> deploySubJobs = (ArrayList<DeviceImageDeployJobResult>)deployImageJobResultManager.getJobResults(jobId);
    	DeployImageScriptBundleJobMgr deploySBJobManager = (DeployImageScriptBundleJobMgr)JxServiceLocator.lookup("DeployImageScriptBundleJobManagerEJB");
    	boolean isScriptsExecuted = deploySBJobManager.isScriptsExecuted(jobId);
    	Iterator subJobsIter = deploySubJobs.iterator();
		deviceImageDeployResultGUIMO.setJobId(jobId);
        deviceImageDeployResultGUIMO.setTimestamp(new Timestamp(mo.getScheduledStartTimestamp()));
    	if (subJobsIter.hasNext()) {
    		DeviceImageDeployJobResult imageDeployResult = ((DeviceImageDeployJobResult)subJobsIter.next());
    		deviceImageDeployResultGUIMO.setDeviceImageName(imageDeployResult.getDeviceImageFileName());
    	}
    	deviceImageDeployResultGUIMO.setScriptsExecuted(isScriptsExecuted);
        deviceImageDeployResultGUIMO.setResults(mo.getMoState());
		// Details use "<br>" line breaks, which are turned into newlines before trimming; for
		// example, "step 1<br>step 2 " becomes "step 1", a newline, then "step 2". Null or empty
		// details leave the description unset.
		if(mo.getDetails()!=null && mo.getDetails().length()!=0){
			deviceImageDeployResultGUIMO.setJobDescription(mo.getDetails().replaceAll("<br>", "\n").trim()); 
		}
    	deviceImageDeployResultGUIMO.setDeployJobResultList(deploySubJobs);
    	return deviceImageDeployResultGUIMO;
    }
    
    /**
     * Returns the script bundle job records for the job and execution type from the script bundle
     * job manager.
     */
    @SuppressWarnings("rawtypes")
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public List getDeployImageScriptBundleJobMO(int jobId, String executionType) {
    	DeployImageScriptBundleJobMgr imageScriptBundleJobMgr = (DeployImageScriptBundleJobMgr)JxServiceLocator.lookup("DeployImageScriptBundleJobManagerEJB");
    	return imageScriptBundleJobMgr.getDeployImageScriptBundleJob(jobId,executionType);
    }
    
    /**
     * Single-record form that returns the script bundle job for the job id.
     */
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public DeployImageScriptBundleJobMO getDeployImageScriptBundleJobMO(int jobId) {
    	DeployImageScriptBundleJobMgr imageScriptBundleJobMgr = (DeployImageScriptBundleJobMgr)JxServiceLocator.lookup("DeployImageScriptBundleJobManagerEJB");
    	return imageScriptBundleJobMgr.getDeployImageScriptBundleJob(jobId);
    }
    
    /**
     * Delegates the lookup of one deploy job result by id to the deploy result manager bean.
     */
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public DeviceImageDeployJobResult getDeviceImageDeployJobResultById(int jobId) {
    	DeviceImageDeployJobResultMgr mgr = (DeviceImageDeployJobResultMgr)JxServiceLocator.doLookup("cems/DeviceImageDeployJobResultManagerEJB/remote");
    	return  mgr.getDeviceImageDeployJobResultById(jobId);
    }

	/**
	 * Every query and write in this bean goes through this field, so a manager set here replaces
	 * the injected one for all of them.
	 */
	public EntityManager getEntityManager() {
		return entityManager;
	}

	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	/**
	 * Looks up an image by exact file name with getSingleResult. Any exception is swallowed,
	 * including no match and several matches, so both cases end with a warning and null.
	 */
	public DeviceImageMO getImageByName(String imageName) {
		
		DeviceImageEntity imageEntity = null;
		DeviceImageMO imageMo = null;
		try {
		  Query q = entityManager.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity.getAllDevImages_name");
          q.setParameter("name", imageName);  
          imageEntity = (DeviceImageEntity)q.getSingleResult();  
          
		}catch (Exception e) {
			
		}
        if (imageEntity != null) {
            imageMo = new DeviceImageMO();
            imageMo = (DeviceImageMO) imageEntity.createUpdateMOFromEntity(imageMo);
        
        }else{
        	logger.warn("Image with name " + imageName + " does not exist");
        }
        return imageMo;
	}

	/**
	 * Single-id form of containsJAMPackage.
	 */
	@Override
	public boolean isJAMPackage(int imageID) {
		ArrayList<Integer> imageIDs = new ArrayList<Integer>();
		imageIDs.add(imageID);
		return containsJAMPackage(imageIDs);
	}
    /**
     * True only when the id list is non-empty, at least one file name is found, and every found
     * name starts with "jam"; for example, names ["jam-a", "x-b"] give false. Ids with no record
     * add no name and so do not affect the result.
     */
    public boolean isAllJAMPackage(ArrayList<Integer> imageIDs) {
    	if(imageIDs != null && imageIDs.size() >0 ) {
    		List<String> deviceImageNameList = getImageByID(imageIDs);
    		if(deviceImageNameList != null && deviceImageNameList.size() > 0) {
    			for(String deviceImageName: deviceImageNameList) {
    				if(!deviceImageName.startsWith("jam")) {
    					return false;
    				}
    			}
    			return true;
    		}else {
    			logger.warn("Image with id " + imageIDs + " does not exist.");
    		}
    	} else {
    		logger.warn("No Image id found.");
    	}
		return false;
	}
	/**
	 * True as soon as any found file name starts with "jam". A null or empty id list, or no names
	 * found, gives false with a warning.
	 */
	public boolean containsJAMPackage(ArrayList<Integer> imageIDs) {
		if(imageIDs != null && imageIDs.size() >0 ) {
			List<String> deviceImageNameList = getImageByID(imageIDs);
    		if(deviceImageNameList != null && deviceImageNameList.size() > 0) {
    			for(String deviceImageName: deviceImageNameList) {
    				if(deviceImageName.startsWith("jam")) {
    		          return true;
    				}
    			}
    		}else {
    			logger.warn("Image with id " + imageIDs + " does not exist.");
    		}
		} else {
    		logger.warn("No Image id found.");
    	}
    	return false;
    }

//provide migration for type column in the deviceImageEntity
	public void migration15Dot1ForTypeColumn(PagingContext ctx) {
		// For images without a type, fills the type column with the part of the file name before
		// the first match of the split pattern, which includes digits and whitespace;
		// "jinstall64-x.tgz" gives "jinstall", and a name starting with a digit gives an empty
		// type. Only the images in the page described by ctx are visited, and each one is merged
		// whether or not it changed. Any failure is logged and stops the remaining images.
		try {
			PagingResult<DeviceImageMO> deviceImageMos = getAllDeviceImages(ctx);
			for (DeviceImageMO deviceImageMO : deviceImageMos) {
				DeviceImageEntity deviceImageEntity = entityManager.find(DeviceImageEntity.class,
						deviceImageMO.getId());
				if (deviceImageEntity.getType() == null) {
					deviceImageEntity.setType(deviceImageEntity.getImageFileName().split("[\\s\\d-_.]")[0]);

				}
				entityManager.merge(deviceImageEntity);
			}
		} catch (Exception e) {
			logger.error("Exception occurs in migration15Dot1ForTypeColumn() "
					+ "while performing migration for type " + "column in DeviceImageEntity " + e.getMessage());
		}

	}

	/**
	 * Although it takes ids, it returns the matching file names from the file-name-by-id named
	 * query, or null when the query fails; the "jam" checks above rely on these names.
	 */
	public List getImageByID(List<Integer> imageIdList) {
		List DeviceImageFileNamesList = null;
		try {
			Query query = entityManager
					.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity.getDevImageFileNamebyId");
		     query.setParameter("imageIdList", imageIdList);
		     DeviceImageFileNamesList = query.getResultList();
		} catch (Exception ex) {
			logger.error("Device ImageFileName could not be read " + ex.getMessage());
		}
		return DeviceImageFileNamesList;
	}
	/**
	 * Checks whether moving an operation to another domain would leave device images it references
	 * behind. The operation's image rows are grouped by domain id. For every domain where
	 * isMoveVisibile reports false, the report is marked UNSAFE and gets one message per image.
	 * Example: images 3 and 5 in domain 2, with domain 2 not visible, give UNSAFE and two
	 * messages; a JMPException is logged and the report returned as built.
	 */
	public AssignDomainValidationReport validateObjectAssignment(DomainAssignInfo assignInfo)
	{
		AssignDomainValidationReport report = new AssignDomainValidationReport();
		OperationRepository operRepo = (OperationRepository) JxServiceLocator.lookup("cmp.OperationRepositoryEJB");
		DomainManager domMgr = (DomainManager) JxServiceLocator.lookup("cmp.systemService.DomainManagerBean");
		Map<Integer, List<AbstractEntity>> domainItToReferredObj = new HashMap<Integer, List<AbstractEntity>>();
		
		try {
			OperationMO operationMO = operRepo.getOperationMO(ACLUtilities.toId(assignInfo.getMoid()), true, false);
			if (operationMO != null && operationMO.getOperationRowList() != null)
				for (OperationRowMO opRow : operationMO.getOperationRowList()) {
					String category = ACLUtilities.toCategory(opRow.getObjectMOID());

					int objId = ACLUtilities.toId(opRow.getObjectMOID());
					
					// Only rows whose object category contains "DeviceImageEntity" are considered,
					// and ids that no longer resolve to an image are skipped.
					if (category.contains("DeviceImageEntity")) {
						DeviceImageEntity image = entityManager.find(DeviceImageEntity.class, objId);
						if (image != null) {
							List<AbstractEntity> list = domainItToReferredObj.get(image.getDomainId());
							if (list == null) {
								list = new ArrayList<AbstractEntity>();
								domainItToReferredObj.put(image.getDomainId(), list);
							}
							list.add(image);
						}
					}
				}
			if(domainItToReferredObj != null){
				String objType = "Device Image ";
				for (Map.Entry<Integer, List<AbstractEntity>> entry: domainItToReferredObj.entrySet()) {
		            if (!domMgr.isMoveVisibile(assignInfo, entry.getKey(), DomainContext.AccessMode.CONTAINER, true)) {
		            	for (AbstractEntity entity: entry.getValue()) {
		            		report.setValidationResult(AssignDomainValidationReport.VALIDATION_RESULT.UNSAFE);
		            		report.addMessage(objType+" "+entity.getName() +
		            				" is used by operation being assigned, remove asociation before proceeding");
		            	}
		            }
		        }
		    }
		} catch (JMPException e) {
			logger.error("Error is assign operation callback check", e);
		}
		return report;
	}
	
	public void processAssignment(DomainAssignInfo assiginInfo,ApiContext apiCtx) throws JMPException{
		
	}

    /**
     * When moType contains "DeviceImageMO", returns one ManagedObjectInfo per image in the page.
     * Each carries the name, row id, domain id, entity category and a "Series: ..., Version: ..."
     * description. Any other type gives an empty result.
     */
    @Cursor(entityClass = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity",
            queryName = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity.getAllDevImages")
    public PagingResult<ManagedObjectInfo> getManagedObjectInfos(String moType, PagingContext ctx) {
    	PagingResult<ManagedObjectInfo> infoList = new PagingResult<ManagedObjectInfo> ();
    	if (moType.indexOf("DeviceImageMO")>=0) {
    		EntityManagerWrapper qm = new EntityManagerWrapper(entityManager);
    		List<DeviceImageEntity> resultList =  qm.executeNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity.getAllDevImages", ctx);

    		if(resultList != null && !resultList.isEmpty()) {
    			for (DeviceImageEntity imageEntity: resultList) {
    				ManagedObjectInfo moInfo = new ManagedObjectInfo();
    				String series = imageEntity.getSeries().name();
    				moInfo.setObjectName(imageEntity.getImageFileName());
    				moInfo.setRowId(imageEntity.getId());
    				moInfo.setObjectType(moType);
    				moInfo.setDomainId(imageEntity.getDomainId());
    				moInfo.setEntityCategory("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity");
    				// For the JAM_MX series, the description uses the enum's toString() instead of
    				// its constant name.
    				if(series != null && series.equals("JAM_MX")) {
    					series = imageEntity.getSeries().toString();
    				}
    				moInfo.setDescription("Series: " + series + ", Version: " + imageEntity.getImageVersion());
    				moInfo.setDomainId(imageEntity.getDomainId());
    				infoList.add(moInfo);
    			}
    		}
    	}
    	return infoList;
    }
    
    /**
     * Reports whether a device image row with this id exists; moType is not consulted. Ids of zero
     * or less return false without a query, and lookup errors are logged and give false.
     */
    public Boolean isObjectExistbyIDandMOType(String moType, int id) {
    	Boolean isObjectExist = false;
    	if (id > 0) {
    		try {
    			if(entityManager.find(DeviceImageEntity.class, id) != null){
    				isObjectExist = true;
    			}
    		} catch(Exception e) {
    			logger.error(e.getMessage());
    		}
    	}
    	return isObjectExist;
    }
    
    /**
     * Returns and removes the last percentage posted for the export id, so each value is read at
     * most once, and an unknown or already-read id gives 0. Example: after
     * sendProgressPctNotification("e1", 40), the first call returns 40 and the next returns 0
     * until another value is posted.
     */
    public int getProgressPct(String exportID, ApiContext ctx)
    {
        synchronized(progressPct) {
            int pct = 0;
            if (progressPct.containsKey(exportID)) {
                pct = progressPct.get(exportID);
                progressPct.remove(exportID);
            }
            return pct;
        }
    }
    
    /**
     * Records the percentage under the export id, then broadcasts a MODIFY notification named
     * "exportValidationProgressNofify" on the CEMSDatabaseChange topic. The notification itself
     * carries no percentage; the value can only be read back through getProgressPct, so it is
     * stored before sending.
     */
    @Override
    public void sendProgressPctNotification(String imageExportID, int pct)
    {
        synchronized(progressPct) {
            progressPct.put(imageExportID, pct);
        }
        
        ManagedObjectInfo notification = NotificationUtils.createNotification("ignored", JpaOperationTypeEnum.MODIFY, "exportValidationProgressNofify");
        
        NotificationUtils.sendNotification(notification, "topic/CEMSDatabaseChange");
    }
    
    /**
     * Delegates the domain membership check for the given rows to a DomainACInfImpl built on this
     * bean's entity manager.
     */
    public Boolean isInCurrentDomain(String category, Collection<Integer> rowIds, int currentDomainId)
    {
        DomainACInfImpl impl = new DomainACInfImpl(entityManager);
        return impl.isInCurrentDomain(category, rowIds, currentDomainId);
    }
    /**
     * Same delegation, returning the filtered list of domain ids instead of a yes or no answer.
     */
    public List<Integer> filteredDomainIds(String category, Collection<Integer> rowIds, int currentDomainId)
    {
        DomainACInfImpl acImpl = new DomainACInfImpl(entityManager);
        return acImpl.filteredDomainIds(category, rowIds, currentDomainId);
    }
    
    /**
     * Native-query form for explicit row ids: reads name, id and domain id from the
     * DeviceImageFiles table. It is restricted to rowIds when that list is non-empty and covers
     * all rows otherwise. It applies to any moType containing "DeviceImage", which includes the
     * "DeviceImageMO" type of the paged overload.
     */
    public List<ManagedObjectInfo> getManagedObjectInfos(String moType, List<Integer> rowIds)
    {
    	List<ManagedObjectInfo> infoList = new ArrayList<ManagedObjectInfo>();
            if (moType.indexOf("DeviceImage") >= 0) {
                    String QUERY_STR = "select imageFileName, id, domainId,imageVersion from DeviceImageFiles";
                    if (rowIds != null && rowIds.size()>0) {
                            QUERY_STR = "select imageFileName, id, domainId,imageVersion from DeviceImageFiles where id in (:entityRowIds)";
                    }
                    Query query = entityManager.createNativeQuery(QUERY_STR);
                    
                    if (rowIds != null && !rowIds.isEmpty()) {
                         query.setParameter("entityRowIds", rowIds);
                    }
                    
                    List resultList = query.getResultList();
                    
                    for (Object o: resultList) {
                            Object[] data = (Object[])o;

                            ManagedObjectInfo moInfo = new ManagedObjectInfo();
                            moInfo.setObjectName((String)data[0]);
                            moInfo.setRowId((Integer)data[1]);
                            moInfo.setDomainId((Integer)data[2]);
                            moInfo.setObjectType(moType);   
                            moInfo.setEntityCategory("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity");
                            
                            infoList.add(moInfo);
                    }
            }
            return infoList;
    }

    /**
     * Device image types are never reported as disabled.
     */
    public Boolean isMoTypeDisabled(String moType) {
        return false;
    }

    /**
     * Encodes each image as "id~fileName", for example "12~a.tgz". The migration and delete loops
     * split on "~" and take parts 0 and 1, so file names must not contain "~".
     */
    private List<String> getAllDeviceImagesNameAndID() {
    	List<String> deviceFileNamesAndID = new ArrayList<String>();
    	
        String selectQuery = "select id, imageFileName from DeviceImageEntity";                 
        Query query = entityManager.createQuery(selectQuery);
        List<Object[]> deviceImageFileNamesList = query.getResultList();
        if (deviceImageFileNamesList != null) {
            for (Object[] deviceImageDetails: deviceImageFileNamesList) {
            	int deviceImageID = (Integer)(deviceImageDetails[0]);
            	String deviceImageName = (String)(deviceImageDetails[1]);
            	deviceFileNamesAndID.add(String.valueOf(deviceImageID) + "~" + deviceImageName);
            }
        }
    	
        return deviceFileNamesAndID;
    }
    
    /**
     * For every image, copies its chunk rows into a file under the job's image directory, stores
     * that file in the Cassandra "DeviceImageStore" table, and removes the local file and
     * directory. It then bulk-deletes the image's chunk and encoded rows from the database. Each
     * image runs in its own try, so a failure is logged and the loop moves on, and the chunk rows
     * are deleted only after the store call returns.
     */
    public Future<Void> migrateDeviceImageToCassandra(String jobID) throws JMPException {
        List<String> allDeviceImageFileNamesAndID = getAllDeviceImagesNameAndID();
        String imageFileName = "";
        
        for (String imageFileNameAndID: allDeviceImageFileNamesAndID) {
            try {
            	logger.warn("Migrate device image " + imageFileName + " started");
                String[] deviceImageDetails = imageFileNameAndID.split("~");
                imageFileName = deviceImageDetails[1]; // Image Filename
                String deviceImageID = deviceImageDetails[0]; // Image ID
                // Read BLOB as raw binary into the image file directory
                String dirFullPath = DeviceImageFileUtil.getImageFileDirPath(imageFileName, jobID);
        		String rawBinaryFilePath = dirFullPath + "/" + imageFileName;
        		// If Directory do not exist we create it
        		File rawBinaryFile = new File(rawBinaryFilePath);
        		// Directories are created under "/var/tmp" only when the target file is not
        		// already present.
        		if (!rawBinaryFile.exists()) {
        			DeviceImageFileUtil.createDirectories("/var/tmp", imageFileName, jobID);
        		}
                //Migration code - copy from DB to file system
        		DeviceImageFileUtil.copyFileFromDBToFileSystem(rawBinaryFilePath, false, Integer.parseInt(deviceImageID));
                // Store in cassandra
        		CassandraUtil.storeFile("platform", "DeviceImageStore",
        				imageFileName, rawBinaryFilePath, 4194304, 5);
        		// After sucessful storing delete dnld dir.
        		File dnldDir = new File(rawBinaryFilePath);
        		// The file and its directory are removed only after the store call succeeds; if
        		// storing throws, control jumps to the catch and the local copy stays.
        		if (dnldDir.exists()) {
        			logger.info("migrateDeviceImageToCassandra: dnld dir "+ rawBinaryFilePath + " exists clean up dir");
        			dnldDir.delete();
        			DeviceImageFileUtil.deleteDir(dnldDir);
        		}
                // Delete the Device image contents from the DB after migration
                DeviceImageMO devImgMO = getDeviceImageByID(Integer.parseInt(deviceImageID));
        		// The MO is fetched only to turn its MO id back into the row id for the bulk
        		// deletes, which receive a null API context.
        		deleteDeviceImageContentsByImageID(ACLUtilities.toId(devImgMO.getMOID()), null);
        		deleteDeviceImageEncodedContentsByImageID(ACLUtilities.toId(devImgMO.getMOID()), null);
        		logger.warn("Migrate device image " + imageFileName + " completed");
            } catch (Exception e) {
            	logger.error("Error is migrating device image " + imageFileName, e);
            }
        }
		return new AsyncResult(null);
    }
    
    /**
     * Runs the same steps as migrateDeviceImageToCassandra directly. It returns TRUE even when
     * individual images failed, because each failure is only logged.
     */
    public Boolean syncMigrateDeviceImageToCassandra(String jobID) throws JMPException {
        List<String> allDeviceImageFileNamesAndID = getAllDeviceImagesNameAndID();
        String imageFileName = "";
        
        for (String imageFileNameAndID: allDeviceImageFileNamesAndID) {
            try {
            	logger.warn("Migrate device image " + imageFileName + " started");
                String[] deviceImageDetails = imageFileNameAndID.split("~");
                imageFileName = deviceImageDetails[1]; // Image Filename
                String deviceImageID = deviceImageDetails[0]; // Image ID
                // Read BLOB as raw binary into the image file directory
                String dirFullPath = DeviceImageFileUtil.getImageFileDirPath(imageFileName, jobID);
        		String rawBinaryFilePath = dirFullPath + "/" + imageFileName;
        		// If Directory do not exist we create it
        		File rawBinaryFile = new File(rawBinaryFilePath);
        		if (!rawBinaryFile.exists()) {
        			DeviceImageFileUtil.createDirectories("/var/tmp", imageFileName, jobID);
        		}
                //Migration code - copy from DB to file system
        		DeviceImageFileUtil.copyFileFromDBToFileSystem(rawBinaryFilePath, false, Integer.parseInt(deviceImageID));
                // Store in cassandra
        		CassandraUtil.storeFile("platform", "DeviceImageStore",
        				imageFileName, rawBinaryFilePath, 4194304, 5);
        		// After sucessful storing delete dnld dir.
        		File dnldDir = new File(rawBinaryFilePath);
        		if (dnldDir.exists()) {
        			logger.info("migrateDeviceImageToCassandra: dnld dir "+ rawBinaryFilePath + " exists clean up dir");
        			dnldDir.delete();
        			DeviceImageFileUtil.deleteDir(dnldDir);
        		}
                // Delete the Device image contents from the DB after migration
                DeviceImageMO devImgMO = getDeviceImageByID(Integer.parseInt(deviceImageID));
        		deleteDeviceImageContentsByImageID(ACLUtilities.toId(devImgMO.getMOID()), null);
        		deleteDeviceImageEncodedContentsByImageID(ACLUtilities.toId(devImgMO.getMOID()), null);
        		logger.warn("Migrate device image " + imageFileName + " completed");
            } catch (Exception e) {
            	logger.error("Error is migrating device image " + imageFileName, e);
            }
        }
		return Boolean.TRUE;
    }
    
    /**
     * Calls deleteDeviceImage with a null API context for every image record, so with the
     * Cassandra store enabled each stored file is removed along with its record. A failure on one
     * image is logged and the loop continues.
     */
    public Future<Void> deleteDeviceImageEntityStoredInCassandra() throws JMPException {
    	List<String> allDeviceImageFileNamesAndID = getAllDeviceImagesNameAndID();
        String imageFileName = "";
        
    	for (String imageFileNameAndID: allDeviceImageFileNamesAndID) {
            try {
            	logger.warn("Delete device image " + imageFileName + " started");
                String[] deviceImageDetails = imageFileNameAndID.split("~");
                imageFileName = deviceImageDetails[1]; // Image Filename
                String deviceImageID = deviceImageDetails[0]; // Image ID
                
                DeviceImageMO devImgMO = getDeviceImageByID(Integer.parseInt(deviceImageID));
                deleteDeviceImage(devImgMO, null);
        		logger.warn("Delete device image " + imageFileName + " completed");
            } catch (Exception e) {
            	logger.error("Error in deleting device image " + imageFileName + " stored in Cassandra", e);
            }
        }
    	return new AsyncResult(null);
    }
}
