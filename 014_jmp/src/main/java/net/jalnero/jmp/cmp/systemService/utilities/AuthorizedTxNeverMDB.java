/*
 * Base for message-driven beans that run without a transaction; onMessage runs the subclass's
 * internalOnMessage between an internal login and logout, and it is not final.
 */
package net.jalnero.jmp.cmp.systemService.utilities;

import javax.annotation.security.PermitAll;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.jms.Message;
import javax.jms.MessageListener;

@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public abstract class AuthorizedTxNeverMDB extends AuthorizedMDBBase implements MessageListener {

  @PermitAll
  public void onMessage(Message message) {
    wrapOnMessage(message);
  }

  @Override
  public abstract void internalOnMessage(Message message);
}
