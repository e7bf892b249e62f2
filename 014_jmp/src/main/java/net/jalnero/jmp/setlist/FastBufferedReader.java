package net.jalnero.jmp.setlist;

import java.io.IOException;
import java.io.Reader;

/** This class is a substitute for java.io.BufferedReader.
 */

public class FastBufferedReader {

	/**
	 * Unread characters are buff[nextChar..nChars); when nextChar reaches nChars the buffer must
	 * be refilled.
	 */
	protected Reader in;
	protected char[] buff; 
	protected int nChars;
	protected int nextChar;	
	public static final int DEFAULT_BUFFER_SIZE = 8192;
	public static final int DEFAULT_LINE_LENGTH = 80;

	public FastBufferedReader (Reader in) {
		this (in, DEFAULT_BUFFER_SIZE);
	}

	public FastBufferedReader (Reader in, int bufferSize) {
		buff = new char [bufferSize];
		reuse(in);
	}
	
	public void reuse (Reader in) {
		this.in = in;
		nChars = 0;
		nextChar = 0;
	}
	
	public final char read () throws IOException {
		if (nextChar >= nChars) {
			fill();
			if (nextChar >= nChars) {
				return (char) -1;
			}
		}
		return buff[nextChar++];
	}

	public String readLine () throws IOException {
		StringBuffer sb = new StringBuffer(DEFAULT_LINE_LENGTH);
	    // Stops at either '\n' or '\r' on its own, so "\r\n" yields an extra empty line; a last
	    // line with no terminator returns null and its text is dropped.
	    dance:
	    for (;;) {
			char c = read();
			switch(c) {
			case '\n':
			case '\r':
				break dance;
			case (char) -1:
				return null;
			default:
				sb.append(c);
			}
	    }
		return sb.toString();
	}
	
	private StringBuffer readUntilSb = new StringBuffer(1000);
	/** Reads up to the given end character.  The result is a shared
	 * buffer that is reused by the next call, not a new string.
	 * 
	 * @param end Character that ends the read; it is not included.
	 * @param ignoreEscaped If true, the escape \ character will be ignored.
	 * @return The characters read, or null at end of input.
	 * @throws IOException If the underlying reader fails.
	 */
	public StringBuffer readUntil (char end, boolean ignoreEscaped) throws IOException {
		char c;
		boolean quotedChar = false;
		// The same buffer is cleared and returned on every call, so callers must copy it before
		// calling again.
		readUntilSb.setLength(0);
	    while (true) {
			if (nextChar >= nChars) {
				fill();
				if (nextChar >= nChars) {
					return null;
				}
			}
			c = buff[nextChar++];
			// Two backslashes in a row put one literal backslash in the result and keep escape
			// mode on for the next character.
			if (ignoreEscaped && c == '\\') {
				if (quotedChar) 
					readUntilSb.append('\\');
				quotedChar = true;
				continue;
			}
			if (quotedChar) {
				// Test of ignoreEscaped has already been done, all chars appended.
				if (c==end) {
					// put in the final char
					readUntilSb.append(c);
				} else {
					// An escaped character other than end keeps its backslash; only an escaped end
					// loses it.
					readUntilSb.append("\\").append(c);
				}
				quotedChar = false;
				continue;
			}
	    	if (c==end) {
				int bufferlength = readUntilSb.length();
				
				//this will remove escaped white space at the end
				if(bufferlength >= 2 && readUntilSb.charAt(bufferlength-2)=='\\' && readUntilSb.charAt(bufferlength-1)==' ')
						readUntilSb.setLength(bufferlength-1);
	    		break;
	    	}
	    	readUntilSb.append(c);
	    }
		return readUntilSb;
	}

	public void close() {
		in = null;
		buff = null;
	}

	public void fill() throws IOException {
		int n;
		do 
			n = in.read(buff, 0, buff.length);
		while(n==0);
		if (n > 0) {
			nChars = n;
			nextChar = 0;
		}
	}

	public void skipWhite () throws IOException {
		for (;;) {
			if (nextChar >= nChars) {
				fill();
				if (nextChar >= nChars) {
					return;
				}
			}
			// Stops on the first non-white character and steps back, so the next read returns it.
			if (!Character.isWhitespace(buff[nextChar++])) {
				nextChar--;
				return;
			}
		}
	}
}
