package net.jalnero.jmp.cmp.jobManager.operation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the data of an OperationRow for the user to set/edit
 * 
 */

public class OperationRowClientData implements Serializable
{
  private OperationMO operation;
  private String objectMOID;
  private String action;
  /**
   * The map is created eagerly and returned directly by getMap, so callers fill it in place. It is
   * never null.
   */
  private Map<String,String> map = new HashMap<String,String>();

  /**
   * @return the operation
   */
  public OperationMO getOperation()
  {
    return operation;
  }

  /**
   * @param operation the operation to set
   */
  public void setOperation(OperationMO operation)
  {
    this.operation = operation;
  }

  /**
   * @return the objectMOID
   */
  public String getObjectMOID()
  {
    return objectMOID;
  }

  /**
   * @param objectMOID the objectMOID to set
   */
  public void setObjectMOID(String objectMOID)
  {
    this.objectMOID = objectMOID;
  }
  
  /**
   * @return the action
   */
  public String getAction()
  {
    return action;
  }

  /**
   * @param action the action to set
   */
  public void setAction(String action)
  {
    this.action = action;
  }
  
  /**
   * @return the data map
   */
  public Map<String,String> getMap()
  {
    return map;
  }
}
