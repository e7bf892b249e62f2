/*
 * Network topology kinds with display strings. POINT2MULTIPOINT, HUBSPOKE1INTF and HUBSPOKE2INTF
 * all render as Point2MultiPoint, so the text alone cannot tell them apart.
 */
package net.jalnero.jmp.provisioning.shared;

public enum TopoTypeEnum {
POINT2POINT {
	public String toString() {
		return "Point2Point";
	}
},
MULTIPOINT2MULTIPOINT {
	public String toString() {
		return "MultiPoint2Multipoint";
	}
},
POINT2MULTIPOINT {
	public String toString() {
		return "Point2MultiPoint";
	}
},
FULLMESH {
	public String toString() {
		return "fullmesh";
	}
},
HUBSPOKE1INTF {
	public String toString() {
		return "Point2MultiPoint";
	}
},
HUBSPOKE2INTF {
	public String toString() {
		return "Point2MultiPoint";
	}
},
}
