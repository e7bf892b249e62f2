/* Scanner of the schedule query parameters; tokens: ScheduleSymbols, grammar: ScheduleParser.cup */
package net.jalnero.jmp.parsers.jobmanager;

import java_cup.runtime.Symbol;

%%

%class ScheduleScanner
%public
%unicode
%cupsym ScheduleSymbols
%cup
%line
%column

%{
  private Symbol symbol(int type) {
    return new Symbol(type, yyline, yycolumn, yytext());
  }
%}

WS = [ \t\r\n\f]+
%%

"schedule-at="          { return symbol(ScheduleSymbols.SCHEDULE_AT_KEYWORD); }
"schedule-recurrence="  { return symbol(ScheduleSymbols.SCHEDULE_RECURRENCE_KEYWORK); }
"unit"                  { return symbol(ScheduleSymbols.UNIT); }
"repeat-interval"       { return symbol(ScheduleSymbols.REPEAT_INTERVAL_KEYWORD); }
"days"                  { return symbol(ScheduleSymbols.DAYS_KEYWORD); }
"end-date"              { return symbol(ScheduleSymbols.END_DATE_KEYWORD); }
"eq"                    { return symbol(ScheduleSymbols.EQUAL_KEYWORD); }
"and"                   { return symbol(ScheduleSymbols.AND_KEYWORD); }
"Minutes" | "Hours" | "Days" | "Weeks" | "Months" | "Years"
                        { return symbol(ScheduleSymbols.UNIT_VAL); }
[0-9]{1,2} "-" [0-9]{1,2} "-" [0-9]{4} {WS} [0-9]{1,2} ":" [0-9]{2} ":" [0-9]{2} {WS} ("AM" | "PM")
                        { return symbol(ScheduleSymbols.DATE_KEYWORD); }
[0-9]+                  { return symbol(ScheduleSymbols.INTEGER_LITERAL); }
[A-Za-z0-9_\-]+         { return symbol(ScheduleSymbols.STRING); }
"("                     { return symbol(ScheduleSymbols.LPAREN); }
")"                     { return symbol(ScheduleSymbols.RPAREN); }
","                     { return symbol(ScheduleSymbols.COMMA); }
{WS}                    { }
[^]                     { throw new Error("Illegal character <" + yytext() + "> in schedule"); }
