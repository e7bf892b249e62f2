/* Scanner of the "domainContext" query parameter; tokens: DomainContextSymbols, grammar: DomainContextParser.cup */
package net.jalnero.jmp.parsers.domain;

import java_cup.runtime.Symbol;

%%

%class DomainContextScanner
%public
%unicode
%cupsym DomainContextSymbols
%cup
%line
%column

%{
  private Symbol symbol(int type) {
    return new Symbol(type, yyline, yycolumn, yytext());
  }
%}

%%

"domainContext="   { return symbol(DomainContextSymbols.DOMAIN_KEYWORD); }
"currentDomainId"  { return symbol(DomainContextSymbols.CURRENT_DOMAIN_KEYWORD); }
"filterDomainIds"  { return symbol(DomainContextSymbols.FILTERDOMAIN_KEYWORD); }
"accessMode"       { return symbol(DomainContextSymbols.ACCESSMODE_KEYWORD); }
"eq"               { return symbol(DomainContextSymbols.EQUAL_KEYWORD); }
"and"              { return symbol(DomainContextSymbols.AND_KEYWORD); }
"SELECT"           { return symbol(DomainContextSymbols.SELECT_KEYWORD); }
"CONTAINER"        { return symbol(DomainContextSymbols.CONTAINER_KEYWORD); }
"ASSOCIATION"      { return symbol(DomainContextSymbols.ASSOCIATION_KEYWORD); }
"ALL"              { return symbol(DomainContextSymbols.ALL_KEYWORD); }
"FULL"             { return symbol(DomainContextSymbols.FULL_KEYWORD); }
"("                { return symbol(DomainContextSymbols.LPAREN); }
")"                { return symbol(DomainContextSymbols.RPAREN); }
","                { return symbol(DomainContextSymbols.COMMA); }
[0-9]+             { return symbol(DomainContextSymbols.INTEGER_LITERAL); }
[ \t\r\n\f]+       { }
[^]                { throw new Error("Illegal character <" + yytext() + "> in domainContext"); }
