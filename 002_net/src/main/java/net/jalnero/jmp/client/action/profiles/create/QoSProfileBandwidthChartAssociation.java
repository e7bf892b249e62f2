/*
 * Supplies the UI model definition root name for the bandwidth chart association, using a fixed
 * bandwidth-panel path whenever the inherited uimodelDefRootName is null.
 */
package net.jalnero.jmp.client.action.profiles.create;

public class QoSProfileBandwidthChartAssociation extends QoSProfileBWAllocationChartAssociation {

    protected String getUIModelDefRootName()
    {
        if(uimodelDefRootName == null) {
            return "QoSProfileCreateBuilderAction_Steps_BandwidthPanelBean_BandwidthInnerPanel_QoSProfileBWAllocationChartAssociationBean";
        } else {
            return uimodelDefRootName;
        }
    }
}
