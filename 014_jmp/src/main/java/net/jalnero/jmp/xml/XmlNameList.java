/*
 * Declares an empty class with no fields or methods of its own.
 */
package net.jalnero.jmp.xml;

public class XmlNameList {
}
