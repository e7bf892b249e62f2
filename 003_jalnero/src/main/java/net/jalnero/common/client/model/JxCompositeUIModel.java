package net.jalnero.common.client.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;

/**
 * A widget holding other widgets ("items" of the client).
 */
public class JxCompositeUIModel extends JxUIModel
{
	private static final long serialVersionUID = 1L;
	private final List<JxUIModel> children = new ArrayList<JxUIModel>();
	private Collection<JxUIModelProperty> topBar;
	private final Collection<JxUIModelProperty> bottomBar = new ArrayList<JxUIModelProperty>();

	public JxCompositeUIModel(String name, String xtype)
	{
		super(name, xtype);
	}

	protected JxCompositeUIModel(String name, String xtype, boolean isCollection, JxUIModelDef parentDef)
	{
		super(name, xtype, isCollection, parentDef);
	}

	@Override
	public JxUIModel addChild(JxUIModel child)
	{
		super.addChild(child);
		if (!children.contains(child))
			children.add(child);
		return this;
	}

	/** The child widget of this name, or null. */
	public JxUIModel getChildWithName(String name)
	{
		for (JxUIModel child : children)
			if (name.equals(child.getUIModelDef().getName()))
				return child;
		return null;
	}

	/** Adds a button to the top tool bar ("tbar"). */
	public void addTopBarButton(JxButtonUIModel button)
	{
		if (topBar == null)
		{
			topBar = new ArrayList<JxUIModelProperty>();
			putProperty(JxUIModelProperty.createCollectionProperty("tbar", topBar, null, false));
		}
		topBar.add(toBarItem(button));
	}

	/** Adds a button to the bottom tool bar, which setupBottomBar puts on the widget. */
	public void addBottomBarButton(JxButtonUIModel button)
	{
		bottomBar.add(toBarItem(button));
	}

	/** Puts the bottom tool bar ("bbar") with the buttons added so far. */
	public void setupBottomBar()
	{
		putProperty(JxUIModelProperty.createCollectionProperty("bbar", bottomBar, null, false));
	}

	private JxUIModelProperty toBarItem(JxButtonUIModel button)
	{
		JxUIModelDef def = button.getUIModelDef();
		return JxUIModelProperty.createUIModelDefProperty(def.getName(), def, true, null, false);
	}
}
