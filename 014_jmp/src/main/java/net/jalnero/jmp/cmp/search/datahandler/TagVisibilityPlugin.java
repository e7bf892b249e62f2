package net.jalnero.jmp.cmp.search.datahandler;

import java.util.Collection;

import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;
import net.jalnero.jmp.cmp.search.document.TagSolrDocument;
import net.jalnero.jmp.cmp.search.indexer.global.SearchUnit;

import org.apache.log4j.Logger;

/**
 * Checks the saved tag's visibility and assigns the corresponding permission label(s) to the tag.
 *
 */
public class TagVisibilityPlugin implements DataHandlePlugin {
	private static final Logger logger = Logger.getLogger(TagVisibilityPlugin.class);

	// Visibility: 0 - private, 2 - public
	private static final int VISIBILITY_PUB = 2;
	
	private static final int VISIBILITY_PRIVATE = 0;

	@Override
	public Collection<AbstractSolrDocument> handleSolrDocuments(Collection<AbstractSolrDocument> solrDocs, SearchUnit su) {

		// Every document is cast to TagSolrDocument, so the collection must hold only tag
		// documents.
		for (final AbstractSolrDocument doc : solrDocs) {
			
			TagSolrDocument tagDoc = (TagSolrDocument) doc;
			int visibility = tagDoc.getVisibility();
			String privateName = tagDoc.getPrivateName();
			
			// Existing labels are cleared first, so a visibility other than 0 or 2 leaves the tag
			// with no permission label.
			tagDoc.getPermissionLabels().clear();
			// For Public: assign permission label with "__GLOBAL__"
			if (VISIBILITY_PUB == visibility) {
				tagDoc.getPermissionLabels().add("__GLOBAL__");
			
			}
			
			// For Private: assign permission label with "TAG_" + private name
			else if (VISIBILITY_PRIVATE == visibility) {
				tagDoc.getPermissionLabels().add("TAG_" + privateName); 
			}

		}

		return solrDocs;
	}
}
