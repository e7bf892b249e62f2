package net.jalnero.jmp.execution;

import java.util.List;

import net.jalnero.jmp.cmp.systemService.load.NodeLoadSummary;
import rx.functions.Func0;

/**
 * How a command runs: its keys, prevalidation, memory estimate, node choice, retries and the
 * handling of a duplicate.
 */
public class JmpCommandSettings {

    /** Given the state of the running or waiting duplicate, says what to do with the new command. */
    public interface JmpCommandDuplicateHandler {
        /**
         * Only QUEUE makes the new command wait. Any other answer, including null, rejects it.
         */
        JmpAbstractCommand.JmpDuplicateCommandAction call(JmpAbstractCommand.JmpCommandState existingCommandState);
    }

    /** Keeps the nodes that may run the command; an empty list means none may yet. */
    public interface JmpNodeFilter {
        /**
         * A null return counts as empty. The list holds at most the local node.
         */
        List<NodeLoadSummary> filter(List<NodeLoadSummary> nodeList);
    }

    JmpCommandGroupKey groupKey;
    JmpCommandKey commandKey;
    JmpCommandPrevalidator prevalidator;
    Func0<Long> memoryEstimator;
    long memoryEstimationTimeout;
    JmpNodeFilter nodeFilter;
    long nodeAvailabilityTimeout;
    /**
     * This counts QUEUED retries; at 0, the first QUEUED result fails the command.
     */
    int maxRetry;
    JmpCommandDuplicateHandler duplicateHandler;

    public JmpCommandGroupKey getGroupKey() { return groupKey; }
    public JmpCommandKey getCommandKey() { return commandKey; }
    public int getMaxRetry() { return maxRetry; }
}
