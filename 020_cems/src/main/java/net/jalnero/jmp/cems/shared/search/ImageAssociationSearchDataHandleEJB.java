/*
 * Stateless search data handler, named as the Images document's dataHandler, that runs the core
 * handler with one extra plugin filling in each image's associated device names.
 */
package net.jalnero.jmp.cems.shared.search;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.cmp.search.datahandler.CoreSearchDataHandler;
import net.jalnero.jmp.cmp.search.datahandler.DataHandlePlugin;
import net.jalnero.jmp.cmp.search.datahandler.DataHandler;
import net.jalnero.jmp.cmp.search.datahandler.DataHandlerRemote;

@Stateless(name="cems.ImageAssociationSearchDataHandleEJB")
@Local(DataHandler.class)
@Remote(DataHandlerRemote.class)
public class ImageAssociationSearchDataHandleEJB extends CoreSearchDataHandler implements DataHandlerRemote{

	/**
	 * Registers one ImageAssociationsPlugin with the handler.
	 */
	@Override
	protected void appendDataHandlePlugins() {		
		DataHandlePlugin dhp = new ImageAssociationsPlugin();
		addDataHandlePlugin(dhp);
	}

}
