/*
 * Runs the semantic actions of the CUP-generated paging parser. The parser calls the dispatch
 * method once per reduction, passing the production number. The method reads the right-hand-side
 * symbols from the parse stack, computes the left-hand-side value, and wraps it in a new Symbol
 * made by the parser's symbol factory. Paging expressions become criteria from
 * ParserAction.getPagingCriteria, and the start reduction returns the final criteria and ends the
 * parse.
 */
package net.jalnero.jmp.parsers.paging;

import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import net.jalnero.jmp.criteria.AbstractCriteria;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.parsers.common.ParserAction;

/**
 * Action code for the paging parser.
 */
class CUP$PagingParser$actions {
	/**
	 * Owning parser, used here only for its symbol factory when building reduced symbols.
	 */
	private final PagingParser parser;

	CUP$PagingParser$actions(PagingParser parser) {
	this.parser = parser;
		}
		
	/**
	 * top is the index of the topmost stack symbol, so elementAt(top-k) is the symbol k places
	 * below it. Each returned Symbol spans from the first right-hand-side symbol up to the stack
	 * top.
	 */
	public final Symbol CUP$PagingParser$do_action(
                                        int actionNumber,
                                        lr_parser lrParser,
                                        Stack stack,
                                        int top)
                                        throws java.lang.Exception
                {
        /* select the action based on the action number */
	Symbol result;
	switch (actionNumber)
	{
		case 0:
			{
					AbstractCriteria RESULT =null;
				// Six-symbol production: the string value sits just below the top at top-1, and
				// the span starts at top-5. The first argument is fixed at "0", so a value of "25"
				// builds criteria from ("0", "25").
				int ileft = ((Symbol)stack.elementAt(top-1)).left;
				int iright = ((Symbol)stack.elementAt(top-1)).right;
				String i = (String)((Symbol) stack.elementAt(top-1)).value;
		RESULT = ParserAction.getPagingCriteria("0", i);  
					result = parser.getSymbolFactory().newSymbol("expr",2, ((Symbol)stack.elementAt(top-5)), ((Symbol)stack.peek()), RESULT);
				}
            return result;

		case 1: // $START ::= expr EOF 
			{
					Object RESULT =null;
				int start_valleft = ((Symbol)stack.elementAt(top-1)).left;
				int start_valright = ((Symbol)stack.elementAt(top-1)).right;
				AbstractCriteria start_val = (AbstractCriteria)((Symbol) stack.elementAt(top-1)).value;
		// Accepting reduction: the criteria built for expr becomes the parse result, and
		// done_parsing below stops the parse loop.
		RESULT = start_val;
					result = parser.getSymbolFactory().newSymbol("$START",0, ((Symbol)stack.elementAt(top-1)), ((Symbol)stack.peek()), RESULT);
				}
				// Success
				lrParser.done_parsing();					
            return result;

		case 2:
			{
					AbstractCriteria RESULT =null;
				// Ten-symbol production: the two string values come from top-5 and top-1, and the
				// span covers top-9 to the top. For example, values "10" and "20" give
				// getPagingCriteria("10", "20").
				int ileft = ((Symbol)stack.elementAt(top-5)).left;
				int iright = ((Symbol)stack.elementAt(top-5)).right;
				String i = (String)((Symbol) stack.elementAt(top-5)).value;
				int jleft = ((Symbol)stack.elementAt(top-1)).left;
				int jright = ((Symbol)stack.elementAt(top-1)).right;
				String j = (String)((Symbol) stack.elementAt(top-1)).value;
		RESULT = ParserAction.getPagingCriteria(i, j);  
					result = parser.getSymbolFactory().newSymbol("expr",2, ((Symbol)stack.elementAt(top-9)), ((Symbol)stack.peek()), RESULT);
				}
            return result;

		case 3: // expr_list ::= expr_list expr_part 
			{
					AbstractCriteria RESULT =null;
				int elleft = ((Symbol)stack.elementAt(top-1)).left;
				int elright = ((Symbol)stack.elementAt(top-1)).right;
				AbstractCriteria el = (AbstractCriteria)((Symbol) stack.elementAt(top-1)).value;
				int epleft = ((Symbol)stack.peek()).left;
				int epright = ((Symbol)stack.peek()).right;
				AbstractCriteria ep = (AbstractCriteria)((Symbol) stack.peek()).value;
		// The reduced list carries the value of its leftmost expr_list, so a list keeps the
		// criteria of its first part.
		RESULT = el;
					result = parser.getSymbolFactory().newSymbol("expr_list",0, ((Symbol)stack.elementAt(top-1)), ((Symbol)stack.peek()), RESULT);
				}
            return result;

		case 4: // expr_list ::= expr_part 
			{
					AbstractCriteria RESULT =null;
				int epleft = ((Symbol)stack.peek()).left;
				int epright = ((Symbol)stack.peek()).right;
				AbstractCriteria ep = (AbstractCriteria)((Symbol) stack.peek()).value;
		// A one-part list starts with that part's criteria, which later list reductions pass
		// along.
		RESULT = ep;
					result = parser.getSymbolFactory().newSymbol("expr_list",0, ((Symbol)stack.peek()), ((Symbol)stack.peek()), RESULT);
				}
            return result;

		case 5: // expr_part ::= expr 
			{
					AbstractCriteria RESULT =null;
				int eleft = ((Symbol)stack.peek()).left;
				int eright = ((Symbol)stack.peek()).right;
				AbstractCriteria e = (AbstractCriteria)((Symbol) stack.peek()).value;
		RESULT = e;
					result = parser.getSymbolFactory().newSymbol("expr_part",1, ((Symbol)stack.peek()), ((Symbol)stack.peek()), RESULT);
				}
            return result;

		case 6: // selection_params ::= INTEGER COMMA INTEGER 
			{
					String RESULT =null;
				int p1left = ((Symbol)stack.elementAt(top-2)).left;
				int p1right = ((Symbol)stack.elementAt(top-2)).right;
				String p1 = (String)((Symbol) stack.elementAt(top-2)).value;
				int p2left = ((Symbol)stack.peek()).left;
				int p2right = ((Symbol)stack.peek()).right;
				String p2 = (String)((Symbol) stack.peek()).value;
		// Joins the two INTEGER token texts with a comma, so "5" and "10" give "5,10". The
		// single-INTEGER form below passes its text unchanged.
		RESULT = p1 + "," + p2; 
					result = parser.getSymbolFactory().newSymbol("selection_params",3, ((Symbol)stack.elementAt(top-2)), ((Symbol)stack.peek()), RESULT);
				}
            return result;

		case 7: // selection_params ::= INTEGER 
			{
					String RESULT =null;
				int pleft = ((Symbol)stack.peek()).left;
				int pright = ((Symbol)stack.peek()).right;
				String p = (String)((Symbol) stack.peek()).value;
		RESULT = p; 
					result = parser.getSymbolFactory().newSymbol("selection_params",3, ((Symbol)stack.peek()), ((Symbol)stack.peek()), RESULT);
				}
            return result;

          // Any action number outside 0 to 7 means the parse table and this switch disagree, so
          // parsing aborts with JMPException.
          default:
                throw new JMPException(
                  "Invalid action number found in internal parse table");
		}
	}
}
