package net.jalnero.jmp;

/**
 * Objects that carry a name, a string MOID and an integer id.
 */
public interface NamedObject
{
    /**
     * Sets the name of the managed object.
     * 
     * @param name
     *            a String used to set the name of the managed object.
     */
    void setName(String name);

    /**
     * Returns the name of the managed object.
     * 
     * @return name of the managed object.
     */
    String getName();
    
    /**
     * Gets the MOID of the managed object
     * 
     * @return the MOID of the managed object if it exists 
     */
    String getMOID();
    
    /**
     * Sets the MOID of the managed object
     * 
     * @param moid
     * 
            MOID of the mangaged object 
     */
    void setMOID(String moid);
    
    /**
     * Gets the ID of the managed object
     * 
     * @return the ID of the managed object if it exists 
     */
    int getId();
    
    /**
     * Sets the ID of the managed object
     * 
     * @param id
     * 
            ID of the mangaged object 
     */
    void setId(int id);

}
