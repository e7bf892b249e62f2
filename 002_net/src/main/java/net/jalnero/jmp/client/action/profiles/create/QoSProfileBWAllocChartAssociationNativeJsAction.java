/*
 * Loads the bandwidth allocation chart script into the client and tells it where to fetch its
 * form: the container config points at the action URL of QoSProfileBWAllocationChartAssociation.
 */
package net.jalnero.jmp.client.action.profiles.create;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;

public class QoSProfileBWAllocChartAssociationNativeJsAction extends JxNativeJsAction
{
    
    public void setUiDefName()
    {
        this.uiDefName = QoSProfileBWAllocChartAssociationNativeJsAction.class.getSimpleName();
    }

    protected String getEntryFunc()
    {
        // Gives "QoSProfileBWAllocChartAssociationNativeJsAction_entryFunc" once setUiDefName has
        // run.
        return this.uiDefName + "_entryFunc";
    }
    
    public String constructUI(){
    	return constructUI("/QoSUIWeb/js/QoSProfileBWAllocationChartAssociation.js");
    }
    //add javascript parameters
    protected String addToContainerConfig(){
    	// The result reads url:'<action url>', keepNewCompPath: true, noerrormsg:'noerrormsg',
    	// with no enclosing braces.
    	StringBuffer config = new StringBuffer();
    	config.append("url:'").append(
				JxServlet.constructActionURL(QoSProfileBWAllocationChartAssociation.class)).append('\'');
    	config.append(", keepNewCompPath: true");
    	config.append(", noerrormsg:'").append("noerrormsg").append('\'');
	return config.toString();
    }


}
