/*
 * Declares the node-addition contract. It schedules an add-node job and two follow-up jobs, each
 * returning a JobInfoTO. It also restores node state, handles the node's NMA step, validates a new
 * node and checks disk space at an IP. Through JobManagerCallerInterface3, implementers also take
 * on that parent contract.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.util.Collection;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.exception.JMPException;

public interface AddFabricNodeInterface extends JobManagerCallerInterface3{

	JobInfoTO addFabricNodeJob(FabricNodeMO node, ScheduleContext scheduleContext) throws DuplicateEntryException, JMPException ;
	
	JobInfoTO afterDeviceConfig(FabricNodeMO node, ScheduleContext scheduleContext) throws DuplicateEntryException, JMPException ;
	
	void restoreNodeState(FabricNodeMO node, ScheduleContext scheduleContext) throws JMPException ;

	/**
	 * Returns nothing, so any outcome other than an exception reaches the caller only through the
	 * result or affectedTeams arguments.
	 */
	void addNodeNMANoTrx(FabricNodeMO node, AddNodeResult result, Collection<FabricResourceTeamMO> affectedTeams) throws JMPException ;
	
	JobInfoTO updateAllDevicesNew(FabricNodeMO node, ScheduleContext scheduleContext) throws JMPException ;

	/**
	 * Gives no return value and reports problems only through its two checked exceptions.
	 */
	void validateNewNode(FabricNodeMO node) throws DuplicateEntryException, DuplicateIpException;

	void checkDiskspace(String ip) throws NoDiskspaceException;
}
