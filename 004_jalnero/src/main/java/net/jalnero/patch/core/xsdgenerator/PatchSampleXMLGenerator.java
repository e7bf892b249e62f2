/*
 * Declares a public class in this package that has no members.
 */
package net.jalnero.patch.core.xsdgenerator;

public class PatchSampleXMLGenerator {
}
