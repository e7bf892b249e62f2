/*
 * Computes a line diff between two string arrays with the jrcs Diff library and turns its text
 * output into an ordered list of Patch objects covering the original document from first to last
 * line. The constructor renders the Revision as text, splits it into lines, and calls getNextPatch
 * until it returns null. Each diff patch first queues a match patch for any unchanged original
 * lines before it, and a final match patch covers lines after the last change. Parsing relies on
 * two cursors on the outer object, the next unread revision line and the next uncovered original
 * line, which the inner Patch constructors advance.
 */
package net.jalnero.jmp.cems.deviceScriptManager.utils.versioning;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.jrcs.diff.Diff;
import org.apache.commons.jrcs.diff.DifferentiationFailedException;
import org.apache.commons.jrcs.diff.Revision;

/*
 * This class generate the visual diff between two sets of text lines
 * Wrapper for diff library
 */
public class VisualDiff implements Serializable {
	/**
	 * Each type code is the int value of its letter, so print and getDiff can cast it back to a
	 * char, and the change, add and delete codes equal the letters in the parsed headers.
	 */
	public static final int PATCH_TYPE_MATCH 	= 'm';	// used internally only. literally does not exist in rcs files
	public static final int PATCH_TYPE_CHANGE 	= 'c';
	public static final int PATCH_TYPE_ADD 		= 'a';
	public static final int PATCH_TYPE_DELETE 	= 'd';
	
	private String[] 	mOrigDocLines;
	private String[] 	mNewDocLines;
	/**
	 * The parser expects headers such as 2,3c2, data lines starting with '< ' or '> ', and a '---'
	 * line between the two sides of a change.
	 */
	private String[]	mRevLines;
	/**
	 * Kept in document order, because processMatch appends a match patch before the diff patch
	 * that follows it.
	 */
	private List 		mPatchList;
	
	/**
	 * One-based number of the first original line not yet covered by a patch; mCurRevLine is a
	 * zero-based index into mRevLines.
	 */
	private int			mCurOrigLine;
	private int			mCurRevLine;
	
	private static final char   PATCH_CHAR_CHANGE		= 'c';
	private static final char   PATCH_CHAR_ADD			= 'a';
	private static final char   PATCH_CHAR_DELETE		= 'd';
	private static final String LINE_NUMBER_SEPARATOR	= ",";
	
	/**
	 * Both arrays are kept by reference, and all patches are built here, so a malformed revision
	 * line makes construction throw.
	 */
	public VisualDiff(String[] origLines, String[] newLines) throws DifferentiationFailedException {
		// Get the original & new doc lines
		mOrigDocLines   = origLines;
		mNewDocLines    = newLines;
		
		// Generate RCS output
		Revision r 		= Diff.diff(mOrigDocLines, mNewDocLines);

		// Convert the RCS output into data
		String revStr = r.toString();
		mRevLines = Diff.stringToArray(revStr);
		
		// Create the list of patches
		mPatchList = new ArrayList();
		mCurRevLine = 0;
		mCurOrigLine = 1;
		Patch p;
		while( (p = getNextPatch()) != null )
			mPatchList.add(p);
	}
	
	public int getPatchCount() {
		return mPatchList.size();
	}
	
	public Patch getPatch(int idx) {
		return (Patch)mPatchList.get(idx);
	}
	
	private Patch getNextPatch() throws DifferentiationFailedException {
		Patch p = null;
		
		if( mCurRevLine < mRevLines.length )
			p = new Patch();
		else if( mCurOrigLine <= mOrigDocLines.length )
			p = new Patch(mCurOrigLine, mOrigDocLines.length);
		
		// Parsing can step past the last line, for example when skipping the '---' separator, so
		// the cursor is checked after the patch is built.
		if( mCurRevLine > mRevLines.length )
			throw new DifferentiationFailedException("Past end of revision data");

		return p;
	}
	
	public int getOrigDocLineCount() {
		return mOrigDocLines.length;
	}
	
	public int getNewDocLineCount() {
		return mNewDocLines.length;
	}
	
	static final void usage() {
		System.err.println("usage: VisualDiff <file1> <file2>");
    }
	
	/**
	 * One block of the diff with one-based inclusive ranges in both documents and two aligned line
	 * arrays of equal length, where a missing side is null. Its constructors read and move the
	 * outer cursors and may append to the outer patch list.
	 */
	public class Patch implements Serializable {
		private int		mOrigFrom;
		private int		mOrigTo;
		
		private int		mNewFrom;
		private int		mNewTo;
		
		private int		mPatchType;
		
		private String[]		mOrigLines;
		private String[]		mNewLines;
		
		private static final String	REV_ORIG_DATA_LINE_PREFIX	= "< ";
		private static final String	REV_NEW_DATA_LINE_PREFIX	= "> ";
		
