package net.jalnero.jmp.cems.deviceScriptManager.ejb;

/**
 * The Interface VersionMgmtRemote.
 *
 */
public interface VersionMgmtRemote
    extends VersionMgmt {

}
