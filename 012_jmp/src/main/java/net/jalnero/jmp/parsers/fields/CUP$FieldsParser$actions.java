/*
 * Semantic actions for the fields-list grammar. On each reduction the parser passes an action
 * number, and the dispatch method reads the right-hand symbols from the parse stack, with the
 * rightmost on top. It builds a value and wraps it in a new Symbol from the parser's factory.
 * Every value is a List whose items are plain field-name Strings or single-entry maps from a name
 * to a nested list, the shape FieldSelectionHelper.getSelectedData walks. Lists are merged in
 * place with addAll, so a child's list object becomes the parent's value.
 */
package net.jalnero.jmp.parsers.fields;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

/**
 * The Fields list call back action class.
 *
 */
class CUP$FieldsParser$actions {

    /**
     * The owning parser, used here only for its symbol factory.
     */
    private final FieldsParser parser;

    CUP$FieldsParser$actions(FieldsParser parser) {
        this.parser = parser;
    }

    /**
     * Method with the actual generated action code.
     *
     * @param act_num the number of the action to be performed
     * @param lrParser the parser representation for this action
     * @param stack a reference to the parse stack
     * @param top the index of the top element of the parse stack
     */
    public final Symbol CUP$FieldsParser$do_action(
            int act_num,
            lr_parser lrParser,
            Stack stack,
            int top)
            throws java.lang.Exception {
        /* Symbol representing the return value from the action performed here. */
        java_cup.runtime.Symbol result;

        /* select the action based on the action number */
        switch (act_num) {
            // A later expr_part is appended to the first list, so every top-level group counts.
            case 0: // expr_list ::= expr_list expr_part
            {
                List<Object> RESULT = null;
		// The first list sits one below the top of the stack, and the new part is on top.
		int elleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int elright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		List<Object> el = (List<Object>)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int epleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int epright = ((java_cup.runtime.Symbol)stack.peek()).right;
		List<Object> ep = (List<Object>)((java_cup.runtime.Symbol) stack.peek()).value;
		// The list is changed in place: el = [a] and ep = [b] give [a, b].
		el.addAll(ep);
		 RESULT =el; 
              // The new symbol takes its start from the left symbol and its end from the right
              // one.
              result = parser.getSymbolFactory().newSymbol("expr_list",0, ((java_cup.runtime.Symbol)stack.elementAt(top-1)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
            return result;

            case 1: // $START ::= expr_list EOF
            {
                Object RESULT = null;
		int start_valleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int start_valright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		List<Object> start_val = (List<Object>)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		 RESULT = start_val; 
              // The value is the whole top-level list; peek() here is the EOF symbol and supplies
              // only the end position.
              result = parser.getSymbolFactory().newSymbol("$START",0, ((java_cup.runtime.Symbol)stack.elementAt(top-1)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
            /* ACCEPT */
            lrParser.done_parsing();
            return result;

            case 2: // expr_list ::= expr_part
            {
                List<Object> RESULT = null;
		int epleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int epright = ((java_cup.runtime.Symbol)stack.peek()).right;
		List<Object> ep = (List<Object>)((java_cup.runtime.Symbol) stack.peek()).value;
		 // The first part's own list object becomes the list that case 0 later extends.
		 RESULT =ep; 
              result = parser.getSymbolFactory().newSymbol("expr_list",0, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
            return result;

            case 3: // expr_part ::= expr
            {
                List<Object> RESULT = null;
		int eleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int eright = ((java_cup.runtime.Symbol)stack.peek()).right;
		List<Object> e = (List<Object>)((java_cup.runtime.Symbol) stack.peek()).value;
		 RESULT = e; 
              result = parser.getSymbolFactory().newSymbol("expr_part",1, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
            return result;

            // Two-symbol reduction: the value comes from the top symbol alone, while the span
            // starts at the symbol below it, whose value is not read.
            case 4:
            {
                List<Object> RESULT = null;
		int eleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int eright = ((java_cup.runtime.Symbol)stack.peek()).right;
		List<Object> e = (List<Object>)((java_cup.runtime.Symbol) stack.peek()).value;
		 RESULT = e; 
              result = parser.getSymbolFactory().newSymbol("expr",2, ((java_cup.runtime.Symbol)stack.elementAt(top-1)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
            return result;

            case 5: // expr ::= OPAR Fields_List CPAR
            {
                List<Object> RESULT = null;
		int eleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int eright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		// The list between the parentheses is the result; the parenthesis tokens give only
		// positions.
		List<Object> e = (List<Object>)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		 RESULT = e; 
              result = parser.getSymbolFactory().newSymbol("PARENT_EXP",3, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
            return result;

            // Three-symbol list rule: the first list is at top-2 and the second is on top; the
            // symbol at top-1 is not read.
            case 6:
            {
                List<Object> RESULT = null;
		int e1left = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int e1right = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		List<Object> e1 = (List<Object>)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int e2left = ((java_cup.runtime.Symbol)stack.peek()).left;
		int e2right = ((java_cup.runtime.Symbol)stack.peek()).right;
		List<Object> e2 = (List<Object>)((java_cup.runtime.Symbol) stack.peek()).value;
			// The earlier list is appended to the later one, so items come out right to left: e1 =
			// [a] and e2 = [b, c] give [b, c, a].
			e2.addAll(e1);
		 RESULT = e2; 
              result = parser.getSymbolFactory().newSymbol("Fields_List",4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
            return result;

            case 7: // Fields_List ::= Field
            {
                List<Object> RESULT = null;
		int eleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int eright = ((java_cup.runtime.Symbol)stack.peek()).right;
		List<Object> e = (List<Object>)((java_cup.runtime.Symbol) stack.peek()).value;
		 RESULT = e; 
              result = parser.getSymbolFactory().newSymbol("Fields_List",4, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
            return result;

            // Nested field: a name String sits at top-2 and its sub-field list is on top; the
            // symbol at top-1 is not read.
            case 8:
            {
                List<Object> RESULT = null;
		int e1left = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int e1right = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		String e1 = (String) ((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int e2left = ((java_cup.runtime.Symbol)stack.peek()).left;
		int e2right = ((java_cup.runtime.Symbol)stack.peek()).right;
		List<Object> e2 = (List<Object>)((java_cup.runtime.Symbol) stack.peek()).value;

                 // Wraps the name and its sub-list in a one-entry map inside a new one-item list.
                 // For example, "owner" with [id] gives [{owner=[id]}], which getSelectedData
                 // treats as a Map item and recurses into.
                 LinkedHashMap<String, List<Object>> map1 = new LinkedHashMap<String, List<Object>>();
                 map1.put(e1, e2);
                List<Object> toReturn = new ArrayList<Object>();
                toReturn.add(map1);
		 RESULT = toReturn; 
              result = parser.getSymbolFactory().newSymbol("Field",5, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
            return result;

            case 9: // Field ::= STRING
            {
                List<Object> RESULT = null;
		int sleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int sright = ((java_cup.runtime.Symbol)stack.peek()).right;
		String s = (String) ((java_cup.runtime.Symbol) stack.peek()).value;
               // Each plain name gets its own new ArrayList, so later addAll calls can extend it
               // safely in place.
               List<Object> toReturn = new ArrayList<Object>();
                toReturn.add(s);
		 RESULT = toReturn; 
              result = parser.getSymbolFactory().newSymbol("Field",5, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
            return result;

            default:
                // Reached only for an action number outside 0 to 9; the exception leaves the
                // parse.
                throw new Exception(
                        "Invalid action number found in internal parse table");

        }
    }
}
