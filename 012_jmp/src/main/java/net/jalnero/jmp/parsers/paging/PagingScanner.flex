/* Scanner of the "paging" query parameter; tokens: PagingSymbol, grammar: PagingParser.cup */
package net.jalnero.jmp.parsers.paging;

import java_cup.runtime.Symbol;

%%

%class PagingScanner
%public
%unicode
%cupsym PagingSymbol
%cup
%line
%column

%{
  private Symbol symbol(int type) {
    return new Symbol(type, yyline, yycolumn, yytext());
  }
%}

%%

"paging="          { return symbol(PagingSymbol.PAGING_KEYWORD); }
"start"            { return symbol(PagingSymbol.START_KEYWORD); }
"limit"            { return symbol(PagingSymbol.LIMIT_KEYWORD); }
"eq"               { return symbol(PagingSymbol.EQ_KEYWORD); }
"("                { return symbol(PagingSymbol.LPAREN); }
")"                { return symbol(PagingSymbol.RPAREN); }
","                { return symbol(PagingSymbol.COMMA); }
[A-Za-z0-9_.\-]+   { return symbol(PagingSymbol.STRING); }
[ \t\r\n\f]+       { }
[^]                { throw new Error("Illegal character <" + yytext() + "> in paging"); }
