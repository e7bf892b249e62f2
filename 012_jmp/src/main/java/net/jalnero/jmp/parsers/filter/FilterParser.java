/*
 * Connects the filter grammar's LR tables and semantic actions to the java_cup runtime. lr_parser
 * pulls tokens from the supplied Scanner, looks them up in the three static tables to shift or
 * reduce, and calls do_action on each reduction. action_obj is set only by init_actions, which
 * lr_parser's parse loop calls before reading any tokens.
 */
package net.jalnero.jmp.parsers.filter;

import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.SymbolFactory;
import java_cup.runtime.lr_parser;

public class FilterParser extends lr_parser {

    public FilterParser() {
        super();
    }

    public FilterParser(Scanner s) {
        super(s);
    }

    public FilterParser(Scanner s, SymbolFactory sf) {
        super(s, sf);
    }
    /**
     * These arrays are shared by every FilterParser instance, so altering an entry changes parsing
     * for all of them.
     */
    protected final static short[][] _production_table = FilterTables._production_table;
    protected final static short[][] _action_table = FilterTables._action_table;

    public short[][] production_table() {
        return _production_table;
    }

    public short[][] action_table() {
        return _action_table;
    }
    protected final static short[][] _reduce_table = FilterTables._reduce_table;

    public short[][] reduce_table() {
        return _reduce_table;
    }
    protected CUP$FilterParser$actions action_obj;

    protected void init_actions() {
        action_obj = new CUP$FilterParser$actions(this);
    }

    /**
     * Forwards to the action object: act_num picks the production, and stack with top locates its
     * right-hand-side symbols.
     */
    public Symbol do_action(
            int act_num,
            lr_parser parser,
            Stack stack,
            int top)
            throws Exception {
        return action_obj.CUP$FilterParser$do_action(act_num, parser, stack, top);
    }

    public int start_state() {
        return 0;
    }

    public int start_production() {
        return 1;
    }

    /**
     * Must equal FilterSymbol.EOF, which is 0, and error_sym must equal FilterSymbol.error, which
     * is 1.
     */
    public int EOF_sym() {
        return 0;
    }

    public int error_sym() {
        return 1;
    }
}
