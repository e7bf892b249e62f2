package net.jalnero.jmp.setlist;

import java.io.EOFException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;

import org.apache.log4j.Logger;

public class StreamSetListParser {
    private static Logger logger = Logger.getLogger(StreamSetListParser.class);
    /**
     * Show parse errors but none of the data
     **/
    private static final byte ERROR = 0;
    
    /**
     * Show parse errors and parse data
     **/
    private static final byte SPEW = 1;
    public static final char EOF = (char) -1;
    private static final int START_OPTWHITE = 0;
    protected static final int SETLIST_LPAR = 1;
    private static final int NAME_STARTQUOTE = 2;
    private static final int NAME = 3;
    private static final int ATTR_OPTWHITE = 4;
    private static final int ATTR_WHITE = 5;
    private static final int DONE = 6;
    private static final String[] stateNames = {"START_OPTWHITE", "SETLIST_LPAR", "NAME_STARTQUOTE", "NAME", "ATTR_OPTWHITE", "ATTR_WHITE", "DONE"};
    
    
    private static final int T_SETNAME = 0;
    private static final int T_ATTRNAME = 1;
    private static final int T_REFNAME = 2;
    
    static final int STACKSIZE = 100;

    /** Where we are in the state machine **/
    protected int state;

    /** Stack of enclosing names **/
    private String[] keyStack = new String[STACKSIZE];
    
    /** Top of stack.  Same as number of setnames **/
    private int top;
    
    /** Are we currently scanning something that should be ignored? **/
    private boolean inComment;
    
    /** True if we've seen a non-white character in this line? **/
    private boolean nonWhiteInLine;

    /** True while scanning inside quotes **/
    private boolean inQuotes;
    
    /** True just after a backslash was seen **/
    private boolean haveBackslash;
    
    /** True once the current paren has been started as an element **/
    private boolean isComplex;

    /** Kind of name being scanned: T_SETNAME, T_ATTRNAME or T_REFNAME **/
    private int nameType;

    /** Current input line number **/
    private int lineNum;

    /** What line the paren we are in started on **/
    private int parenLineNum;

    /** Did we see any errors? **/
    private boolean sawError;

    /**
     * Don't allow
     *      (name(
     * instead require a space before the '('
     */
    public boolean noRightParenAfterName;

    /**
     * If set, a backslash-quote inside a quoted name is held back; when it is
     * followed by ')' or a line end the name ends with a backslash.
     */
    public boolean noBackslashQuote;
    
    /** Indent level of line we are in (column of the first non-white character) **/
    private int indent;

    /** The stack of indents by nesting level **/
    private int[] indentStack = new int[STACKSIZE];
    
    /** Line number of start of parens **/
    private int[] startLine = new int[STACKSIZE];

    /**
     * Offset within the current input line.  Reset to 0 every newline, and
     * incremented for every character except newline.  Tabs are expanded.
     */
    private int offset;
    
    /** Number of spaces we expand a tab for **/
    private static final int TABSIZE = 2;

    /**
     * Gives TABSIZE spaces, for example 2 spaces for each nesting level in the echoed output.
     */
    private static final String ONETAB = "          ".substring(0, TABSIZE);

    private java.io.PrintStream out = null;

    private SetList root_set;

    private Reader input;
    
    private FastBufferedReader reader;

	private ContentHandler contentHandler;

     /**
     * A scratch buffer for parsing names.  This is an instance variable for
     * performance.
     */
    private StringBuffer name = new StringBuffer(500);
    
    /** For debugging, history of chars processed up to this point **/
    private static final int MAX_HISTORY = 200;
    /**
     * Ring buffer of the last MAX_HISTORY characters, used to show error context.
     */
    private char[] history = new char[MAX_HISTORY];
    private int historyPosition;
    
    private int numCharsProcessed;

    private static boolean debug = false;

    private boolean haveBackslashQuote = false;
    
    /**
     * If set, parse errors are reported with this file name
     **/
    public String currentFile;
    
    /** true if we've logged a filename already **/
    private boolean loggedFileName;

    public StreamSetListParser() {}

    public StreamSetListParser (String str) {
        this(new StringReader(str));
    }

    /**
     * Builds a SetListContentHandler so that read() can fetch the resulting SetList.
     */
    public StreamSetListParser (Reader input) {
        this.input = input;
        this.root_set = null;
        this.contentHandler = new SetListContentHandler();
        init (contentHandler);
    }

