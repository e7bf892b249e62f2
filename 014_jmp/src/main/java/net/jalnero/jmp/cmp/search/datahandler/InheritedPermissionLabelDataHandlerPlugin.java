/*
 * Assigns permission labels to Solr documents. Every document without labels first gets GLOBAL.
 * For CTP, Equipment and PTP documents the sub-object scope is requested, and for SoftwareIdentity
 * documents no scope is requested. In both cases documents are grouped by owner id per owner type,
 * the owners' labels are fetched from the TagManager bean, and each label whose scope is
 * APPLY_TO_SUBOBJECTS is copied onto the owned documents, replacing GLOBAL. Documents change in
 * place and the same collection is returned.
 */
package net.jalnero.jmp.cmp.search.datahandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.cmp.search.SearchConstant;
import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;
import net.jalnero.jmp.cmp.search.indexer.global.SearchUnit;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.TagAssociationScope;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;

import org.apache.log4j.Logger;

public class InheritedPermissionLabelDataHandlerPlugin implements DataHandlePlugin {

	private static final Logger logger = Logger.getLogger(InheritedPermissionLabelDataHandlerPlugin.class);

	/**
	 * Splits on ':' and returns the second part as an Integer only when the first part equals
	 * objType, e.g. ("PTP:42","PTP") gives 42 and ("CTP:42","PTP") gives null; a non-numeric id
	 * throws NumberFormatException.
	 */
	private Integer parseUUID(String uuid, String objType) {
		Integer id = null;
		String[] s = uuid.split(":");
		if (objType.equals(s[0])) {
			id = Integer.valueOf(s[1]);
		}
		return id;
	}

	private List<Object[]> getPermissionLabel(List<Integer> objIDs, String classPath, boolean isSupportSubPL) {
		TagAssociationScope asso = null;
		// The scope stays null unless sub-object labels are requested.
		if (isSupportSubPL) {
			asso = TagAssociationScope.APPLY_TO_SUBOBJECTS;
		}
		TagManager tagBean = (TagManager) JxServiceLocator.lookup("cmp.systemService.TagManagerEJB");
		return tagBean.getPermissionLabelsByObjectIds(objIDs, classPath, asso);
	}

	@Override
	public Collection<AbstractSolrDocument> handleSolrDocuments(Collection<AbstractSolrDocument> solrDocs, SearchUnit su) {
		boolean debug = false;
		// The defaults must come first: fillInheritedPL removes from and adds to each document's
		// label list, which is guaranteed non-null only after this step.
		if (!debug) {
			setDefaultPermissionLabel(solrDocs);
		}

		String objectType = su.getDoc().getObjType();
		// Other object types keep only the default labels.
		if (SearchConstant.OBJECT_TYPE_CTP.equals(objectType) || SearchConstant.OBJECT_TYPE_PHY_INVENTORY.equals(objectType) || SearchConstant.OBJECT_TYPE_PTP.equals(objectType)) {
			handleSubPL(solrDocs, su);
		} else if (SearchConstant.OBJECT_TYPE_SOF_INVENTORY.equals(objectType)) {
			handleNonSubPL(solrDocs,su);
		}
		
		return solrDocs;
	}

	/**
	 * <pre>
	 * Make sure each solr document has some default permission labels, for example, __GLOBAL__
	 * </pre>
	 */
	private void setDefaultPermissionLabel(Collection<AbstractSolrDocument> solrDocs) {
		for (AbstractSolrDocument doc : solrDocs) {
			if (doc.getPermissionLabels() == null || doc.getPermissionLabels().size() == 0) {
				//default PL
				List<String> pl = new ArrayList<String>();
				pl.add(SearchConstant.GLOBAL);
				doc.setPermissionLabels(pl);
			}
		}
	}

	private Collection<AbstractSolrDocument> handleSubPL(Collection<AbstractSolrDocument> solrDocs, SearchUnit su) {
		boolean isSupportSubPL = true;

		solrDocs = fillInheritedPL(solrDocs, su, isSupportSubPL);
		return solrDocs;
	}

	private Collection<AbstractSolrDocument> handleNonSubPL(Collection<AbstractSolrDocument> solrDocs, SearchUnit su) {
		boolean isSupportSubPL = false;

		solrDocs = fillInheritedPL(solrDocs, su, isSupportSubPL);
		return solrDocs;
	}

	// copy the permission labels that owners apply to sub-objects onto their documents
	private Collection<AbstractSolrDocument> fillInheritedPL(Collection<AbstractSolrDocument> solrDocs, SearchUnit su, boolean isSupportSubPL) {

		Set<String> ownerTypeSet = su.getDoc().getOwnnerType();

		for (String ownerType : ownerTypeSet) {
			Map<Integer, Set<AbstractSolrDocument>> ownerMap = mapDocByOwnerId(solrDocs, ownerType);
			List<Integer> objIds = mapKey2List(ownerMap);

			String classPath = SearchConstant.getClassPathByObjType(ownerType);
			// isSupportSubPL decides whether only sub-object scoped labels are fetched.
			List<Object[]> plList = getPermissionLabel(objIds, classPath, isSupportSubPL);

			// Each row holds the owner id in column 0, the label in column 1 and the scope in
			// column 4, and rows of other scopes are skipped; e.g. owner 7 with row [7, "L1", ..,
			// .., APPLY_TO_SUBOBJECTS] turns a document labelled [__GLOBAL__] into [L1].
			for (Object[] pl : plList) {
				Integer objId = Integer.valueOf(pl[0].toString());
				Set<AbstractSolrDocument> docSet = ownerMap.get(objId);
				for (AbstractSolrDocument doc : docSet) {
					if (TagAssociationScope.APPLY_TO_SUBOBJECTS.toString().equals(pl[4].toString())) {
						//remove default __GLOBAL__
						doc.getPermissionLabels().remove(SearchConstant.GLOBAL);
						doc.getPermissionLabels().add(pl[1].toString());
					}
				}
			}
		}
		return solrDocs;
	}

	private List<Integer> mapKey2List(Map<Integer, Set<AbstractSolrDocument>> ownerMap) {
		Set<Integer> keySet = ownerMap.keySet();
		List<Integer> idList = new ArrayList<Integer>();
		idList.addAll(keySet);
		return idList;
	}

	private Map<Integer, Set<AbstractSolrDocument>> mapDocByOwnerId(Collection<AbstractSolrDocument> solrDocs, String ownerType) {

		Map<Integer, Set<AbstractSolrDocument>> ownerMap = new HashMap<Integer, Set<AbstractSolrDocument>>();
		for (AbstractSolrDocument doc : solrDocs) {
			List<String> owners = doc.getOwners();
			// A document is listed under every owner id of this type it has, and the per-id
			// HashSet keeps it from being listed twice under one id.
			for (String ownerUUID : owners) {
				Integer ownerId = parseUUID(ownerUUID, ownerType);
				if (ownerId != null) {
					if (!ownerMap.containsKey(ownerId)) {
						ownerMap.put(ownerId, new HashSet<AbstractSolrDocument>());
					}
					ownerMap.get(ownerId).add(doc);
				}
			}
		}
		return ownerMap;
	}

}
