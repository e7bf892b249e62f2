/*
 * The container calls the final onTimeout when a timer expires, and it runs the subclass's
 * internalOnTimeout between an internal login and a logout that happens even when the handler
 * throws.
 */
package net.jalnero.jmp.cmp.systemService.utilities;

import javax.annotation.security.PermitAll;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Timer task that executes its timeout handler without a transaction.
 */
public abstract class AuthorizedTimerTaskNOT_SUPPORTED extends AuthorizedTimerTask {

  @PermitAll
  @Timeout
  @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
  public final void onTimeout(Timer timer) {
    wrapTimeout(timer);
  }

  @Override
  public abstract void internalOnTimeout(Timer timer);
}
