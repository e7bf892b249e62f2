package net.jalnero.jmp.provisioning.client.action.servicedefinition.chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAny3DPieChartDataLoadAction;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.ServiceDefinitionUtils;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;

/**
 * Service Definition by State is a pie chart that shows the number of service definitions in each state
 */

public class ServiceDefinitionByStateAction extends JxAny3DPieChartDataLoadAction
{

    /**
     * This function retrieves the count of service definitions per state and maps each state code to its name. This
     * arrayList is sent to the parent class JxAny3DPieChartDataLoadAction that handles the pie chart.
     * 
     * @return: ArrayList<AnyChartPoint>
     */
    private List fetchData()
    {
        enableClientNotification();

        ArrayList<AnyChartPoint> ret = new ArrayList<AnyChartPoint>();
        try
        {
            ServiceDefinitionManager sdm = getServiceDefinitionManager();
            ApiContext apictx = getApiContext();

            // If getServiceDefinitionManager returned null, this call throws and the method
            // returns an empty list.
            List resultList = sdm.getAllServiceDefinitionsStateCountStatistics(apictx);
            Iterator it = resultList.iterator();
            while (it.hasNext())
            {
                Object[] result = (Object[]) it.next();
                // The state code must parse as an integer. A code missing from policyState gives a
                // null label for that slice.
                String stateName = ServiceDefinitionUtils.policyState.get(Integer.parseInt(result[0].toString()));
                ret.add(new AnyChartPoint(this, stateName, result[1].toString()));
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.jalnero.common.client.action.componentDataLoadAction.JxAny3DPieChartDataLoadAction#initDataSeries()
     */
    protected void initDataSeries()
    {
        List dataList = fetchData();

        // There is no scroll bar logic here, since a pie chart has no x axis. The series name
        // matches the column charts.
        addSeries("srByCustomerColumnChart", "srByCustomerColumnChart", dataList);
    }

    private ServiceDefinitionManager getServiceDefinitionManager()
    {
        // Returns null when the EJB lookup fails. The caller relies on its own catch to handle
        // that.
        ServiceDefinitionManager srMgr = null;
        try
        {
            srMgr = WebUtilities.getEJB(ServiceDefinitionManager.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return srMgr;
    }

    protected void customizeNoData()
    {
        // This no-data link opens "createServiceDefinition", while the column chart's link points
        // to service orders.
        this.setNoDataMsg("Click here to Create Service Definition");
        this.setNoDataLink("createServiceDefinition");
    }
}
