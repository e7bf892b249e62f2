/*
 * Supplies the semantic action the filter parser runs on each grammar reduction, turning symbols
 * on the java_cup parse stack into a tree of FilterCriteria nodes. The lr_parser calls
 * CUP$FilterParser$do_action with a production number. Most cases read their right-hand values
 * from the stack top down, build a node, and wrap it in a new Symbol through the outer parser's
 * symbol factory, so the node flows up into the next reduction. Several comparison cases append
 * the x-date request header to the value and then widen it with ' 000' or ' 999' bounds, while TAG
 * terms are normalized by parseFilterString and folded into a neighbouring node. Two fields
 * persist across reductions on one instance: a flag that permits a single TAG term, and a lazily
 * read copy of the x-date header.
 */
package net.jalnero.jmp.parsers.filter;

import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import net.jalnero.jmp.criteria.AbstractCriteria;
import net.jalnero.jmp.criteria.FilterCriteria;
import net.jalnero.jmp.criteria.NodeType;
import net.jalnero.jmp.parsers.exception.ParsingException;
import net.jalnero.jmp.websvc.common.HttpThreadLocalDataFactory;

/**
 * Semantic actions for the filter parser, dispatched by production number.
 */
class CUP$FilterParser$actions
{

    /**
     * Set by reduction 30 on the first TAG term. Once true it is never cleared on this instance,
     * so any later TAG term handled by the same instance fails with ParsingException.
     */
    boolean tagOccuredAlready = false;

    /**
     * Normalizes a quoted TAG name so that it carries a " (public)" or
     * " (private)" suffix; names without a visibility default to private.
     * 
     * @throws ParsingException if the name is not enclosed in single quotes
     */
    private String parseFilterString(String unParsedString)
            throws ParsingException
    {

        // Both the first and last character must be a single quote. A lone quote passes because
        // both checks read the same character. An empty input makes charAt throw
        // StringIndexOutOfBoundsException rather than ParsingException.
        if (unParsedString.charAt(0) != '\''
                || unParsedString.charAt(unParsedString.length() - 1) != '\'')
        {

            throw new ParsingException(
                    "TAG name should be enclosed in single quotes.");
        }

        // Holds the normalized result; every branch below assigns it, so null is never returned.
        String parsedString = null;

        // The checks run in this order, so a name containing both ':public' and ':private' is cut
        // at ':public'. A test of > 0 is enough because index 0 always holds the opening quote.
        // Example: "'work:public'" finds ':public' at 5, keeps "'work" and becomes "'work
        // (public)'".
        if (unParsedString.indexOf(":public") > 0)
        {
            // Everything from the marker onward is discarded, closing quote included, which is why
            // the appended suffix brings its own quote. Text after the marker is lost too:
            // "'a:publicX'" gives "'a (public)'".
            parsedString = unParsedString.substring(0,
                    unParsedString.indexOf(":public"));
            parsedString = parsedString + " (public)'";
        }
        else if (unParsedString.indexOf(":private") > 0)
        {
            // Same cut for the private marker: "'work:private'" gives "'work (private)'".
            parsedString = unParsedString.substring(0,
                    unParsedString.indexOf(":private"));
            parsedString = parsedString + " (private)'";
        }
        else if (unParsedString.indexOf("(private)") > 0
                || unParsedString.indexOf("(public)") > 0)
        {
            // A name that already carries a suffix is returned as is. This makes a second
            // normalization harmless when reductions 13 and 15 feed an already normalized string
            // back in: "'work (private)'" comes back unchanged.
            parsedString = unParsedString;
        }
        else
        {
            // No visibility given: the closing quote is dropped and the private suffix is added,
            // so "'work'" becomes "'work (private)'".
            parsedString = unParsedString.substring(0,
                    unParsedString.length() - 1);
            parsedString = parsedString + " (private)'";
        }

        return parsedString;
    }

    /**
     * Cache of the x-date request header. It stays null until the first call to appendXDateHeader
     * and is then reused for every later value handled by this instance.
     */
    String xDateHeader;

    /**
     * Appends the cached x-date header to a raw comparison value. Callers then run their "')"
     * replacement on the combined string, so any "')" inside the header text is rewritten as well,
     * since String.replace changes every occurrence.
     */
    private String appendXDateHeader(String timeStampString)
            throws ParsingException
    {
        // The lookup happens only while the cache is null. The value comes from the thread-local
        // store that HttpThreadLocalDataFactory exposes under the key x-date and is cast to
        // String.
        if (xDateHeader == null)
        {
            xDateHeader = (String) HttpThreadLocalDataFactory
                    .getHttpThreadLocalData("x-date");
            if (xDateHeader == null)
            {
                // An absent header is stored as an empty string. The cache is then no longer null,
                // so later calls skip the lookup and return the value unchanged.
                xDateHeader = "";
            }
            else
            {
                // The header must split into exactly five comma-separated parts, or parsing stops
                // with ParsingException. String.split drops trailing empty parts, so 'a,b,c,d,e'
                // passes while 'a,b,c,d,' yields four and fails.
                String tzInputs[] = xDateHeader.split(",");
                if (tzInputs.length != 5)
                {
                    throw new ParsingException("x-date header is not valid");
                }
            }
        }

        // Plain concatenation: the header follows the value directly, with no separator.
        return timeStampString + xDateHeader;
    }

