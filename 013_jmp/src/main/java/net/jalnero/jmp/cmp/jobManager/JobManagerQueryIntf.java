/*
 * Looks up a JobMethodFullData, which includes the app and JNDI names, by numeric method id.
 */
package net.jalnero.jmp.cmp.jobManager;

public interface JobManagerQueryIntf
{
	JobMethodFullData getJobMethodInfoFromDB(int methodId);
}
