/*
 * Runs the semantic actions of a java_cup LR parser for a domain-context expression. Each
 * reduction fills one shared DomainContext. The parser calls the action method with the number of
 * the reduced production and its symbol stack. Each case reads the right-hand symbols at fixed
 * offsets below the top and may write the current domain id, the access mode or filter domain ids
 * into domCtx. It then returns a new left-hand Symbol whose position spans those symbols. The top
 * rule hands back domCtx as the parse result, and the start rule ends parsing.
 */
package net.jalnero.jmp.parsers.domain;

import java.util.HashSet;
import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import net.jalnero.jmp.DomainContext;

class CUP$DomainContextParser$actions {
	/**
	 * Nothing here resets it, so every reduction made through this instance writes into this one
	 * object.
	 */
	DomainContext domCtx = new DomainContext();
	/**
	 * Used only for its symbol factory when building result symbols.
	 */
	private final DomainContextParser parser;
	CUP$DomainContextParser$actions(DomainContextParser parser) {
		this.parser = parser;
	}
	/** Method with the actual generated action code. */
    @SuppressWarnings("unchecked")
	public final Symbol CUP$DomainContextParser$do_action(
    int        actionNumber,
    lr_parser  CUP$DomainContextParser$parser,
    Stack      stack,
    int        top )
    throws Exception{
      Symbol CUP$DomainContextParser$result;

      /* select the action based on the action number */
      switch (actionNumber)
        {
            // Top rule over four symbols, from top-3 to top. Its value is the shared domCtx, so
            // everything set by earlier reductions becomes the result.
            case 0:
              {
                 DomainContext RESULT = null;
		 
		 RESULT = domCtx;
		 CUP$DomainContextParser$result = parser.getSymbolFactory().newSymbol("expr",7, ((java_cup.runtime.Symbol)stack.elementAt(top-3)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
              }
              return CUP$DomainContextParser$result;

            // Start rule: its value is the expr DomainContext at top-1, one below the end symbol
            // at top.
            case 1:
              {
                 Object RESULT = null;
		int startvalleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int startvalright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		DomainContext startval = (DomainContext)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = startval;
		CUP$DomainContextParser$result = parser.getSymbolFactory().newSymbol("$START",0, ((java_cup.runtime.Symbol)stack.elementAt(top-1)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
	    }
              // Tells the parser to stop once this reduction returns; the result symbol is already
              // built.
              CUP$DomainContextParser$parser.done_parsing();
              return CUP$DomainContextParser$result;

            // One-symbol alternative with a null value; cases 2 and 3 differ only in the
            // production they reduce.
            case 2:
              {
                 Object RESULT = null;
              CUP$DomainContextParser$result = parser.getSymbolFactory().newSymbol("expression",0, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
	    }
            return CUP$DomainContextParser$result;

            case 3:
              {
                 Object RESULT = null;
              CUP$DomainContextParser$result = parser.getSymbolFactory().newSymbol("expression",0, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
	    }
            return CUP$DomainContextParser$result;

            // No action; the child reductions have already updated domCtx, so the value stays
            // null.
            case 4:
              {
                 Object RESULT = null;
              CUP$DomainContextParser$result = parser.getSymbolFactory().newSymbol("current_domain_expr",1, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
	    }
            return CUP$DomainContextParser$result;

            // Three-symbol form: the span runs from top-2 to top, and the value is null.
            case 5:
              {
                 Object RESULT = null;
              CUP$DomainContextParser$result = parser.getSymbolFactory().newSymbol("current_domain_expr",1, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
	    }
            return CUP$DomainContextParser$result;

            case 6:
              {
                 Object RESULT = null;
              CUP$DomainContextParser$result = parser.getSymbolFactory().newSymbol("current_domain_expr",1, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
	    }
            return CUP$DomainContextParser$result;

            // Key at top-2, value at top, with one symbol between them. Only the value is used.
            case 7:
              {
                 Object RESULT = null;
		int keyleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int keyright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		String key = (String)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int valueleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int valueright = ((java_cup.runtime.Symbol)stack.peek()).right;
		String value = (String)((java_cup.runtime.Symbol) stack.peek()).value;
		// A value of "12" sets current domain id 12. Non-numeric text throws NumberFormatException
		// out of this method, and a later reduction of this rule overwrites the id.
		domCtx.setCurrentDomainId(Integer.parseInt(value)); 
              CUP$DomainContextParser$result = parser.getSymbolFactory().newSymbol("simple_expr",2, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
	      }
            return CUP$DomainContextParser$result;

            // The mode at top was already mapped to an enum by one of cases 13 to 17. Here it is
            // only stored, and a later reduction of this rule replaces it.
            case 8:
              {
                 Object RESULT = null;
	      int keyleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int keyright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		String key = (String)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int modeleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int moderight = ((java_cup.runtime.Symbol)stack.peek()).right;
		DomainContext.AccessMode mode = (DomainContext.AccessMode)((java_cup.runtime.Symbol) stack.peek()).value;
		domCtx.setAccessMode(mode);
              CUP$DomainContextParser$result = parser.getSymbolFactory().newSymbol("simple_access_expr",3, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
	      }
            return CUP$DomainContextParser$result;

            // Single filter id form: key at top-2, id text at top.
            case 9:
              {
                 Object RESULT = null;
		int keyleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int keyright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		String key = (String)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int valueleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int valueright = ((java_cup.runtime.Symbol)stack.peek()).right;
		String value = (String)((java_cup.runtime.Symbol) stack.peek()).value;
		// The set is created on first use, so it stays null when no filter id appears.
		if (domCtx.getFilterDomainIds() == null)
		{
			domCtx.setFilterDomainIds(new HashSet<Integer>());
		}
	    	// A HashSet, so repeats collapse: the ids 3, 5, 3 leave {3, 5}. Non-numeric text
	    	// throws NumberFormatException.
	    	domCtx.getFilterDomainIds().add(Integer.parseInt(value));
              CUP$DomainContextParser$result = parser.getSymbolFactory().newSymbol("filter_domain_expr",4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
	    }
            return CUP$DomainContextParser$result;

            // Five-symbol form with the key at top-4 and the id set at top-1. It adds nothing
            // itself; the ids were added while the set reduced.
            case 10:
              {
                 Object RESULT = null;
		int keyleft = ((java_cup.runtime.Symbol)stack.elementAt(top-4)).left;
		int keyright = ((java_cup.runtime.Symbol)stack.elementAt(top-4)).right;
		String key = (String)((java_cup.runtime.Symbol) stack.elementAt(top-4)).value;
		int valueleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int valueright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Object value = ((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
              CUP$DomainContextParser$result = parser.getSymbolFactory().newSymbol("filter_domain_expr",4, ((java_cup.runtime.Symbol)stack.elementAt(top-4)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
	    }
            return CUP$DomainContextParser$result;

            // Joins a set at top-2 with the part at top, adds no ids and yields null; ids reach
            // domCtx only through cases 9 and 12.
            case 11:
              {
                 Object RESULT = null;
		int domain1left = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int domain1right = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		Object domain1 = ((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int domain2left = ((java_cup.runtime.Symbol)stack.peek()).left;
		int domain2right = ((java_cup.runtime.Symbol)stack.peek()).right;
		Object domain2 = ((java_cup.runtime.Symbol) stack.peek()).value;
              CUP$DomainContextParser$result = parser.getSymbolFactory().newSymbol("domains_set_expr",5, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
	    }
            return CUP$DomainContextParser$result;

            // One id at top. It uses the same lazy set creation and duplicate collapsing as case
            // 9.
            case 12:
              {
                 Object RESULT = null;
	       int valueleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int valueright = ((java_cup.runtime.Symbol)stack.peek()).right;
		String value = (String)((java_cup.runtime.Symbol) stack.peek()).value;
		if (domCtx.getFilterDomainIds() == null)
		{
			domCtx.setFilterDomainIds(new HashSet<Integer>());
		}
	    	domCtx.getFilterDomainIds().add(Integer.parseInt(value));
              CUP$DomainContextParser$result = parser.getSymbolFactory().newSymbol("domains_set_expr",5, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
	    }
            return CUP$DomainContextParser$result;

            // Cases 13 to 17 each turn one token into an AccessMode. The constant depends only on
            // which production matched; the token text is read but not checked.
            case 13:
              {
                 DomainContext.AccessMode RESULT = null;
		int valueleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int valueright = ((java_cup.runtime.Symbol)stack.peek()).right;
		String value = (String)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = DomainContext.AccessMode.SELECT; 
              CUP$DomainContextParser$result = parser.getSymbolFactory().newSymbol("access_val",6, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
	    }
            return CUP$DomainContextParser$result;

            case 14:
              {
                 DomainContext.AccessMode RESULT = null;
		int valueleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int valueright = ((java_cup.runtime.Symbol)stack.peek()).right;
		String value = (String)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = DomainContext.AccessMode.CONTAINER; 
              CUP$DomainContextParser$result = parser.getSymbolFactory().newSymbol("access_val",6, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
	    }
            return CUP$DomainContextParser$result;

            case 15:
              {
                 DomainContext.AccessMode RESULT = null;
		int valueleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int valueright = ((java_cup.runtime.Symbol)stack.peek()).right;
		String value = (String)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = DomainContext.AccessMode.ALL; 
              CUP$DomainContextParser$result = parser.getSymbolFactory().newSymbol("access_val",6, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
	    }
            return CUP$DomainContextParser$result;

            case 16:
              {
                 DomainContext.AccessMode RESULT = null;
		int valueleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int valueright = ((java_cup.runtime.Symbol)stack.peek()).right;
		String value = (String)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = DomainContext.AccessMode.ASSOCIATION; 
              CUP$DomainContextParser$result = parser.getSymbolFactory().newSymbol("access_val",6, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
	    }
            return CUP$DomainContextParser$result;

            case 17:
              {
                 DomainContext.AccessMode RESULT = null;
		int valueleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int valueright = ((java_cup.runtime.Symbol)stack.peek()).right;
		String value = (String)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = DomainContext.AccessMode.FULL_ACCESS; 
              CUP$DomainContextParser$result = parser.getSymbolFactory().newSymbol("access_val",6, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
	    }
            return CUP$DomainContextParser$result;

          // Reached only for an action number outside 0 to 17, which the parse tables should never
          // produce.
          default:
            throw new Exception( 
               "Invalid action number found in internal parse table");
        }
    }
}
