/* Scanner of the "fields" query parameter; tokens: FieldsSymbol, grammar: FieldsParser.cup */
package net.jalnero.jmp.parsers.fields;

import java_cup.runtime.Symbol;

%%

%class FieldsScanner
%public
%unicode
%cupsym FieldsSymbol
%cup
%line
%column

%{
  private Symbol symbol(int type) {
    return new Symbol(type, yyline, yycolumn, yytext());
  }
%}

%%

"fields="          { return symbol(FieldsSymbol.FIELD_KEYWORD); }
"("                { return symbol(FieldsSymbol.LPAREN); }
")"                { return symbol(FieldsSymbol.RPAREN); }
","                { return symbol(FieldsSymbol.COMMA); }
":"                { return symbol(FieldsSymbol.COLON); }
[A-Za-z0-9_@.\-]+  { return symbol(FieldsSymbol.STRING); }
[ \t\r\n\f]+       { }
[^]                { throw new Error("Illegal character <" + yytext() + "> in fields"); }
