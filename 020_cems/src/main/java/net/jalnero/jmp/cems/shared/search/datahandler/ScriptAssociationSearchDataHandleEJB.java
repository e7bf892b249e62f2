/*
 * Stateless session bean that offers the core search data handling through both a local and a
 * remote interface. Its one addition is that appendDataHandlePlugins registers a single
 * ScriptAssociationsPlugin with the inherited plugin list.
 */
package net.jalnero.jmp.cems.shared.search.datahandler;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.cmp.search.datahandler.CoreSearchDataHandler;
import net.jalnero.jmp.cmp.search.datahandler.DataHandlePlugin;
import net.jalnero.jmp.cmp.search.datahandler.DataHandler;
import net.jalnero.jmp.cmp.search.datahandler.DataHandlerRemote;

@Stateless(name = "cems.ScriptAssociationSearchDataHandleEJB")
@Local(DataHandler.class)
@Remote(DataHandlerRemote.class)
public class ScriptAssociationSearchDataHandleEJB extends CoreSearchDataHandler implements DataHandlerRemote {

	@Override
	protected void appendDataHandlePlugins() {
		// A new plugin is created on each call; the plugin has no fields, so separate instances
		// behave the same.
		DataHandlePlugin dhp = new ScriptAssociationsPlugin();
		addDataHandlePlugin(dhp);
	}
}
