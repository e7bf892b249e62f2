/*
 * Semantic actions for the fields grammar: each reduction number passed to
 * CUP$FieldsParser$do_action selects a case. That case reads the right-hand-side symbols off the
 * parse stack, builds the left-hand-side value and returns it as a Symbol from the parser's symbol
 * factory. Every value built here is a List<Object> whose entries are either plain field names or
 * single-entry LinkedHashMaps from a name to its own sub-field list, so nested selections form a
 * tree. Lists grow by addAll onto an existing list object, and case 1 accepts the start symbol and
 * ends the parse.
 */
package net.jalnero.jmp.parsers.fields;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import net.jalnero.jmp.exception.JMPException;

class CUP$FieldsParser$actions {

    private final FieldsParser parser;

    /**
     * The owning parser is kept only to reach its symbol factory when result symbols are built.
     */
    CUP$FieldsParser$actions(FieldsParser parser) {
        this.parser = parser;
    }

    /**
     * top is the index of the topmost stack entry, so stack.peek() is the last right-hand-side
     * symbol and elementAt(top - k) is the one k places before it; each case passes the first and
     * last of these to newSymbol so the result spans their source positions.
     */
    public final Symbol CUP$FieldsParser$do_action(int actNum, lr_parser lrParser, Stack stack, int top) throws Exception {

        Symbol result;
        switch (actNum) {

            // expr_list followed by expr_part: the new part's entries are appended in place to the
            // earlier list, keeping source order, so [a] then [b] gives [a, b].
            case 0:
            {
                List<Object> RESULT = null;
                int elleft = ((Symbol) stack.elementAt(top - 1)).left;
                int elright = ((Symbol) stack.elementAt(top - 1)).right;
                List<Object> el = (List<Object>) ((Symbol) stack.elementAt(top - 1)).value;
                int epleft = ((Symbol) stack.peek()).left;
                int epright = ((Symbol) stack.peek()).right;
                List<Object> ep = (List<Object>) ((Symbol) stack.peek()).value;

                el.addAll(ep);
                RESULT = el;
                result = parser.getSymbolFactory().newSymbol("expr_list", 0, ((Symbol) stack.elementAt(top - 1)),
                        ((Symbol) stack.peek()), RESULT);
            }

            return result;

            // The start value sits one below the top, beneath the end-of-input symbol, and is
            // passed through unchanged.
            case 1:
            {
                Object RESULT = null;
                int start_valleft = ((Symbol) stack.elementAt(top - 1)).left;
                int start_valright = ((Symbol) stack.elementAt(top - 1)).right;
                List<Object> start_val = (List<Object>) ((Symbol) stack.elementAt(top - 1)).value;

                RESULT = start_val;
                result = parser.getSymbolFactory().newSymbol("$START", 0, ((Symbol) stack.elementAt(top - 1)),
                        ((Symbol) stack.peek()), RESULT);
            }
            // accepting the start production ends the parse
            lrParser.done_parsing();

            return result;

            // A single expr_part starts an expr_list and reuses that part's list object.
            case 2:
            {
                List<Object> RESULT = null;
                int epleft = ((Symbol) stack.peek()).left;
                int epright = ((Symbol) stack.peek()).right;
                List<Object> ep = (List<Object>) ((Symbol) stack.peek()).value;

                RESULT = ep;
                result = parser.getSymbolFactory().newSymbol("expr_list", 0, ((Symbol) stack.peek()),
                        ((Symbol) stack.peek()), RESULT);
            }

            return result;

            case 3:
            {
                List<Object> RESULT = null;
                int eleft = ((Symbol) stack.peek()).left;
                int eright = ((Symbol) stack.peek()).right;
                List<Object> e = (List<Object>) ((Symbol) stack.peek()).value;

                RESULT = e;
                result = parser.getSymbolFactory().newSymbol("expr_part", 1, ((Symbol) stack.peek()),
                        ((Symbol) stack.peek()), RESULT);
            }

            return result;

            // expr covers two symbols, but only the top one supplies the value; the one before it
            // only widens the span.
            case 4:
            {
                List<Object> RESULT = null;
                int eleft = ((Symbol) stack.peek()).left;
                int eright = ((Symbol) stack.peek()).right;
                List<Object> e = (List<Object>) ((Symbol) stack.peek()).value;

                RESULT = e;
                result = parser.getSymbolFactory().newSymbol("expr", 2, ((Symbol) stack.elementAt(top - 1)),
                        ((Symbol) stack.peek()), RESULT);
            }

            return result;

            // PARENT_EXP spans three symbols, and its value is the middle one; the outer symbols
            // at top - 2 and top contribute only positions.
            case 5:
            {
                List<Object> RESULT = null;
                int eleft = ((Symbol) stack.elementAt(top - 1)).left;
                int eright = ((Symbol) stack.elementAt(top - 1)).right;
                List<Object> e = (List<Object>) ((Symbol) stack.elementAt(top - 1)).value;

                RESULT = e;
                result = parser.getSymbolFactory().newSymbol("PARENT_EXP", 3, ((Symbol) stack.elementAt(top - 2)),
                        ((Symbol) stack.peek()), RESULT);
            }

            return result;

            // Here e1's entries are appended after e2's, so e1 = [a] and e2 = [b] give [b, a], and
            // e2's list object is modified and reused as the result.
            case 6:
            {
                List<Object> RESULT = null;
                int e1left = ((Symbol) stack.elementAt(top - 2)).left;
                int e1right = ((Symbol) stack.elementAt(top - 2)).right;
                List<Object> e1 = (List<Object>) ((Symbol) stack.elementAt(top - 2)).value;
                int e2left = ((Symbol) stack.peek()).left;
                int e2right = ((Symbol) stack.peek()).right;
                List<Object> e2 = (List<Object>) ((Symbol) stack.peek()).value;

                e2.addAll(e1);

                RESULT = e2;
                result = parser.getSymbolFactory().newSymbol("Fields_List", 4, ((Symbol) stack.elementAt(top - 2)),
                        ((Symbol) stack.peek()), RESULT);
            }

            return result;

            // A lone Field starts a Fields_List.
            case 7:
            {
                List<Object> RESULT = null;
                int eleft = ((Symbol) stack.peek()).left;
                int eright = ((Symbol) stack.peek()).right;
                List<Object> e = (List<Object>) ((Symbol) stack.peek()).value;

                RESULT = e;
                result = parser.getSymbolFactory().newSymbol("Fields_List", 4, ((Symbol) stack.peek()),
                        ((Symbol) stack.peek()), RESULT);
            }

            return result;

            // The name sits at top - 2 and the sub-field list on top, with the middle symbol's
            // value unused; name x with [y, z] yields [{x=[y, z]}].
            case 8:
            {
                List<Object> RESULT = null;
                int e1left = ((Symbol) stack.elementAt(top - 2)).left;
                int e1right = ((Symbol) stack.elementAt(top - 2)).right;
                String e1 = (String) ((Symbol) stack.elementAt(top - 2)).value;
                int e2left = ((Symbol) stack.peek()).left;
                int e2right = ((Symbol) stack.peek()).right;
                List<Object> e2 = (List<Object>) ((Symbol) stack.peek()).value;

                // a field with sub-fields becomes a single-entry map: name -> sub-field list
                LinkedHashMap<String, List<Object>> map1 = new LinkedHashMap<String, List<Object>>();
                map1.put(e1, e2);
                List<Object> toReturn = new ArrayList<Object>();
                toReturn.add(map1);

                RESULT = toReturn;
                result = parser.getSymbolFactory().newSymbol("Field", 5, ((Symbol) stack.elementAt(top - 2)),
                        ((Symbol) stack.peek()), RESULT);
            }

            return result;

            // A bare name becomes a one-element list, such as "id" giving [id], so both Field
            // forms share the list type and can be concatenated.
            case 9:
            {
                List<Object> RESULT = null;
                int sleft = ((Symbol) stack.peek()).left;
                int sright = ((Symbol) stack.peek()).right;
                String s = (String) ((Symbol) stack.peek()).value;

                List<Object> toReturn = new ArrayList<Object>();
                toReturn.add(s);
                RESULT = toReturn;
                result = parser.getSymbolFactory().newSymbol("Field", 5, ((Symbol) stack.peek()),
                        ((Symbol) stack.peek()), RESULT);
            }

            return result;

            // Reached only when the parse tables name a production this switch has no case for,
            // and then a JMPException is thrown instead of returning a symbol.
            default:
                throw new JMPException("Invalid action number found in internal parse table");

        }
    }
}
