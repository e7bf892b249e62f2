/*
 * Supplies the data for a column chart of device counts per domain. initDataSeries calls
 * fetchData, which looks up the persistence manager through the service locator, asks it for all
 * devices by all domains, and turns each result row into one chart point. Axis titles are set
 * before the parent's chart properties are applied, and an empty chart shows a plain message with
 * no link.
 */
package net.jalnero.jmp.client.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

import org.apache.log4j.Logger;

public class DevicesByDomainAction extends JxAnyColumnChartDataLoadAction {

    private static Logger logger = Logger.getLogger(DevicesByDomainAction.class);
    protected static final String QOSDEVICE_XAXIS_LABEL = "Domain";
    protected static final String QOSDEVICE_YAXIS_LABEL = "Number of Devices"; 
    
    /**
     * Builds the point list from query rows whose first entry becomes the point label and whose
     * second becomes its value. A row of ["A", 5] gives the point ("A", "5").
     */
    private List fetchData() {

        ArrayList<AnyChartPoint> retList = new ArrayList<AnyChartPoint>();

        //  turn on server/client syncup mode
        enableClientNotification();
        try {

            QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
            ApiContext apiCtx = getApiContext();
            List resultList = mgr.getAllDevicesByAllDomains(apiCtx);
            
            // A null result gives an empty list rather than null, so the series always gets a
            // list.
            if (resultList == null) {
                return retList;
            }


            Iterator it = resultList.iterator();
            while (it.hasNext()) {
                // Each row must be an Object[] with at least two non-null entries. Anything else
                // throws, and the catch below keeps the points added so far.
                Object[] result = (Object[])it.next();
                if (logger.isDebugEnabled())
                    logger.debug("permission query result is " + result[0].toString() + " " + result[1].toString());
                retList.add(new AnyChartPoint(result[0].toString(), result[1].toString()));     
            }

        } catch (Exception ex) {
            // The exception is printed and swallowed, so the chart still receives a list with
            // whatever points were built before the failure, possibly none.
            ex.printStackTrace();
        }

        return retList;    
    }

    protected void initDataSeries() {

        List dataList = fetchData();
        addSeries("devicesByDoaminColumnChart", "devicesByDoaminColumnChart", dataList);
    }

    protected void initAnyChartActionProperites() {

        setXaxisTitle(QOSDEVICE_XAXIS_LABEL);
        setYaxisTitle(QOSDEVICE_YAXIS_LABEL);
        super.initAnyChartActionProperites();
    } 
    
    protected void customizeNoData(){
        setNoDataMsg("no data available");
        // Unlike the profile chart, the no-data message gets no link.
        setNoDataLink(null);
    }
}
