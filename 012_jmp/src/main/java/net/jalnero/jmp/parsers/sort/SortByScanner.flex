/* Scanner of the "sortby" query parameter; tokens: SortBySymbol, grammar: SortByParser.cup */
package net.jalnero.jmp.parsers.sort;

import java_cup.runtime.Symbol;

%%

%class SortByScanner
%public
%unicode
%cupsym SortBySymbol
%cup
%line
%column

%{
  private Symbol symbol(int type) {
    return new Symbol(type, yyline, yycolumn, yytext());
  }
%}

%%

"sortby="          { return symbol(SortBySymbol.SORTBY_KEYWORD); }
"ascending"        { return symbol(SortBySymbol.ASCENDING_KEYWORD); }
"descending"       { return symbol(SortBySymbol.DESCENDING_KEYWORD); }
"("                { return symbol(SortBySymbol.LPAREN); }
")"                { return symbol(SortBySymbol.RPAREN); }
","                { return symbol(SortBySymbol.COMMA); }
[A-Za-z0-9_@.\-]+  { return symbol(SortBySymbol.ATTRIBUTE); }
[ \t\r\n\f]+       { }
[^]                { throw new Error("Illegal character <" + yytext() + "> in sortby"); }
