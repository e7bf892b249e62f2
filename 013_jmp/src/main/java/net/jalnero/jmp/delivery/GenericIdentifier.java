package net.jalnero.jmp.delivery;

/** Identification of a network object: category, id and name. */
public interface GenericIdentifier 
{
  
  /**
   * Implementations expose the id both as an int and as a string.
   */
  void setCategory(String category);
  
  /**
   * Returns the category of this network object
   */
  String getCategory();
  
  
  /**
   * Identifer for device.
   */
  int getId();
  
  
  /**
   * Identifer for device.
   */
  String getIdString();
  
  /**
   * Sets an id for this device
   * @param id
   */
  void setId(int id);
  
  /**
   * getName
   * <p/>
   * Returns the name of the network component
   *
   */
  String getName();
  
  /**
   * Sets the name of the network component.
   * @param name
   */
  void setName(String name);
  
  
}
