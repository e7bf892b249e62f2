package net.jalnero.jmp.cmp.systemService.utilities;

import javax.ejb.Timer;

import net.jalnero.jmp.cmp.systemService.InternalLoginContext;

abstract class AuthorizedTimerTask {

  /**
   * Logs in before the timeout handler and out after it. The logout also runs when the handler
   * throws.
   */
  protected final void wrapTimeout(Timer timer) {
    InternalLoginContext lctx = new InternalLoginContext();
    lctx.login();

    try {
      internalOnTimeout(timer);
    } finally {
      lctx.logout();
    }
  }

  public abstract void internalOnTimeout(Timer timer);
}
