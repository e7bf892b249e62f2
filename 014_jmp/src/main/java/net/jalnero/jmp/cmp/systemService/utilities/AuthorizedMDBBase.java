package net.jalnero.jmp.cmp.systemService.utilities;

import javax.jms.Message;

import net.jalnero.jmp.cmp.systemService.InternalLoginContext;

abstract class AuthorizedMDBBase {

  /**
   * Logout is in a finally block, so it runs even when the handler throws.
   */
  protected final void wrapOnMessage(Message message) {
    InternalLoginContext lctx = new InternalLoginContext();
    lctx.login();

    try {
      internalOnMessage(message);
    } finally {
      lctx.logout();
    }
  }

  protected abstract void internalOnMessage(Message message);
}
