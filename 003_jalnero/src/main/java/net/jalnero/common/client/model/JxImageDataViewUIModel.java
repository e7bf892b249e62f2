package net.jalnero.common.client.model;

import net.jalnero.common.client.model.grid.JxGridUIModel;

/**
 * A view of the rows of a store as images with titles.
 */
public class JxImageDataViewUIModel extends JxGridUIModel
{
	private static final long serialVersionUID = 1L;

	public JxImageDataViewUIModel(String name, String title)
	{
		super(name, "jximagedataview", null);
		putStringProperty("title", title);
	}

	public void setStoreRecIdField(String schemaPath)
	{
		putStringProperty("storeRecIdField", schemaPath);
	}

	public void setStoreRecTitles(String schemaPath)
	{
		putStringProperty("storeRecTitles", schemaPath);
	}

	public void setStoreRecImgId(String schemaPath)
	{
		putStringProperty("storeRecImgId", schemaPath);
	}
}
