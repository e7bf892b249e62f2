/*
 * Lists two authentication protocols, each with a numeric code from val() and a display label from
 * toString().
 */
package net.jalnero.jmp.cems.rapidDeployment.managedObject;

public enum AuthProtocol
{ 
    CHAP(0, "CHAP"),
    PAP(1, "PAP");

    private final int val;
  private String description;
    AuthProtocol(int value, String desc)
  {
    val = value;
    description = desc;
  }
    
    public int val()
    {
        return val;
    }
  @Override
  public String toString()
  {
    return description;
  }
}
