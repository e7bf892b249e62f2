/*
 * Callback that assigns a parsed href value to a named variable, possibly a dotted path, reached
 * from an entity.
 */
package net.jalnero.jmp.interceptors.hateoas;

import java.util.LinkedList;

public interface IHateoasSetterResolver {

	void invokeSetterMethodForHrefVariable(Object entityObject, String hrefVariable, String value, 
											LinkedList<Object> entityObjectStack);
}
