package net.jalnero.jmp.cmp.systemService.utilities;

import javax.ejb.Timer;

import net.jalnero.jmp.cmp.systemService.InternalLoginContext;

abstract class AuthorizedTimerTask {

  /**
   * Logs in before the timeout handler and out after it. An exception from the handler skips the
   * logout.
   */
  protected final void wrapTimeout(Timer timer) {
    InternalLoginContext lctx = new InternalLoginContext();
    lctx.login();

    internalOnTimeout(timer);

    lctx.logout();
  }

  public abstract void internalOnTimeout(Timer timer);
}
