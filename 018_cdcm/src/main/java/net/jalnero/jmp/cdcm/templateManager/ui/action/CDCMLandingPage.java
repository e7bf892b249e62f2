/*
 * Builds the system dashboard from the gadgets every module registers. ParadigmManager gives the
 * module list, and for each module its dashboard gadgets are appended in module order. Each gadget
 * becomes a child panel that carries its action URL, title, x and y position, and width and
 * height. The result is one multiview panel, and loadData and saveData carry no data.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.paradigm.Gadget;
import net.jalnero.jmp.cmp.systemService.paradigm.Module;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;

public class CDCMLandingPage extends JxUIModelDefBuilderAction
{
	@Override
	protected JxUIModel constructUIModel()
	{
		ParadigmManager pm = (ParadigmManager) JxServiceLocator
				.lookup("cmp.sm.ParadigmManagerEJB");
		// getAllModules is called with null; the loop below handles whatever module list comes
		// back.
		ArrayList<Module> modules = pm.getAllModules(null);
		ArrayList<Gadget> gadgets = new ArrayList<Gadget>();
		for (Module m : modules)
		{
			// Gadgets are appended module by module, so the dashboard order follows the module
			// order and then each module's gadget order.
			gadgets.addAll(pm.getDashBoardGadgets(m.getName()));
		}
		JxPanelUIModel panelUIModel = new JxPanelUIModel("SystemDashBoard","Charts");
		
		// Marks the panel as multiview so the child gadget panels are laid out as separate views.
		panelUIModel.putBooleanProperty("multiview", true);
		for (Gadget g : gadgets)
		{
			JxPanelUIModel gadget = new JxPanelUIModel(g.getName());
			panelUIModel.addChild(gadget);
			// The client loads each gadget's content from this action URL and places it using the
			// x, y, width and height below.
			gadget.putStringProperty("action", g.getUrl());
			gadget.putStringProperty("title", g.getTitle());
			gadget.putNumberProperty("x", g.getX());
			gadget.putNumberProperty("y", g.getY());
			gadget.putNumberProperty("width", g.getWidth());
			gadget.putNumberProperty("height", g.getHeight());
		}
		
		return panelUIModel;
	}

	@Override
	protected String getUIModelDefRootName()
	{
		return "SystemDashboard";
	}

	@Override
	public String loadData()
	{
		return "";
	}

	@Override
	public void saveData(String dataString)
	{

	}

}