    /** Reference to the outer parser object. */
    private final FilterParser parser;

    /**
     * Keeps the outer parser so every reduction can build its result Symbol through the parser's
     * symbol factory.
     */
    CUP$FilterParser$actions(FilterParser parser)
    {
        this.parser = parser;
    }

    /**
     * Executes the semantic action for the given production number and
     * returns the resulting symbol.
     */
    public final Symbol CUP$FilterParser$do_action(int CUP_do_action_,
            lr_parser CUP_parser_,
            Stack CUP_stack_, int CUP_top_) throws Exception
    {
        // Assigned by each case that returns normally; cases 31 to 37 and the default throw
        // instead.
        Symbol CUP_result;

        /* select the action based on the action number */
        switch (CUP_do_action_)
        {
            // Reduction 0 joins two symbols into expr_list. The value one below the top becomes
            // the result, and the new symbol spans from that symbol to the top. The top symbol's
            // value is read into ep but not placed in the result.
            case 0:
            {
                AbstractCriteria RESULT = null;
                int elleft = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 1)).left;
                int elright = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 1)).right;
                AbstractCriteria el = (AbstractCriteria) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 1)).value;
                int epleft = ((Symbol) CUP_stack_.peek()).left;
                int epright = ((Symbol) CUP_stack_.peek()).right;
                AbstractCriteria ep = (AbstractCriteria) ((Symbol) CUP_stack_
                        .peek()).value;

                RESULT = el;
                // newSymbol takes the nonterminal name, its number, the leftmost and rightmost
                // right-hand symbols for position data, and the value. The number must agree with
                // the parser's own nonterminal numbering, since java_cup uses it to choose the
                // next state.
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "expr_list",
                        0,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 1)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 1 is the start production. It passes the value one below the top through
            // as $START and then calls done_parsing, which tells the lr_parser to stop and accept
            // the input.
            case 1:
            {
                Object RESULT = null;
                int start_valleft = ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 1)).left;
                int start_valright = ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 1)).right;
                AbstractCriteria start_val = (AbstractCriteria) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 1)).value;
                RESULT = start_val;
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "$START",
                        0,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 1)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                /* ACCEPT */
                CUP_parser_.done_parsing();
                return CUP_result;

            // Reduction 2 turns a single symbol into an expr_list carrying the same value, so a
            // list of one item needs no joining.
            case 2:
            {
                AbstractCriteria RESULT = null;
                int epleft = ((Symbol) CUP_stack_.peek()).left;
                int epright = ((Symbol) CUP_stack_.peek()).right;
                AbstractCriteria ep = (AbstractCriteria) ((Symbol) CUP_stack_
                        .peek()).value;

                RESULT = ep;
                CUP_result = parser.getSymbolFactory().newSymbol("expr_list", 0,
                        ((Symbol) CUP_stack_.peek()),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 3 wraps a single expression as expr_part, nonterminal 1, without changing
            // its value.
            case 3:
            {
                AbstractCriteria RESULT = null;
                int eleft = ((Symbol) CUP_stack_.peek()).left;
                int eright = ((Symbol) CUP_stack_.peek()).right;
                AbstractCriteria e = (AbstractCriteria) ((Symbol) CUP_stack_
                        .peek()).value;

                RESULT = e;
                CUP_result = parser.getSymbolFactory().newSymbol("expr_part", 1,
                        ((Symbol) CUP_stack_.peek()),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 4 spans four stack symbols, from three below the top to the top, but takes
            // its value only from the symbol one below the top. The other three contribute
            // position data only.
            case 4:
            {
                AbstractCriteria RESULT = null;
                int eleft = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 1)).left;
                int eright = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 1)).right;
                AbstractCriteria e = (AbstractCriteria) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 1)).value;

                RESULT = e;
                CUP_result = parser.getSymbolFactory().newSymbol("expr", 2,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 3)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reductions 5 to 11 are identical pass-through rules. Each turns one symbol into
            // expression, nonterminal 3, with the same value and span, differing only in which
            // right-hand alternative the parser matched.
            case 5:
            {
                AbstractCriteria RESULT = null;
                int eleft = ((Symbol) CUP_stack_.peek()).left;
                int eright = ((Symbol) CUP_stack_.peek()).right;
                AbstractCriteria e = (AbstractCriteria) ((Symbol) CUP_stack_
                        .peek()).value;

                RESULT = e;
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "expression",
                        3,
                        ((Symbol) CUP_stack_.peek()),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            case 6:
            {
                AbstractCriteria RESULT = null;
                int eleft = ((Symbol) CUP_stack_.peek()).left;
                int eright = ((Symbol) CUP_stack_.peek()).right;
                AbstractCriteria e = (AbstractCriteria) ((Symbol) CUP_stack_
                        .peek()).value;

                RESULT = e;
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "expression",
                        3,
                        ((Symbol) CUP_stack_.peek()),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            case 7:
            {
                AbstractCriteria RESULT = null;
                int eleft = ((Symbol) CUP_stack_.peek()).left;
                int eright = ((Symbol) CUP_stack_.peek()).right;
                AbstractCriteria e = (AbstractCriteria) ((Symbol) CUP_stack_
                        .peek()).value;

                RESULT = e;
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "expression",
                        3,
                        ((Symbol) CUP_stack_.peek()),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            case 8:
            {
                AbstractCriteria RESULT = null;
                int eleft = ((Symbol) CUP_stack_.peek()).left;
                int eright = ((Symbol) CUP_stack_.peek()).right;
                AbstractCriteria e = (AbstractCriteria) ((Symbol) CUP_stack_
                        .peek()).value;

                RESULT = e;
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "expression",
                        3,
                        ((Symbol) CUP_stack_.peek()),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            case 9:
            {
                AbstractCriteria RESULT = null;
                int eleft = ((Symbol) CUP_stack_.peek()).left;
                int eright = ((Symbol) CUP_stack_.peek()).right;
                AbstractCriteria e = (AbstractCriteria) ((Symbol) CUP_stack_
                        .peek()).value;

                RESULT = e;
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "expression",
                        3,
                        ((Symbol) CUP_stack_.peek()),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            case 10:
            {
                AbstractCriteria RESULT = null;
                int eleft = ((Symbol) CUP_stack_.peek()).left;
                int eright = ((Symbol) CUP_stack_.peek()).right;
                AbstractCriteria e = (AbstractCriteria) ((Symbol) CUP_stack_
                        .peek()).value;

                RESULT = e;
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "expression",
                        3,
                        ((Symbol) CUP_stack_.peek()),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            case 11:
            {
                AbstractCriteria RESULT = null;
                int eleft = ((Symbol) CUP_stack_.peek()).left;
                int eright = ((Symbol) CUP_stack_.peek()).right;
                AbstractCriteria e = (AbstractCriteria) ((Symbol) CUP_stack_
                        .peek()).value;

                RESULT = e;
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "expression",
                        3,
                        ((Symbol) CUP_stack_.peek()),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 12 covers three symbols and keeps only the middle one's value, so the two
            // outer symbols leave no node in the tree.
            case 12:
            {
                AbstractCriteria RESULT = null;
                int eleft = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 1)).left;
                int eright = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 1)).right;
                AbstractCriteria e = (AbstractCriteria) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 1)).value;

                RESULT = e;
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "paren_expr",
                        4,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 13 handles 'and' over the operand two below the top and the operand at the
            // top. An operand carrying a filter type is not kept as a node: its type and
            // normalized string move onto the other operand, which then stands in for the whole
            // 'and'. A real 'and' operator node is built only when neither side carries a filter
            // type.
            case 13:
            {
                AbstractCriteria RESULT = null;
                int e1left = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).left;
                int e1right = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).right;
                AbstractCriteria e1 = (AbstractCriteria) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 2)).value;
                int e2left = ((Symbol) CUP_stack_.peek()).left;
                int e2right = ((Symbol) CUP_stack_.peek()).right;
                AbstractCriteria e2 = (AbstractCriteria) ((Symbol) CUP_stack_
                        .peek()).value;

                // Both operands must be FilterCriteria objects at run time, otherwise these casts
                // throw ClassCastException.
                FilterCriteria leftNode = (FilterCriteria) (Object) e1;
                FilterCriteria rightNode = (FilterCriteria) (Object) e2;

                FilterCriteria f = null;

                // The left side is checked first, so if both operands carry a filter type, the
                // left one's type and string overwrite the right one's. Example: a tag operand
                // normalized to "'work (private)'" on the left and an x = 5 node on the right
                // yield the x = 5 node carrying that type and string.
                if (leftNode.getFilterType() != null)
                {
                    rightNode.setFilterType(leftNode.getFilterType());
                    // If this string already went through parseFilterString, its '(private)' or
                    // '(public)' suffix makes the call return it unchanged. It still throws if the
                    // surrounding quotes are missing.
                    rightNode.setFilterString(parseFilterString(leftNode
                            .getFilterString()));
                    f = rightNode;
                }
                else if (rightNode.getFilterType() != null)
                {
                    // Mirror case: the tag is on the right, so the left operand receives it and
                    // replaces the 'and'.
                    leftNode.setFilterType(rightNode.getFilterType());
                    leftNode.setFilterString(parseFilterString(rightNode
                            .getFilterString()));
                    f = leftNode;
                }
                else
                    f = new FilterCriteria(leftNode, "and", rightNode,
                            NodeType.OPERATOR);
                RESULT = f;
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "and_expr",
                        7,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 14 builds an 'or' node, but rejects it if either operand carries a filter
            // type, because tag folding is done only by the 'and' rule.
            case 14:
            {
                AbstractCriteria RESULT = null;
                int e1left = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).left;
                int e1right = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).right;
                AbstractCriteria e1 = (AbstractCriteria) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 2)).value;
                int e2left = ((Symbol) CUP_stack_.peek()).left;
                int e2right = ((Symbol) CUP_stack_.peek()).right;
                AbstractCriteria e2 = (AbstractCriteria) ((Symbol) CUP_stack_
                        .peek()).value;

                FilterCriteria leftNode = (FilterCriteria) (Object) e1;
                FilterCriteria rightNode = (FilterCriteria) (Object) e2;

                if (leftNode.getFilterType() != null
                        || rightNode.getFilterType() != null)
                {
                    throw new ParsingException(
                            "Only 'and' opeartor is allowed while using TAG.");
                }
                // Plain binary operator node with the left operand first, keeping the order the
                // input gave.
                FilterCriteria f = new FilterCriteria(leftNode, "or", rightNode,
                        NodeType.OPERATOR);
                RESULT = f;
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "or_expr",
                        8,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 15 applies 'not' to the top symbol; the symbol below it supplies only the
            // start position.
            case 15:
            {
                AbstractCriteria RESULT = null;
                int eleft = ((Symbol) CUP_stack_.peek()).left;
                int eright = ((Symbol) CUP_stack_.peek()).right;
                AbstractCriteria e = (AbstractCriteria) ((Symbol) CUP_stack_
                        .peek()).value;

                // The left child of a 'not' node is always null here; the operand goes in the
                // right slot.
                FilterCriteria leftNode = null;
                FilterCriteria rightNode = (FilterCriteria) (Object) e;
                FilterCriteria f = null;
                // A negated tag does not keep the tag node as a child. The new 'not' node gets
                // null children and carries the tag's filter type and normalized string instead,
                // so a later 'and' in reduction 13 folds it like any other tag-carrying node.
                if (rightNode.getFilterType() != null)
                {
                    f = new FilterCriteria(leftNode, "not", null,
                            NodeType.OPERATOR);
                    f.setFilterType(rightNode.getFilterType());
                    f.setFilterString(parseFilterString(rightNode
                            .getFilterString()));
                }
                else
                    f = new FilterCriteria(leftNode, "not", rightNode,
                            NodeType.OPERATOR);

                RESULT = f;
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "not_expr",
                        9,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 1)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 16 rewrites an equality into a range. The symbol two below the top is the
            // variable and the top is the value; the middle symbol is not read.
            case 16:
            {
                AbstractCriteria RESULT = null;
                int p1left = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).left;
                int p1right = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).right;
                String p1 = (String) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 2)).value;
                int p2left = ((Symbol) CUP_stack_.peek()).left;
                int p2right = ((Symbol) CUP_stack_.peek()).right;
                String p2 = (String) ((Symbol) CUP_stack_.peek()).value;

                // The header must be appended before the bounds are added, because the replacement
                // below works on the combined string.
                p2 = appendXDateHeader(p2);
                
                // create the node with an implicit >= criteria
                // create left and right nodes, then combine using the top-level
                // "and"
                // node
                String start = p2.replace("')", " 000')");

                // start and end differ only in the text placed before each "')": a combined value
                // f('T') gives f('T 000') and f('T 999'). A value with no "')" is left unchanged,
                // which makes both bounds equal.
                FilterCriteria f1 = new FilterCriteria(p1, NodeType.VARIABLE);
                FilterCriteria f2 = new FilterCriteria(start, NodeType.CONST);

                FilterCriteria startFilter = new FilterCriteria(f1, ">=", f2,
                        NodeType.OPERATOR);

                String end = p2.replace("')", " 999')");

                FilterCriteria f3 = new FilterCriteria(p1, NodeType.VARIABLE);
                FilterCriteria f4 = new FilterCriteria(end, NodeType.CONST);

                FilterCriteria endFilter = new FilterCriteria(f3, "<=", f4,
                        NodeType.OPERATOR);

                // The two bounds are joined with 'and', so the variable matches anything from the
                // 000 bound up to the 999 bound, both ends included.
                FilterCriteria f5 = new FilterCriteria(startFilter, "and",
                        endFilter, NodeType.OPERATOR);

                RESULT = f5;

                CUP_result = parser.getSymbolFactory().newSymbol(
                        "simple_expr",
                        10,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 17 is the plain equality. An int value is compared with '=', a quoted
            // value also with '=', the word NULL in any letter case becomes an 'IS' test, and
            // anything else is rejected.
            case 17:
            {
                AbstractCriteria RESULT = null;
                int p1left = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).left;
                int p1right = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).right;
                String p1 = (String) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 2)).value;
                int p2left = ((Symbol) CUP_stack_.peek()).left;
                int p2right = ((Symbol) CUP_stack_.peek()).right;
                String p2 = (String) ((Symbol) CUP_stack_.peek()).value;

                FilterCriteria f1 = new FilterCriteria(p1, NodeType.VARIABLE);
                FilterCriteria f2 = new FilterCriteria(p2, NodeType.CONST);
                FilterCriteria f = null;

                try
                {
                    // parseInt is only a test and its result is discarded. Values outside int
                    // range, such as 3000000000, or decimals such as 1.5, fail it and therefore
                    // need quotes; unquoted, they reach the ParsingException.
                    Integer.parseInt(p2);
                    f = new FilterCriteria(f1, "=", f2, NodeType.OPERATOR);

                }
                catch (NumberFormatException ex)
                {
                    // string-value must be enclosed within single quotes.
                    if (p2.startsWith("'") && p2.endsWith("'"))
                        f = new FilterCriteria(f1, "=", f2, NodeType.OPERATOR);
                    else if("NULL".equalsIgnoreCase(p2))
                        f = new FilterCriteria(f1, "IS", f2, NodeType.OPERATOR);
                    else
                        throw new ParsingException(
                        "String values must be enclosed within Single quotes.");
                }

                RESULT = f;

                CUP_result = parser.getSymbolFactory().newSymbol(
                        "simple_expr",
                        10,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 18 is the negation of reduction 16. The variable must lie below the 000
            // bound or above the 999 bound, joined by 'or', so exactly the values reduction 16
            // would match are excluded.
            case 18:
            {
                AbstractCriteria RESULT = null;
                int p1left = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).left;
                int p1right = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).right;
                String p1 = (String) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 2)).value;
                int p2left = ((Symbol) CUP_stack_.peek()).left;
                int p2right = ((Symbol) CUP_stack_.peek()).right;
                String p2 = (String) ((Symbol) CUP_stack_.peek()).value;

                // Header first, then the bounds, as in reduction 16.
                p2 = appendXDateHeader(p2);
                
                // create the node with an implicit != criteria
                // create left and right nodes, then combine using the top-level
                // "or"
                // node
                String start = p2.replace("')", " 000')");

                FilterCriteria f1 = new FilterCriteria(p1, NodeType.VARIABLE);
                FilterCriteria f2 = new FilterCriteria(start, NodeType.CONST);

                // Strictly below the start bound. Using '<' rather than '<=' keeps the start bound
                // itself inside the excluded range.
                FilterCriteria startFilter = new FilterCriteria(f1, "<", f2,
                        NodeType.OPERATOR);

                String end = p2.replace("')", " 999')");

                FilterCriteria f3 = new FilterCriteria(p1, NodeType.VARIABLE);
                FilterCriteria f4 = new FilterCriteria(end, NodeType.CONST);

                // Strictly above the end bound, so the end bound itself also stays excluded.
                FilterCriteria endFilter = new FilterCriteria(f3, ">", f4,
                        NodeType.OPERATOR);

                FilterCriteria f5 = new FilterCriteria(startFilter, "or",
                        endFilter, NodeType.OPERATOR);

                RESULT = f5;

                CUP_result = parser.getSymbolFactory().newSymbol(
                        "simple_expr",
                        10,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 19 mirrors reduction 17 for '!='. Int and quoted values use '!=', and NULL
            // in any letter case becomes 'IS NOT'.
            case 19:
            {
                AbstractCriteria RESULT = null;
                int p1left = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).left;
                int p1right = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).right;
                String p1 = (String) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 2)).value;
                int p2left = ((Symbol) CUP_stack_.peek()).left;
                int p2right = ((Symbol) CUP_stack_.peek()).right;
                String p2 = (String) ((Symbol) CUP_stack_.peek()).value;

                FilterCriteria f1 = new FilterCriteria(p1, NodeType.VARIABLE);
                FilterCriteria f2 = new FilterCriteria(p2, NodeType.CONST);
                FilterCriteria f = null;

                try
                {
                    // As in reduction 17, an unquoted value that is neither an int nor NULL is
                    // rejected with ParsingException.
                    Integer.parseInt(p2);
                    f = new FilterCriteria(f1, "!=", f2, NodeType.OPERATOR);
                }
                catch (NumberFormatException ex)
                {
                    // string-value must be enclosed within single quotes.
                    if (p2.startsWith("'") && p2.endsWith("'"))
                        f = new FilterCriteria(f1, "!=", f2, NodeType.OPERATOR);
                    else if("NULL".equalsIgnoreCase(p2))
                        f = new FilterCriteria(f1, "IS NOT", f2, NodeType.OPERATOR);
                    else
                        throw new ParsingException(
                        "String values must be enclosed within Single quotes.");
                }

                RESULT = f;
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "simple_expr",
                        10,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 20 raises the value to its 999 bound after appending the header, so
            // 'greater than' excludes everything reduction 16 would count as equal.
            case 20:
            {
                AbstractCriteria RESULT = null;
                int p1left = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).left;
                int p1right = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).right;
                String p1 = (String) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 2)).value;
                int p2left = ((Symbol) CUP_stack_.peek()).left;
                int p2right = ((Symbol) CUP_stack_.peek()).right;
                String p2 = (String) ((Symbol) CUP_stack_.peek()).value;

                p2 = appendXDateHeader(p2);
                // "greater than" a timestamp is compared against its upper
                // bound (suffix 999)
                p2 = p2.replace("')", " 999')");

                FilterCriteria f1 = new FilterCriteria(p1, NodeType.VARIABLE);
                FilterCriteria f2 = new FilterCriteria(p2, NodeType.CONST);
                FilterCriteria f = new FilterCriteria(f1, ">", f2,
                        NodeType.OPERATOR);

                RESULT = f;
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "simple_expr",
                        10,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 21 is the numeric '>' and accepts only values that parse as an int; any
            // other value, quoted or not, is rejected.
            case 21:
            {
                AbstractCriteria RESULT = null;
                int p1left = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).left;
                int p1right = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).right;
                String p1 = (String) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 2)).value;
                int p2left = ((Symbol) CUP_stack_.peek()).left;
                int p2right = ((Symbol) CUP_stack_.peek()).right;
                String p2 = (String) ((Symbol) CUP_stack_.peek()).value;

                FilterCriteria f1 = new FilterCriteria(p1, NodeType.VARIABLE);
                FilterCriteria f2 = new FilterCriteria(p2, NodeType.CONST);
                FilterCriteria f = null;

                try
                {
                    Integer.parseInt(p2);
                    f = new FilterCriteria(f1, ">", f2, NodeType.OPERATOR);
                }
                catch (NumberFormatException ex)
                {
                    throw new ParsingException(
                            "String values must be enclosed within Single quotes.");
                }

                RESULT = f;
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "simple_expr",
                        10,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 22 takes '<' against the 000 bound, so values that reduction 16 would
            // treat as equal do not count as less.
            case 22:
            {
                AbstractCriteria RESULT = null;
                int p1left = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).left;
                int p1right = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).right;
                String p1 = (String) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 2)).value;
                int p2left = ((Symbol) CUP_stack_.peek()).left;
                int p2right = ((Symbol) CUP_stack_.peek()).right;
                String p2 = (String) ((Symbol) CUP_stack_.peek()).value;

                p2 = appendXDateHeader(p2);
                
                // Example: a combined value f('T') becomes f('T 000') before the comparison node
                // is built.
                p2 = p2.replace("')", " 000')");

                FilterCriteria f1 = new FilterCriteria(p1, NodeType.VARIABLE);
                FilterCriteria f2 = new FilterCriteria(p2, NodeType.CONST);
                FilterCriteria f = new FilterCriteria(f1, "<", f2,
                        NodeType.OPERATOR);

                RESULT = f;
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "simple_expr",
                        10,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 23 is numeric '<'; any value that does not parse as an int, quoted or not,
            // ends in ParsingException.
            case 23:
            {
                AbstractCriteria RESULT = null;
                int p1left = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).left;
                int p1right = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).right;
                String p1 = (String) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 2)).value;
                int p2left = ((Symbol) CUP_stack_.peek()).left;
                int p2right = ((Symbol) CUP_stack_.peek()).right;
                String p2 = (String) ((Symbol) CUP_stack_.peek()).value;

                FilterCriteria f1 = new FilterCriteria(p1, NodeType.VARIABLE);
                FilterCriteria f2 = new FilterCriteria(p2, NodeType.CONST);
                FilterCriteria f = null;

                try
                {
                    Integer.parseInt(p2);
                    f = new FilterCriteria(f1, "<", f2, NodeType.OPERATOR);
                }
                catch (NumberFormatException ex)
                {
                    throw new ParsingException(
                            "String values must be enclosed within Single quotes.");
                }

                RESULT = f;

                CUP_result = parser.getSymbolFactory().newSymbol(
                        "simple_expr",
                        10,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 24 takes '>=' against the 000 bound, so the whole range that reduction 16
            // treats as equal is included.
            case 24:
            {
                AbstractCriteria RESULT = null;
                int p1left = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).left;
                int p1right = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).right;
                String p1 = (String) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 2)).value;
                int p2left = ((Symbol) CUP_stack_.peek()).left;
                int p2right = ((Symbol) CUP_stack_.peek()).right;
                String p2 = (String) ((Symbol) CUP_stack_.peek()).value;

                p2 = appendXDateHeader(p2);
                
                // extend the value with the start-of-range suffix
                p2 = p2.replace("')", " 000')");

                FilterCriteria f1 = new FilterCriteria(p1, NodeType.VARIABLE);
                FilterCriteria f2 = new FilterCriteria(p2, NodeType.CONST);
                FilterCriteria f = new FilterCriteria(f1, ">=", f2,
                        NodeType.OPERATOR);

                RESULT = f;
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "simple_expr",
                        10,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 25 is numeric '>=', with the same int-only rule as reductions 21, 23 and
            // 27.
            case 25:
            {
                AbstractCriteria RESULT = null;
                int p1left = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).left;
                int p1right = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).right;
                String p1 = (String) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 2)).value;
                int p2left = ((Symbol) CUP_stack_.peek()).left;
                int p2right = ((Symbol) CUP_stack_.peek()).right;
                String p2 = (String) ((Symbol) CUP_stack_.peek()).value;

                FilterCriteria f1 = new FilterCriteria(p1, NodeType.VARIABLE);
                FilterCriteria f2 = new FilterCriteria(p2, NodeType.CONST);
                FilterCriteria f = null;

                try
                {
                    Integer.parseInt(p2);
                    f = new FilterCriteria(f1, ">=", f2, NodeType.OPERATOR);
                }
                catch (NumberFormatException ex)
                {
                    throw new ParsingException(
                            "String values must be enclosed within Single quotes.");
                }

                RESULT = f;

                CUP_result = parser.getSymbolFactory().newSymbol(
                        "simple_expr",
                        10,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 26 takes '<=' against the 999 bound, the counterpart of reduction 24, so
            // the equal range is again included.
            case 26:
            {
                AbstractCriteria RESULT = null;
                int p1left = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).left;
                int p1right = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).right;
                String p1 = (String) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 2)).value;
                int p2left = ((Symbol) CUP_stack_.peek()).left;
                int p2right = ((Symbol) CUP_stack_.peek()).right;
                String p2 = (String) ((Symbol) CUP_stack_.peek()).value;

                p2 = appendXDateHeader(p2);
                
                // extend the value with the end-of-range suffix
                p2 = p2.replace("')", " 999')");

                FilterCriteria f1 = new FilterCriteria(p1, NodeType.VARIABLE);
                FilterCriteria f2 = new FilterCriteria(p2, NodeType.CONST);
                FilterCriteria f = new FilterCriteria(f1, "<=", f2,
                        NodeType.OPERATOR);

                RESULT = f;
                CUP_result = parser.getSymbolFactory().newSymbol(
                        "simple_expr",
                        10,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 27 is numeric '<=' and accepts int values only.
            case 27:
            {
                AbstractCriteria RESULT = null;
                int p1left = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).left;
                int p1right = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).right;
                String p1 = (String) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 2)).value;
                int p2left = ((Symbol) CUP_stack_.peek()).left;
                int p2right = ((Symbol) CUP_stack_.peek()).right;
                String p2 = (String) ((Symbol) CUP_stack_.peek()).value;

                FilterCriteria f1 = new FilterCriteria(p1, NodeType.VARIABLE);
                FilterCriteria f2 = new FilterCriteria(p2, NodeType.CONST);
                FilterCriteria f = null;

                try
                {
                    Integer.parseInt(p2);
                    f = new FilterCriteria(f1, "<=", f2, NodeType.OPERATOR);
                }
                catch (NumberFormatException ex)
                {
                    throw new ParsingException(
                            "String values must be enclosed within Single quotes.");
                }

                RESULT = f;

                CUP_result = parser.getSymbolFactory().newSymbol(
                        "simple_expr",
                        10,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 28 turns 'contains' into a 'like' node whose pattern wraps the quoted text
            // in % wildcards on both sides.
            case 28:
            {
                AbstractCriteria RESULT = null;
                int p1left = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).left;
                int p1right = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).right;
                String p1 = (String) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 2)).value;
                int p2left = ((Symbol) CUP_stack_.peek()).left;
                int p2right = ((Symbol) CUP_stack_.peek()).right;
                String p2 = (String) ((Symbol) CUP_stack_.peek()).value;

                FilterCriteria f1 = new FilterCriteria(p1, NodeType.VARIABLE);
                FilterCriteria f2 = null;
                String filterOp = "like";

                try
                {
                    // The check is inverted here: a value that parses as an int was unquoted. The
                    // ParsingException thrown inside the try leaves the method, because the catch
                    // below handles only NumberFormatException.
                    Integer.parseInt(p2);
                    throw new ParsingException(
                            "Values for 'contains' operation must be enclosed within Single quotes.");
                }
                catch (NumberFormatException ex)
                {
                    // string-value must be enclosed within single quotes.
                    if (p2.startsWith("'") && p2.endsWith("'"))
                    {

                        // Both quotes are removed so the wildcards can go inside a fresh pair of
                        // quotes.
                        p2 = p2.substring(1, p2.length() - 1);
                        // Each _ and % gets a backslash in front so it matches literally in the
                        // like pattern. The Java literal "\\\\_" holds the replacement text \\_,
                        // which replaceAll emits as one backslash followed by an underscore.
                        p2 = p2.replaceAll("_", "\\\\_");
                        p2 = p2.replaceAll("%", "\\\\%");
                        // Example: "'a_b'" becomes a_b, then a\_b, then "'%a\_b%'".
                        p2 = "'%" + p2 + "%'";

                        f2 = new FilterCriteria(p2, NodeType.CONST);

                    }
                    else
                        throw new ParsingException(
                                "String values must be enclosed within Single quotes.");
                }

                FilterCriteria f = new FilterCriteria(f1, filterOp, f2,
                        NodeType.OPERATOR);

                RESULT = f;

                CUP_result = parser.getSymbolFactory().newSymbol(
                        "simple_expr",
                        10,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 29 turns 'starts-with' into a 'like' node with a trailing % wildcard only.
            case 29:
            {
                AbstractCriteria RESULT = null;
                int p1left = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).left;
                int p1right = ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)).right;
                String p1 = (String) ((Symbol) CUP_stack_
                        .elementAt(CUP_top_ - 2)).value;
                int p2left = ((Symbol) CUP_stack_.peek()).left;
                int p2right = ((Symbol) CUP_stack_.peek()).right;
                String p2 = (String) ((Symbol) CUP_stack_.peek()).value;

                FilterCriteria f1 = new FilterCriteria(p1, NodeType.VARIABLE);
                FilterCriteria f2 = null;
                String filterOp = "like";

                try
                {
                    Integer.parseInt(p2);
                    throw new ParsingException(
                            "Values for 'starts-with' operation must be enclosed within Single quotes.");
                }
                catch (NumberFormatException ex)
                {
                    // string-value must be enclosed within single quotes.
                    if (p2.startsWith("'") && p2.endsWith("'"))
                    {
                        // drop only the closing quote; the opening one stays

                        p2 = p2.substring(0, p2.length() - 1);
                        // Escaping runs while the opening quote is still attached; the quote is
                        // neither _ nor %, so it passes through unchanged.
                        p2 = p2.replaceAll("_", "\\\\_");
                        p2 = p2.replaceAll("%", "\\\\%");
                        // Example: "'a%'" becomes 'a%, then 'a\%, then "'a\%%'", so the literal
                        // percent sign is kept and only the appended one acts as a wildcard.
                        p2 = p2 + "%'";

                        f2 = new FilterCriteria(p2, NodeType.CONST);

                    }
                    else
                        throw new ParsingException(
                                "String values must be enclosed within Single quotes.");
                }

                FilterCriteria f = new FilterCriteria(f1, filterOp, f2,
                        NodeType.OPERATOR);

                RESULT = f;

                CUP_result = parser.getSymbolFactory().newSymbol(
                        "simple_expr",
                        10,
                        ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)),
                        ((Symbol) CUP_stack_.peek()), RESULT);
            }
                return CUP_result;

            // Reduction 30 handles a TAG term. The top symbol holds the tag name, and the result
            // spans three symbols ending at the top.
            case 30:
            {
                AbstractCriteria RESULT = null;
                int sleft = ((Symbol) CUP_stack_.peek()).left;
                int sright = ((Symbol) CUP_stack_.peek()).right;
                String s = (String) ((Symbol) CUP_stack_.peek()).value;

                // This check runs before the number test, so a second TAG term fails even if its
                // own value would otherwise be valid.
                if (tagOccuredAlready)
                {
                    throw new ParsingException("There can only be one occurance of TAG.");
                }
                
                try {
                    // An int value means the name was not quoted. The ParsingException thrown here
                    // escapes the try because the catch handles only NumberFormatException, and
                    // the flag stays unset.
                    Integer.parseInt(s);
                    throw new ParsingException(
                            "Values for 'TAG' operation must be enclosed within Single quotes.");
                }
                catch (NumberFormatException ex) {
                    // The flag is set before parseFilterString runs, so a TAG value whose quoting
                    // check then fails still uses up the one allowed occurrence on this instance.
                    tagOccuredAlready = true;
                    String filterString = parseFilterString(s);

                    // Unlike the comparison cases, this uses the two-argument constructor with the
                    // fixed label TAG and the normalized name; for example, "'work'" is stored as
                    // "'work (private)'".
                    FilterCriteria f = new FilterCriteria("TAG", filterString);
                    RESULT = f;

                    // The result is built inside the catch because the try always throws; this is
                    // the only path on which the case returns normally.
                    CUP_result = parser.getSymbolFactory().newSymbol(
                            "simple_expr", 10,
                            ((Symbol) CUP_stack_.elementAt(CUP_top_ - 2)),
                            ((Symbol) CUP_stack_.peek()), RESULT);
                }
            }
                return CUP_result;

            // Reductions 31 to 37 match other operators applied to a TAG. Each fails with its own
            // ParsingException, so a TAG term is accepted only in the form handled by reduction
            // 30.
            case 31:
            {
                AbstractCriteria RESULT = null;
                int sleft = ((Symbol) CUP_stack_.peek()).left;
                int sright = ((Symbol) CUP_stack_.peek()).right;
                String s = (String) ((Symbol) CUP_stack_.peek()).value;

                // No Symbol is produced; the exception ends the whole parse, not just this term,
                // since do_action passes it straight out to the lr_parser caller.
                throw new ParsingException("Starts with operator is not permitted with TAG.");            }

            // Reduction 32 follows the same rejection pattern as 31, for the less-than form.
            case 32:
            {
                AbstractCriteria RESULT = null;
                int sleft = ((Symbol) CUP_stack_.peek()).left;
                int sright = ((Symbol) CUP_stack_.peek()).right;
                String s = (String) ((Symbol) CUP_stack_.peek()).value;

                throw new ParsingException("Less than operator is not permitted with TAG.");            }

            // Reduction 33 follows the same rejection pattern, for the greater-or-equal form.
            case 33:
            {
                AbstractCriteria RESULT = null;
                int sleft = ((Symbol) CUP_stack_.peek()).left;
                int sright = ((Symbol) CUP_stack_.peek()).right;
                String s = (String) ((Symbol) CUP_stack_.peek()).value;

                throw new ParsingException("Greater than or equal to operator is not permitted with TAG.");            }

            // Reduction 34 follows the same rejection pattern, for the less-or-equal form.
            case 34:
            {
                AbstractCriteria RESULT = null;
                int sleft = ((Symbol) CUP_stack_.peek()).left;
                int sright = ((Symbol) CUP_stack_.peek()).right;
                String s = (String) ((Symbol) CUP_stack_.peek()).value;

                throw new ParsingException("Less than or equal to operator is not permitted with TAG.");                }

            // Reduction 35 follows the same rejection pattern, for contains.
            case 35:
            {
                AbstractCriteria RESULT = null;
                int sleft = ((Symbol) CUP_stack_.peek()).left;
                int sright = ((Symbol) CUP_stack_.peek()).right;
                String s = (String) ((Symbol) CUP_stack_.peek()).value;

                throw new ParsingException("Contains is not permitted with TAG.");                }

            // Reduction 36 follows the same rejection pattern, for the greater-than form.
            case 36:
            {
                AbstractCriteria RESULT = null;
                int sleft = ((Symbol) CUP_stack_.peek()).left;
                int sright = ((Symbol) CUP_stack_.peek()).right;
                String s = (String) ((Symbol) CUP_stack_.peek()).value;

                throw new ParsingException("Greater than is not permitted with TAG.");             }

            // Reduction 37 follows the same rejection pattern, for not-equal.
            case 37:
            {
                AbstractCriteria RESULT = null;
                int sleft = ((Symbol) CUP_stack_.peek()).left;
                int sright = ((Symbol) CUP_stack_.peek()).right;
                String s = (String) ((Symbol) CUP_stack_.peek()).value;

                throw new ParsingException("Not equal is not permitted with TAG.");              }

            // Any number outside 0 to 37 means the parse tables and this switch disagree. It is
            // reported as a plain Exception rather than as ParsingException.
            default:
                throw new Exception("Invalid action number found in internal parse table");

        }
    }
}
