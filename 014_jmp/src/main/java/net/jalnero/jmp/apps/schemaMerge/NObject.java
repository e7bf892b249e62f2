/*
 * Base for the schema wrappers, holding the name, namespace and container XPath prefix they share.
 * The XPath methods themselves come from NObjectInterface and are defined by each subclass.
 */
package net.jalnero.jmp.apps.schemaMerge;

public abstract class NObject implements NObjectInterface {
  protected String name;

  protected String namespace;

  /**
   * Prefix for getRelativeXPath. NElement sets it from its constructor argument.
   */
  protected String preRelativeContainerXPath;

  public NObject() {
  }

  public final String getName() {
    return this.name;
  }

  public final String getNamespace() {
    return this.namespace;
  }

  final void setName(String nameString) {
    this.name = nameString;
  }

  public final String getRelativeContainerXPath() {
    return this.preRelativeContainerXPath;
  }
}
