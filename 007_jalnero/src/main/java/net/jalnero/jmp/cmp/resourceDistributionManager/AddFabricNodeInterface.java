/*
 * Declares the operations for adding a fabric node and working on it afterwards, as a
 * JobManagerCallerInterface3. These cover validating the node, checking disk space, starting the
 * add and post-configuration jobs, updating all devices, restoring node state and deleting the
 * node entity. Methods that start work hand back a JobInfoTO.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.util.Collection;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.exception.JMPException;

public interface AddFabricNodeInterface extends JobManagerCallerInterface3 
{
	public JobInfoTO addFabricNodeJob(FabricNodeMO fmo, ScheduleContext scheduleContext) throws DuplicateEntryException, JMPException;
	
	public JobInfoTO afterDeviceConfig(FabricNodeMO nodeMo, ScheduleContext scheduleContext) throws DuplicateEntryException, JMPException;
	
	public void restoreNodeState(FabricNodeMO fabricNode, ScheduleContext scheduleContext) throws JMPException;
	
	/**
	 * Takes the AddNodeResult status holder and a collection of FabricResourceTeamMO alongside the
	 * node.
	 */
	public void addNodeNMANoTrx(FabricNodeMO fmo, AddNodeResult addNodeResult, Collection<FabricResourceTeamMO> frts) throws JMPException;
	
	public JobInfoTO updateAllDevicesNew(FabricNodeMO fmo, ScheduleContext scheduleContext) throws JMPException;
	
	public void validateNewNode(FabricNodeMO fmo) throws DuplicateEntryException, DuplicateIpException;
	
	public void checkDiskspace(String ipaddress) throws NoDiskspaceException;
	
	public void deleteNodeEntity(FabricNodeMO fmo, ScheduleContext scheduleContext) throws JMPException;
	
	public String checkSpecialNodeDiskspace(String ipaddress, String nodeType,  String key) throws SpecialNodeValidationException;
	
	public void changeJbossPassword(String pass) throws JMPException;

}
