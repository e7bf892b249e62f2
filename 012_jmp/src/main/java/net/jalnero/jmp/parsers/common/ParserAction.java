package net.jalnero.jmp.parsers.common;

import java.util.LinkedHashMap;

import net.jalnero.jmp.criteria.AbstractCriteria;
import net.jalnero.jmp.criteria.PagingCriteria;
import net.jalnero.jmp.criteria.SortCriteria;

/**
 * This class contains the actions needs to be taken of various query parsers
 *
 */
public class ParserAction {

    /**
     * Both values must be decimal integers; otherwise parseInt throws NumberFormatException.
     */
    public static AbstractCriteria getPagingCriteria(String start, String limit){
       return  new PagingCriteria(Integer.parseInt(start), Integer.parseInt(limit));
    }


    /**
     * The map's insertion order gives the sort key priority.
     */
    public static AbstractCriteria getSortCriteria(LinkedHashMap<String, Boolean> sortparams){
        return new SortCriteria(sortparams);
    }


}
