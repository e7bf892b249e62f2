package net.jalnero.jmp.cmp.systemService.utilities;

import javax.jms.Message;

import net.jalnero.jmp.cmp.systemService.InternalLoginContext;

abstract class AuthorizedMDBBase {

  /**
   * Logout is not in a finally block, so an exception from the handler skips it.
   */
  protected final void wrapOnMessage(Message message) {
    InternalLoginContext lctx = new InternalLoginContext();
    lctx.login();

    internalOnMessage(message);

    lctx.logout();
  }

  protected abstract void internalOnMessage(Message message);
}
