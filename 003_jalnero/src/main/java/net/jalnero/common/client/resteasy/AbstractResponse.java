package net.jalnero.common.client.resteasy;

import javax.xml.bind.annotation.XmlElement;

/**
 * The answer of a bean provider: whether the call succeeded and the name of the schema of its data;
 * subclasses add the data element.
 */
public abstract class AbstractResponse
{
	/**
	 * False until set, so a response that never calls setSuccess reads as a failure.
	 */
	private boolean success;

	@XmlElement(name = "success")
	public boolean isSuccess()
	{
		return success;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	/** The name of the schema the data follows (its bean's simple name). */
	@XmlElement(name = "schema")
	public abstract String getSchemaName();
}
