/*
 * Interface for permission labels: named tags that are created empty, applied to or removed from
 * managed objects by MOID or by object type, renamed, deleted and queried. Results come back as
 * Tag objects, either paged or looked up by ID, name or MOID. Other queries return the row IDs,
 * MOIDs or object types tagged with a label. Operations that create or apply labels take an
 * ApiContext and can reject a label with NotAllowedTagException.
 */
package net.jalnero.jmp.cmp.systemService.tagging;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.security.DeleteWithRefKeyException;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;
import net.jalnero.jmp.exception.JMPException;

/**
 * Permission Label service interface.
 *
 */
public interface PermissionLabelManager {

	void createEmptyPermissionLabel(String name, ApiContext context) throws NotAllowedTagException;

	void applyPermissionLabelToObjects(String name, Collection<String> moids, ApiContext context) throws NotAllowedTagException;

	void removePermissionLabelFromObjects(String name, Collection<String> moids, ApiContext context) throws NotAllowedTagException;

	void removePermissionLabelFromObjectsByMOType(String name, String moType, ApiContext context) throws NotAllowedTagException;

	PagingResult<Tag> getAllPermissionLabels(PagingContext pagingContext);

	/**
	 * Overloads narrow the paged listing by object type or by a set of MOIDs.
	 */
	PagingResult<Tag> getAllPermissionLabels(PagingContext pagingContext, String moType);

	PagingResult<Tag> getAllPermissionLabels(PagingContext pagingContext, Set<String> moIds);

	ArrayList<Tag> getAllPermissionLabelsByMOId(String moId);

	Tag getPermissionLabel(int id);

	Tag getPermissionLabel(String name);

	Tag renamePermissionLabel(String name, String newName) throws JMPException;

	/**
	 * Deletes by numeric label ID, while the other mutating methods take the label name.
	 */
	void deletePermissionLabel(int labelId, ApiContextInterface context) throws NotFoundException, DeleteWithRefKeyException;

	List<Integer> getMOEntityRowIdsTaggedWithPermissionLabel(String name, String moType);

	List<Integer> getMOEntityRowIdsTaggedWithPermissionLabelList(List<String> label_names, String moType,
			boolean matchAll);

	ArrayList getAllMOIdsTaggedWithPermissionLabel(String name);

	Collection<ManagedObjectType> getAllMoTypesTaggedWithPermissionLabel(String name);

}
