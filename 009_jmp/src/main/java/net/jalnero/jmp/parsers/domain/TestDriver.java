/*
 * Runs sample domainContext query strings through DomainContextScanner and DomainContextParser and
 * prints the resulting DomainContext fields to standard output. main feeds each PASS string to
 * parseString, which wraps a StringReader in a scanner and a parser, then calls getParsedTree.
 * getParsedTree runs the parse and unwraps the value of the returned Symbol. Any failure during
 * the parse surfaces as a ParsingException and is reported on standard error.
 */
package net.jalnero.jmp.parsers.domain;

import java.io.StringReader;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.parsers.exception.ParsingException;

public class TestDriver {

    /**
     * Queries that should parse: a current domain id and an access mode joined by and in either
     * order, or filter domain ids given as one integer or as a parenthesized comma list, here with
     * 14 repeated.
     */
    private static final String PASS[] = {
            "domainContext=( currentDomainId eq 40112 and accessMode eq ALL )",
            "domainContext=( currentDomainId eq 40 and accessMode eq FULL )",
            "domainContext=( accessMode eq CONTAINER and  currentDomainId eq 40)",
            "domainContext=( accessMode eq SELECT and  currentDomainId eq 40)",
            "domainContext=( currentDomainId eq 40 and accessMode eq SELECT )",
            "domainContext=( currentDomainId eq 40 and accessMode eq CONTAINER )",
            "domainContext=( currentDomainId eq 40 and accessMode eq ASSOCIATION )",
            "domainContext=(filterDomainIds eq 753945)",
            "domainContext=( filterDomainIds eq (12,13,14,14,5) )"};

    /**
     * Queries that should be rejected: filter ids combined with another clause, and two clauses
     * with no and between them; main runs only PASS, not these.
     */
    private static final String FAIL[] = {
            "domainContext=( currentDomainId eq 40 and accessMode eq ALL and filterDomainIds eq 12)",
            "domainContext=( accessMode eq ALL   currentDomainId eq 40)",
            "domainContext=( filterDomainIds eq 12 and accessMode eq CONTAINER)",
            "domainContext=( filterDomainIds eq (12,13,14,14,5) and currentDomainId eq 99 )"};

    /**
     * When true, getParsedTree calls CUP's debug_parse, which traces the parse, instead of parse.
     */
    private static boolean do_debug_parse = false;


    public static void main(String argv[]) {

        final String tests[] = PASS;
        for (String q : tests) {
            parseString(q, null);
        }

    }

    public static boolean parseString(String query, DomainContext expected) {
        StringReader toParse = new StringReader(query);
        new DomainContextScanner(toParse);
        lr_parser parser = new DomainContextParser(
                new DomainContextScanner(toParse));
        try {
            // The cast assumes the start production yields a DomainContext; any other value type
            // throws ClassCastException, which the ParsingException handler below does not catch.
            DomainContext parsedTree = (DomainContext) getParsedTree(parser,
                    query);

            System.out.println("=============================");
            System.out.println("Query = " + query);
            System.out.println("CurrentDomainId:"
                    + parsedTree.getCurrentDomainId());
            System.out.println("AccessMode:" + parsedTree.getAccessMode());
            // Filter ids are printed only when present, each followed by a comma, so ids 12 and 13
            // print as 12,13, with a trailing comma.
            if (parsedTree.getFilterDomainIds() != null) {
                System.out.println("Filter Domains: ");
                for (Integer i : parsedTree.getFilterDomainIds()) {
                    System.out.print(i);
                    System.out.print(",");
                }
                System.out.println();
            }
            System.out.println("=============================");

            if (expected != null && parsedTree.equals(expected)) {
                return true;
            } else {
                return true;
            }
        } catch (ParsingException e) {
            System.err.println("Failed to parse QUERY =  " + query);
            return true;
        }
    }

    public static Object getParsedTree(lr_parser parserObject,
                                       String stringToParse) throws ParsingException {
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