    public void read()
            throws IOException {
        parse(input,contentHandler);
        if (contentHandler instanceof SetListContentHandler) {
            this.root_set = ((SetListContentHandler) contentHandler).getSetList();
        }
    }

    public SetList getSet () {
        return root_set;
    }

    /**
     * If set to non-null, print out what is being scanned (minus comments)
     */
    public void setOutput (PrintStream out) {
        this.out = out;
    }

    public void init(ContentHandler contentHandler) {
        // keyStack[0] holds an empty name, so keyStack[top-1] is "" as the parent of a top-level
        // name.
        top = 0;
        keyStack[top] = "";
        inComment = false;
        nonWhiteInLine = false;
        inQuotes = false;
        haveBackslash = false;
        sawError = false;
        state = START_OPTWHITE;
        lineNum = 1;
        offset = 0;
        numCharsProcessed = 0;
        historyPosition = 0;

        this.contentHandler = contentHandler;
        this.contentHandler.startDocument();
    }

    public void parse (Reader input, ContentHandler contentHandler) throws IOException {

        if (reader == null) {
            // The reader is made once and then re-pointed at each new input, keeping its char
            // buffer.
            reader = new FastBufferedReader (null);
        }
        reader.reuse (input);
        init(contentHandler);        
		char c = EOF;
		// An EOFException in the DONE state is ignored and reading goes on
		while (true) {
			try {
				while ((c = reader.read()) != EOF) {
				    if (!parseChar(c)) {
				        // Only returns false leads here; a parse error stays sticky because
				        // sawError makes every later parseChar return false.
				        throw new IOException ("File \"stdin\", line " + lineNum + ": Parse error");
				    }
				}
				break;
			} catch (EOFException eof) {
				// EOFException is tolerated only after the outer paren has closed; reading then
				// resumes.
				if (state != DONE) {
					throw new IOException ("Unexpected end of file");
				}
			}
		}
		// A final EOF call makes the handler receive endDocument or error.
		if (!parseChar(EOF)) {
			// Each open paren pushes two names, the set name and the attribute name, so depth 5
			// means about 3 parens.
			throw new IOException("Parse error at EOF, stack depth = " + top + " (" + ((top + 1) / 2) + " parens)");
		}
    }

