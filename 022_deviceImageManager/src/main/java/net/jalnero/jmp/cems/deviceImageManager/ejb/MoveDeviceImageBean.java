/*
 * Moves a device image to another domain by building on AssignDomainBase. assignToDomain is marked
 * write-protected on DeviceImageEntity and hands every argument to the base implementation. The
 * overrides supply what that flow needs: the injected session context and entity manager, the
 * image entity looked up by id, the task name, the MO class and MOID, and a ManagedObjectInfo
 * describing the image. Validation blocks moving an image that is associated with devices unless
 * the move goes up and is visible.
 */
package net.jalnero.jmp.cems.deviceImageManager.ejb;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.annotation.domain.DomainWriteProtect;
import net.jalnero.jmp.annotation.domain.Modifiables;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainItf;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainReport;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainValidationReport;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainValidationReport.VALIDATION_RESULT;
import net.jalnero.jmp.cmp.systemService.domain.DomainAssignInfo;
import net.jalnero.jmp.cmp.systemService.domain.assignbase.AssignDomainBase;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.AbstractEntity;

@Stateless(name = "MoveDeviceImageEJB")
@Remote(AssignDomainItf.class)
public class MoveDeviceImageBean extends AssignDomainBase implements AssignDomainItf {

	@Resource
	SessionContext sessionCtx;

	/**
	 * Used both to find the image entity and to run the association query in hasDeviceAssociation.
	 */
	@PersistenceContext(unitName = "DeviceImagePersistenceUnit")
	EntityManager em;

	/**
	 * The annotations mark id as the DeviceImageEntity being modified. The body adds nothing
	 * beyond delegating to the base class.
	 */
	@DomainWriteProtect("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEntity")
	@Override
	public AssignDomainReport assignToDomain(int sourceDomainId, @Modifiables int id,
			Boolean doesApproveWarning, Boolean dryRun, ApiContext apiContext) throws JMPException {

		return super.assignToDomain(sourceDomainId, id, doesApproveWarning, dryRun, apiContext);
	}

	@Override
	protected Collection<AssignDomainValidationReport> validate(DomainAssignInfo entryTask, ApiContext ctx) {
		int traget = entryTask.getId();
		boolean isAssociated = hasDeviceAssociation(traget);
		AssignDomainValidationReport self = new AssignDomainValidationReport();
		self.setSelf(true);
		// Starting from UNSAFE means any case not matched by the two checks below stays blocked.
		self.setValidationResult(VALIDATION_RESULT.UNSAFE);
		
		if(!isAssociated){
			self.setValidationResult(VALIDATION_RESULT.SAFE);
		}
		
		if(isAssociated && entryTask.getDirection() == DomainAssignInfo.MOVE_DIRECTION.UP && entryTask.isVisibility()){
			self.setValidationResult(VALIDATION_RESULT.SAFE);
		}
		
		if (self.getValidationResult() != VALIDATION_RESULT.SAFE) {
			self.addMessage("Device Image is assoicated to devices, cannot move");
		}

		// Arrays.asList gives a fixed-size list, so callers cannot add further reports to it.
		return Arrays.asList(self);
	}

	@Override
	protected AbstractEntity getManagedEnitityBean(int id) {
		// em.find returns null when no DeviceImageEntity has this id.
		return (AbstractEntity) em.find(DeviceImageEntity.class, id);
	}

	@Override
	protected SessionContext getSessionContext() {
		return sessionCtx;
	}

	@Override
	public String getAssignTaskName() {
		return "assignImageToDomain";
	}

	@Override
	protected String getMoClassType() {
		return DeviceImageMO.class.getName();
	}

	@Override
	protected String getMOID(int id) {
		// The MOID is built from the entity class and the numeric id.
		return ACLUtilities.toMoid(DeviceImageEntity.class, id);
	}

	@Override
	protected EntityManagerWrapper getEntityManagerWrapper() {
		return new EntityManagerWrapper(em);
	}

	private boolean hasDeviceAssociation(int imageId) {
		new EntityManagerWrapper(em);
		// The named query takes a list of image ids, so the single id is wrapped in a one-element
		// list. Any returned row counts as an association.
		List results = em
				.createNamedQuery("net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageAssociationEntity.getByImageId")
				.setParameter("imageIdList", Arrays.asList(imageId)).getResultList();
		if (results != null && !results.isEmpty()) {
			return true;
		}
		return false;

	}
	
	@Override
	protected ManagedObjectInfo toManagedObjectInfo(AbstractEntity entity, ApiContextInterface apictx) {
		// The cast below assumes the entity is a DeviceImageEntity; any other entity type throws
		// ClassCastException. Status is always set to 0.
		ManagedObjectInfo retval = new ManagedObjectInfo();
		retval.setEntityCategory(DeviceImageEntity.class.getName());
		retval.setObjectName(((DeviceImageEntity) entity).getImageFileName());
		retval.setRowId(entity.getId());
		retval.setStatus(0);
		retval.setObjectType(this.getMoClassType());
		return retval;
	}
}
