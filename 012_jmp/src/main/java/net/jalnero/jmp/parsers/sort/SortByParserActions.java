/*
 * Supplies the semantic actions for the sort-by parser: each reduction number picks a case that
 * reads values from the CUP symbol stack, builds a result and wraps it in a new nonterminal
 * symbol. Attribute rules produce strings such as name(descending), and list rules join them with
 * commas. One rule splits that string into an ordered map from attribute to direction, the
 * expression rule turns the map into sort criteria through ParserAction, and the start rule then
 * accepts. Stack offsets count back from top, the index of the last symbol of the rule being
 * reduced.
 */
package net.jalnero.jmp.parsers.sort;

import java.util.LinkedHashMap;
import java.util.Stack;
import java.util.StringTokenizer;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import net.jalnero.jmp.criteria.AbstractCriteria;
import net.jalnero.jmp.parsers.common.ParserAction;

class SortByParserActions {

    /**
     * The owning parser, used only for its symbol factory when building result symbols.
     */
    private final SortByParser parser;

    SortByParserActions(SortByParser parser) {
        this.parser = parser;
    }

    /**
     * Called through SortByParser.do_action with the reduction number chosen by the tables; the
     * returned symbol carries the new nonterminal's value and its left-to-right span.
     */
    public final Symbol CUP$SortbyParser$do_action(int actNum,
            lr_parser lrParser,
            Stack stack,
            int top)
            throws java.lang.Exception {
        Symbol symbol;
        switch (actNum) {
            case 0: { // expr: builds the sort criteria from the parameter map
                AbstractCriteria result = null;

                // The rule covers four stack entries, top-3 through top, and the parameter map
                // built by case 2 sits at top-1.
                int paramsLeft = ((Symbol) stack.elementAt(top - 1)).left;
                int paramsRight = ((Symbol) stack.elementAt(top - 1)).right;
                LinkedHashMap<String, Boolean> params = (LinkedHashMap<String, Boolean>) ((Symbol) stack.elementAt(top - 1)).value;

                result = ParserAction.getSortCriteria(params);

                // Nonterminal 0, spanning from the rule's first symbol to its last.
                symbol = parser.getSymbolFactory().newSymbol("expr", 0,
                        ((Symbol) stack.elementAt(top - 3)), ((Symbol) stack.peek()), result);
                return symbol;
            }
            case 1: { // $START ::= expr EOF
                Object result = null;

                int startValLeft = ((Symbol) stack.elementAt(top - 1)).left;
                int startValRight = ((Symbol) stack.elementAt(top - 1)).right;
                AbstractCriteria startVal = (AbstractCriteria) ((Symbol) stack.elementAt(top - 1)).value;

                result = startVal;
                // The expression sits at top-1 because EOF is on top; done_parsing stops the parse
                // loop, so the criteria in this symbol become the parse result.
                symbol = parser.getSymbolFactory().newSymbol("$START", 0, ((Symbol) stack.elementAt(top - 1)), ((Symbol) stack.peek()), result);
                /* ACCEPT */
                lrParser.done_parsing();
                return symbol;
            }
            case 2: { // sorting_params_set: maps each attribute to true (ascending) or false (descending)
                LinkedHashMap<String, Boolean> result = null;

                int paramsLeft = ((Symbol) stack.peek()).left;
                int paramsRight = ((Symbol) stack.peek()).right;
                String params = (String) ((Symbol) stack.peek()).value;

                // Separate parameters
                LinkedHashMap<String, Boolean> map = new LinkedHashMap<String, Boolean>();
                // Tokens look like name or name(direction); for example, "price(descending),name"
                // yields {price=false, name=true} in that order.
                StringTokenizer st = new StringTokenizer(params, ",");
                while (st != null && st.hasMoreTokens()) {
                    String token = st.nextToken();
                    // A "(" counts only after at least one character, so a token starting with "("
                    // falls to the else branch and becomes a key whole.
                    if (token.indexOf("(") > 0) {
                        String key = token.substring(0, token.indexOf("("));
                        String value = token.substring(token.indexOf("(")
                                + 1,
                                token.indexOf(")"));
                        boolean valueBoolean = true;
                        // Any direction text other than descending, in any letter case, counts as
                        // ascending.
                        if ("descending".equalsIgnoreCase(value)) {
                            valueBoolean = false;
                        }
                        // A repeated key takes the last direction given but keeps the position of
                        // its first occurrence, since LinkedHashMap keeps insertion order.
                        map.put(key, new Boolean(valueBoolean));
                    } else {
                        // No direction given means ascending.
                        map.put(token, new Boolean(true));
                    }
                }

                result = map;

                symbol = parser.getSymbolFactory().newSymbol("sorting_params_set", 3, ((Symbol) stack.peek()), ((Symbol) stack.peek()), result);
                return symbol;
            }
            case 3: { // sorting_params: joins two parameter strings with a comma
                String result = null;

                // Left-recursive list rule: the list so far is at top-2, the comma at top-1 and
                // the next attribute at top, so "a,b" plus "c(descending)" gives
                // "a,b,c(descending)".
                int p1Left = ((Symbol) stack.elementAt(top - 2)).left;
                int p1Right = ((Symbol) stack.elementAt(top - 2)).right;
                String p1 = (String) ((Symbol) stack.elementAt(top - 2)).value;
                int p2Left = ((Symbol) stack.peek()).left;
                int p2Right = ((Symbol) stack.peek()).right;
                String p2 = (String) ((Symbol) stack.peek()).value;

                result = p1 + "," + p2;

                symbol = parser.getSymbolFactory().newSymbol("sorting_params", 1, ((Symbol) stack.elementAt(top - 2)), ((Symbol) stack.peek()), result);
                return symbol;
            }
            case 4: { // sorting_params: single parameter
                String result = null;

                int pLeft = ((Symbol) stack.peek()).left;
                int pRight = ((Symbol) stack.peek()).right;
                String p = (String) ((Symbol) stack.peek()).value;

                result = p;

                symbol = parser.getSymbolFactory().newSymbol("sorting_params", 1, ((Symbol) stack.peek()), ((Symbol) stack.peek()), result);
                return symbol;
            }
            case 5: { // sortingAttribute with an explicit direction
                String result = null;

                // The rule is attribute, parenthesis, direction keyword, parenthesis; the
                // keyword's token value is wrapped in parentheses so that case 2 can split it back
                // out.
                int attrLeft = ((Symbol) stack.elementAt(top - 3)).left;
                int attrRight = ((Symbol) stack.elementAt(top - 3)).right;
                String attr = (String) ((Symbol) stack.elementAt(top - 3)).value;
                int sLeft = ((Symbol) stack.elementAt(top - 1)).left;
                int sRight = ((Symbol) stack.elementAt(top - 1)).right;
                String s = (String) ((Symbol) stack.elementAt(top - 1)).value;

                result = attr + "(" + s + ")";

                symbol = parser.getSymbolFactory().newSymbol("sortingAttribute", 2, ((Symbol) stack.elementAt(top - 3)), ((Symbol) stack.peek()), result);
                return symbol;
            }
            case 6: { // sortingAttribute with an explicit direction
                String result = null;

                // Builds the same attr(s) string as case 5 from the same stack positions.
                int attrLeft = ((Symbol) stack.elementAt(top - 3)).left;
                int attrRight = ((Symbol) stack.elementAt(top - 3)).right;
                String attr = (String) ((Symbol) stack.elementAt(top - 3)).value;
                int sLeft = ((Symbol) stack.elementAt(top - 1)).left;
                int sRight = ((Symbol) stack.elementAt(top - 1)).right;
                String s = (String) ((Symbol) stack.elementAt(top - 1)).value;

                result = attr + "(" + s + ")";

                symbol = parser.getSymbolFactory().newSymbol("sortingAttribute", 2, ((Symbol) stack.elementAt(top - 3)), ((Symbol) stack.peek()), result);
                return symbol;
            }
            case 7: { // sortingAttribute without a direction
                String result = null;

                int attrLeft = ((Symbol) stack.peek()).left;
                int attrRight = ((Symbol) stack.peek()).right;
                String attr = (String) ((Symbol) stack.peek()).value;

                // A bare attribute has no parentheses, so case 2 maps it to ascending.
                result = attr;

                symbol = parser.getSymbolFactory().newSymbol("sortingAttribute", 2, ((Symbol) stack.peek()), ((Symbol) stack.peek()), result);
                return symbol;
            }
            default:
                // Reached only if the tables yield an action number outside 0 to 7.
                throw new Exception("Invalid action number found in internal parse table");
        }
    }
}
