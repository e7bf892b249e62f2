package net.jalnero.common.client.action.componentDataLoadAction;

/**
 * Bean for combo box persistence with icon cls
 */
public class IconComboBean extends ComboBean{

    /**
     * Extra value stored alongside the inherited text and code.
     */
    private String iconcls;

    /**
     * Constructor
     */
    public IconComboBean() {
        super();
    }

    /**
     * Constructor
     * @param text
     * @param code
     * @param iconcls
     */
    public IconComboBean(String text, String code, String iconcls){
        super(text, code);
        // Stored as given. It is null when the no-arg constructor is used.
        this.iconcls = iconcls;
    }

    
    /**
     * @return Returns the iconcls.
     */
    public String geticoncls() {
        return iconcls;
    }
 
    /**
     * @param iconcls The iconcls to set.
     */
    public void seticoncls(String iconcls) {
        this.iconcls = iconcls;
    }

}
