/*
 * Supplies the data for the bandwidth allocation pie chart: one series named "Series" holding a
 * single point "dummy" with value "0". The chart is drawn flat, without an opaque background, with
 * white legend text and with clicks turned off.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAny3DPieChartDataLoadAction;
import net.jalnero.common.client.action.componentDataLoadAction.JxAnyChartDataLoadAction;

public class QoSProfileAnyChartAssociationPie extends JxAny3DPieChartDataLoadAction
{

    protected void initDataSeries()
    {


        List<JxAnyChartDataLoadAction.AnyChartPoint> pointList = new ArrayList<JxAnyChartDataLoadAction.AnyChartPoint>();

        JxAnyChartDataLoadAction.AnyChartPoint point = new JxAnyChartDataLoadAction.AnyChartPoint(this, "dummy", "0");
        pointList.add(point);

        addSeries("Series", "Series", pointList); 

        this.enable3d = false;
        this.opaqueBackground = false;
        
        this.legendFontColor = "#ffffff";
        this.enableClick = false;
    	
    }


}
