package net.jalnero.jmp.provisioning.common;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * Setting represents a parameter setting used for a ServiceSetting or
 * SystemSetting inventory object. Framework developers should extend this class
 * to create a real Setting subclass.
 */
public abstract class Setting extends AbstractManagedObject
{

  /**
   * Fixed serialization ID so serialized Setting subclasses stay compatible as long as this value
   * is unchanged; altering it makes previously serialized forms unreadable.
   */
  private static final long serialVersionUID = 6085149675560709689L;

  /**
   * The unique ID used by the parameter (the key in the JSON request for this
   * item).
   */
  protected String settingID; 

}
