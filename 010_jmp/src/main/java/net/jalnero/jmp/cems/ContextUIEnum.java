package net.jalnero.jmp.cems;

/**
 * Each constant carries a display label, and toString returns that label in place of the constant
 * name.
 */
public enum ContextUIEnum
{
    
    /** The physical inventory. */
    PHYSICAL_INVENTORY("Physical Inventory"),
    
    /** The physical interfaces. */
    PHYSICAL_INTERFACES("Physical Interface"),
    
    /** The logical interfaces. */
    LOGICAL_INTERFACES("Logical Interface");
    
    /** The name. */
    private final String name;
    
    /**
     * Instantiates a new context ui enum.
     * 
     * @param s
     *            the display name
     */
    private ContextUIEnum(String s)
    {
        this.name = s;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString()
    {
        // Returns the display label, not name(), so the text never matches valueOf input; parse by
        // label elsewhere.
        return this.name;
    }
    
}
