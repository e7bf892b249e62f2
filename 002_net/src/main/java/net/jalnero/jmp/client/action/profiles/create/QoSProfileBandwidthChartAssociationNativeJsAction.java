/*
 * Exposes the bandwidth chart association as a native JavaScript component. It names the UI
 * definition after this class, builds the entry function name from that name, loads a fixed script
 * path, and gives the container the action URL of QoSProfileBandwidthChartAssociation.
 */
package net.jalnero.jmp.client.action.profiles.create;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;

public class QoSProfileBandwidthChartAssociationNativeJsAction extends JxNativeJsAction
{
    public void setUiDefName()
    {
        uiDefName = QoSProfileBandwidthChartAssociationNativeJsAction.class.getSimpleName();
    }

    protected String getEntryFunc()
    {
        // Relies on setUiDefName having assigned uiDefName first; with a null uiDefName the
        // concatenation would give "null_entryFunc".
        return uiDefName + "_entryFunc";
    }

    @Override
    public String constructUI()
    {
        return constructUI("/QoSUIWeb/js/QoSProfileBandwidthChartAssociation.js");
    }

    @Override
    protected String addToContainerConfig()
    {
        // Builds object-literal text for the container: the url and noerrormsg values are wrapped
        // in single quotes, and each later key begins with a comma.
        StringBuffer config = new StringBuffer();
        config.append("url:'").append(JxServlet.constructActionURL(QoSProfileBandwidthChartAssociation.class)).append('\'');
        config.append(", keepNewCompPath: true");
        config.append(", noerrormsg:'").append("noerrormsg").append('\'');
        return config.toString();
    }

}
