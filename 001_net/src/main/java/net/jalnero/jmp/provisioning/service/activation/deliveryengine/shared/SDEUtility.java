package net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared;

import java.math.BigInteger;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.jalnero.jmp.provisioning.service.activation.shared.DeployableEnumeration;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;

import org.w3c.dom.Document;

/**
 * Small helpers of the service delivery engine: the workflow named by a deployment action, empty
 * DOM documents to marshal into, and builders of service orders.
 */
public class SDEUtility {

	/**
	 * The workflow whose name is the given action, such as "DEPLOYMENT"; UNKNOWN for a null or
	 * unrecognised action.
	 */
	public static DeployableEnumeration getDeployment(String deploymentAction) {
		if (deploymentAction != null) {
			for (DeployableEnumeration d : DeployableEnumeration.values()) {
				// The match ignores case, so "deployment" and "DEPLOYMENT" both select the same
				// constant.
				if (d.toString().equalsIgnoreCase(deploymentAction)) {
					return d;
				}
			}
		}
		return DeployableEnumeration.UNKNOWN;
	}

	/**
	 * A new empty, namespace-aware DOM document.
	 */
	public static Document getDocument() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			return factory.newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			// A parser configuration failure leaves nothing to build into, so it is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The decimal value of the given number or text; null for null.
	 */
	public static BigInteger getInteger(Object value) {
		// The text is trimmed, so " 42 " gives 42. Text that is not an integer throws
		// NumberFormatException.
		return (value == null) ? null : new BigInteger(value.toString().trim());
	}

	/**
	 * A service order created and last modified now by the given users, with no elements yet.
	 */
	public static ServiceRequest createServiceRequest(String createdBy, String lastModifiedBy) {
		ServiceRequest sr = new ServiceRequest();
		// One Date is used for both fields, so the created and last-modified times are equal on a
		// new order.
		Date now = new Date();
		sr.setCreatedby(createdBy);
		sr.setCreatedDate(now);
		sr.setLastModifiedBy(lastModifiedBy);
		sr.setLastModifiedDate(now);
		return sr;
	}

	/**
	 * A new element for the given device, in state REQUESTED, appended to the given list.
	 */
	public static ServiceElementType createServiceElementType(String deviceID,
			ServiceRequest.ServiceElementList elementList) {
		ServiceElementType se = new ServiceElementType();
		se.setDeviceID(deviceID);
		se.setElementState("REQUESTED");
		// The element is added before it is filled in; callers populate the returned object in
		// place, and it is already in the list.
		elementList.getServiceElement().add(se);
		return se;
	}
}
