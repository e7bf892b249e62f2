/*
 * Base for message-driven beans whose onMessage runs the subclass's internalOnMessage between an
 * internal login and logout.
 */
package net.jalnero.jmp.cmp.systemService.utilities;

import javax.annotation.security.PermitAll;
import javax.jms.Message;
import javax.jms.MessageListener;

public abstract class AuthorizedMDB extends AuthorizedMDBBase implements MessageListener {

  @PermitAll
  public void onMessage(Message message) {
    wrapOnMessage(message);
  }

  @Override
  public abstract void internalOnMessage(Message message);
}
