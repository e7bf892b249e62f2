package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;

public class UpdateCommand implements Serializable
{
    private static final long serialVersionUID = -8704852853504393424L;

    public enum CommandEnum
	{
        UPDATE,
        DELETE,
        APPEND,
        INSERT,
        MOVE,
        INACTIVE
	}
	
	private CommandEnum cmd;
	private String dataPath;
	private String value;
    private String comments;
    private Boolean inactive;

	public UpdateCommand()
	{
	}
	
	public UpdateCommand(CommandEnum cmd, String dataPath, String value)
	{
		this.cmd = cmd;
		this.dataPath = dataPath;
		this.value = value;
	}

    @Override
	public String toString()
	{
		StringBuffer retval = new StringBuffer();
		retval.append(dataPath).append(": ").append(value);
		return retval.toString();
	}
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}



    /**
     * @return the comments
     */
    public String getComments() {
        return comments;
    }

    /**
     * @param comments the comments to set
     */
    public void setComments(String comments) {
        this.comments = comments;
    }
	/**
	 * @return the cmd
	 */
	public CommandEnum getCmd() {
		return cmd;
	}

	/**
	 * @param cmd the cmd to set
	 */
	public void setCmd(CommandEnum cmd) {
		this.cmd = cmd;
	}

	/**
	 * @return the dataPath
	 */
	public String getDataPath() {
		return dataPath;
	}

	/**
	 * @param dataPath the dataPath to set
	 */
	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}
	
	
    /**
     * @return the inactive
     */
    public Boolean getInactive() {
        return inactive;
    }

    /**
     * @param inactive the inactive to set
     */
    public void setInactive(Boolean inactive) {
        this.inactive = inactive;
    }

    /**
     * @return the XPath associated with this command
     */
    public String getXpath()
    {
    	if (dataPath == null) return null;
    	
    	String[] parts = dataPath.split("/", 4);
    	if (parts.length < 4)
    	{
    		throw new XmlConfigRuntimeException("Invalid data path: " + dataPath);
    	}
    	return "/" + parts[3];
    }
}