    public boolean parseChar(char c) {
        if (sawError) {
        	return false;
        }
    	if (c == EOF) {
        	if (state == DONE) {
        		contentHandler.endDocument();
        	} else {
        		contentHandler.error();
        	}
            if (state != DONE) {
                log("Saw EOF before parsing is finished.",ERROR);
            }
            return state == DONE;
        }

        numCharsProcessed++;
        // The history wraps back to the start once it is full.
        history[historyPosition++] = c;
        if (historyPosition >= MAX_HISTORY) {
            historyPosition = 0;
        }
        if (c == '\n') {
            lineNum++;
            inComment = false;
            nonWhiteInLine = false;
            offset = 0;
        }
        else if (c == '#' && !nonWhiteInLine && !inQuotes) {
            inComment = true;
            if (offset != 0) {
                indent(c);
            }
            nonWhiteInLine = true;
        }
        else if (!isWhitespace(c)) {
            if (!nonWhiteInLine) {
                // Records the column of the first non-white character, with tabs counted as
                // TABSIZE, for the indent check in pop.
                indent = offset;
                indent(c);
            }
            nonWhiteInLine = true;
        }
        if (out != null && (nonWhiteInLine || c == '\n')) {
            out.print(c);
        }
        
        if (c == '\t') {
            offset += TABSIZE;
        }
        else if (c != '\n') {
            offset += 1;
        }

        // Comment characters still update line, offset and history but never reach the state
        // machine.
        if (inComment) return true;
        
        if (debug) System.out.println("  parseChar('" + c + "') state = " + stateNames[state]);

        // 'continue' processes the same character again in the new state
        while (true) {
        switch (state) {
            case START_OPTWHITE: {
                if (isWhitespace(c)) {
                    return true;
                } else {
                	// No break here: the same character is handled as SETLIST_LPAR.
                	state = SETLIST_LPAR;
                	// fall through
                }
            }
            case SETLIST_LPAR: {
                if (c == '('  ) {
                    startName(T_SETNAME);
                    isComplex = false;
                    parenLineNum = lineNum;
                    return true;
                } else {
                    error(c);
                    return false;
                }
            }
            case NAME_STARTQUOTE: {
            	state = NAME;
            	if (c == '"') {
            	    inQuotes = true;
            	    return true;
            	}
            	// fall through
            }
            // A backslash is only special inside quotes; \" adds a plain quote, and any other
            // escaped character keeps its backslash.
            case NAME: {
            	if (haveBackslashQuote) {
                         /*
                         * A \" was seen inside quotes; the character after
                         * it decides whether it ended the name.
                         */
                        haveBackslashQuote = false;
                        if (c == ')' || c == '\n' || c == '\r') {
                            inQuotes = false;
                            name.append("\\");
                            state = gotName();

                            /*
                             * Process this character again in the new state.
                             */
                            return parseChar(c);

                        } else {
                            name.append("\"");
                        }                            
                    }
            	    if (haveBackslash) {
                    	haveBackslash = false;
                    	if (c == '"' && noBackslashQuote) {
                    	    /*
                             * Hold the \" back until the next character
                             * shows whether it ends the name.
                    	     */
                    	    haveBackslashQuote = true;
                            return true;
                    	}
                    	if (c != '"') {
                    	    name.append("\\");
                    	}
                    	name.append(c);
                        return true;
                    }
                    if (inQuotes && c == '\\') {
                        haveBackslash = true;
                        return true;
                    } else if (c == '"') {
                        if (!inQuotes) {
                            log("Wrongly quoting \" with a \\ when we are not in quote.",ERROR);
                            error(c);
                            return false;
                        } else {
                            inQuotes = false;
                            state = gotName();
                            return true;
                        }
                    } else if (!inQuotes && (isWhitespace(c) || c == ':' || c == ')' || c == '(')) {
                        if (noRightParenAfterName && c == '(') {
                            log("Need a space before '(' at line " + lineNum, SPEW);
                            return false;
                        }
                        state = gotName();
                        continue;
                    } else {
                        name.append(c);
                        return true;
                    }
                }
            case ATTR_OPTWHITE: {
                if (isWhitespace(c)) {
                    return true;
                } else if (c == ')') {
                    if (isComplex) {
                        contentHandler.endElement(keyStack[top-1], keyStack[top],lineNum);
                    }
                    else {
                    	// A simple "(name value)" at depth > 1 becomes an attribute, and a bare
                    	// top-level "(name)" becomes an empty element.
                    	if (top > 1) {  // ignore toplevel
                    		contentHandler.addAttribute(keyStack[top-1], keyStack[top],parenLineNum);
                    	} else {
                    		contentHandler.startElement(keyStack[top-1], keyStack[top], lineNum);
                    	}
                        isComplex = true;
                    }
                    // Two pops per ')', one for the attribute name and one for the set name; the
                    // second also decides whether the outermost paren is closed.
                    pop(true);
                    /*
                     * Test for DONE state now.  Don't forget the special
                     * case of a naked '(' ')' at the outer level
                     */
                    state = (pop(false) <= 0) ? DONE : ATTR_OPTWHITE;
                    return true;
                } else if (c == ':') {
                    if (!isComplex) {
                        // The first ':' in a paren turns it into an element, opened with the line
                        // where the paren began.
                        contentHandler.startElement(keyStack[top-1], keyStack[top],parenLineNum);
                        isComplex = true;
                    }
                    startName(T_ATTRNAME);
                    return true;
                } else if (c == '#') {
                    /* A comment that starts after other text on a line
                     * within an element; the rest of the line is ignored. */
                    inComment = true;
                    nonWhiteInLine = true;
                    state = ATTR_OPTWHITE;
                    return true;
                } else {
                    error(c);
                    return false;
                }
            }
            case ATTR_WHITE: {
                if (isWhitespace(c)) {
                    return true;
                } else if (c == '(') {
                    state = SETLIST_LPAR;
                    continue;
                } else {
                    startName(T_REFNAME);
                    continue;
                }
            }
            case DONE: {
                // After the outer paren closes only white space and NUL are accepted.
                if (isWhitespace(c) || c == '\0') {
                    return true;
                } else {
                    error(c);
                    return false;
                }
            }
            default: {
                log("SetListStreamParser: unexpected case number " + state,ERROR);
                error(c);
                return false;
            }
        }
        }
    }

