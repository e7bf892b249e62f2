package net.jalnero.common.client.model.form;

/**
 * A form that uploads a file; the uploaded name gets the prefix and its path is written to the
 * field the image path names.
 */
public class JxFileUploadFormPanelUIModel extends JxFormPanelUIModel
{
	private static final long serialVersionUID = 1L;

	public JxFileUploadFormPanelUIModel(String name)
	{
		super(name);
		setXType("jxfileuploadform");
		// Always set, so every form of this class is submitted as a file upload.
		putBooleanProperty("fileUpload", true);
	}

	/** The schema path of the field that receives the uploaded file's name. */
	public void setImagePath(String schemaPath)
	{
		putStringProperty("imagePath", schemaPath);
	}

	public void setImageNamePrefix(String prefix)
	{
		putStringProperty("imageNamePrefix", prefix);
	}
}
