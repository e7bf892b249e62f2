package net.jalnero.common.client.action.grid;

/**
 * A grid paged by the server: fetchObjectList(PagingContext) returns one page and sets the total
 * records of the context; the context is kept in the web cache under getCursorContextName().
 */
public abstract class JxPagingGridBuilderAction extends JxGridBuilderAction
{
}
