/*
 * Runs the semantic actions of a CUP LR parser for paging expressions. PagingParser forwards each
 * reduction number to the dispatch method here. That method reads the rule's symbols off the parse
 * stack by offset from top, computes a value and wraps it in a new Symbol from the parser's symbol
 * factory. Paging rules turn start and limit strings into an AbstractCriteria through
 * ParserAction.getPagingCriteria, and the list rules pass that criteria upward. Parameter rules
 * join strings with commas, and the start rule ends the parse.
 */
package net.jalnero.jmp.parsers.paging;

import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import net.jalnero.jmp.criteria.AbstractCriteria;
import net.jalnero.jmp.parsers.common.ParserAction;

/**
 * This is a generated class 
 */
@SuppressWarnings({"all"})
class CUP$PagingParser$actions {
    // Kept only to reach its symbol factory, which every case uses to build its result Symbol.
    final private PagingParser parser;

    CUP$PagingParser$actions(PagingParser parser) {
        this.parser = parser;
    }

  // Chooses the action by reduction number. Here top indexes the topmost stack symbol, so in a
  // rule of n symbols the i-th one sits at top-(n-i). Symbols are only read with elementAt and
  // peek, never popped here. Each new Symbol takes its position from the leftmost reduced symbol
  // through the top one.
  @SuppressWarnings({"all"})
  public final Symbol CUP$PagingParser$do_action(
    int                        act_num,
    lr_parser                  lrParser,
    Stack                      stack,
    int                        top)
    throws java.lang.Exception {
        
          /* return value for the action */
          Symbol resultSymbol;
          switch (act_num)
            {
              /*. . . . . . . . . . . . . . . . . . . .*/
              case 0:
                {
                  AbstractCriteria result = null;
		int limitleft = ((Symbol)stack.elementAt(top-1)).left;
		int limitright = ((Symbol)stack.elementAt(top-1)).right;
		String limit = (String)((Symbol) stack.elementAt(top-1)).value;
		
		                        // With no start given, the offset defaults to the string "0", so a
		                        // limit token of "10" yields getPagingCriteria("0", "10").
		                        result = ParserAction.getPagingCriteria("0", limit);
              // The span begins at top-5, so six symbols are reduced, and the limit read at top-1
              // is fifth of the six.
              resultSymbol = parser.getSymbolFactory().newSymbol("expr",2, ( (Symbol)stack.elementAt(top-5)), ( (Symbol)stack.peek()), result);
                }
              return resultSymbol;
              /*. . . . . . . . . . . . . . . . . . . .*/
              case 1: // $START ::= expr EOF 
                {
                  Object result = null;
		int start_valleft = ((Symbol)stack.elementAt(top-1)).left;
		int start_valright = ((Symbol)stack.elementAt(top-1)).right;
		AbstractCriteria start_val = (AbstractCriteria)((Symbol) stack.elementAt(top-1)).value;
		
                    result = start_val;
                    resultSymbol = parser.getSymbolFactory().newSymbol("$START",0, ( (Symbol)stack.elementAt(top-1)), ( (Symbol)stack.peek()), result);
                
                // Reaching this rule means the whole input was matched. done_parsing stops the
                // parse, and the returned symbol carries the criteria as the parse result.
                lrParser.done_parsing();
                }
              return resultSymbol;
              /*. . . . . . . . . . . . . . . . . . . .*/
              case 2:
                {
                  AbstractCriteria result = null;
		int startleft = ((Symbol)stack.elementAt(top-5)).left;
		int startright = ((Symbol)stack.elementAt(top-5)).right;
		// The span starts at top-9, so this rule reduces ten symbols. Start at top-5 is the fifth
		// and limit at top-1 the ninth.
		String start = (String)((Symbol) stack.elementAt(top-5)).value;
		int limitleft = ((Symbol)stack.elementAt(top-1)).left;
		int limitright = ((Symbol)stack.elementAt(top-1)).right;
		String limit = (String)((Symbol) stack.elementAt(top-1)).value;
		
		                       result = ParserAction.getPagingCriteria(start, limit);
              resultSymbol = parser.getSymbolFactory().newSymbol("expr",2, ( (Symbol)stack.elementAt(top-9)), ( (Symbol)stack.peek()), result);
            
                }
              return resultSymbol;
              /*. . . . . . . . . . . . . . . . . . . .*/
              case 3:
                {
                  AbstractCriteria result = null;
		int elleft = ((Symbol)stack.elementAt(top-1)).left;
		int elright = ((Symbol)stack.elementAt(top-1)).right;
		AbstractCriteria el = (AbstractCriteria)((Symbol) stack.elementAt(top-1)).value;
		int epleft = ((Symbol)stack.peek()).left;
		int epright = ((Symbol)stack.peek()).right;
		AbstractCriteria ep = (AbstractCriteria)((Symbol) stack.peek()).value;
		
                 // The list value is taken from the left of the two reduced symbols, so the
                 // criteria built for the earlier part moves upward.
                 result = el;
                 resultSymbol = parser.getSymbolFactory().newSymbol("expr_list",0, ( (Symbol)stack.elementAt(top-1)), ( (Symbol)stack.peek()), result);
                
                }
              return resultSymbol;
              /*. . . . . . . . . . . . . . . . . . . .*/
              case 4: // expr_list ::= expr_part 
                {
                  AbstractCriteria result = null;
		int epleft = ((Symbol)stack.peek()).left;
		int epright = ((Symbol)stack.peek()).right;
		AbstractCriteria ep = (AbstractCriteria)((Symbol) stack.peek()).value;
		
                              // A single part becomes the whole list unchanged, and its span is
                              // just the top symbol.
                              result = ep;
                              resultSymbol = parser.getSymbolFactory().newSymbol("expr_list",0, ( (Symbol)stack.peek()), ( (Symbol) stack.peek()), result);
                            
                }
              return resultSymbol;
              /*. . . . . . . . . . . . . . . . . . . .*/
              case 5:
                {
                  AbstractCriteria result = null;
		int eleft = ((Symbol)stack.peek()).left;
		int eright = ((Symbol)stack.peek()).right;
		AbstractCriteria e = (AbstractCriteria)((Symbol) stack.peek()).value;
		
              // Passes the expr criteria through as a part, so paging results reach expr_list
              // without being copied or altered.
              result = e;
              resultSymbol = parser.getSymbolFactory().newSymbol("expr_part",1, ( (Symbol)stack.peek()), ( (Symbol) stack.peek()), result);
            
                }
              return resultSymbol;
              /*. . . . . . . . . . . . . . . . . . . .*/
              case 6: // selection_params ::= selection_params COMMA STRING 
                {
                  String result = null;
		int p1left = ((Symbol)stack.elementAt(top-2)).left;
		int p1right = ((Symbol)stack.elementAt(top-2)).right;
		String p1 = (String)((Symbol) stack.elementAt(top-2)).value;
		int p2left = ((Symbol)stack.peek()).left;
		int p2right = ((Symbol)stack.peek()).right;
		String p2 = (String)((Symbol) stack.peek()).value;
		
                                // Parameters accumulate from left to right: with p1 "a,b" and p2
                                // "c" the result is "a,b,c". The COMMA token at top-1 carries no
                                // value and is not read.
                                result =  p1 + "," + p2;
                             resultSymbol = parser.getSymbolFactory().newSymbol("selection_params",3, ( (Symbol)stack.elementAt(top-2)), ( (Symbol)stack.peek()), result);
                          
                }
              return resultSymbol;
              /*. . . . . . . . . . . . . . . . . . . .*/
              case 7: // selection_params ::= STRING 
                {
                  String result = null;
		int pleft = ((Symbol)stack.peek()).left;
		int pright = ((Symbol)stack.peek()).right;
		String p = (String)((Symbol) stack.peek()).value;
		
                                // This single-string base case seeds the chain that rule 6
                                // extends, so a lone "x" stays "x" with no comma.
                                result = p;
                            resultSymbol = parser.getSymbolFactory().newSymbol("selection_params",3, ( (Symbol)stack.peek()), ( (Symbol) stack.peek()), result);
                         
                }
              return resultSymbol;
              /*. . . . . . . . . . . . . . . . . . . .*/
              default:
                // A reduction number outside 0 to 7 has no rule here, so the method ends with an
                // exception instead of returning a symbol.
                throw new Exception(
                    "Invalid action number found in internal parse table");
            }
        }
}
