package net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;

/**
 * Tells which service elements of a modification order are added, modified or deleted.
 */
public interface IModificationHandler {

	/**
	 * Per operation type name, the XPath of the seID of every service element
	 * (/ServiceRequest/serviceElementList/serviceElement) that carries that operation.
	 */
	Map<String, String> XPATHMAP = Collections.unmodifiableMap(new HashMap<String, String>() {
		// The double-brace initializer makes an anonymous HashMap subclass, which is Serializable
		// and so declares its own id.
		private static final long serialVersionUID = 1L;
		{
			// Keys come from toString of each type, so lookups must use the same string.
			for (ServiceRequestOperationTypes op : ServiceRequestOperationTypes.values()) {
				put(op.toString(), "/*/*/*[operation='" + op.toString() + "']/seID");
			}
		}
	});

	/**
	 * The seIDs of the order's service elements whose operation is the given type.
	 */
	List<String> getServiceElements(ServiceRequestOperationTypes optypes);
}
