/*
 * Contract for objects that can render themselves as JSON text.
 */
package net.jalnero.common.client.nativejson;

public interface JSONString {
    public String toJSONString();
}
