/*
 * Adds no members; it exposes exactly the inherited result-manager methods.
 */
package net.jalnero.jmp.cems.deviceImageManager.ejb;

public interface DeviceImageDeployJobResultMgrRemote extends DeviceImageDeployJobResultMgr
{

}
