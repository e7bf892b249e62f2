/*
 * Declares persistence hooks that create or update a permission entity from a PermissionTO, each
 * returning an untyped Object, plus a view-all-objects check for a user id.
 */
package net.jalnero.jmp.cmp.systemService.security;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.exception.JMPException;

public interface UserManagerDbAccessor {

    public Object handleNewPermission(PermissionTO permission,
            ApiContextInterface actx) throws DuplicateUniqueKeyException,
            JMPException;

    public Object updatePermissionEntity(PermissionTO permission,
            ApiContextInterface actx) throws DuplicateUniqueKeyException,
            JMPException;
    
    public Boolean isViewAllObjects (Integer userId);
}
