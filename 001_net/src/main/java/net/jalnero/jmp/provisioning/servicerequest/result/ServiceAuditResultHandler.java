/*
 * Turns a ServiceAuditResult into a SvcAuditResultEntity holding one SEAuditResultEntity per audit
 * element. The first constructor records audit type 0 and resolves elements against a service
 * request's elements. The second records type 1, resolves against the service's own elements and
 * also stores topology, endpoint name and remote elements. The exception constructor fills only
 * _aResult, leaving getAuditEntity null, while the other two leave getAuditResult null.
 */
package net.jalnero.jmp.provisioning.servicerequest.result;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.jalnero.jmp.provisioning.jpa.services.SEAuditResultEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity;
import net.jalnero.jmp.provisioning.jpa.services.SvcAuditResultEntity;
import net.jalnero.jmp.provisioning.servicerequest.AuditElement;
import net.jalnero.jmp.provisioning.servicerequest.AuditStatus;
import net.jalnero.jmp.provisioning.servicerequest.ServiceAuditResult;

public class ServiceAuditResultHandler {

	/**
	 * Set only by the exception constructor.
	 */
	ServiceAuditResult _aResult;
	SvcAuditResultEntity _auditResults;

	public ServiceAuditResultHandler(ServiceEntity serviceEntity,
			ServiceRequestEntity srEntity, ServiceAuditResult sdeResults,
			String sdeResultString) {
		_auditResults = new SvcAuditResultEntity();

		// With null results the entity stays empty: no timestamp, status, service or element
		// results.
		if (sdeResults != null) {
			sdeResults.setResultDoc(sdeResultString);

			List<AuditElement> aeList = sdeResults.getAuditElementList();

			List<SEAuditResultEntity> seaList = new ArrayList<SEAuditResultEntity>();

			SvcAuditResultEntity sarEntity = new SvcAuditResultEntity();
			// The audit timestamp is the construction time, not a time taken from the results.
			_auditResults.setAduitTS(new Timestamp((new Date()).getTime()));
			_auditResults.setAuditType((byte) 0);
			// The overall status comes only from isSuccessful, regardless of the individual
			// element statuses.
			if (sdeResults.isSuccessful()) {
				_auditResults.setStatus((byte) AuditStatus.SUCCEED.getStatus());
			} else
				_auditResults.setStatus((byte) AuditStatus.FAILED.getStatus());
			_auditResults.setSvc(serviceEntity);
			_auditResults.setSeAuditResults(seaList);
			ServiceElementEntity serviceElement;
			// Each audit element becomes one row; the matched service element may be null when no
			// id matches. A null device id or result throws NullPointerException.
			for (AuditElement elem : aeList) {
				SEAuditResultEntity single = new SEAuditResultEntity();
				serviceElement = getServiceElementById(
						srEntity.getServiceelements(), elem);
				single.setSvcElement(serviceElement);
				single.setDeviceId(elem.getDeviceID().intValue());
				single.setSvcAuditResult(sarEntity);
				single.setStatus((byte) elem.getResult().getStatus().getStatus());
				single.setDetails(elem.getResult().getMsg());
				single.setSvcAuditResult(_auditResults);
				seaList.add(single);
			}

			_auditResults.setSeAuditResults(seaList);

		}

	}

	public ServiceAuditResultHandler(ServiceEntity serviceEntity,
			ServiceAuditResult sdeResults, String sdeResultString) {
		_auditResults = new SvcAuditResultEntity();
		if (sdeResults != null) {
			sdeResults.setResultDoc(sdeResultString);

			List<AuditElement> aeList = sdeResults.getAuditElementList();

			List<SEAuditResultEntity> seaList = new ArrayList<SEAuditResultEntity>();

			SvcAuditResultEntity sarEntity = new SvcAuditResultEntity();
			_auditResults.setAduitTS(new Timestamp((new Date()).getTime()));
			// Type 1 marks an audit made against the service itself rather than a service request.
			_auditResults.setAuditType((byte) 1);
			if (sdeResults.isSuccessful()) {
				_auditResults.setStatus((byte) AuditStatus.SUCCEED.getStatus());
			} else
				_auditResults.setStatus((byte) AuditStatus.FAILED.getStatus());
			_auditResults.setSvc(serviceEntity);
			_auditResults.setSeAuditResults(seaList);
			ServiceElementEntity serviceElement;
			for (AuditElement elem : aeList) {
				SEAuditResultEntity single = new SEAuditResultEntity();
				// Looks up elements among the service's own list instead of a request's list.
				serviceElement = getServiceElementById(
						serviceEntity.getSeList(), elem);
				single.setSvcElement(serviceElement);
				single.setDeviceId(elem.getDeviceID().intValue());
				single.setSvcAuditResult(sarEntity);
				single.setStatus((byte) elem.getResult().getStatus().getStatus());
				single.setTopology(elem.getTopology());
				single.setDetails(elem.getResult().getMsg());
				single.setSvcAuditResult(_auditResults);
				// The endpoint name is copied only when the element reports an interface name.
				if(elem.getInterfaceName() != null) {
					single.setEndPointName(elem.getInterfaceName());
				}
				single.setRemoteSEs(elem.getAuditResultEntityList());
				
				seaList.add(single);
			}

			_auditResults.setSeAuditResults(seaList);

		}
	}

	public ServiceAuditResult getAuditResult() {
		return _aResult;
	}

	/**
	 * ex must be non-null; only its message is kept, as the result document.
	 */
	public ServiceAuditResultHandler(Exception ex) {
		_aResult = new ServiceAuditResult();
		_aResult.setResultDoc(ex.getMessage());
	}

	public SvcAuditResultEntity getAuditEntity() {

		return _auditResults;
	}

	/**
	 * @param seList
	 *            - {@link ServiceElementEntity} list
	 * @param elem
	 *            - audits {@link AuditElement}
	 * @return the element whose id matches the audit element, or null
	 */
	private ServiceElementEntity getServiceElementById(
			Collection<ServiceElementEntity> seList, AuditElement elem) {

		// Linear scan in which the first element with an equal int id wins; a null list or null
		// element id throws.
		for (ServiceElementEntity se : seList) {
			if (se.getId() == elem.getServiceElementID().intValue()) {
				return se;
			}
		}
		return null;
	}

}
