/*
 * Serves the rows of the device image grid. It first rewrites a predefined series filter into a
 * platform-type filter on the paging context, then lets subclasses adjust that context, then
 * fetches a page of images from the remote repository. Each returned image gets its association
 * cell set to "View", and the repository's record total is copied onto the context for paging.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.PDFParam;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepositoryRemote;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;

import org.apache.log4j.Logger;

public class DeviceImageListActionPage extends JxLandingPageGridLoadAction {
    private static final Logger logger = Logger.getLogger(DeviceImageListActionPage.class);

    @Override
    protected String getUIModelDefRootName() {
        return "DeviceImageListViewPage";
    }

    /**
     * Changes ctx before the fetch: the filter may be replaced, and on success the total record
     * count is taken from the result's own paging context. Returns an empty list when the
     * repository returns null.
     */
    protected List fetchObjectList(PagingContext ctx) {
        PagingResult<DeviceImageMO> uList = null;
        try {
            JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(this.getUIModelDef(), ctx);
            // Translate the predefined series filter into a platform type filter
            if (ctx.getFilterType() != null && ctx.getFilterType().equals(PagingContext.FilterType.PREDEFINED)) {
                String filterName = ctx.getFilter();
                ArrayList list = (ArrayList) ctx.getFilterParams();
                if (filterName != null && filterName.equals("SeriesFilter")) {
                    ArrayList<PDFParam> arrList = new ArrayList<PDFParam>();
                    // Only the first filter parameter is read, so a SeriesFilter must carry at
                    // least one. Its value chooses the replacement parameter, which always carries
                    // the name "series".
                    PDFParam pdfParam = (PDFParam) list.get(0);

                    PDFParam p1 = new PDFParam("PDF_PARAM_DEVPLATFORMTYPE", null, null);
                    p1.setName("series");
                    String typeString = pdfParam.getValue();
                    // Matching ignores case, so "m or mx or t" becomes a single series parameter
                    // with value "MorMXorT". Any value other than the two handled here leaves the
                    // original filter in place.
                    if (null != typeString && typeString.equalsIgnoreCase("M or MX or T")) {
                        p1.setValue("MorMXorT");
                        arrList.add(p1);
                        ctx.setFilter(ctx.getFilterType(), ctx.getFilter(), arrList);
                    }
                    if (null != typeString && typeString.equalsIgnoreCase("EX3200 or EX4200")) {
                        p1.setValue("EX3242");
                        arrList.add(p1);
                        ctx.setFilter(ctx.getFilterType(), ctx.getFilter(), arrList);
                    }
                }
            }
            // Runs after the filter rewrite and before the lookup, so an override sees the final
            // filter.
            updateDomainContext(ctx);
            DeviceImageRepositoryRemote devImgrepository = (DeviceImageRepositoryRemote) JxServiceLocator
                    .lookup("DeviceImageRepositoryBeanEJB.remote");
            uList = devImgrepository.getAllDeviceImages(ctx);

            List<DeviceImageMO> aList = new ArrayList<DeviceImageMO>();
            if (uList == null) {
                return aList;
            }
            ctx.setTotalRecords(uList.getPagingContext().getTotalRecords());
            for (DeviceImageMO ut : uList) {
                DeviceImageMO deviceImagemo = ut;
                // This is the text the Associations column of DeviceImageListViewPage shows as a
                // link, set on every row.
                deviceImagemo.setViewAssocations("View");
                aList.add(deviceImagemo);
            }

            return aList;
        } catch (NotFoundException e) {
            logger.debug(e.getMessage(), e);
        }
        return uList;
    }

    protected void updateDomainContext(PagingContext ctx) {
        // subclasses override this to adjust the domain context
    }

    @Override
    protected String getManagedObjectType()     {
        return DeviceImageMO.class.getName();
    }

}
