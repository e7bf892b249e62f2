package net.jalnero.jmp.cems.configManager.confirmedCommit.ejb;

/**
 * Remote interface of the confirmed commit manager.
 *
 */
public interface ConfirmedCommitManagerItfRemote  extends ConfirmedCommitManagerItf{

}
