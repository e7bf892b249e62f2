/*
 * Declares maintenance operations on job method records and job data: registering or upgrading an
 * app's methods, marking details removed, renaming and deduplicating methods, running a native
 * statement, and rebuilding related entities.
 */
package net.jalnero.jmp.cmp.jobManager;

import net.jalnero.jmp.ApiContext;

public interface JobManagerUpgradeIntf {
    /**
     * Implicitly static final, so the value is a compile-time constant inlined wherever it is
     * read.
     */
    boolean useJobCredentialTable = false;

    void registerOrUpgradeJobMethodForApp(String appName);
    void markJobDetailsAsRemovedById(int id);
    void markJobDetailsAsRemovedByAppName(String className, ApiContext context);
    void executiveNativeQuery(String stmt);
    void setJobEnumsDBOrder();
    void changeJobMethodName(String appName, String oldMethodName, String newMethodName, String oldInterfaceName, String newInterfaceName, String methodSignature);
    void deduplicateJobMethods();
    void createJobInstanceScheduleEntitiesFromJobInstance();
    void moveJobGadgetAssociation();
    void resetEstimatedMemoryScaleFactor(String appName, String methodName);
}
