package net.jalnero.common.client.model;

import net.jalnero.common.client.uiModelDef.JxUIModelDef;

/**
 * A wizard: its children are the steps, shown one at a time; the data of the steps is bound under
 * the "Steps" definition.
 */
public class JxStepPanelUIModel extends JxCompositeUIModel
{
	private static final long serialVersionUID = 1L;
	private final JxUIModel steps;

	public JxStepPanelUIModel(String name)
	{
		this(name, null);
	}

	public JxStepPanelUIModel(String name, String title)
	{
		super(name, "jxsteppanel");
		putStringProperty("title", title);
		steps = new JxContainerUIModel("Steps");
		super.addChild(steps);
	}

	/** The steps are added under the "Steps" definition. */
	@Override
	public JxUIModel addChild(JxUIModel child)
	{
		steps.addChild(child);
		return this;
	}

	/** Inserts a step at the position given. */
	public void addChild(int index, JxUIModel child)
	{
		getStepsUIModelDef().addChild(index, child.getUIModelDef());
	}

	public JxUIModelDef getStepsUIModelDef()
	{
		return steps.getUIModelDef();
	}
}