    /**
     * Return true for space, tab, newline or carriage return
     */
    private boolean isWhitespace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }

    private void indent(char c) {
        if (out == null) {
            return;
        }
        // Two names are pushed per nesting level, so for example top 3 gives 2 levels of indent.
        int top2 = (top + 1) / 2;
        if (c == ')' && !inComment) {
            top2--;
        }
        for (int i=0; i<top2; i++) {
            out.print(ONETAB);
        }
    }



    /**
     * Return the new TOS
     */
    private int pop(boolean checkIndent) {
        // Popping past the empty root name at index 0 counts as a parse error.
        if (top < 0) {
            error('?');
            return top;
        }
        int startIndent = indentStack[top];
        int startLineNum = startLine[top];
        if (checkIndent && lineNum != startLineNum &&
                indent != startIndent) {
            log("Indent at line " + lineNum +
                    " doesn't match indent at start (line " +
                    startLineNum + ")",SPEW);
        }
        keyStack[top] = null;
        return --top;
    }

    private void push(String item) {
        // More than STACKSIZE-1 pushed names causes a parse error and drops the name.
        if (top + 1 >= keyStack.length) {
            error('?');
            return;
        }
        ++top;
        keyStack[top] = item;
        indentStack[top] = indent;
        startLine[top] = lineNum;
    }

    private void startName(int nameType) {
        state = NAME_STARTQUOTE;
        this.nameType = nameType;
        name.setLength(0);
    }

    /**
     * Returns the new state
     */
    private int gotName() {
        String nameString = getInternedString(name);

        if (nameType == T_SETNAME) {
            push(nameString);
            return ATTR_OPTWHITE;
        }
        else if (nameType == T_ATTRNAME) {
            push(nameString);
            return ATTR_WHITE;
        }
        else if (nameType == T_REFNAME) {
            // The reference is logged as an error but is still passed to the handler and parsing
            // continues.
            log("': reference' not allowed at " + lineNum,ERROR);
            contentHandler.addReference(keyStack[pop(false)],nameString,lineNum);
            return ATTR_OPTWHITE;
        }
        else {
            log("bad nameType " + nameType + " in gotName()",ERROR);
            // -1 matches no state, so the next character reaches the default branch and fails.
            return -1;
        }
    }

    private void error(char c) {
        sawError = true;
        log("SetList parse error at '" + c + 
                "', at " + lineNum + " (" + currentFile + ")",
                ERROR);
        // top drops with each pop while i rises, so this loop stops before reaching every level.
        for (int i=0; i<=top; i++) {
            if (!keyStack[i].equals("")) {
                log("  at: " + keyStack[i],ERROR);
            }
            pop(false);
        }

        // get history_string
        String historyString;
        if (numCharsProcessed <= MAX_HISTORY) {
            historyString = new String(history,0, numCharsProcessed);
        }
        else {
            // Once the buffer has wrapped, oldest characters start at historyPosition, so the two
            // parts are joined oldest first.
            int prevPos = historyPosition;
            if (prevPos == MAX_HISTORY) {
                prevPos = 0;
            }
            historyString =
                new StringBuffer(MAX_HISTORY)
                    .append(history,prevPos, MAX_HISTORY - prevPos)
                    .append(history,0,prevPos)
                    .toString();
        }
        log("Error context is: \"" + historyString + "\"",ERROR);
    }
    
    /**
     * Sets the file name used in parse messages.
     */
    public void setCurrentFile(String currentFile) {
        this.currentFile = currentFile;
        loggedFileName = false;
    }
    
    private void log(String msg, int level) {
        if (currentFile != null && !loggedFileName) {
            loggedFileName = true;
            logger.trace("\n-- Parse messages for file: " + currentFile  + " ---------------------");
        } 
        if(level == ERROR) {
            logger.error(msg);
        } else if(level == SPEW) {
            logger.trace(msg);
        } else {
            logger.debug(msg);
        }
    }

    private char[] convBuf = new char[500];
    private String getInternedString(StringBuffer sb) {
        int len = sb.length();
        if (len > convBuf.length) {
            convBuf = new char[len];
        }
        sb.getChars(0,len,convBuf,0);
        // Interning makes repeated names share one String instance.
        return new String(convBuf, 0, len).intern();
    }

    public static void main(String[] args) {
        StreamSetListParser parser = new StreamSetListParser();
        ContentHandler hdlr = null;
        parser.init(hdlr);
        FileReader reader = null;
        try {
            reader = new FileReader("C:\\badImport.txt");

            parser.parse(reader,hdlr);

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

    }
}
