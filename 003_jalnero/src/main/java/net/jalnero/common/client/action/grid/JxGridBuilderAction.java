package net.jalnero.common.client.action.grid;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.jalnero.common.client.action.JsonObjectResponse;
import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxTabPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridJsonSerializer;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.constant.cmp.CmpMessageCode;

/**
 * This Action class should be used by the UI Model of the type Grid. This class takes care of provising list data to the client
 * 
 * 
 */
public abstract class JxGridBuilderAction extends JxUIModelDefBuilderAction {

	/**
	 * Used when the request has no "limit" parameter or it does not parse as an integer.
	 */
	private final int DEFAULT_GRID_PAGING_SIZE = 25;

	/**
	 * This Method loads List of Objects and passes it to Serialize Class which in turn converts it to JSON Format and returns the JSON data
	 * 
	 * @return JSON String containing the Data
	 */
	@Override
	public String loadData() {

		JxActionRequest req = getRequest();

		String subEventId = req.getEvent().getSubEventId();

		// If you are not loading the Store data then return an empty json
		if (subEventId == null || subEventId.length() == 0) {
			// With no sub-event id no store is being loaded, so an empty JSON object is returned.
			return "{}";

		}

		return loadStoreData(subEventId);
	}

	/**
	 * This method loads the Store with the Data
	 * 
	 * @param subEventId
	 *            - Id of the Store
	 * @return JSON String
	 */
	public String loadStoreData(String subEventId) {

		// Get the PagingContext Object
		PagingContext cursorCtx = getCursorContext(subEventId);

		// Get the List of Object
		List objectList = fetchObjectList(cursorCtx);

		// Get the UI Model Definition Object
		JxUIModelDef uiModelDef = getStoreUIModelDef(subEventId);

		// Serialize data
		return serializeData(cursorCtx, uiModelDef, objectList);

	}

	/**
	 * Builds the grid as a part of the parent (a field of a table form, a tab): by default the
	 * grid of constructUIModel() added to the parent.
	 */
	protected JxUIModel constructUIModel(JxPanelUIModel parent) {
		JxUIModel uiModel = constructUIModel();
		parent.addChild(uiModel);
		return uiModel;
	}

	protected JxUIModel constructUIModel(JxFormPanelUIModel parent) {
		return constructUIModel((JxPanelUIModel) parent);
	}

	protected JxUIModel constructUIModel(JxTabPanelUIModel parent) {
		JxUIModel uiModel = constructUIModel();
		parent.addChild(uiModel);
		return uiModel;
	}

	/** The web cache key (followed by the store id) of the grid's paging context. */
	protected String getCursorContextName() {
		return "cursorContext";
	}

	/** The stored value of a column filter value shown as guiValue; by default the value itself. */
	public String converColumnFilterValue(String columnname, String guiValue) {
		return guiValue;
	}

	/** The name of the grid when it is a field of a table form. */
	protected String getTableFormFieldName() {
		return getUIModelDefRootName();
	}

	@Override
	public void saveData(String dataString) {
		// Do NOthing
		// Nothing Saved here
	}

	/**
	 * Fetch object List from the Extended Class Implementation
	 * 
	 * @param cursorCtx
	 * @return
	 */
	protected List fetchObjectList(PagingContext cursorCtx) {

		List serverobjectList = fetchObjectList();
		if (doSortingInServletAction() == true) {
			serverobjectList = handleSorting(cursorCtx, serverobjectList);
		}

		/* if the list fits in one page then no need to handle paging here */
		if (serverobjectList != null && serverobjectList.size() <= cursorCtx.getPageSize()) {
			cursorCtx.setTotalRecords(serverobjectList.size());
			return serverobjectList;
		}

		return handlePaging(cursorCtx, serverobjectList);
	}

	protected List handleSorting(PagingContext cursorCtx, List serverobjectList) {
		if (cursorCtx.getSortByAttrName() == null || cursorCtx.getSortByAttrName().length() == 0)
			return serverobjectList;
		if (cursorCtx.getSortDirection() == null)
			return serverobjectList;

		Collections.sort(serverobjectList, cursorCtx.getSortingComparator());
		return serverobjectList;
	}

	protected boolean doSortingInServletAction() {
		return false;
	}

	protected List fetchObjectList() {
		return null;
	}

	/**
	 * This method Serializes the passed in data and converts it to JSON Format
	 * 
	 * @param cursorCtx
	 * @param uiModelDef
	 * @param objectList
	 * @return
	 */
	protected String serializeData(PagingContext cursorCtx, JxUIModelDef uiModelDef, List objectList) {

		// Set the response flags using CmpMessageCode
		boolean success = (objectList != null);
		int message = (objectList != null) ? CmpMessageCode.MSG_CMP_DATA_RETRIEVED : CmpMessageCode.ERR_CMP_NO_DATA_RETRIEVED;
		// totalRecords comes from the cached PagingContext, set when the list was fetched.
		int totalListSize = cursorCtx.getTotalRecords();
		// Create Response Object
		JsonObjectResponse jsonResponse = new JsonObjectResponse();
		jsonResponse.setTotalRows(totalListSize);
		jsonResponse.setSuccess(success);
		jsonResponse.setMessage(message);

		if (objectList != null && objectList.size() > 0) {

			// Set the JSON Data String on the response
			if (uiModelDef != null) {
				JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(objectList, uiModelDef, null);
				String jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
				jsonResponse.setJSONData(jsonData);
			}
		} else {
			// An empty or null list is sent as plain data; when uiModelDef is null a non-empty
			// list sends no data at all.
			jsonResponse.setData(objectList);
		}
		return new JxGridJsonSerializer(jsonResponse).toJSON();
	}

