package net.jalnero.jmp.parsers.domain;

import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.SymbolFactory;
import java_cup.runtime.lr_parser;

public class DomainContextParser extends lr_parser {

    /**
     * default constructor.
     */
    public DomainContextParser() {
    }

    /**
     * constructor
     *
     * @param s the scanner.
     */
    public DomainContextParser(Scanner s) {
        super(s);
    }

    /**
     * Constructor
     *
     * @param s   the scanner
     * @param sf  the symbol factory
     */
    public DomainContextParser(Scanner s, SymbolFactory sf) {
        super(s, sf);
    }


    /**
     * Production table that stores the production info.
     */
    protected static final short[][] _production_table
            = DomainContextTables._production_table;

    /**
     * getter for production table.
     *
     * @return production table.
     */
    public short[][] production_table() {
        return _production_table;
    }

    /**
     * Action table that stores the possible action possible in different states
     * of parsing.
     */
    protected static final short[][] _action_table
            = DomainContextTables._action_table;

    /**
     * getter for Action table.
     *
     * @return Action table
     */
    public short[][] action_table() {
        return _action_table;
    }

    /**
     * Reduce Table that stores the reduce info.
     */
    protected static final short[][] _reduce_table
            = DomainContextTables._reduce_table;

    /**
     * getter for reduce table.
     *
     * @return reduce table.
     */
    public short[][] reduce_table() {
        return _reduce_table;
    }

    /**
     * The action_obj object performs the actions needed on reaching the
     * corresponding state of processing.
     */
    protected CUP$DomainContextParser$actions action_obj;

    /**
     * Intializes the action class.
     */
    protected void init_actions() {
        action_obj = new CUP$DomainContextParser$actions(this);
    }

    /**
     * does the actions specified for a particular action number by delegating
     * to the action object.
     *
     * @param act_num action number.
     * @param parser  Parser object.
     * @param stack   Stack.
     * @param top     top of the stack.
     */
    public Symbol do_action(int act_num,
                            lr_parser parser,
                            Stack stack,
                            int top)
            throws Exception {
        return action_obj.CUP$DomainContextParser$do_action(act_num, parser, stack, top);
    }

    /**
     * get the start state of the parser.
     *
     * @return start state of the parser.
     */
    public int start_state() {
        return 0;
    }

    /**
     * Get the start production of the parser.
     *
     * @return start production
     */
    public int start_production() {
        return 1;
    }

    /**
     * Get the EOF symbol.
     *
     * @return EOF symbol
     */
    public int EOF_sym() {
        return 0;
    }

    /**
     * Get the error symbol.
     *
     * @return Error symbol.
     */
    public int error_sym() {
        return 1;
    }
}
