/*
 * Enumerates provisioning service types, each with a numeric code and a display name from
 * toString, and converts between codes, names and service element payloads. A static map built
 * from every constant resolves codes. The element-type methods pick the type from the class of the
 * element's any payload.
 */
package net.jalnero.jmp.provisioning.shared;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.serviceelement.dto.elan.ELanVPLSServiceElementValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp.ELineBGPServiceElementValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.ELineLDPServiceElementValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn.L3VPNServiceElementValue;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;

public enum ServiceTypes {
	ELINEMARTINI(0) {
		@Override
		public String toString() {
			return "ELINEMartini";
		}
	},
	ELINEKOMPELLA(1) {
		@Override
		public String toString() {
			return "ELINEKompella";
		}
	},
	VPLS(2) {
		@Override
		public String toString() {
			return "VPLS";
		}
	},
	L3VPN(3) {
		@Override
		public String toString() {
			return "L3VPN";
		}
	},
	UNKNOWN(-1) {
		@Override
		public String toString() {
			return "Unknown";
		}
	};

	private static final Map<Integer, ServiceTypes> lookup = new HashMap<Integer, ServiceTypes>();
	static {
		for (ServiceTypes type : EnumSet.allOf(ServiceTypes.class))
			lookup.put(type.getType(), type);
	}

	private int code;

	private ServiceTypes(int code) {
		this.code = code;
	}

	public int getType() {
		return code;
	}

	public static ServiceTypes getServiceType(int serviceType) {
		// A code that is not in the map, such as 7, gives null.
		return lookup.get(serviceType);
	}

	public static int getServiceTypeByString(String type) {

		// valueOf throws IllegalArgumentException for a name that matches no constant after
		// upper-casing; "ELINEMartini" becomes ELINEMARTINI and matches. The result is the
		// declaration position, so VPLS gives 2.
		ServiceTypes mcType = ServiceTypes.valueOf(type.replace("", "")
				.toUpperCase());
		return mcType.ordinal();
	}

	public static String getServiceTypeByVal(int val) {
		// An unknown code makes getServiceType return null, so the toString call here throws
		// NullPointerException.
		return getServiceType(val).toString();
	}

	public static String getServiceTypeByServiceElementType(ServiceElementType se) {

		// A payload of none of the four value classes, including a null payload, gives "Unknown".
		if (se.getAny() instanceof ELineLDPServiceElementValue) {
			return ELINEMARTINI.toString();
		} else if (se.getAny() instanceof ELineBGPServiceElementValue) {
			return ELINEKOMPELLA.toString();
		} else if (se.getAny() instanceof ELanVPLSServiceElementValue) {
			return VPLS.toString();
		} else if (se.getAny() instanceof L3VPNServiceElementValue) {
			return L3VPN.toString();
		}
		return UNKNOWN.toString();
	}

	public static String getServiceTypeByServiceDefinition(ServiceDefinition sd) {
		return sd.getServiceDefinitionType();
	}
	
	public static ServiceTypes getServiceTypeOfServiceElementType(ServiceElementType se) {

        if (se.getAny() instanceof ELineLDPServiceElementValue) {
            return ELINEMARTINI;
        } else if (se.getAny() instanceof ELineBGPServiceElementValue) {
            return ELINEKOMPELLA;
        } else if (se.getAny() instanceof ELanVPLSServiceElementValue) {
            return VPLS;
        } else if (se.getAny() instanceof L3VPNServiceElementValue) {
            return L3VPN;
        }
        return UNKNOWN;
    }

};
