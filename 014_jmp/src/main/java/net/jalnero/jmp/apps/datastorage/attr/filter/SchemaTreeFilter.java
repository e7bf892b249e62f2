/*
 * Single predicate that decides whether a schema attribute node is allowed in a filtered schema
 * tree.
 */
package net.jalnero.jmp.apps.datastorage.attr.filter;

import net.jalnero.jmp.apps.datastorage.attr.Attribute;

public interface SchemaTreeFilter {
	
	public boolean isNodeAllowed (Attribute attr);
	
}