		/**
		 * Consumes the header line and dispatches on the first of the letters c, a, d it contains;
		 * a header with none of them is rejected.
		 */
		private Patch() throws DifferentiationFailedException {
			String revLine = mRevLines[mCurRevLine];
			mCurRevLine++;
			
			if( revLine.indexOf(PATCH_CHAR_CHANGE) >= 0 )
				changePatch(revLine);
			else if( revLine.indexOf(PATCH_CHAR_ADD) >= 0 )
				addPatch(revLine);
			else if( revLine.indexOf(PATCH_CHAR_DELETE) >= 0 )
				deletePatch(revLine);
			else 
				throw new DifferentiationFailedException("Invalid patch: " + revLine);
		}
		
		/**
		 * Copies from mCurOrigLine, so callers must pass startLine equal to mCurOrigLine. Both
		 * sides share one array and the same line numbers.
		 */
		private Patch(int startLine, int endLine) {
			int nLines = endLine - startLine + 1;
			String[] matchLines = new String[nLines];
			for( int i=0; i<nLines; i++)
				matchLines[i] = mOrigDocLines[mCurOrigLine+i-1];
			
			mPatchType	= PATCH_TYPE_MATCH;
			mOrigFrom 	= startLine;
			mOrigTo 	= endLine;
			mNewFrom 	= startLine;
			mNewTo 		= endLine;
			mOrigLines 	= matchLines;
			mNewLines 	= matchLines;
			
			mCurOrigLine = endLine + 1;
		}
		
		private void changePatch(String revLine) {
			mPatchType = PATCH_TYPE_CHANGE;
			
			// Get orig/new line info
			int idx					= revLine.indexOf(PATCH_TYPE_CHANGE);
			String origPart   		= revLine.substring(0, idx);
			String newPart   		= revLine.substring(idx+1);
			
			// Parse the line info
			String[] mOrigTokens = origPart.split(LINE_NUMBER_SEPARATOR);
			mOrigFrom = Integer.parseInt(mOrigTokens[0]);
			if( mOrigTokens.length == 2 )
				mOrigTo = Integer.parseInt(mOrigTokens[1]);
			else
				mOrigTo = mOrigFrom;
			
			String[] mNewTokens = newPart.split(LINE_NUMBER_SEPARATOR);
			mNewFrom = Integer.parseInt(mNewTokens[0]);
			if( mNewTokens.length == 2 )
				mNewTo = Integer.parseInt(mNewTokens[1]);
			else
				mNewTo = mNewFrom;
			
			// Process leading Match characters, if any
			processMatch(mOrigFrom -1);

			// Process the changes
			// Consume all lines
			// Since this is a change, we need to get the orig and new lines
			int nLines = Math.max(mOrigTo - mOrigFrom, mNewTo - mNewFrom) + 1;
			mOrigLines = new String[nLines];
			mNewLines  = new String[nLines];
			// Text is taken from the documents; each revision data line is read only to step the
			// cursor past it.
			for( int i=0; i<nLines; i++) {
				if( mOrigFrom+i <= mOrigTo ) {
					mOrigLines[i] = mOrigDocLines[mOrigFrom+i-1];
					
					getOrigRevDataLine(mRevLines[mCurRevLine]);
					mCurRevLine++;
				}
				else
					mOrigLines[i] = null;
			}	
			
			// Skip the "---" separator line
			mCurRevLine++;
			
			for( int i=0; i<nLines; i++) {
				if( mNewFrom+i <= mNewTo ) {
					mNewLines[i] = mNewDocLines[mNewFrom+i-1];
					
					getNewRevDataLine(mRevLines[mCurRevLine]);
					mCurRevLine++;
				}
				else
					mNewLines[i] = null;
			}
			
			// Set next orig line
			mCurOrigLine = mOrigTo +1;
			
			int mSkipCount = ((mOrigTo-mOrigFrom+1) + (mNewTo-mNewFrom+1)) + 1;
		}
		
		private void addPatch(String revLine) {
			mPatchType = PATCH_TYPE_ADD;
			
			// Get orig/new line info
			int idx					= revLine.indexOf(PATCH_TYPE_ADD);
			String origPart   		= revLine.substring(0, idx);
			String newPart   		= revLine.substring(idx+1);
			
			// Parse the line info
			String[] mOrigTokens = origPart.split(LINE_NUMBER_SEPARATOR);
			mOrigFrom = Integer.parseInt(mOrigTokens[0]);
			mOrigTo   = mOrigFrom;
			
			String[] mNewTokens = newPart.split(LINE_NUMBER_SEPARATOR);
			mNewFrom = Integer.parseInt(mNewTokens[0]);
			if( mNewTokens.length == 2 )
				mNewTo = Integer.parseInt(mNewTokens[1]);
			else
				mNewTo = mNewFrom;
			
			// Process leading Match characters, if any
			processMatch(mOrigFrom);

			// Make sure the orig & new lines exist
			int nLines = mNewTo - mNewFrom + 1;
			mOrigLines = new String[nLines];
			mNewLines  = new String[nLines];
			for( int i=0; i<nLines; i++) {
				mOrigLines[i] = null;
				mNewLines[i]  = mNewDocLines[mNewFrom+i-1];
				
				getNewRevDataLine(mRevLines[mCurRevLine]);
				mCurRevLine++;
	        }	
			
			// Set next orig line
			mCurOrigLine = mOrigTo +1;
			
			int mSkipCount = (mNewTo-mNewFrom+1);
		}
		
