package net.jalnero.common.client.action.componentDataLoadAction;

/**
 * Bean for combo box persistence
 */
public class ComboBean {

    // Class fields

    private String text;
    /**
     * Pairs a display text with a code. Both are null after the no-arg constructor.
     */
    private String code;
    
    /**
     * Initialization
     */
    public ComboBean(){}
    
    /**
     * Initialization
     * 
     * @param txt
     * @param code
     */
    public ComboBean(String txt, String code){
        // Values are stored as given, with no checks, so null is kept.
        this.text = txt;
        this.code = code;
    }
    
    /**
     * @return Returns the text.
     */
    public String gettext() {
        return text;
    }
    /**
     * @param text The text to set.
     */
    public void settext(String text) {
        this.text = text;
    }

    /**
     * @return Returns the code.
     */
    public String getcode() {
        return code;
    }
 
    /**
     * @param code The code to set.
     */
    public void setcode(String code) {
        this.code = code;
    }
}
