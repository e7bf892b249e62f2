/*
 * Supplies the data for a column chart of QoS profile counts per domain. initDataSeries calls
 * fetchData, which looks up the persistence manager, asks it for all QoS profiles by all domains,
 * and maps each result row to a chart point. When there is no data, the message points the user to
 * profile creation through a link.
 */
package net.jalnero.jmp.client.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class ProfilesByDomainAction extends JxAnyColumnChartDataLoadAction {
    
    protected static final String QOSPROFILE_XAXIS_LABEL = "Domain";
    protected static final String QOSPROFILE_YAXIS_LABEL = "Number of Profiles"; 
    
    /**
     * Each row's first entry becomes the label and its second the value. A row of ["B", 2] gives
     * ("B", "2").
     */
    private List fetchData() {

        ArrayList<AnyChartPoint> retList = new ArrayList<AnyChartPoint>();

        //  turn on server/client syncup mode
        enableClientNotification();
        try {

            QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
            ApiContext apiCtx = getApiContext();

            List resultList = mgr.getAllQoSProfilesByAllDomains(apiCtx);
            
            // A null result gives an empty list, never null.
            if (resultList == null) {
                return retList;
            }

            Iterator it = resultList.iterator();
            while (it.hasNext()) {
                // A row that is not an Object[], or that has fewer than two non-null entries,
                // throws. The points already built are still returned.
                Object[] result = (Object[])it.next();
                retList.add(new AnyChartPoint(result[0].toString(), result[1].toString()));
            }

        } catch (Exception ex) {
            // Failures are printed only, and the chart gets the partial list.
            ex.printStackTrace();
        }

        return retList;    
    }

    protected void initDataSeries() {

        List dataList = fetchData();
        addSeries("profilesByDoaminColumnChart", "profilesByDoaminColumnChart", dataList);
    }

    protected void initAnyChartActionProperites() {

        setXaxisTitle(QOSPROFILE_XAXIS_LABEL);
        setYaxisTitle(QOSPROFILE_YAXIS_LABEL);
        super.initAnyChartActionProperites();
    } 
    
    protected void customizeNoData(){
        // The message text invites a click, and the link names the action it leads to.
        setNoDataMsg("Click here to Create QoS Profile");
        setNoDataLink("createQoSProfile");
    }
    
    
}
