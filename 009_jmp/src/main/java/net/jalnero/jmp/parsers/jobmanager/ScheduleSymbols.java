/*
 * Fixed integer ids that tie the scanner's tokens to the parser's tables, so a changed value must
 * be changed in both. EOF 0 and error 1 must agree with ScheduleParser's EOF_sym and error_sym.
 */
package net.jalnero.jmp.parsers.jobmanager;

/**
 * Token ids used by the schedule scanner and parser.
 */
public class ScheduleSymbols {

	public static final int UNIT_VAL = 13;

	public static final int END_DATE_KEYWORD = 15;

	public static final int SCHEDULE_RECURRENCE_KEYWORK = 7;

	public static final int DATE_KEYWORD = 16;

	public static final int STRING = 12;

	public static final int EOF = 0;

	public static final int AND_KEYWORD = 14;

	public static final int DAYS_KEYWORD = 10;

	public static final int EQUAL_KEYWORD = 6;

	public static final int error = 1;

	public static final int COMMA = 2;

	public static final int UNIT = 8;

	public static final int RPAREN = 4;

	public static final int SCHEDULE_AT_KEYWORD = 5;

	public static final int REPEAT_INTERVAL_KEYWORD = 9;

	public static final int LPAREN = 3;

	public static final int INTEGER_LITERAL = 11;

}
