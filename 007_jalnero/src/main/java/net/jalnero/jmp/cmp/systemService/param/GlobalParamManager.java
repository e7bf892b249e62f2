/*
 * Declares reading and writing of global parameters, each a string value under a string name.
 */
package net.jalnero.jmp.cmp.systemService.param;

public interface GlobalParamManager {

    public String getGlobalParam(String name);
    public void setGlobalParam(String name, String value);
}
