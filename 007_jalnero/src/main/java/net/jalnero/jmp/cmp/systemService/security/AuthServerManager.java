/*
 * Manages an ordered list of remote authentication servers: add at a given order, edit, move to a
 * new index or by a direction, delete by object or by order index, page through, fetch by id, and
 * check for duplicates. Every call names a user profile, as a UserProfileTO or, in
 * getAuthServerById, as an int id. Add, edit, reorder-by-index and both deletes also take an
 * ApiContext.
 */
package net.jalnero.jmp.cmp.systemService.security;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

public interface AuthServerManager {

	void addRemoteAuthServer(AuthServerTO authServerTO, int order, UserProfileTO userProfileTO, ApiContext ctx);

	void editRemoteAuthServer(AuthServerTO authServerTO, UserProfileTO userProfileTO, ApiContext ctx);
	
	void reorderRemoteAuthServer(AuthServerTO authServerTO, int newOrderIndex, UserProfileTO userProfileTO, ApiContext ctx);
	
	/**
	 * Moves by a direction value rather than to an absolute index, and takes no ApiContext.
	 */
	void reorderRemoteAuthServerTableByDirection(AuthServerTO authServerTO, UserProfileTO userProfileTO, int direction);
	
	void deleteRemoteAuthServer(AuthServerTO authServerTO, UserProfileTO userProfileTO, ApiContext ctx);
	
	/**
	 * Removes by position in the order rather than by server object.
	 */
	void deleteRemoteAuthServerByOrderIndex(int orderIndex, UserProfileTO userProfileTO, ApiContext ctx);

	PagingResult<AuthServerTO> getAuthServers(UserProfileTO userProfileTO, PagingContext pagingContext);

	AuthServerTO getAuthServerById(int authServerId, int userProfileId);
	
    boolean checkDuplicatedAuthServer(AuthServerTO authServerTO, UserProfileTO userProfileTO);
}
