/*
 * Interface for the tag service. It creates tags, applies them to and removes them from managed
 * objects, looks them up, renames, updates, shares and deletes them, and maintains a parent-child
 * hierarchy among tags. Visibility is passed as an int; Tag.accessTypeIntToString maps 0 to 3 to
 * private, protected, public and permission label. Many operations come in pairs, with one form
 * taking an ApiContext and the other an explicit user name. Name-based tagging methods can throw
 * NotAllowedTagException, and deletions can throw NotFoundException or DeleteWithRefKeyException.
 */
package net.jalnero.jmp.cmp.systemService.tagging;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.common.Tree;
import net.jalnero.jmp.cmp.systemService.security.DeleteWithRefKeyException;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;
import net.jalnero.jmp.cmp.systemService.security.UserTO;
import net.jalnero.jmp.exception.JMPException;

public interface TagManager {
	
	/**
	 * Returns the created Tag, unlike createEmptyTagByUser, which returns nothing.
	 */
	public Tag createEmptyTag(String name, int visibility, ApiContext
			context) throws NotAllowedTagException;
	
	public void createEmptyTagByUser(String name, int visibility, 
			ApiContext context, String userName)  throws NotAllowedTagException; 
	
	public void tagObjects(String name,  int visibility,  
			Collection<String> moEntityIds, ApiContext context) throws NotAllowedTagException;
		
	public void tagObjects(String name, Collection<String> moids, 
			ApiContext context) throws NotAllowedTagException;
	
	/**
	 * Unlike the other tagging overloads, this one takes an object type and a user name but no
	 * ApiContext.
	 */
	public void tagObjectsByUser(String name,  int visibility,  
	        Collection<String> moEntityIds, 
	        String userName, 
	        String moType) throws NotAllowedTagException;
	
	public void untagObjects(String name,  int visibility,  
			Collection<String> moids, ApiContext context) throws NotAllowedTagException;

    public void untagObjectsByUser(String name,  int visibility,  
            Collection<String> moids, ApiContext context, String userName) throws NotAllowedTagException;

	public void tagObjects(String name,  Collection<String> moids, 
			ApiContext context, String userName) throws NotAllowedTagException;
	
	public void untagObjects(String name, 
			Collection<String> moEntityIds, ApiContext context) throws NotAllowedTagException;
	
	/**
	 * Paged listings; the overloads narrow the results by user, by private access, by object type
	 * or by a set of MOIDs.
	 */
	public PagingResult<Tag> getAllTags(PagingContext pagingContext);
	
	public PagingResult<Tag> getAllTagsByUserName(PagingContext pagingContext, String userName);
	
	public PagingResult<Tag> getAllPrivateTags(PagingContext pagingContext);
	
	public PagingResult<Tag> getAllPrivateTags(PagingContext pagingContext, String userName);
	
	public PagingResult<Tag> getAllTags(PagingContext pagingContext, String moType);
	
	public PagingResult<Tag> getAllTags(PagingContext pagingContext,
			Set<String> moIds);
		
	/**
	 * These per-MOID lookups return concrete ArrayLists, and the ByName form adds a tag-name
	 * filter.
	 */
	public ArrayList<Tag> getAllPrivateTagsByMOId(String moId);
	
	public ArrayList<Tag> getAllPublicTagsByMOId(String moId);
	
	public ArrayList<Tag> getAllTagsByMOId(String moId);
	
	public ArrayList<Tag> getAllTagsByMOIdByName(String moId, String tagNameFilter);
	
	public void deleteAllPrivateTags(String userName, ApiContext context)
			throws NotFoundException, DeleteWithRefKeyException;

	public Tag getTag(int id);

	public Tag getTag(String name);
	
	/**
	 * Visibility joins the name as a lookup key, and this form can throw NotAllowedTagException
	 * where the name-only lookup cannot.
	 */
	public Tag getTag(String name, int visibility) throws NotAllowedTagException;
	
	public Tag getTagByUser(String name, int visibility, String userName ) throws NotAllowedTagException;
	
	public Tag renameTag(String name, int visibility, String newName ) throws JMPException;

	/**
	 * Sets name, title, visibility and domain in one call keyed by ID, whereas renameTag finds the
	 * tag by name and visibility.
	 */
	public Tag updateTagById(int id, String name, String title, int visibility, String domainName) throws JMPException;
	
	public Tag renameTagForUser(String name, int visibility, String newName, String userName) throws JMPException;
		
	/**
	 * Deletes a single tag by numeric ID, unlike deleteAllPrivateTags, which works by user name.
	 */
	public void deleteTag(int tagId, ApiContextInterface context)
			throws NotFoundException, DeleteWithRefKeyException;
	
	public void shareTag(int tagId, int sourceUserId,  
			Collection<UserTO> appsToShare) throws NotFoundException, 
			NotAllowedTagException;
	
	public List<Tag> getAllPublicTagsByMoType(String moType);

	/**
	 * Row-ID lookups: the list overload maps each row ID to a Tag or to a String, and the
	 * single-name form returns bare row IDs.
	 */
	public HashMap<Integer, Tag> getTaggedMOEntityRowIds(List<String> tagNames, String moType, String userName);
	public HashMap<Integer, String> getTaggedMOEntityRowIdsWithTagNames(List<String> tagNames, String moType, String userName);
	public List<Integer> getTaggedMOEntityRowIds(String tagName, String moType, String userName);
	public HashMap<Integer, String> getTaggedObjectsByTagId(Integer tagId, String moType);
	public Boolean deleteTagMappingById(Integer mappingId,Integer tagId,String moType);

	/**
	 * Returns the tags arranged as a Tree for the given user.
	 */
	public Tree<Tag> getTagTree(String userName, boolean showPublicTag,
			boolean showProtectedTag, ApiContextInterface context);

	/**
	 * The hierarchy methods from here on identify tags by name. The exceptions are
	 * getRootPublicTags, which takes a tag type, and addTagRelation and updateTagRelation, which
	 * take numeric IDs.
	 */
	public void addChildTag(String name, String childName, String type,
			boolean applyToChildren, ApiContextInterface context);

	public void cascadeHardRemoveTag(String name, ApiContextInterface context);
	
	/**
	 * Only the soft removal takes a type argument and declares checked exceptions; the hard
	 * removal declares none.
	 */
	public void cascadeSoftRemoveTag(String name, String type,
			ApiContextInterface context) throws NotFoundException,
			DeleteWithRefKeyException;

	/**
	 * Each relation query has an Immediate variant next to the unqualified one.
	 */
	public Collection<Tag> getChildTags(String name, ApiContextInterface context);

	public Collection<Tag> getImmediateChildTags(String name,
			ApiContextInterface context);

	public Collection<Tag> getParentTags(String name, ApiContextInterface context);

	public Collection<Tag> getImmediateParentTags(String name,
			ApiContextInterface context);

	public List<Tag> getRootPublicTags(String tagType,
			boolean withPermission, boolean withResources,
			ApiContextInterface apiContext);

	/**
	 * Returns a TagQuickInfo, whose toJSON renders the counts gathered for the tag and the object
	 * types.
	 */
	public TagQuickInfo getTagQuickInfo(String tagName, List<String> moTypes,
			String propertyName, ApiContextInterface context);

	public void moveTagTo(String sourceName, String newParentTagName,
			String sourceTagType, ApiContextInterface context);

    public void copyTagTo(String src, String dstParent, ApiContextInterface context);

	public void addTagRelation(int parentId, int childId, ApiContextInterface apiContext);

	public void updateTagRelation(int newParentId, int parentId, int childId,
			ApiContextInterface apiContext);
	
}
