/*
 * Builds the paging context the landing page grid loads its rows with, from filter state kept in
 * the current web cache under keys made of the UI model root name plus a filter suffix. Only one
 * filter kind is applied, checked in order: tag, predefined (PDF) filters, search, then selected
 * items only; with none, an empty keyword filter is set. The request's selectedMOIDs and
 * deselectedMOIDs are then applied to the context's selection model and saved. The context is
 * registered for client notification before it is returned.
 */
package net.jalnero.common.client.action.ilp;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.utils.JxUtils;
import net.jalnero.jmp.ActiveScreenID;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.MOID;
import net.jalnero.jmp.PDFParam;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.SelectionModel;

public abstract class JxLandingPageGridLoadAction extends JxGridBuilderAction 
{
	protected JxUIModel constructUIModel() {
		return null;
	}

	/** The category of the rows' objects, for selected ids sent without one. */
	protected String getManagedObjectType() {
		return "DEFAULT_CATEGORY";
	}
	
	/**
	 * Each branch passes selectionStatus with its chosen filter string appended to the base class,
	 * so different filters give different arguments; with no filter, selectionStatus is passed
	 * alone.
	 */
	protected PagingContext getCursorContext(String selectionStatus)
	{
		String tagFilter = null, pdfFilters = null, searchFilter = null, selectedItemsFilter = null;
		tagFilter = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute( getUIModelDefRootName() + JxLandingPageBuilderAction.TAG_FILTER );
		pdfFilters = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute( getUIModelDefRootName() + JxLandingPageBuilderAction.PDF_FILTERS );
		searchFilter = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute( getUIModelDefRootName() + JxLandingPageBuilderAction.SEARCH_FILTER );
		selectedItemsFilter = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute( getUIModelDefRootName() + JxLandingPageBuilderAction.SELECTEDITEMS_FILTER );
		PagingContext pagingCtx = null;

		// A tag filter holds name=value text, and only the part after the first '=' is used, if
		// non-empty: "tag=red" sets TAG filter "red", while "tag=" splits to one part and sets
		// none.
		if ( tagFilter != null && tagFilter.indexOf("Empty_String") == -1 ) {			
			pagingCtx = super.getCursorContext( selectionStatus + tagFilter );
			String tag[] = tagFilter.split("=");
			if ( tag.length > 1 && tag[1].length() > 0 ) {
				pagingCtx.setFilter( PagingContext.FilterType.TAG, tag[1] );
			}
		}
		else if( pdfFilters != null && pdfFilters.indexOf("Empty_String") == -1 ) {	// make sure this parameter is not the default	
			pagingCtx = super.getCursorContext( selectionStatus + pdfFilters );
			
			// Each '|'-separated entry must have three '@'-separated parts, the last of form
			// key=value; PDFParam gets the second part, the key and the value.
			// "F@a@size=5|F@b@os=x" yields two params under filter name F.
			String [] filters = pdfFilters.split("[|]");
		
			if ( filters != null && filters.length > 0) {
				ArrayList<PDFParam> filterParams = new ArrayList<PDFParam>();
				String filterName = "";
				for(String pdfFilter : filters) {
					String aFilter[] = pdfFilter.split("@");
					if(aFilter!=null && aFilter.length == 3) {
						// filterName ends as the first part of the last entry with three parts,
						// even if that entry's key=value is malformed.
						filterName = aFilter[0];
						String filterPair[] = aFilter[2].split("=");
						if( filterPair != null && filterPair.length == 2) {
							filterParams.add(new PDFParam(aFilter[1], filterPair[0], filterPair[1]));
						}
					}
				}

				// Set even when no entry parsed, then with an empty name and an empty list.
				pagingCtx.setFilter( PagingContext.FilterType.PREDEFINED, filterName, filterParams);
			}
		}
		else if ( searchFilter != null && searchFilter.indexOf("Empty_String") == -1 ) {

			pagingCtx = super.getCursorContext( selectionStatus + searchFilter );

			// The search filter must be exactly text,kind; values with more or fewer
			// comma-separated tokens set no filter. A kind containing jx-search-item-tag, the
			// class the search hint combo gives tag items, makes a TAG filter, e.g.
			// "red,jx-search-item-tag"; any other kind makes a keyword filter.
			StringTokenizer st = new StringTokenizer(searchFilter, ",");
			if (st.countTokens() == 2) {
				String filter = st.nextToken();
				String filterType = st.nextToken();
				if ( filterType.indexOf( "jx-search-item-tag" ) >= 0 ) {
					pagingCtx.setFilter( PagingContext.FilterType.TAG, filter );
				} else {
					pagingCtx.setFilter( PagingContext.FilterType.KEYWORD, filter );
				}
			}
		}
		else if ( selectedItemsFilter != null ) {
			pagingCtx = super.getCursorContext(selectionStatus + selectedItemsFilter);
			pagingCtx.setShowSelectedOnly(true);
		}
		else {
			pagingCtx = super.getCursorContext( selectionStatus );
			pagingCtx.setFilter( PagingContext.FilterType.KEYWORD, "" );
		}
		
		try {
			String browserId = JxAbstractServlet.getCurrentBrowserID();
			String sessionId = JxAbstractServlet.getCurrentUserKey();
			// Selection is tied to this session and browser, with the widget id read from the web
			// cache.
			String widgetId = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute( getUIModelDefRootName() + JxLandingPageBuilderAction.SCREEN_ID );
			ActiveScreenID screenId = new ActiveScreenID( sessionId, browserId, widgetId );
			pagingCtx.enableSelection(screenId);
		} catch (RuntimeException e) {
				
		}
			
		/* save the selections */
		SelectionModel sm = pagingCtx.getSelectionModel();
		
		HttpServletRequest request = JxAbstractServlet.getCurrentRequest();
			
		ArrayList selectedMOIDs = (ArrayList)JxUtils.convertToDataArray(request.getParameter("selectedMOIDs"));
		if (selectedMOIDs != null && selectedMOIDs.size() > 0) {
			for ( Object s : selectedMOIDs ) {
				String moId = String.valueOf(s); 
				String moId1 = JxUtils.stripDoubleQuote(moId);
				MOID aMOID = MOID.parse(moId1);
				// Ids that are not in MOID form are read as integers under getManagedObjectType(); ids
				// that still cannot be read are dropped.
				if (aMOID == null) {
					try {
						aMOID = new MOID( getManagedObjectType(), Integer.parseInt(moId1) );
					} catch (Exception e) {

					}
				}
				if (aMOID != null) {
					sm.addSelection(aMOID);
				}
			}
		}

		// Deselections are applied after selections, so the removal runs last for an id sent in
		// both lists; the model is saved once after both.
		List deselectedMOIDs = JxUtils.convertToDataArray(request.getParameter("deselectedMOIDs"));
		if (deselectedMOIDs != null && deselectedMOIDs.size() > 0) {
			for ( Object s : deselectedMOIDs ) {
				String moId = String.valueOf(s); 
				String moId1 = JxUtils.stripDoubleQuote(moId);
				MOID aMOID = MOID.parse(moId1);
				if (aMOID == null) {
					try {
						aMOID = new MOID( getManagedObjectType(), Integer.parseInt(moId1) );
					} catch (Exception e) {

					}
				}
				if (aMOID != null) {
					sm.removeSelection(aMOID);
				}
			}
		}					
			
		sm.save();
        
		enableClientNotificationForReturnedObjectCategory( pagingCtx );			
		
		return pagingCtx;
	}
	
	/**
	 * A null or empty storeId, or one equal to the root schema path, maps to the root definition;
	 * any other id is looked up by the last key of its path under CenterPanel, then TableView.
	 */
	protected JxUIModelDef getStoreUIModelDef(String storeId) 
	{
		if( storeId == null ||
			storeId.length() == 0 ||
			storeId.equals( getUIModelDef().getSchemaPath() ) ) {
			return getUIModelDef();		
		}
		return getUIModelDef().getChild("CenterPanel").getChild("TableView").getChildFromLastKeyOfPath( storeId );
	}
	
	private void enableClientNotificationForReturnedObjectCategory(ApiContext apiCtx)
	{
		// This screen id is the schema root marker plus the root name, not the web cache widget id
		// that getCursorContext uses for selection.
		String screenId = JxUIModelDef.getSchemaRootMarker() + getUIModelDefRootName();
		String browserId = JxAbstractServlet.getCurrentBrowserID();
		String sessionId = JxAbstractServlet.getCurrentUserKey();
		
		apiCtx.enableClientNotificationForReturnedObjectCategory( sessionId, screenId, browserId );
	}	
}
