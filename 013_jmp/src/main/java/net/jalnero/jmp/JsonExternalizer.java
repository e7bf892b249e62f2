package net.jalnero.jmp;

/**
 * This interface is implemented by all json externalizers, which define how to externalize certain objects as json
 * strings.
 */
public interface JsonExternalizer
{
    /**
     * Returns the JSON text for the given object.
     */
    public String toJsonString(Object object);
}
