/*
 * Supplies the data for a pie chart of how one QoS profile's inbound bandwidth is split among its
 * policers. The selected id is read from the web cache and the profile is loaded through the
 * persistence manager. Each policer becomes a slice labelled with its forwarding class name and
 * sized by its percentage, and whatever is left of 100 becomes a black "Unused" slice. The chart's
 * display settings are set after the series is added.
 */
package net.jalnero.jmp.client.action.profiles.details;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAny3DPieChartDataLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.utils.JxUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.Policer;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class ChartPieDetails extends JxAny3DPieChartDataLoadAction
{
    @Override
    protected void initDataSeries()
    {
        String selId = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedId");
        // Only the first entry of the converted selection is used, so when several rows are
        // selected the chart shows the first one.
        String selection = (String) JxUtils.convertToDataArray(selId).get(0);
        
        List<AnyChartPoint> pointList = fetchData(selection);
        addSeries("Series", "Series", pointList);
        
        // Flat, transparent chart with a white legend, whole-number percentage labels and clicks
        // turned off.
        enable3d = false;
        opaqueBackground = false;
        legendFontColor = "#ffffff";
        PERC_LABEL_FORMAT = "{%YPercentOfSeries}{numDecimals:0}%";
        enableClick = false;
    }
    
    private List<AnyChartPoint> fetchData(String id)
    {
        List<AnyChartPoint> pointList = new ArrayList<AnyChartPoint>();
        ArrayList<Identifier> ids = new ArrayList<Identifier>();   
        // The id is parsed before the try block, so text that is not an integer throws
        // NumberFormatException out of this method.
        ids.add(new Identifier(Integer.parseInt(id)));
        QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
        try 
        {
            List<QoSProfile> profileList = mgr.getQoSProfilesByIds(ids);
            // The lookup is made for a single id, so only the first returned profile is charted.
            QoSProfile profile = profileList.get(0);
            // Percentage of bandwidth not allocated to any policer
            int unused = 100;
            if (profile != null)
            {
                Collection svcOfferings = profile.getInPolicerSet().getPolicers();
                Iterator iter = svcOfferings.iterator();
                while(iter.hasNext())
                {
                    Policer svcOffer = (Policer) iter.next();
                    String cosName = svcOffer.getForwardingClassName();
                    int bwPercent = svcOffer.getBWAllocation();
                    pointList.add(new AnyChartPoint(this, cosName, Integer.toString(bwPercent)));
                    // Each policer's percentage is taken off the remainder; for example, policers
                    // of 40 and 35 leave 25 for the "Unused" slice.
                    unused -= bwPercent;
                }
                // The extra slice is added only when the allocations do not add up to exactly 100.
                if (unused != 0)
                {
                    AnyChartPoint unusedPt = new AnyChartPoint(this, "Unused", Integer.toString(unused));
                    unusedPt.setcolor("#000000");
                    pointList.add(unusedPt);
                }
            } 
        }
        catch (Exception e) 
        {
        }
        return pointList;
    }

}
