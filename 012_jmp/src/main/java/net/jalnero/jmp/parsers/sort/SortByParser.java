/*
 * Drives a Java CUP table-driven LR parse of sort-by expressions. The production, action and
 * reduce tables come from SortByTables, and each reduction is passed to a SortByParserActions
 * instance, which builds the value. lr_parser calls init_actions before parsing, so actionObj is
 * set before do_action first runs. Parsing starts in state 0, and the end-of-input and error
 * numbers match EOF and error in SortBySymbol.
 */
package net.jalnero.jmp.parsers.sort;

import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.SymbolFactory;
import java_cup.runtime.lr_parser;

public class SortByParser extends lr_parser {

    public SortByParser() {
        super();
    }

    public SortByParser(Scanner s) {
        super(s);
    }

    public SortByParser(Scanner s, SymbolFactory sf) {
        super(s, sf);
    }

    protected static final short[][] _production_table
            = SortByTables._production_table;

    public short[][] production_table() {
        return _production_table;
    }
    protected static final short[][] _action_table
            = SortByTables._action_table;

    public short[][] action_table() {
        return _action_table;
    }
    protected static final short[][] _reduce_table
            = SortByTables._reduce_table;
    protected SortByParserActions actionObj;

    public short[][] reduce_table() {
        return _reduce_table;
    }

    protected void init_actions() {
        actionObj = new SortByParserActions(this);
    }

    public Symbol do_action(int act_num, lr_parser parser, Stack stack, int top)
            throws java.lang.Exception {
        return actionObj.CUP$SortbyParser$do_action(act_num, parser, stack, top);
    }

    public int start_state() {
        return 0;
    }

    public int start_production() {
        // Production 1 is the start rule, whose action accepts the input.
        return 1;
    }

    public int EOF_sym() {
        return 0;
    }

    public int error_sym() {
        return 1;
    }
}
