/*
 * Feeds a column chart with the number of service requests per service definition. The
 * StatsManager EJB runs a named statistics query whose rows hold a definition name and a count,
 * and each row becomes one chart point. initDataSeries calls fetchData, then sets the horizontal
 * scroll bar from the point count and registers the series. initAnyChartActionProperites sets the
 * axis titles before delegating to the parent.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition.chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.common.client.utils.AnyChartScrollBarSetting;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.stats.StatsManager;

/**
 * This class will present Service Definition based on Service Request count.
 */
public class ServiceDefinitionByServiceRequestAction extends JxAnyColumnChartDataLoadAction
{
    private List fetchData()
    {
        enableClientNotification();
        ArrayList<AnyChartPoint> ret = new ArrayList<AnyChartPoint>();

        // The lookup sits outside the try block, so a failure here is not caught by the handler
        // below.
        StatsManager dsMgr = (StatsManager) JxServiceLocator.lookup("ServiceProvisioningStatsManagerEJB");
        try
        {

            // Each row is an Object array where index 0 is the definition name and index 1 is its
            // request count.
            List resultList = dsMgr.executeStatsQuery(null,
                    "net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.stats_count_by_servicedef");
            Iterator it = resultList.iterator();
            while (it.hasNext())
            {
                Object[] result = (Object[]) it.next();
                ret.add(new AnyChartPoint(this, result[0].toString(), result[1].toString()));
            }
        }
        catch (Exception ex)
        {
            // A failing query is only printed, so the chart falls through to the empty-result
            // handling below.
            ex.printStackTrace();
        }
        // Keep the chart non-empty with a single zero point
        if (ret.size() == 0 )
        {
           // The blank label keeps the category axis free of any definition name for the
           // placeholder point.
           ret.add(new AnyChartPoint(this, " " , "0"));
          
        }
        
        return ret;
    }

    /**
     * Data for the service request by service definition column Chart (bar chart) series.
     * 
     * @see net.jalnero.common.client.action.componentDataLoadAction.JxAnyChartDataLoadAction#initDataSeries()
     */
    protected void initDataSeries()
    {
        List dataList = fetchData();

        // fetchData always returns at least one point; with one to three points no scroll bar is
        // set, while four or more, such as six definitions, get a scroll bar setting built from
        // 4.0 and 0.0.
        if (dataList.size() < 4)
        {
            setXscrollBarSetting(null);
        }
        else
        {
            setXscrollBarSetting(new AnyChartScrollBarSetting(4.0, 0.0));
        }

        // The series name and identifier are the same strings that
        // ServiceDefinitionByServiceInstanceAction and ServiceDefinitionByStateAction use.
        addSeries("srByCustomerColumnChart", "srByCustomerColumnChart", dataList);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * net.jalnero.common.client.action.componentDataLoadAction.JxAnyChartDataLoadAction#initAnyChartActionProperites()
     */
    @Override
    protected void initAnyChartActionProperites()
    {
        // Both titles are set before the parent call, so the parent sees them when it initialises
        // the chart properties.
        this.setYaxisTitle("Service Count");
        this.setXaxisTitle("Service Definition Name");
        super.initAnyChartActionProperites();
    }

}
