/*
 * Numbers for each terminal of the sort-by grammar; EOF 0 and error 1 are the values SortByParser
 * returns from EOF_sym and error_sym.
 */
package net.jalnero.jmp.parsers.sort;

public class SortBySymbol {

    public static final int SORTBY_KEYWORD = 5;
    public static final int ATTRIBUTE = 8;
    public static final int EOF = 0;
    public static final int ASCENDING_KEYWORD = 6;
    public static final int error = 1;
    public static final int COMMA = 2;
    public static final int RPAREN = 4;
    public static final int LPAREN = 3;
    public static final int DESCENDING_KEYWORD = 7;
};
