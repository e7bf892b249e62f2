package net.jalnero.common.client.action.ilp;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.action.landingpage.SearchComboBean;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.tagging.Tag;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;

import org.apache.log4j.Logger;

/**
 * Display a dynamic list of search hint in the search combo box of the landing page.
 *
 */
public abstract class JxLandingPageSearchHintAction extends JxComboDataLoadAction 
{
	static private Logger logger = Logger.getLogger( JxLandingPageSearchHintAction.class );

	private boolean sorlSearch;

	protected boolean isTagSearchEnabled(){ return true; } // default enable, override to disable
	
	/**
	 * Returns up to five keyword hints and up to five tag hints, each group preceded by a category
	 * header row. An empty list means nothing matched.
	 */
	protected List fetchObjectList() {        
		String filter = JxAbstractServlet.getCurrentRequest().getParameter("filter");
		
		ArrayList<SearchComboBean> retList = new ArrayList<SearchComboBean>();
		
		String moType = getMoType();
		PagingContext apictx = new PagingContext();
		apictx.setPageSize (5);
		apictx.setPageNumber (0);
		apictx.setPagingForward();
		apictx.setFilter(PagingContext.FilterType.KEYWORD, filter); 
		
		ArrayList<String> results = getKeywordSearchResult( apictx );

		if (results != null && results.size() > 0) {
			retList.add( new SearchComboBean(getKeywordPrefix() + " starting with: " + filter, "search-keyword", "jx-search-categry") );
			for (String name : results) {	
				retList.add( new SearchComboBean(name, name, "jx-search-item-keyword") );
			}

		}
	
		
		// Uses a new context so the keyword filter from the first search does not carry over.
		apictx = new PagingContext();
		apictx.setPageSize (5);
		apictx.setPageNumber (0);
		apictx.setPagingForward();
	
		if ( isTagSearchEnabled() ) {
			TagManager tagManager = getTagManager();
			if (tagManager != null) {
				// filter may include accessType (private/public) in paranthesis. Extract that into different variable
				if(filter != null) {
					if(filter.endsWith(" (private)")) {
						filter = filter.substring(0, filter.length() - "private".length() - 3); // -3 for the space and two parentheses
					} else if (filter.endsWith(" (public)")) {
						filter = filter.substring(0, filter.length() - "public".length() - 3); // -3 for the space and two parentheses
					}
				}
				
				apictx.setFilter(PagingContext.FilterType.KEYWORD, filter);
				PagingResult<Tag> tags = null;
				if ( restrictTagSearchToCategory() ) { 
					tags = tagManager.getAllTags(apictx, moType );
				} else {				 
					tags = tagManager.getAllTags(apictx);
				}
				
				if (tags != null && tags.size() > 0) {
					retList.add( new SearchComboBean("Tag names starting with: " + filter, "search-tag", "jx-search-categry") );
					
					for (Tag t : tags) {
									
						String name = t.getName();
						String visibility = "(" + t.getAccessType() + ")";
						name=name+" "+visibility;
					
						// The jx-search-item-tag type is what the grid load checks to apply a TAG
						// filter instead of a KEYWORD filter.
						retList.add( new SearchComboBean(name, name, "jx-search-item-tag") );
					}
				}
			} else { 
				logger.error("Could not get TagManager");
			}
		}

		return retList;
	}

	/** The category of the objects whose tags are searched: the event's MO class type. */
	protected String getMoType() {
		return getRequest().getEvent().getMOClassType();
	}

	/** Whether the keyword search runs on the search index (Solr). */
	public boolean isSorlSearch() {
		return sorlSearch;
	}

	public void setSorlSearch(boolean sorlSearch) {
		this.sorlSearch = sorlSearch;
	}

	protected String getKeywordPrefix() { return "Keywords"; }
	
	protected abstract ArrayList getKeywordSearchResult( PagingContext pagingCtx );
	
	protected boolean restrictTagSearchToCategory(){ return true; } // override to return false to search tags of all categories
	
	/**
	 * Returns null if the lookup fails; callers must check for it.
	 */
	public TagManager getTagManager() {
		TagManager mgr = null;
		try {
			mgr = (TagManager)JxServiceLocator.lookup("cmp.systemService.TagManagerEJB");
		}
		catch (Exception e) {
			logger.error(e);
		}

		return mgr;
	}
}
