/*
 * Exposes the classify-by-BA grid as a native JavaScript component. It loads
 * QoSProfileClassifyByBAGridAssociation.js, while the container URL is built for
 * QoSProfileClassifyByBAGridViewAction rather than for an association class. The entry function
 * name is derived from this class's simple name.
 */
package net.jalnero.jmp.client.action.profiles.create;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;

public class QoSProfileClassifyByBAGridBuilderNativeJsAction extends JxNativeJsAction
{
    public void setUiDefName()
    {
        uiDefName = QoSProfileClassifyByBAGridBuilderNativeJsAction.class.getSimpleName();
    }

    protected String getEntryFunc()
    {
        // Depends on setUiDefName having set uiDefName beforehand.
        return uiDefName + "_entryFunc";
    }

    @Override
    public String constructUI()
    {
        return constructUI("/QoSUIWeb/js/QoSProfileClassifyByBAGridAssociation.js");
    }

    @Override
    protected String addToContainerConfig()
    {
        // The url and noerrormsg values are single-quoted, and the entries are joined by leading
        // commas into object-literal text.
        StringBuffer config = new StringBuffer();
        config.append("url:'").append(JxServlet.constructActionURL(QoSProfileClassifyByBAGridViewAction.class)).append('\'');
        config.append(", keepNewCompPath: true");
        config.append(", noerrormsg:'").append("noerrormsg").append('\'');
        return config.toString();
    }
}
