/*
 * Maintenance contract for job method records: registering or upgrading an app's methods by an
 * app-name-dot-version string, marking details removed by id or by app, renaming a method,
 * deduplicating methods, setting enum order, and executing native SQL.
 */
package net.jalnero.jmp.cmp.jobManager;

import net.jalnero.jmp.ApiContext;

public interface JobManagerUpgradeIntf
{
	void registerOrUpgradeJobMethodForApp(String appNameDotVersion);
	
	void markJobDetailsAsRemovedById(int id);
	void markJobDetailsAsRemovedByAppName(String appNameDotVersion, ApiContext ctx);

	void executiveNativeQuery(String sql);
    void setJobEnumsDBOrder();
	void changeJobMethodName(String appNameDotVersion, String oldJndiName, String oldServiceName,
            String oldOperation, String newServiceName, String newOperation);
	public void deduplicateJobMethods();
}
