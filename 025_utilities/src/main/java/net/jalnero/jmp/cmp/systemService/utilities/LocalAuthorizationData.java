/*
 * Authorization result for a local login; it adds nothing beyond the success-flag constructor.
 */
package net.jalnero.jmp.cmp.systemService.utilities;

public class LocalAuthorizationData extends AuthorizationData {
    public LocalAuthorizationData(boolean authSuccess) {
        super(authSuccess);
    }
}
