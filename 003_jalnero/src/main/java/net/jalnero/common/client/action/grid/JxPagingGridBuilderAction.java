package net.jalnero.common.client.action.grid;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.PagingContext;

/**
 * A grid paged by the server: fetchObjectList(PagingContext) returns one page. The paging context
 * of the last load is kept in the web cache under the cursor context name, for the actions
 * that work on the same rows.
 */
public abstract class JxPagingGridBuilderAction extends JxGridBuilderAction
{
	/** The web cache key of this grid's paging context. */
	protected abstract String getCursorContextName();

	@Override
	protected PagingContext getCursorContext(String subEventId)
	{
		PagingContext ctx = super.getCursorContext(subEventId);
		JxAbstractServlet.getCurrentJxWebCache().setAttribute(getCursorContextName(), ctx);
		return ctx;
	}
}
