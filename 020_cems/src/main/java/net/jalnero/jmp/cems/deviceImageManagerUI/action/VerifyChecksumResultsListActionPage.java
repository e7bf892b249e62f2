/*
 * Loads one page of checksum validation results for the results grid. fetchObjectList reads the
 * selected item's MOID from the web cache and, if it resolves to a device image, adds a predefined
 * keyword filter on that image's file name to the paging context before asking the repository for
 * results. It then stores a total record count in the paging context and copies the rows into a
 * typed list. The model root name matches the one returned by VerifyChecksumResultsListViewPage.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.PDFParam;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageValidationMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;

/**
 * <code>VerifyChecksumResultsListActionPage</code> loads the checksum
 * validation results of the selected device image.
 */
public class VerifyChecksumResultsListActionPage extends JxLandingPageGridLoadAction
{
    /**
     * Used only to log a NotFoundException at debug level.
     */
    private static final Logger logger =
        Logger.getLogger(VerifyChecksumResultsListActionPage.class);
	
	/**
	 * Returns the same root name as VerifyChecksumResultsListViewPage.getUIModelDefRootName.
	 */
	protected String getUIModelDefRootName()
	{
		return "VerifyChecksumListViewPage";
	}

	/**
	 * Return a list of MO Objects by matching a specific criteria.
	 * @param pagingContext the PagingContext object
	 * @return the List Object
	 */
    protected List fetchObjectList(PagingContext pagingContext)
    {
    	// Stays null if a NotFoundException is thrown before the fetch, so the method then returns
    	// null instead of an empty list.
    	List list = null;
        try 
        {
            JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), pagingContext);
            String selectedItem = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("MOIDOfSelectedItem");
            DeviceImageRepository devImgrepository = (DeviceImageRepository)JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/remote");
           DeviceImageMO deviceImageMo = null;
           // With no selected item, no filter is set and results for every image are fetched.
           if (selectedItem != null) {
               deviceImageMo = devImgrepository.getDeviceImageByID(ACLUtilities.toId(selectedItem));
               if(deviceImageMo != null)
               {
            	   // The filter carries one keyword parameter, the image file name, under the
            	   // predefined filter "DeviceImageNameFilter".
            	   ArrayList<PDFParam> arrList= new	ArrayList<PDFParam>();
			    	PDFParam pdfParam = new	PDFParam("PARAM_STRING_TYPE","keyword",deviceImageMo.getImageFileName());
			    	arrList.add(pdfParam);
			    	pagingContext.setFilter(PagingContext.FilterType.PREDEFINED, "DeviceImageNameFilter", arrList);
               }
           }
            list = devImgrepository.getAllValidationResults(pagingContext);
            
            List<DeviceImageValidationMO> alist = new ArrayList<DeviceImageValidationMO>();
            // A null result yields an empty list, and the total record count is left unset.
            if (list == null) {
            	return alist;
            }
            // The total record count is fetched separately (by image ID when an image is selected),
            // so the grid's paging total can exceed the size of the current page.
            int size = (deviceImageMo != null)
                ? devImgrepository.getValidationResultsCountByImageID(deviceImageMo.getId())
                : devImgrepository.getValidationResultsCount();
            
            
            // The count comes from a separate query, so it can exceed the number of rows on this
            // page, e.g. a total of 250 with 50 rows per page.
            pagingContext.setTotalRecords(size);
            
            for (Object ob : list) {
            	// Each element is cast; anything other than a DeviceImageValidationMO throws
            	// ClassCastException, which is not caught here.
            	DeviceImageValidationMO deviceImagemo = (DeviceImageValidationMO)ob;
            	alist.add(deviceImagemo);
            }
            return alist;
        }
        catch (NotFoundException e)
        {
            // The exception is logged and swallowed rather than passed to the caller.
            logger.debug(e.getMessage(), e);
        }
        
        // Reached only after a NotFoundException, returning whatever list was fetched before it,
        // or null.
        return list;
    }
}
