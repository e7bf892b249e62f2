/*
 * Exposes the building-block association as a native JavaScript component. It names the UI
 * definition after this class, derives the entry function from that name, loads the building-block
 * script, and gives the container the QoSProfileBuildingBlockAssociation action URL.
 */
package net.jalnero.jmp.client.action.profiles.create;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;

public class QoSProfileBuildingBlockAssociationNativeJsAction extends JxNativeJsAction
{
    public void setUiDefName()
    {
        uiDefName = QoSProfileBuildingBlockAssociationNativeJsAction.class.getSimpleName();
    }

    protected String getEntryFunc()
    {
        // The result is correct only after setUiDefName has run, since uiDefName is concatenated
        // as it stands.
        return uiDefName + "_entryFunc";
    }

    @Override
    public String constructUI()
    {
        return constructUI("/QoSUIWeb/js/QoSProfileBuildingBlockAssociation.js");
    }

    @Override
    protected String addToContainerConfig()
    {
        // The noerrormsg entry here has a space after its colon; otherwise it matches the config
        // text of the bandwidth chart action.
        StringBuffer config = new StringBuffer();
        config.append("url:'").append(JxServlet.constructActionURL(QoSProfileBuildingBlockAssociation.class)).append('\'');
        config.append(", keepNewCompPath: true");
        config.append(", noerrormsg: '").append("noerrormsg").append('\'');
        return config.toString();
    }
}