	/**
	 * Returns the schema path of the child UIModelDef with the given id.
	 * 
	 * @param parentNode
	 * @param strChildId
	 * @return
	 */
	protected String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
		return parentNode.getChild(strChildId).getSchemaPath();
	}

	/***
	 * This method is used to query/create a Paging Context instance from the session.
	 * 
	 * @param subEventId
	 *            - The event id for the paging, same as the subEvent Id used in data load action.
	 * @return
	 */
	protected PagingContext getCursorContext(String subEventId) {
		PagingContext apictx = null;

		HttpServletRequest request = JxAbstractServlet.getCurrentRequest();
		// The context is cached per sub-event id, so sort settings persist across requests for the
		// same store.
		String strCursorContext = getCursorContextName() + subEventId;
		/*
		 * If a session instance of cursor context is available use that one,
		 * otherwise create and save it in the session variable.
		 */
		if (request != null) {

			int pagingSize = DEFAULT_GRID_PAGING_SIZE;
			String pagingSizeString = request.getParameter("limit");
			if (pagingSizeString != null) {
				// page size info is available on the request
				try {
					pagingSize = Integer.parseInt(pagingSizeString);
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
				}
			}
			apictx = (PagingContext) JxAbstractServlet.getCurrentJxWebCache().getAttribute(strCursorContext);
			if (apictx == null) {
				apictx = new PagingContext();
				JxAbstractServlet.getCurrentJxWebCache().setAttribute(strCursorContext, apictx);
			}

			int start = 0;
			if (request.getParameter("start") != null) {
				// A non-numeric "start" throws NumberFormatException, unlike "limit", which falls
				// back to the default.
				start = Integer.parseInt(request.getParameter("start").trim());
			}
			// Integer division already truncates, so ceil has no effect: start 30, size 25 gives
			// page 1, shown as page 2.
			double floatPageNum = start / pagingSize;
			int intPageNum = (int) Math.ceil(floatPageNum);
			JxAbstractServlet.getCurrentJxWebCache().setAttribute("CURRENT_PAGE", intPageNum + 1);
			apictx.setPageSize(pagingSize);
			apictx.setPageNumber(intPageNum);
			apictx.setPagingForward();

			String sort = request.getParameter("sort");
			if (sort != null) {
				JxUIModelDef aUIModelDef = getUIModelDef();
				if (aUIModelDef == null) {
					aUIModelDef = (JxUIModelDef) JxAbstractServlet.getCurrentJxWebCache().getAttribute(getUIModelDefRootName());
				}
				// If neither getUIModelDef nor the cache yields a model, this throws on a sort
				// request.
				JxUIModelDef sortFieldUIModelDef = aUIModelDef.getChildFromPath(sort);
				if (sortFieldUIModelDef != null) {
					String fieldAttrName = sortFieldUIModelDef.getName();
					if (fieldAttrName != null) {
						apictx.setSortByAttrName(fieldAttrName);
					}
				}
			}
			String dir = request.getParameter("dir");
			if (dir != null) {
				// Any "dir" value other than DESCENDING is treated as ascending.
				if (PagingContext.SortDirType.DESCENDING.equals(dir)) {
					apictx.setSortDirection(PagingContext.SortDirType.DESCENDING);
				} else {
					apictx.setSortDirection(PagingContext.SortDirType.ASCENDING);
				}
			}
		}

		return apictx;
	}

	protected List handlePaging(PagingContext apictx, List objectList) {
		apictx.setTotalRecords((objectList != null) ? objectList.size() : 0);
		int currentPageNumber = apictx.getPageNumber() + 1;
		List objectsToReturn = null;
		if (objectList == null) {
			/* No data to be returned */
			return objectsToReturn;
		}
		int numberOfObjectsinDB = objectList.size();
		// Example: page number 1, size 25 gives indices 25 to 50, clipped to the list size. A
		// start beyond the list is clipped to the list size and gives an empty page.
		int fromIndex = Math.min((currentPageNumber - 1) * apictx.getPageSize(), numberOfObjectsinDB);
		int toIndex = currentPageNumber * apictx.getPageSize();
		/* Move the Cursor upto the next page number */
		objectsToReturn = objectList.subList(fromIndex, (numberOfObjectsinDB > toIndex) ? toIndex : numberOfObjectsinDB);

		return objectsToReturn;

	}

	protected JxUIModelDef getStoreUIModelDef(String subEventId) {
		JxUIModelDef modelDef = getUIModelDef();

		// A sub-event id equal to the root schema path selects the root model rather than a child.
		if (subEventId == null || subEventId.length() == 0 || (subEventId.equals(modelDef.getSchemaPath()))) {
			return modelDef;
		}

		return modelDef.getChildFromPath(subEventId);
	}

}
