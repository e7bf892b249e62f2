package net.jalnero.jmp.provisioning.client.action.servicedefinition.chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.common.client.utils.AnyChartScrollBarSetting;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

/**
 * Service Definition by Service Instance Column Chart.
 */
public class ServiceDefinitionByServiceInstanceAction extends JxAnyColumnChartDataLoadAction
{

    /**
     * Fetches the count of service instances for each service definition name and creates an arraylist which is sent
     * to the parent class to generate the bar chart
     * 
     * @return: ArrayList<AnyChartPoint>
     */
    private List fetchData()
    {
        // Runs on every chart load. Each result row is expected to be an Object array of
        // [definition name, count].
        enableClientNotification();
        ArrayList<AnyChartPoint> ret = new ArrayList<AnyChartPoint>();
        try
        {
            ApiContext apictx = getApiContext();

            ServiceInventoryManager sinv = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
            List<?> resultList = sinv.getAllServicesByDefinitionCountStatistics(apictx);
          
            Iterator<?> it = resultList.iterator();
            while (it.hasNext())
            {
                Object[] result = (Object[]) it.next();
                // A null in either column throws here. The catch then stops the loop, so only the
                // points built before that row are kept.
                ret.add(new AnyChartPoint(this, result[0].toString(), result[1].toString()));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Data for the service instance by service definition column Chart (bar chart) series.
     * 
     * @see net.jalnero.common.client.action.componentDataLoadAction.JxAnyChartDataLoadAction#initDataSeries()
     */
    protected void initDataSeries()
    {
        List dataList = fetchData();

        // With four or more bars, a scroll bar is set using the values 4.0 and 0.0. With fewer
        // bars, no scroll bar is set.
        if (dataList.size() < 4)
        {
            setXscrollBarSetting(null);
        }
        else
        {
            setXscrollBarSetting(new AnyChartScrollBarSetting(4.0, 0.0));
        }

        // The series name is the same as in the service request chart.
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
        this.setYaxisTitle("Service Count");
        this.setXaxisTitle("Service Definition Name");
        // The axis titles are set before the superclass call, which then sees them already in
        // place.
        super.initAnyChartActionProperites();
    }

    protected void customizeNoData()
    {
        // The no-data link target is "serviceOrderMgt". This differs from the chart's drill-down
        // action, serviceMgt.
        this.setNoDataMsg("Click here to Create Service Order");
        this.setNoDataLink("serviceOrderMgt");
    }

}
