/*
 * Prepares E-Line Martini modification requests and reports which service elements an operation
 * touches. Built from a ServiceRequest, it rewrites a MODIFY request in place: each modified
 * element whose S-VLAN differs from the stored version becomes an ADD, and the stored version is
 * appended as a DELETE. Built from a Document, it answers getServiceElements by evaluating XPath
 * against that document.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.IModificationHandler;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEXPathHelper;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

import org.w3c.dom.Document;

public class ElineMartiniModificationHandlerImpl implements
IModificationHandler {
	/**
	 * Set only by the Document constructor.
	 */
	private Document _srDocument = null;

	public ElineMartiniModificationHandlerImpl(ServiceRequest serviceRequest) {
		setServiceRequest(serviceRequest);	
	}
	
	public ElineMartiniModificationHandlerImpl(Document xmlServiceRequest) {
		_srDocument = xmlServiceRequest;	
	}
	
	/**
	 * Evaluates the XPath that XPATHMAP holds for the operation type's string form against the
	 * request document and logs the ids found. On an XPath error it returns the immutable shared
	 * empty list, so callers must not add to it.
	 */
	@Override
	public List<String> getServiceElements(ServiceRequestOperationTypes optypes) {

		try {
			List<String> strs = SDEXPathHelper.getInstance().getStrings(XPATHMAP.get(optypes.toString()), _srDocument);
			ServiceDeliveryEngine._engineLogger.info("Modification OperationType[" + optypes + "] Service Elements[" + strs+ "]");
			return strs;
			
		} catch (XPathExpressionException e) {
			return Collections.EMPTY_LIST;
		}

	}
	
	/**
	 * A request whose opType is not MODIFY is left untouched. The whole request is also left as it
	 * is when the ServiceRequestManagerEJB lookup yields null.
	 */
	private void setServiceRequest(ServiceRequest serviceRequest) {

		if (serviceRequest.getOpType().equals(ServiceRequestOperationTypes.MODIFY.name())) {
			ServiceRequestManager ibean = (ServiceRequestManager)JxServiceLocator.lookup("ServiceRequestManagerEJB");

			if (ibean == null) {
				ServiceDeliveryEngine._engineLogger.error("Unable to get handle to Service Inventory Bean");
				return; 
			} else {
				ServiceDeliveryEngine._engineLogger.info("Got a handler to Service Inventory Bean");
			}


			List<ServiceElementType> seList = serviceRequest.getServiceElementList().getServiceElement();

			List<ServiceElementType> addList = new ArrayList<ServiceElementType>();

			for (ServiceElementType se : seList) {


				ServiceDeliveryEngine._engineLogger.info("Service Element Operation Type" + se.getOperation());

				if (se.getOperation().equals(ServiceRequestOperationTypes.MODIFY.toString())) {
				
					// Entity and element ids must be numeric strings; otherwise parseInt throws
					// and the rewrite stops partway.
					ServiceElementType eType = ibean.getModifiedServiceElement(Identifier.getIdentifier(serviceRequest.getID()),
							Identifier.getIdentifier(Integer.parseInt(se.getEntityId())),
							Integer.parseInt(se.getSeID()));


					// Without a stored version, the incoming element keeps its MODIFY operation.
					if (eType == null) {
						ServiceDeliveryEngine._engineLogger.error("Unable to get the modified Service Element");
						continue;
					}
					if (isVlanDifferent(se, eType)) {
						ServiceDeliveryEngine._engineLogger.info("Vlan is different");
						eType.setOperation(ServiceRequestOperationTypes.DELETE.toString());
						se.setOperation(ServiceRequestOperationTypes.ADD.toString());

						addList.add(eType);
					}
				}
			}

			// Stored elements are appended only after the loop, so seList is not changed while it
			// is being iterated.
			for (ServiceElementType se : addList) {
				ServiceDeliveryEngine._engineLogger.info("Adding a new Service Element [" + se.getEntityId() + "] to the service request");

				seList.add(se);
			}
		}
	}


	/**
	 * Wraps both elements in SDEServiceElementHandler, logs each S-VLAN, and compares the two with
	 * !=.
	 */
	private boolean isVlanDifferent(ServiceElementType se, ServiceElementType eType) {

		SDEServiceElementHandler elementHandler = new SDEServiceElementHandler(se);
		SDEServiceElementHandler elementHandler2 = new SDEServiceElementHandler(eType);


		ServiceDeliveryEngine._engineLogger.info("SVLAN for Element 1" + elementHandler.getSVlan());
		ServiceDeliveryEngine._engineLogger.info("SVLAN for Element 2" + elementHandler2.getSVlan());
		return (elementHandler.getSVlan() != elementHandler2.getSVlan());
	}

}
