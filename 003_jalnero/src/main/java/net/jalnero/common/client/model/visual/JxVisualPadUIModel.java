package net.jalnero.common.client.model.visual;

import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;

/**
 * A visual pad: a drawing area whose data is the list of graphics it shows. Its definition is a
 * collection under the parent definition; each entry is a graphic written as its JSON.
 */
public class JxVisualPadUIModel extends JxCompositeUIModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * The collection entry needs no quotes because each entry is a graphic's JSON object, written
	 * as it stands.
	 */
	public JxVisualPadUIModel(String name, JxUIModelDef parentDef)
	{
		super(name, "jxvisualpad", true, parentDef);
		JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, getUIModelDef()).setQuotesNeededForData(false);
	}
}
