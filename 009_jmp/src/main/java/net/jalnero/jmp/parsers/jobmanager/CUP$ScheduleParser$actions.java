/*
 * Turns parser reductions into values for one schedule. The parser calls
 * CUP$ScheduleParser$do_action with a production number and its symbol stack, and each case reads
 * the right-hand-side symbols at offsets below top. Some cases copy token strings into the shared
 * ScheduleParsedObject (start and end time, unit, repeat interval, selected days). Each case then
 * returns a new Symbol that spans those symbols. Because children are reduced before their
 * parents, the schedule is filled piece by piece and handed out whole when case 1 accepts the
 * input.
 */
package net.jalnero.jmp.parsers.jobmanager;

import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

class CUP$ScheduleParser$actions {
    /**
     * The single object that every field-setting case writes into and that several cases return as
     * RESULT; it is created once with this actions object, so values written earlier stay in it
     * for later reductions.
     */
    ScheduleParsedObject schedule = new ScheduleParsedObject();

    /**
     * Supplies the symbol factory used to build every reduced Symbol.
     */
    private final ScheduleParser parser;

    CUP$ScheduleParser$actions(ScheduleParser parser) {
        this.parser = parser;
    }

    /** Method with the actual generated action code. */
    public final Symbol CUP$ScheduleParser$do_action(int actNum, lr_parser lrParser, Stack stack,
            int top) throws Exception {
        Symbol result;

        // actNum is the production chosen by the parse table; top indexes the last right-hand-side
        // symbol, so a production of n symbols spans top-(n-1) to top, e.g. case 4 spans
        // top-3..top and finds its date at top-1.
        switch (actNum) {
        case 0:
            // expr
        {
            ScheduleParsedObject RESULT = null;

            //
            // Checkpoint 0. i.e. when an expression is found, then
            // return the schedule object.
            //
            RESULT = schedule;
            // A zero-length span: left and right both use the top symbol.
            result = parser.getSymbolFactory().newSymbol("expr", 9,
                    ((Symbol) stack.peek()), ((Symbol) stack.peek()), RESULT);
        }
            return result;

        case 1:
            // $START ::= expr EOF
        {
            Object RESULT = null;
            int start_valleft = ((Symbol) stack.elementAt(top - 1)).left;
            int start_valright = ((Symbol) stack.elementAt(top - 1)).right;
            ScheduleParsedObject start_val = (ScheduleParsedObject) ((Symbol) stack
                    .elementAt(top - 1)).value;
            RESULT = start_val;
            // Spans from expr at top-1 to EOF at top, and passes expr's value, the filled
            // schedule, on as the start symbol's value.
            result = parser.getSymbolFactory().newSymbol("$START", 0,
                    ((Symbol) stack.elementAt(top - 1)),
                    ((Symbol) stack.peek()), RESULT);

            // Tells the lr_parser to stop after this reduction, so this Symbol is the parse
            // result.
            lrParser.done_parsing();
        }
            return result;

        case 2:
            // schedule_expr
        {
            Object RESULT = null;
            // A four-symbol form whose RESULT stays null, unlike the checkpoint form in case 3,
            // which returns the schedule.
            result = parser.getSymbolFactory().newSymbol("schedule_expr", 2,
                    ((Symbol) stack.elementAt(top - 3)),
                    ((Symbol) stack.peek()), RESULT);
        }
            return result;
        case 3:
            // schedule_expr
        {
            Object RESULT = null;

            //
            // 3 is merely a checkpoint
            //
            RESULT = schedule;
            result = parser.getSymbolFactory().newSymbol("schedule_expr", 2,
                    ((Symbol) stack.peek()), ((Symbol) stack.peek()), RESULT);
        }
            return result;
        case 4:
            // schedule_at_expr
        {
            Object RESULT = null;
            int dtleft = ((Symbol) stack.elementAt(top - 1)).left;
            int dtright = ((Symbol) stack.elementAt(top - 1)).right;
            String dt = (String) ((Symbol) stack.elementAt(top - 1)).value;
            // Stored as the raw token string; no date parsing is done here.
            schedule.setStartTimeStr(dt);
            RESULT = schedule;

            result = parser.getSymbolFactory().newSymbol("schedule_at_expr", 1,
                    ((Symbol) stack.elementAt(top - 3)),
                    ((Symbol) stack.peek()), RESULT);
        }
            return result;
        case 5:
            // expression
        {
            Object RESULT = null;
            // The four expression forms differ only in span length: one symbol here, then two,
            // three and two in cases 6 to 8, all with a null value.
            result = parser.getSymbolFactory().newSymbol("expression", 0,
                    ((Symbol) stack.peek()), ((Symbol) stack.peek()), RESULT);
        }
            return result;

        case 6:
            // expression
        {
            Object RESULT = null;
            result = parser.getSymbolFactory().newSymbol("expression", 0,
                    ((Symbol) stack.elementAt(top - 1)),
                    ((Symbol) stack.peek()), RESULT);
        }
            return result;

        case 7:
            // expression
        {
            Object RESULT = null;
            result = parser.getSymbolFactory().newSymbol("expression", 0,
                    ((Symbol) stack.elementAt(top - 2)),
                    ((Symbol) stack.peek()), RESULT);
        }
            return result;

        case 8:
            // expression
        {
            Object RESULT = null;
            result = parser.getSymbolFactory().newSymbol("expression", 0,
                    ((Symbol) stack.elementAt(top - 1)),
                    ((Symbol) stack.peek()), RESULT);
        }
            return result;
        case 9:
        // repeat_interval_expr
        {
            Object RESULT = null;
            // Seven symbols, top-6..top; the values at top-6, top-4, top-2 and top are read as
            // strings, but only those at top-4 and top reach the schedule.
            int uleft = ((Symbol) stack.elementAt(top - 6)).left;
            int uright = ((Symbol) stack.elementAt(top - 6)).right;
            String u = (String) ((Symbol) stack.elementAt(top - 6)).value;
            int uvleft = ((Symbol) stack.elementAt(top - 4)).left;
            int uvright = ((Symbol) stack.elementAt(top - 4)).right;
            String uv = (String) ((Symbol) stack.elementAt(top - 4)).value;
            int rleft = ((Symbol) stack.elementAt(top - 2)).left;
            int rright = ((Symbol) stack.elementAt(top - 2)).right;
            String r = (String) ((Symbol) stack.elementAt(top - 2)).value;
            int rvleft = ((Symbol) stack.peek()).left;
            int rvright = ((Symbol) stack.peek()).right;
            String rv = (String) ((Symbol) stack.peek()).value;
            // uv sets the unit and rv the repeat interval; RESULT stays null, so parents get no
            // value from this symbol.
            schedule.setUnitString(uv);
            schedule.setRepeatInterval(rv);
            result = parser.getSymbolFactory().newSymbol(
                            "repeat_interval_expr", 3,
                            ((Symbol) stack.elementAt(top - 6)),
                            ((Symbol) stack.peek()), RESULT);
        }
            return result;

        case 10:
            // selected_days_expr
        {
            Object RESULT = null;
            int vleft = ((Symbol) stack.elementAt(top - 1)).left;
            int vright = ((Symbol) stack.elementAt(top - 1)).right;
            Object v = ((Symbol) stack.elementAt(top - 1)).value;
            // The day list at top-1 is not copied here, because the case 13 reductions under it
            // have already added each day to the schedule.
            RESULT = schedule;
            result = parser.getSymbolFactory().newSymbol(
                            "selected_days_expr", 5,
                            ((Symbol) stack.elementAt(top - 4)),
                            ((Symbol) stack.peek()), RESULT);
        }
            return result;

        case 11:
            // end_date_expr
        {
            Object RESULT = null;
            int dtleft = ((Symbol) stack.elementAt(top - 1)).left;
            int dtright = ((Symbol) stack.elementAt(top - 1)).right;
            String dt = (String) ((Symbol) stack.elementAt(top - 1)).value;
            // Like the start time, kept as the raw string.
            schedule.setEndTimeStr(dt);
            RESULT = schedule;
            result = parser.getSymbolFactory()
                    .newSymbol("end_date_expr", 6,
                            ((Symbol) stack.elementAt(top - 4)),
                            ((Symbol) stack.peek()), RESULT);
        }
            return result;
        case 12:
            // days_set_expr
        {
            Object RESULT = null;
            // Joins a days_set_expr at top-2 with one at top; a three-day list reduces as case 13
            // three times plus case 12 twice, with each day added in its own case 13.
            int d1left = ((Symbol) stack.elementAt(top - 2)).left;
            int d1right = ((Symbol) stack.elementAt(top - 2)).right;
            Object d1 = ((Symbol) stack.elementAt(top - 2)).value;
            int d2left = ((Symbol) stack.peek()).left;
            int d2right = ((Symbol) stack.peek()).right;
            Object d2 = ((Symbol) stack.peek()).value;

            // The mask values are read but not applied to the schedule
            result = parser.getSymbolFactory().newSymbol(
                            "days_set_expr", 8,
                            ((Symbol) stack.elementAt(top - 2)),
                            ((Symbol) stack.peek()), RESULT);
        }
            return result;

        case 13:
            // days_set_expr
        {
            Object RESULT = null;
            int vleft = ((Symbol) stack.peek()).left;
            int vright = ((Symbol) stack.peek()).right;
            String v = (String) ((Symbol) stack.peek()).value;
            // Each day token must be decimal text; anything else throws NumberFormatException out
            // of do_action and stops the parse.
            schedule.addselectedDay(Integer.parseInt(v));
            result = parser.getSymbolFactory().newSymbol(
                            "days_set_expr", 8,
                            ((Symbol) stack.peek()),
                            ((Symbol) stack.peek()), RESULT);
        }
            return result;

            default:
                // Any action number outside 0 to 13 ends parsing with this exception.
                throw new Exception(
                        "Invalid action number found in internal parse table");

        }
    }
}
