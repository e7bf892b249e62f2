/*
 * A list holding one page of results together with the PagingContext that produced it. lastPage
 * needs a context to be set first.
 */
package net.jalnero.jmp;

import java.util.ArrayList;

public class PagingResult<T> extends ArrayList<T>
{
    private PagingContext ctx = null;
    
    public PagingContext getPagingContext()
    {
        return ctx;
    }
    
    public void setPagingContext(PagingContext ctx)
    {
        this.ctx = ctx;
    }
    
    public boolean lastPage()
    {
        // True only when the page number equals END (-1).
        return ctx.getPageNumber() == PagingContext.END;
    }
    
}
