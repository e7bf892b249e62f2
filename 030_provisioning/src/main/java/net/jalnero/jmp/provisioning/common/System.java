package net.jalnero.jmp.provisioning.common;

/**
 * System represents a bounded set of managed system entities;  they can be
 * installed, integrated, managed, and upgraded in a holistic way, and are
 * considered to be a whole for some purpose; can have a relationship to an owner
 *
 */
public abstract class System extends EnabledLogicalObject 
{

  /**
   * Keeping this ID stable lets serialized System instances be read back; changing it breaks
   * deserialization of stored forms.
   */
  private static final long serialVersionUID = 6250018103836588872L;

}
