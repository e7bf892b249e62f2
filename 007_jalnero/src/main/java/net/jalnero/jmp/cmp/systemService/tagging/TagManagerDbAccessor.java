/*
 * Declares two overloads of persistTagAndManagedObject, each taking a tag, a list of objects and a
 * mapping table name; one also takes an ApiContextInterface.
 */
package net.jalnero.jmp.cmp.systemService.tagging;

import java.util.List;

import net.jalnero.jmp.ApiContextInterface;

public interface TagManagerDbAccessor {
    public Object persistTagAndManagedObject(Object tag, List<Object> objects, String tagBondMappingTableName, ApiContextInterface apiContext);
    public Object persistTagAndManagedObject(Object tag, List<Object> objects, String tagBondMappingTableName);
}
