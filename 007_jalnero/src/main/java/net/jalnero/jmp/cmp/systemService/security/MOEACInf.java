/*
 * Adds to MOACInf a query call that returns a raw list and may throw any Exception.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.util.List;

public interface MOEACInf extends MOACInf {

    @SuppressWarnings("rawtypes")
    public List executeEACQuery(String eacQueryString, List<Integer> callerscriptlet) throws Exception;
}
