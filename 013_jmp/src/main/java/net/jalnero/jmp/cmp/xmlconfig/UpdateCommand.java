/*
 * Describes one edit to a config document as an operation kind, a data path and a value. Lists of
 * these go to XmlDataSource.updateConfigData, which reports a count per command in UpdateInfo.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;

public class UpdateCommand implements Serializable {
    private static final long serialVersionUID = -8704852853504393424L;
    public static enum CommandEnum { UPDATE, DELETE, APPEND, INSERT, MOVE, INACTIVE };
    private CommandEnum cmd;
    private String dataPath;
    private String value;
    
    public UpdateCommand() {
        
    }
    
    public UpdateCommand(CommandEnum cmd, String dataPath, String value) {
        this.cmd = cmd;
        this.dataPath = dataPath;
        this.value = value;
    }

    /**
     * Shows only the path and value, not the command kind. Null fields print as "null".
     */
    @Override
    public String toString() {
        StringBuffer retval = new StringBuffer(); 
        retval.append(dataPath).append(": ").append(value);
        return retval.toString();
    }
    
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
    
    public CommandEnum getCmd() {
        return cmd;
    }
    public void setCmd(CommandEnum cmd) {
        this.cmd = cmd;
    }
    public String getDataPath() {
        return dataPath;
    }
    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }
    
    public String getXpath() {
        if (dataPath == null) {
            return null;
        }
        // The limit of 4 keeps every remaining slash in the last part. For example, "/ds/moid/a/b"
        // splits into "", "ds", "moid", "a/b" and returns "/a/b", which drops the first two
        // segments.
        String[] str = dataPath.split("/", 4);
        // A path with fewer than three slashes, such as "/ds/a" (three parts), is rejected with a
        // RuntimeException.
        if (str.length < 4) {
            throw new RuntimeException("Invalid data path: " + dataPath);
        }
        return "/" + str[3];
    }
}
