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

	/** The fields shown as the titles of an image. */
	public void setStoreRecTitles(String... schemaPaths)
	{
		StringBuilder sb = new StringBuilder("[");
		for (String path : schemaPaths)
			sb.append(sb.length() > 1 ? ", " : "").append('"').append(path).append('"');
		putUnquotedStringProperty("storeRecTitles", sb.append(']').toString());
	}

	public void setStoreRecImgId(String schemaPath)
	{
		putStringProperty("storeRecImgId", schemaPath);
	}
}
