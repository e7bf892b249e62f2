/*
 * Attaches tags and permission labels to a batch of documents using one TagManager query for all
 * their record ids. The code groups the returned rows by object id into two maps. Rows with
 * visibility 3 go to the permission-label map, and all others go to the tag map, prefixed by their
 * domain when there is one. Each document then takes its lists from both maps. Any exception is
 * logged at debug level, and the collection is returned.
 */
package net.jalnero.jmp.cmp.search.datahandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;
import net.jalnero.jmp.cmp.search.indexer.global.SearchUnit;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;

import org.apache.log4j.Logger;

public class TagDataHandlePlugin implements DataHandlePlugin {
	private static final Logger logger = Logger.getLogger(TagDataHandlePlugin.class);

	/**
	 * Visibility value that marks a row as a permission label instead of a visible tag.
	 */
	private static final int PERMISSION_LABEL = 3;

	@Override
	public Collection<AbstractSolrDocument> handleSolrDocuments(Collection<AbstractSolrDocument> solrDocs, SearchUnit su) {
		try {
			String objectType = su.getDoc().getEntityClass();
		
			List<Integer> objIds = new ArrayList<Integer>();
			for (AbstractSolrDocument solrDoc : solrDocs) {
				// Record ids must parse as integers; a non-numeric one throws here, and the catch
				// below then leaves every document untouched.
				objIds.add(Integer.parseInt(solrDoc.getRecId()));
			}
			
			TagManager tagBean = (TagManager)JxServiceLocator.lookup("cmp.systemService.TagManagerEJB");
			// Each row is read as [objectId, tagName, visibility, domainName]; the fourth element
			// is read only for non-label rows.
			List<Object[]> result = tagBean.getTagNamesByObjectIds(objIds, objectType);
			Map<String, List<String>> tagMap = new HashMap<String, List<String>>();
			Map<String, List<String>> permissionLabelsMap = new HashMap<String, List<String>>();
			if (null!=result && result.size()>0) {
				List<String> tagList = null;
				List<String> permissionLabelsList = null;
				for (int i=0; i<result.size(); i++) {
					Object[] obj = result.get(i);
					if (null!=obj && obj.length>0) {
						// Keys are the text form of the object id, so the lookups below match only
						// when getRecId returns that same text.
						String objId = obj[0].toString();
						String tagName = obj[1].toString();
						int visibility = Integer.parseInt(obj[2].toString());
						if (visibility == PERMISSION_LABEL) {
							// Reuses the object's existing list or starts a new one; the put
							// afterwards stores the same list again, which changes nothing if it
							// was already present.
							if(permissionLabelsMap.containsKey(objId)) {
								permissionLabelsList = permissionLabelsMap.get(objId);
							} else {
								permissionLabelsList = new ArrayList<String>();
							}
							permissionLabelsList.add(tagName);
							permissionLabelsMap.put(objId, permissionLabelsList);
						} else {
							String domainName = obj[3].toString();
							
							if(tagMap.containsKey(objId)) {
								tagList = tagMap.get(objId);
							} else {
								tagList = new ArrayList<String>();
							}
							// For example, domain "Global" with tag "prod" gives "Global/prod",
							// and an empty domain gives just "prod".
							if (null!=domainName && domainName.length()>0) {
								tagList.add(domainName+"/"+tagName);
							} else {
								tagList.add(tagName);
							}
							tagMap.put(objId, tagList);
						}
					}
				}
			}
			
			for (AbstractSolrDocument solrDoc : solrDocs) {
				// Documents without matching rows get null from the map, so both setters receive
				// null for them.
				solrDoc.setTags(tagMap.get(solrDoc.getRecId()));
				
				// Set permission Labels
				solrDoc.setPermissionLabels(permissionLabelsMap.get(solrDoc.getRecId()));
				
			}		
		} catch (Exception e) {
			// A failure part way through the last loop leaves earlier documents updated and later
			// ones unchanged.
			logger.debug("Throw exception when updating the tags. ", e);
		}
		return solrDocs;
	}
}
