/* Scanner of the "filter" query parameter; tokens: FilterSymbol, grammar: FilterParser.cup */
package net.jalnero.jmp.parsers.filter;

import java_cup.runtime.Symbol;

%%

%class FilterScanner
%public
%unicode
%cupsym FilterSymbol
%cup
%line
%column

%{
  private Symbol symbol(int type) {
    return new Symbol(type, yyline, yycolumn, yytext());
  }
%}

%%

"filter="          { return symbol(FilterSymbol.FILTER_KEYWORD); }
"eq"               { return symbol(FilterSymbol.EQUAL_KEYWORD); }
"ne"               { return symbol(FilterSymbol.NOT_EQUAL_KEYWORD); }
"gt"               { return symbol(FilterSymbol.GREATER_THAN_KEYWORD); }
"lt"               { return symbol(FilterSymbol.LESS_THAN_KEYWORD); }
"ge"               { return symbol(FilterSymbol.GREATER_THAN_OR_EQUAL_KEYWORD); }
"le"               { return symbol(FilterSymbol.LESS_THAN_OR_EQUAL_KEYWORD); }
"contains"         { return symbol(FilterSymbol.CONTAINS_KEYWORD); }
"starts-with"      { return symbol(FilterSymbol.STARTS_WITH_KEYWORD); }
"and"              { return symbol(FilterSymbol.AND_KEYWORD); }
"or"               { return symbol(FilterSymbol.OR_KEYWORD); }
"not"              { return symbol(FilterSymbol.NOT_KEYWORD); }
"tag" | "TAG"      { return symbol(FilterSymbol.TAG_KEYWORD); }
"timestamp('" [^']* "')"   { return symbol(FilterSymbol.TIMESTAMP); }
"("                { return symbol(FilterSymbol.LPAREN); }
")"                { return symbol(FilterSymbol.RPAREN); }
"'" [^']* "'"      { return symbol(FilterSymbol.STRING); }
[A-Za-z0-9_@.:\-]+ { return symbol(FilterSymbol.STRING); }
[ \t\r\n\f]+       { }
[^]                { throw new Error("Illegal character <" + yytext() + "> in filter"); }
