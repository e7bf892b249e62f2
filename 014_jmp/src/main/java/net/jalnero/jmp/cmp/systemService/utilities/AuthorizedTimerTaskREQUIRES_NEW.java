/*
 * The final onTimeout runs the subclass's internalOnTimeout between an internal login and a logout
 * that happens even on a throw, all before the container ends the new transaction.
 */
package net.jalnero.jmp.cmp.systemService.utilities;

import javax.annotation.security.PermitAll;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Timer task that executes its timeout handler in a new Tx.
 */
public abstract class AuthorizedTimerTaskREQUIRES_NEW extends AuthorizedTimerTask {

  @PermitAll
  @Timeout
  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  public final void onTimeout(Timer timer) {
    wrapTimeout(timer);
  }

  @Override
  public abstract void internalOnTimeout(Timer timer);
}
