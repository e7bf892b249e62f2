/*
 * Feeds a column chart with the number of device images per platform. initDataSeries hands the
 * base class the list built by fetchData, which asks the remote repository for rows grouped by
 * platform. Each row becomes one point of a single cylinder series. Axis titles and label angle
 * are set before delegating to the base class, and customizeNoData supplies the text and link for
 * an empty chart.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;

import org.apache.log4j.Logger;

public class DeviceImagesChartDataLoadAction extends JxAnyColumnChartDataLoadAction {
    private static final Logger logger  = Logger.getLogger(DeviceImagesChartDataLoadAction.class);

    private List fetchData() {
        ArrayList anyChartPointRetList = new ArrayList();
        ArrayList retList = new ArrayList();

        enableClientNotification();

        try {
            DeviceImageRepository devImgrepository = (DeviceImageRepository)JxServiceLocator
                .doLookup("cems/DeviceImageRepositoryBeanEJB/remote");

            // Fetch all entries in one page with full domain access
            PagingContext pagingContext = new PagingContext();
			// A page size of Integer.MAX_VALUE, with the maximum page size check switched off,
			// returns every group in one page. Full access settings for the current request's user
			// are then applied to the same context.
			pagingContext.setPageSize(Integer.MAX_VALUE);
			pagingContext.setMaxPageSizeCheck(false);
			
			DomainSetting.updateApiContextForFullAccess(pagingContext, JxServlet.getCurrentRequest().getUserPrincipal());

			List resultList = devImgrepository.getDeviceImagesGroupedByPlatform(pagingContext);


            // Null and empty results both give an empty list rather than a series with no points.
            if (resultList == null) {
                return retList;
            }

            if (resultList.size() == 0) {
                return retList;
            }

            Iterator it = resultList.iterator();

            while (it.hasNext()) {
                Object[] result = (Object[])it.next();

                // Each row is an Object array, and its first two elements become the point's
                // arguments as strings. A shorter row or a null element throws before the series
                // is added, so the catch below logs the error and the list comes back empty.
                AnyChartPoint point = new AnyChartPoint(result[0].toString(), result[1].toString());

                point.setLabelStyle("Center");

                anyChartPointRetList.add(point);
            }

            retList.add(new AnyChartSeries("1", "DeviceImagesToPlatformCharts", null, "Cylinder",
                    anyChartPointRetList));
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }

        return retList;
    }

    protected void initDataSeries() {
        setSeries(fetchData());
    }

    @Override
    protected void initAnyChartActionProperites() {
        setXaxisTitle("Platform");
        setYaxisTitle("Number of Images");

        setXAxisLabelsRotation(-35);

        // The titles and rotation are set first so that they are already in place when the base
        // class initialises the chart.
        super.initAnyChartActionProperites();
    }

    protected void customizeNoData() {
        setNoDataMsg("Click here to Upload Images");
        setNoDataLink("importImages");
    }

}
