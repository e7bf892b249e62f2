/*
 * Integer codes for the terminal symbols of the domain context grammar. The scanner tags each
 * token with one of these, and the parser tables are indexed by them. The values line up with
 * DomainContextParser, where EOF_sym() returns 0 and error_sym() returns 1.
 */
package net.jalnero.jmp.parsers.domain;

public class DomainContextSymbols {

    public final static int ALL_KEYWORD = 13;
    public final static int FILTERDOMAIN_KEYWORD = 8;
    public final static int ASSOCIATION_KEYWORD = 12;
    public final static int EOF = 0;
    public final static int CURRENT_DOMAIN_KEYWORD = 7;
    public final static int AND_KEYWORD = 14;
    public final static int SELECT_KEYWORD = 10;
    public final static int EQUAL_KEYWORD = 6;
    public final static int error = 1;
    public final static int COMMA = 2;
    public final static int ACCESSMODE_KEYWORD = 9;
    public final static int RPAREN = 4;
    public final static int CONTAINER_KEYWORD = 11;
    public final static int FULL_KEYWORD = 15;
    public final static int LPAREN = 3;
    public final static int INTEGER_LITERAL = 16;
    public final static int DOMAIN_KEYWORD = 5;
}