		private void deletePatch(String revLine) {
			mPatchType = PATCH_TYPE_DELETE;
			
			// Get orig/new line info
			int idx					= revLine.indexOf(PATCH_TYPE_DELETE);
			String origPart   		= revLine.substring(0, idx);
			String newPart   		= revLine.substring(idx+1);
			
			// Parse the line info
			String[] mOrigTokens = origPart.split(LINE_NUMBER_SEPARATOR);
			mOrigFrom = Integer.parseInt(mOrigTokens[0]);
			if( mOrigTokens.length == 2 )
				mOrigTo = Integer.parseInt(mOrigTokens[1]);
			else
				mOrigTo = mOrigFrom;
			
			String[] mNewTokens = newPart.split(LINE_NUMBER_SEPARATOR);
			mNewFrom = Integer.parseInt(mNewTokens[0]);
			mNewTo = mNewFrom;
			
			// Process leading Match characters, if any
			processMatch(mOrigFrom -1);
			
			// Consume all lines
			// Make sure the orig & new lines exist
			int nLines = mOrigTo - mOrigFrom + 1;
			mOrigLines = new String[nLines];
			mNewLines  = new String[nLines];
			for( int i=0; i<nLines; i++) {
				mOrigLines[i] = mOrigDocLines[mOrigFrom+i-1];
				
				getOrigRevDataLine(mRevLines[mCurRevLine]);
				mCurRevLine++;
				
				mNewLines[i] = null;
			}	
			
			// Set next orig line
			mCurOrigLine = mOrigTo +1;
			
			int mSkipCount = (mOrigTo-mOrigFrom+1);
		}
		
		/**
		 * Adds a match patch for the unchanged original lines up to the given line, if any.
		 * @param origLine - the last unchanged original line number
		 */
		private void processMatch(int origLine) {
			// No match is added when the change starts at the uncovered line, e.g. mCurOrigLine 3
			// and origLine 2.
			if( mCurOrigLine <= origLine ) {
				Patch p = new Patch(mCurOrigLine, origLine);
				mPatchList.add(p);
			}
		}
		
		private String getOrigRevDataLine(String revLine) {
			return revLine.substring(REV_ORIG_DATA_LINE_PREFIX.length());
		}
		
		private String getNewRevDataLine(String revLine) {
			return revLine.substring(REV_NEW_DATA_LINE_PREFIX.length());
		}
		
		public int getPatchType() {
			return mPatchType;
		}
		
		public int getLineCount() {
			return mOrigLines.length;
		}
		
		public String getOrigLine(int idx) {
			return mOrigLines[idx];
		}
		
		public String getNewLine(int idx) {
			return mNewLines[idx];
		}
		
		/**
		 * Joins only the lines of the original range, so padding is left out; each line ends with
		 * \n\r. Add patches are skipped because their one-line original range holds only null.
		 */
		public String getOrigLines() {
			StringBuffer sb=new StringBuffer();
			if(mPatchType!=PATCH_TYPE_ADD){
				for( int i=0; i<(mOrigTo-mOrigFrom+1); i++) {
					sb.append(mOrigLines[i]);
					sb.append("\n\r");
				}	
			}
			return sb.toString();
		}
		
		/**
		 * Delete patches are skipped because their one-line new range holds only null.
		 */
		public String getNewLines() {
			StringBuffer sb=new StringBuffer();
			if(mPatchType!=PATCH_TYPE_DELETE){
				for( int i=0; i<(mNewTo-mNewFrom+1); i++) {
					sb.append(mNewLines[i]+"\n\r");
					
				}	
			}
			return sb.toString();
		}
		
		public void print() {
			System.out.println("========== PatchType: " + (char)mPatchType);
			System.out.println(mOrigFrom + "/" + mOrigTo + "-" + mNewFrom + "/" + mNewTo);
			for( int i=0; i<mOrigLines.length; i++)
				System.out.println("< " +mOrigLines[i]);
			System.out.println("---");
			for( int i=0; i<mNewLines.length; i++)
				System.out.println("> " +mNewLines[i]);
		}
		
		public String getDiff() {
			if(mPatchType == PATCH_TYPE_MATCH)
				return null;
			
			StringBuffer sb = new StringBuffer(
				mOrigFrom + (mOrigTo > mOrigFrom ? LINE_NUMBER_SEPARATOR + mOrigTo : "") +
				(char)mPatchType +
				mNewFrom + (mNewTo > mNewFrom ? LINE_NUMBER_SEPARATOR + mNewTo : "")
				);
			sb.append("\n");
			if(mPatchType != PATCH_TYPE_ADD){
				for( int i=0; i<(mOrigTo-mOrigFrom+1); i++) {
					sb.append("< " + mOrigLines[i]);
					sb.append("\n");
				}	
			}
			
			if(mPatchType == PATCH_TYPE_CHANGE)
				sb.append("---\n");
			
			if(mPatchType != PATCH_TYPE_DELETE){
				for( int i=0; i<(mNewTo-mNewFrom+1); i++)
					sb.append("> " +mNewLines[i]+"\n");
			}
			
			return sb.toString();
		}
	}
}
