/*
 * Plain holder of one named setting, with its value and type as strings.
 */
package net.jalnero.jmp.cems.shared.utils;

public class ContextSimpleKnob {
   public String name;
   public String value;
   public String type;
}
