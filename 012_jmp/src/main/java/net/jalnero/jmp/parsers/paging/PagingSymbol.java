package net.jalnero.jmp.parsers.paging;

/**
 * A class with lexical unit symbols
 */
public class PagingSymbol {
    /** constant for START_KEYWORD symbol */
    public static final int START_KEYWORD = 7;
	/** constant for EQ_KEYWORD symbol */
    public static final int EQ_KEYWORD = 9;
	/** constant for EOF symbol */
	public static final int EOF = 0;
	/** constant for STRING symbol */
	public static final int STRING = 5;
	/** constant for LIMIT_KEYWORD symbol */
	public static final int LIMIT_KEYWORD = 8;
	/** constant for error symbol */
	public static final int error = 1;
	/** constant for COMMA symbol */
	public static final int COMMA = 2;
	/** constant for RPAREN symbol */
	public static final int RPAREN = 4;
	/** constant for LPAREN symbol */
	public static final int LPAREN = 3;
	/** constant for PAGING_KEYWORD symbol */
	public static final int PAGING_KEYWORD = 6;
	
}
