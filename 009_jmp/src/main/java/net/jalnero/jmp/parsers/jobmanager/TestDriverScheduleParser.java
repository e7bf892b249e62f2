/*
 * Runs each sample query in PASS through ScheduleScanner and ScheduleParser and prints the fields
 * of the resulting ScheduleParsedObject. parseString builds a fresh scanner and parser for each
 * query, and getParsedTree runs the parse and unwraps the root value. Failures are reported on
 * standard error without stopping the loop.
 */
package net.jalnero.jmp.parsers.jobmanager;

import com.google.common.base.Objects;

import java.io.StringReader;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.parsers.exception.ParsingException;

/**
 * Simple test driver to test the schedule parser, scanner and symbols
 * 
 */
public class TestDriverScheduleParser {

	/**
	 * Samples cover each unit, an end date, a day list and a single run via schedule-at; the dates
	 * follow ScheduleParsedObject.DATE_FORMAT.
	 */
	private static final String[] PASS = { "schedule-recurrence=(unit eq Weeks and repeat-interval eq 12)",
			"schedule-recurrence=(unit eq Minutes and repeat-interval eq 15)",
			"schedule-recurrence=(unit eq Hours and repeat-interval eq 12)",
			"schedule-recurrence=(unit eq Days and repeat-interval eq 3)",
			"schedule-recurrence=(unit eq Hours and repeat-interval eq 190 end-date eq (11-04-2014 12:24:22 PM))",
			"schedule-recurrence=(unit eq Years and repeat-interval eq 13 days eq (1,2,3) end-date eq (11-04-2014 12:24:22 PM))",
			"schedule-at=(11-04-2014 12:24:22 PM)" };

	private static boolean do_debug_parse = false; // set to true to use debug parse

	public static void main(String[] args) {
		new TestDriverScheduleParser();
		for (String query : PASS) {
			parseString(query, null);
		}
	}

	public static boolean parseString(String query, ScheduleTO expected) {
		StringReader toParse = new StringReader(query);
		// A parser reads one input, so each query gets its own scanner and parser.
		lr_parser parser = new ScheduleParser(new ScheduleScanner(toParse));
		try {
			// The root symbol's value is taken to be the ScheduleParsedObject that the grammar's
			// start rule builds.
			ScheduleParsedObject parsedTree = (ScheduleParsedObject) getParsedTree(parser, query);
			System.out.println("=============================");
			if (parsedTree != null) {
				String outString = Objects.toStringHelper(parsedTree).add("StartTime", parsedTree.getStartTimeStr())
						.add("UnitString", parsedTree.getUnitString())
						.add("repeat-interval", parsedTree.getRepeatInterval())
						.add("endTimeString", parsedTree.getEndTimeStr()).add("days", parsedTree.getSelectedDays()).toString();
				System.out.println(outString);
			} else {
				System.out.println("NULL for " + query);
			}
			System.out.println("=============================");
		} catch (ParsingException e) {
			System.err.println("Failed to parse QUERY =  " + query);
		}
		return true;
	}

	/**
	 * Any Throwable from parsing, including a null result, becomes a ParsingException that carries
	 * the input text.
	 */
	public static Object getParsedTree(lr_parser parserObject, String stringToParse) throws ParsingException {
		Symbol parse_tree = null;
		try {
			if (do_debug_parse) {
				parse_tree = parserObject.debug_parse();
			} else {
				parse_tree = parserObject.parse();
			}
			return parse_tree.value;
		} catch (Throwable e) {
			throw new ParsingException("Bad URL passed URL::" + stringToParse);
		}
	}
}
