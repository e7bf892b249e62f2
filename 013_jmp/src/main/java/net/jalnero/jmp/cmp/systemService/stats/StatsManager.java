/*
 * Runs a statistics query string in an API context and returns an untyped list.
 */
package net.jalnero.jmp.cmp.systemService.stats;

import java.util.List;

import net.jalnero.jmp.ApiContextInterface;

public interface StatsManager {

    public List executeStatsQuery(ApiContextInterface context, String querystr) throws Exception;
}
