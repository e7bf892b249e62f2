/*
 * Four ways each schema wrapper reports its location as a path string.
 */
package net.jalnero.jmp.apps.schemaMerge;

public interface NObjectInterface {

  public String getRelativeXPath();

  public String getLogicalXPath();

  public String getActualXPath();

  public String getXMLPath();
}
