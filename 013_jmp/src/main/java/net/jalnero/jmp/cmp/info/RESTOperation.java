/*
 * The HTTP methods a REST resource can declare.
 */
package net.jalnero.jmp.cmp.info;

public enum RESTOperation {

	GET,
	POST,
	PUT,
	DELETE,
	HEAD,
	OPTIONS,
	PATCH;

}
