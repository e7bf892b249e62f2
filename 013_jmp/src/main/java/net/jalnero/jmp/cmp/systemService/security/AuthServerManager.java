/*
 * Declares management of remote authentication servers as an ordered table. Servers can be added
 * at a cursor position, edited, reordered by cursor or by direction, deleted by object or by order
 * index, and listed page by page. Every call takes the acting user's UserProfileTO.
 */
package net.jalnero.jmp.cmp.systemService.security;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

public interface AuthServerManager
{
    public void addRemoteAuthServer(AuthServerTO authServerTO, int cursor, UserProfileTO curUser, ApiContext ctx);
    public void editRemoteAuthServer(AuthServerTO authServerTO, UserProfileTO curUser, ApiContext ctx);
	public void reorderRemoteAuthServer(AuthServerTO authServerTO, int cursor, UserProfileTO curUser, ApiContext ctx);
	public void reorderRemoteAuthServerTableByDirection(AuthServerTO authServerTO, UserProfileTO curUser, int direction);
    public void deleteRemoteAuthServer(AuthServerTO authServerTO, UserProfileTO curUser, ApiContext ctx);
    public void deleteRemoteAuthServerByOrderIndex(int orderIndex, UserProfileTO curUser, ApiContext ctx);
    public PagingResult<AuthServerTO> getAuthServers(UserProfileTO curUser, PagingContext paginContext);


}
