/*
 * Token kind numbers carried by symbols fed to FieldsParser; EOF at 0 and error at 1 match its
 * EOF_sym and error_sym.
 */
package net.jalnero.jmp.parsers.fields;

public class FieldsSymbol {

    public static final int EOF = 0;
    public static final int error = 1;
    public static final int COMMA = 2;
    public static final int COLON = 3;
    public static final int LPAREN = 4;
    public static final int RPAREN = 5;
    public static final int STRING = 6;
    public static final int FIELD_KEYWORD = 7;
}
