/*
 * Loads the rewrite grid association script and configures its container to fetch content from the
 * rewrite grid view action.
 */
package net.jalnero.jmp.client.action.profiles.create;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;

public class QoSProfileRewriteGridBuilderNativeJsAction extends JxNativeJsAction {
		
	
    @Override
    public void setUiDefName()
    {
        uiDefName = QoSProfileRewriteGridBuilderNativeJsAction.class.getSimpleName();  
    }
  
    @Override
    protected String getEntryFunc()
    {
        // Relies on setUiDefName having run, giving
        // "QoSProfileRewriteGridBuilderNativeJsAction_entryFunc".
        return uiDefName + "_" + "entryFunc";
    }
    
    @Override
    public String constructUI()
    {
        return constructUI( "/QoSUIWeb/js/QoSProfileRewriteGridAssociation.js");
    }
    
    @Override
    protected String addToContainerConfig() {
        // Produces comma-separated key:value pairs as JavaScript object text, with the view action
        // URL single-quoted.
        StringBuffer config = new StringBuffer();
        config.append("url:'").append(JxServlet.constructActionURL(QoSProfileRewriteGridViewAction.class)).append('\'');
        config.append(", keepNewCompPath: true");
        config.append(", noerrormsg:'").append("noerrormsg").append('\'');        
        return config.toString();
    }
}
