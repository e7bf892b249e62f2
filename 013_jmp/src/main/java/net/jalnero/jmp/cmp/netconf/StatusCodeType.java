/*
 * Type-safe enum with two shared constants, Success and Failure, each printing its tag. equals
 * requires the same runtime class and tag, so a subclass instance tagged "Success" does not equal
 * Success.
 */
package net.jalnero.jmp.cmp.netconf;

import java.io.Serializable;

public class StatusCodeType implements Serializable
{
    private final String tag;

    protected StatusCodeType(String tag) 
    {
	this.tag = tag;
    }

    public String toString() {
	return tag; 
    }

    public static final StatusCodeType Success = new StatusCodeType("Success");
    public static final StatusCodeType Failure = new StatusCodeType("Failure");

    public boolean equals(Object o) {
        if (this == o)
	    return true;
        if (o == null || getClass() != o.getClass())
	    return false;

        final StatusCodeType equalTest = (StatusCodeType) o;

        if (tag != null ? !tag.equals(equalTest.tag) : equalTest.tag != null)
	    return false;

        return true;
    }
}
