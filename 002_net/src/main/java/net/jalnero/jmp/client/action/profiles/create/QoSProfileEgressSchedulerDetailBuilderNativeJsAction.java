/*
 * Supplies the native JavaScript UI for the egress scheduler detail view: it loads the scheduler
 * association script and points its container at the scheduler-details builder action URL.
 */
package net.jalnero.jmp.client.action.profiles.create;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;

public class QoSProfileEgressSchedulerDetailBuilderNativeJsAction extends JxNativeJsAction{

        @Override
	public void setUiDefName(){
		uiDefName = QoSProfileEgressSchedulerDetailBuilderNativeJsAction.class.getSimpleName();
	}
		
	@Override
	protected String getEntryFunc(){
		// Once setUiDefName has run, this yields
		// "QoSProfileEgressSchedulerDetailBuilderNativeJsAction_entryFunc".
		return uiDefName + "_entryFunc" ;
	}

        @Override
          public String constructUI(){
               return constructUI("/QoSUIWeb/js/QoSProfileEgressSchedulerAssociation.js");
          }

             @Override
             protected String addToContainerConfig(){

                StringBuffer config = new StringBuffer();

                 // The config is a fragment of object-literal entries, so each string value is
                 // wrapped in single quotes.
                 config.append("url:'").append(JxServlet.constructActionURL(QoSProfileSchedulerDetailsBuilder.class)).append('\'' );
                 config.append(", keepNewCompPath: true");
                 config.append(", noerrormsg:'").append("noerrormsg").append('\'');

                 return config.toString();
          }

}
