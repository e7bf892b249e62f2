/*
 * Schedules an automatic resync of devices as an asynchronous EJB command that calls
 * executeAutoResync on ResyncDevicesManagerEJB with the device list, logical system id and import
 * type. The method reads its timeouts from server configuration and wraps the call with
 * prevalidation, a memory estimate, node selection, up to 360 retries and a duplicate handler. It
 * then subscribes after the requested delay and logs each lifecycle event. The command is keyed by
 * the first device's id, and the returned Subscription is the caller's handle on the pending run.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.systemService.load.NodeLoadSummary;
import net.jalnero.jmp.common.configuration.ServerConfiguration;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.execution.JmpAbstractCommand;
import net.jalnero.jmp.execution.JmpAsyncEjbCommand;
import net.jalnero.jmp.execution.JmpCommandDuplicateExecutionRejected;
import net.jalnero.jmp.execution.JmpCommandGroupKey;
import net.jalnero.jmp.execution.JmpCommandKey;
import net.jalnero.jmp.execution.JmpCommandPrevalidationResult;
import net.jalnero.jmp.execution.JmpCommandPrevalidator;
import net.jalnero.jmp.execution.JmpCommandSettings;
import net.jalnero.jmp.execution.JmpEJBCommandConfig;
import net.jalnero.jmp.execution.ObservableResult;

import org.jboss.logging.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func0;

public class JmpInventoryCommands {

    /**
     * One group key shared by every auto-resync command built here, so all of them fall in the
     * same command group.
     */
    public static final JmpCommandGroupKey resyncGroup =
            JmpCommandGroupKey.Factory.asKey("autoresync-group");
    public static final Logger autoresyncLog = Logger.getLogger(JmpInventoryCommands.class);

    /**
     * Returns null for a null or empty list. Only the first device names the command and appears
     * in the logs, but the whole list is passed to the EJB. scheduleResyncTime is a delay in
     * milliseconds.
     */
    public Subscription executeAutoResyncCommand(final Collection<DeviceDO> deviceList,
                                                 final int lsysId,final int scheduleResyncTime,
                                                 final ScheduleContext sctx, final String importtype){
        if (deviceList == null || deviceList.isEmpty())
            return null;

        // The key name is the first device's id as text: a list starting with device 42 gives the
        // key "42", so separate calls whose lists start with the same device share one key.
        final JmpCommandKey commandKey = new JmpCommandKey() {
            public String name() {
                return String.valueOf(deviceList.iterator().next().getId());
            }
        };


        // Every timeout is in milliseconds, with defaults of 10 s for memory estimation, 1 h for
        // the resync call itself and 30 s to wait for a usable node.
        Long resourceEstimationTimeout = ServerConfiguration.getUntypedAsLong(
        		"resync-command-memory-estimation-timeout", 10000L, null); // 10 sec
        Long autoResyncTimeout = ServerConfiguration.getUntypedAsLong(
        		"auto-resync-timeout", 3600000L, null); // 1 hour
        Long nodeAvailabilityTimeout = ServerConfiguration.getUntypedAsLong(
                "resync-node-ready-timeout", 30000L, null); // 30 sec
        // A value of 1 turns on logging of command metrics when the run completes or fails; any
        // other value turns it off.
        int printStats = ServerConfiguration.getUntypedAsInt("enable-autoresync-stats-out", 1, null);
        final int deviceId = deviceList.iterator().next().getId();
        final String deviceIP = deviceList.iterator().next().getDeviceIP();
        if (autoresyncLog.isDebugEnabled())
        autoresyncLog.debugf("JmpInventoryCommand: Auto resync command for device %s lsysId: %d with defaults: resourceEstimationTimeout: %d , autoResyncTimeout: %d , nodeAvailabilityTimeout: %d ", deviceList, lsysId, resourceEstimationTimeout, autoResyncTimeout, nodeAvailabilityTimeout);

        // Configure and build the command
        JmpEJBCommandConfig autoResyncEJBCommandConfig =
                JmpEJBCommandConfig
                        .Factory.withEJb("ResyncDevicesManagerEJB", "executeAutoResync", new Object[]{deviceList, lsysId, importtype})
                        .andTimeout(autoResyncTimeout);
        final JmpAsyncEjbCommand.JmpAsyncCommandBuilder autoResyncCommandBuilder = JmpAsyncEjbCommand.JmpAsyncCommandBuilder
                .withEJBCommandAndGroupKey(autoResyncEJBCommandConfig, resyncGroup)
                .andCommandKey(commandKey);

        // When a command matching this one already exists, its state decides the outcome: one
        // still waiting, not yet RUNNING, makes the new request redundant, so it is rejected. One
        // already running makes the new request wait in the queue.
        JmpCommandSettings.JmpCommandDuplicateHandler duplicateResyncHandler = new JmpCommandSettings.JmpCommandDuplicateHandler() {

            public JmpAbstractCommand.JmpDuplicateCommandAction call(JmpAbstractCommand.JmpCommandState existingCommandState) {
                if(existingCommandState != JmpAbstractCommand.JmpCommandState.RUNNING) {
                    autoresyncLog.warn("JmpCommand rejected as another resync is already scheduled on device:"+deviceIP+ " id:"+deviceId);
                    return JmpAbstractCommand.JmpDuplicateCommandAction.REJECT;
                } else {
                    autoresyncLog.warn("JmpCommand queued as another resync is in progress for the device:"+deviceIP+ " id:"+deviceId);
                    return JmpAbstractCommand.JmpDuplicateCommandAction.QUEUE;
                }
            }
        };

        // Prevalidation reuses the regular resync checks with the boolean flag false. The memory
        // estimate is bounded by resourceEstimationTimeout and node filtering by
        // nodeAvailabilityTimeout.
        final JmpAsyncEjbCommand<Void> jmpAsyncEjbCommand = new JmpAsyncEjbCommand<Void>(autoResyncCommandBuilder.andPrevalidate(new JmpCommandPrevalidator() {

            public JmpCommandPrevalidationResult prevalidate() {
                return new JmpCommandPrevalidationResult(
                        ResyncDevicesJobUtils.prevalidateResyncDevicesInternal(deviceList, lsysId, sctx, false, importtype));
            }
        }).andMemoryEstimator(new Func0<Long>() {
            public Long call() {
                return ResyncDevicesJobUtils.getMemoryEstimationSingle(deviceList, sctx);
            }
        }, resourceEstimationTimeout)
        .andNodeFilter(new JmpCommandSettings.JmpNodeFilter() {
                    // Narrows the candidates to the single node chosen by selectAvailableNode. An
                    // empty list means no node can take the job yet.
                    public List<NodeLoadSummary> filter(List<NodeLoadSummary> nodeList) {
                        NodeLoadSummary availableNode = ResyncDevicesJobUtils.selectAvailableNode(nodeList);
                        if (availableNode != null)
                            return Arrays.asList(availableNode);

                        autoresyncLog.debug("No nodes available for Resync job, Schema not ready yet");
                        return new ArrayList<NodeLoadSummary>();
                    }
                }, nodeAvailabilityTimeout)
                .andMaxRetry(360)
        .andDuplicateCommandHandler(duplicateResyncHandler)
                );

        // delaySubscription holds back the subscription to the command until scheduleResyncTime
        // has passed; for example 60000 starts the command one minute after this call.
        Observable<? extends ObservableResult<Void>> asObservable = jmpAsyncEjbCommand.toObservable().delaySubscription(scheduleResyncTime, TimeUnit.MILLISECONDS);
        // Cancelling the returned Subscription before the delay has passed means the command is
        // never subscribed to.
        Subscription subscriber = asObservable.subscribe(new Subscriber<ObservableResult<Void>>() {
            @Override
            public void onStart() {
                // Runs as soon as subscribe is called, before the delay, which is why the log says
                // scheduled rather than started.
                autoresyncLog.warn("Auto resync scheduled for device:"+deviceIP+ " id:"+deviceId);
                super.onStart();
            }

            @Override
            public void onCompleted() {
                autoresyncLog.warn("Auto resync complete for device:"+deviceIP+ " id:"+deviceId);
                if (printStats == 1)
                    autoresyncLog.warn(jmpAsyncEjbCommand.getCommandMetrics());
            }

            @Override
            public void onError(Throwable error) {
                // A duplicate rejection, a JMPException and any other error each get their own log
                // text, so rejected duplicates can be told apart from real failures.
                if(error instanceof JmpCommandDuplicateExecutionRejected){
                    autoresyncLog.error("JmpCommand: Auto Resync Command Duplicate exception occured: " + error.getMessage());
                }else  if(error instanceof JMPException){
                    autoresyncLog.error("JmpException on Auto Resync Command occured:" +  error.getMessage());
                }else{
                    autoresyncLog.error("JmpCommand: Auto resync failed with unknown error");
                }

                if (printStats == 1)
                    autoresyncLog.warn(jmpAsyncEjbCommand.getCommandMetrics());
            }

            @Override
            public void onNext(ObservableResult<Void> result) {
                // fetch the result so that any error from the EJB call gets logged
                try{
                    // getResult rethrows anything the EJB call threw. Catching it here logs the
                    // failure with its stack trace instead of losing it in the stream.
                    result.getResult();

                }catch (Throwable e){
                    autoresyncLog.error("JmpCommand Error" + e.getMessage(), e);
                }
            }
        });

        return subscriber;
    }
}
