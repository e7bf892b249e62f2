/*
 * Supplies a column chart of device counts per platform. fetchData looks up the device service,
 * asks it for platform statistics under this action's API context and turns each returned row into
 * a chart point. initDataSeries adds those points as a single series. The remaining overrides set
 * the axis titles and the empty-chart message.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.InitialContext;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyChartDataLoadAction;
import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;

public class DeviceCountsByPlatform extends JxAnyColumnChartDataLoadAction
{
    protected final static String PLATFORM_XAXIS_LABEL = "Platform";
    protected final static String PLATFORM_YAXIS_LABEL = "Number of Devices";

    private List fetchData()
    {
        this.enableClientNotification();

        ArrayList<JxAnyChartDataLoadAction.AnyChartPoint> retList = new ArrayList<JxAnyChartDataLoadAction.AnyChartPoint>();

        try
        {
            // The InitialContext is opened and closed around the lookup, but the lookup itself
            // goes through JxServiceLocator.
            InitialContext ctx = new InitialContext();
            DeviceServiceItf deviceServiceMgr = (DeviceServiceItf) net.jalnero.jmp.cmp.system.JxServiceLocator.lookup("DeviceServiceEJB.remote");
            ctx.close();

            ApiContext apiCtx = this.getApiContext();
            List resultList = deviceServiceMgr.getDevicePlatformStats(apiCtx);

            // each entry holds a platform and its device count
            if (resultList != null)
            {
                Iterator it = resultList.iterator();
                while (it.hasNext())
                {
                    // Rows with a null platform are skipped. The count in position 1 is converted
                    // with toString, so it must be non-null.
                    Object[] result = (Object[])it.next();
                    if (result[0] != null)
                        retList.add(new JxAnyChartDataLoadAction.AnyChartPoint(this, result[0].toString(), result[1].toString()));
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure, including the service lookup, is only printed, and the points gathered
            // so far, possibly none, are returned.
            ex.printStackTrace();
        }

        return retList;

    }

    protected void initDataSeries()
    {
        List dataList = fetchData();
        addSeries("DeviceCountsByPlatformColumnChart", "DeviceCountsByPlatformColumnChart", dataList);
    }

    protected void initAnyChartActionProperites()
    {
        // set the x and y axis labels
        this.setXaxisTitle(PLATFORM_XAXIS_LABEL);
        this.setYaxisTitle(PLATFORM_YAXIS_LABEL);

        // Titles are set before delegating to the parent's property initialisation.
        super.initAnyChartActionProperites();
    }

    protected void customizeNoData()
    {
        // Message text for a chart with no points.
        setNoDataMsg("No Devices Discovered");
    }

}
