package net.jalnero.common.client.model.form;

import net.jalnero.common.client.model.JxUIModel;

/**
 * A link that opens an application filtered on one of its fields, e.g. the job manager on a job id;
 * the PDF filter names the filter and its parameter type of the application's report.
 */
public class JxButtonLinkUIModel extends JxUIModel
{
	private static final long serialVersionUID = 1L;

	public JxButtonLinkUIModel(String name, String text, String filterField, String application)
	{
		super(name, "jxbuttonlink");
		putStringProperty("text", text);
		// filterField names the field of the target application that the link filters on, e.g. a
		// job id.
		putStringProperty("filterField", filterField);
		putStringProperty("application", application);
	}

	public void setPDFFilterName(String filterName)
	{
		// Set together with setPDFFilterParamType so the report gets both the filter and its
		// parameter type.
		putStringProperty("pdfFilterName", filterName);
	}

	public void setPDFFilterParamType(String paramType)
	{
		putStringProperty("pdfFilterParamType", paramType);
	}
}
