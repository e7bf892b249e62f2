package net.jalnero.common.client.model.ilp;

import net.jalnero.common.client.model.JxUIModel;

/**
 * The thumbnail view of a landing page: its store rows show an image, a title and, when zoomed, a
 * second level description.
 */
public class ImageChooserUIModel extends JxUIModel
{
	private static final long serialVersionUID = 1L;

	public ImageChooserUIModel(String name, String title)
	{
		super(name, "ilp.jxImageChooser");
		putStringProperty("title", title);
	}

	/**
	 * The schema path of the field zoom shows as the second level description.
	 */
	public void setLevel2ZoomDescId(String schemaPath)
	{
		putStringProperty("level2ZoomDescId", schemaPath);
	}

	public void setStoreRecIdField(String schemaPath)
	{
		putStringProperty("storeRecIdField", schemaPath);
	}

	/** The fields shown as the titles of an image (one, or a list). */
	public void setStoreRecTitles(String... schemaPaths)
	{
		if (schemaPaths.length == 1)
		{
			putStringProperty("storeRecTitles", schemaPaths[0]);
			return;
		}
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
