/*
 * Names one intermediate schema node and marks it as a union or a container; createChildNode finds
 * or creates it before looking up the real child beneath it.
 */
package net.jalnero.jmp.cems.shared.utils.jsonUtil;

public class WrapperNodeSchemaInfo {

    private String name;
    public enum WrapperType{UNION, CONTAINER};
    private WrapperType wrapperNodeType;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public WrapperType getWrapperNodeType() {
        return wrapperNodeType;
    }
    public void setWrapperNodeType(WrapperType wrapperNodeType) {
        this.wrapperNodeType = wrapperNodeType;
    }


}
