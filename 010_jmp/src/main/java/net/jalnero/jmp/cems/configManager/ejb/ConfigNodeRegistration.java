/*
 * Holds a slash-separated configuration node path and derives an xpath from it by cutting each
 * step at its '@'.
 */
package net.jalnero.jmp.cems.configManager.ejb;

import java.io.Serializable;
import java.util.StringTokenizer;

public class ConfigNodeRegistration implements Serializable{

    private static final long serialVersionUID = 1L;

    private String nodePath;
    
    public ConfigNodeRegistration(String nodePath) {
        this.nodePath = nodePath;
    }
    
    public String getNodePath() {
        return nodePath;
    }

    public void setNodePath(String nodePath) {
        this.nodePath = nodePath;
    }
    
    /**
     * Splits on '/', cuts each token at its first '@', and appends it with a leading '/'. For
     * example, /configuration/interfaces/interface@name gives /configuration/interfaces/interface.
     * StringTokenizer skips empty tokens, so a//b gives /a/b, and an empty path gives "".
     */
    public String getNodeXpath() {
        if (nodePath == null) {
            return null;
        }
        // get xpath from node path
        StringBuilder xpath = new StringBuilder();
        StringTokenizer tokenizer = new StringTokenizer(nodePath, "/");
        while(tokenizer.hasMoreElements()) {
            String ePath = tokenizer.nextToken();
            if (ePath == null) {
                break;
            }
            int index = ePath.indexOf("@");
            // The test is index > 0, so a token that starts with '@' is kept whole.
            if (index > 0) {
                ePath = ePath.substring(0, index);
            }
            xpath.append("/").append(ePath);
        }
        return xpath.toString();
    }
    
    /**
     * Prints the xpath derived from a sample path.
     */
    public static void main(String args[]) {
        ConfigNodeRegistration reg = new ConfigNodeRegistration("/configuration/interfaces/interface@name");
        String xpath = reg.getNodeXpath();
        System.out.println(xpath);
    }
}
