/*
 * Contract that turns a LoadStatFilter into a list of per-node load summaries.
 */
package net.jalnero.jmp.cmp.systemService.load;

import java.util.List;

public interface LoadCalculatorInterface {
    public List<NodeLoadSummary> getNodeLoad(LoadStatFilter loadStatisticsFilter);
}
