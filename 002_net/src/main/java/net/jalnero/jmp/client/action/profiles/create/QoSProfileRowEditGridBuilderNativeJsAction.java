/*
 * Configures a native JavaScript action that loads the row-edit grid script and points its
 * container at the classify grid view action's URL. The ui definition name is the simple class
 * name, and the entry function name is derived from it.
 */
package net.jalnero.jmp.client.action.profiles.create;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;

public class QoSProfileRowEditGridBuilderNativeJsAction extends JxNativeJsAction
{

	@Override
	public void setUiDefName()
	{
		uiDefName = QoSProfileRowEditGridBuilderNativeJsAction.class.getSimpleName();
	}

	@Override
	protected String getEntryFunc() {
		return uiDefName+"_entryFunc";
	}
	
	@Override
	public String constructUI() {
		return constructUI("/QoSUIWeb/js/QoSProfileRowEditGridAssociation.js");
	}
	
	
	protected String addToContainerConfig()
	{
		// Builds a comma-separated fragment of a JavaScript object literal with no enclosing
		// braces. Each string value is wrapped in single quotes.
		StringBuffer config = new StringBuffer();
		
		config.append("url:'");
		config.append(JxServlet.constructActionURL(QoSprofileClassfyGridViewAction.class)).append('\'');
		config.append(", keepNewCompPath: true");
		
		
		config.append(", noerrormsg:'");
		config.append("noerrormsg").append('\'');
				
		return config.toString();
	}

	
}
