/*
 * Token kind numbers carried by symbols fed to FilterParser; EOF at 0 and error at 1 match its
 * EOF_sym and error_sym. The parse tables index terminals by these values, so renumbering a
 * constant alone would mismatch them.
 */
package net.jalnero.jmp.parsers.filter;

public class FilterSymbol {

    public static final int EOF = 0;
    public static final int error = 1;
    public static final int LPAREN = 2;
    public static final int RPAREN = 3;
    public static final int STRING = 4;
    public static final int TIMESTAMP = 5;
    public static final int FILTER_KEYWORD = 6;
    /**
     * Comparison operators occupy 7 through 14, followed by the logical AND, OR and NOT at 15 to
     * 17.
     */
    public static final int EQUAL_KEYWORD = 7;
    public static final int NOT_EQUAL_KEYWORD = 8;
    public static final int GREATER_THAN_KEYWORD = 9;
    public static final int LESS_THAN_KEYWORD = 10;
    public static final int GREATER_THAN_OR_EQUAL_KEYWORD = 11;
    public static final int LESS_THAN_OR_EQUAL_KEYWORD = 12;
    public static final int CONTAINS_KEYWORD = 13;
    public static final int STARTS_WITH_KEYWORD = 14;
    public static final int AND_KEYWORD = 15;
    public static final int OR_KEYWORD = 16;
    public static final int NOT_KEYWORD = 17;
    public static final int TAG_KEYWORD = 18;
}
