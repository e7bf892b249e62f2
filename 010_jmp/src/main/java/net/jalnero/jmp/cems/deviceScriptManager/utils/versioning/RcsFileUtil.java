/*
 * Keeps RCS archive files for named files under the server temp directory, with one subdirectory
 * per file type, and renders the difference between two contents as a side-by-side HTML page. Each
 * archive operation resolves its directory through getRCSDirPath and passes it to RcsArchive,
 * which adds or reads revisions or builds the archive file path. The file helpers then write,
 * read, delete or test that archive file directly. Diff rendering takes a DiffInfo with two
 * headings and a VisualDiff of patches, and escapes every heading and line through quoteString.
 * The only shared state is the two static path fields, which are set once when the class loads.
 */
package net.jalnero.jmp.cems.deviceScriptManager.utils.versioning;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.jalnero.jmp.utils.ValidationUtil;

import org.apache.commons.jrcs.diff.Diff;
import org.apache.commons.jrcs.diff.DifferentiationFailedException;
import org.apache.commons.jrcs.rcs.RCSException;
import org.apache.commons.jrcs.rcs.Version;
import org.apache.log4j.Logger;

public class RcsFileUtil {
	
	final static Logger logger = Logger.getLogger(RcsFileUtil.class);

	/**
	 * Holds the first character of the platform separator property, for example '/' on Unix, and
	 * is used to end every directory path built here.
	 */
	private static char FILE_SEPARATOR = System.getProperty("file.separator")
			.charAt(0);
	/**
	 * Every archive path starts from this base, the server temp directory plus a trailing
	 * separator, which is read once when the class loads.
	 */
	private static String DEFAULT_RCS_DIRECTORY_PATH = System
			.getProperty("jboss.server.temp.dir") + FILE_SEPARATOR;

	/**
	 * create/update rcs repository for input files
	 * 
	 * @param filename
	 * @param fileType
	 * @param content
	 * @param comment
	 * @return the version of the added revision
	 * @throws Exception
	 */
	public static String createOrUpdateRCSFile(String filename,
			String fileType, String content, String comment) throws Exception {
		// Adds the content as a new revision of the file's archive in the type directory and
		// returns the version string that RcsArchive reports for it.
		return RcsArchive.addRevision(getRCSDirPath(fileType),
				filename, content, comment);
	}

	/**
	 * get the given revision of the file in the rcs repository
	 * 
	 * @param filename
	 * @param fileType
	 * @param version
	 * @return
	 * @throws Exception
	 */
	public static RcsArchive.RevisionInfo getRevision(String filename,
			String fileType, String version) throws Exception {
		return RcsArchive.getRevision(
				getRCSDirPath(fileType), filename, version);
	}

	/**
	 * @param fileName
	 * @param fileType
	 * @param version
	 * @return Returns specific version of the given file
	 * @throws Exception
	 */
	public static RcsArchive.HistoryElement getHistory(String fileName, String fileType,
			String version) throws Exception {
		RcsArchive.HistoryElement he = null;
		Version ver = new Version(version);
		if (null != version) {
			// Loads the whole history and scans it in order, taking the first element whose
			// version compares equal (compareVersions returns 0).
			RcsArchive.HistoryElement[] hea = RcsArchive.getHistory(
					getRCSDirPath(fileType), fileName);
			for (int i = 0; i < hea.length; i++) {
				if (ver.compareVersions(hea[i].getVersion()) == 0) {
					he = hea[i];
					break;
				}
			}
			// An empty history returns null rather than failing, while a non-empty history without
			// the requested version raises RCSException.
			if (hea.length > 0 && null == he) {
				throw new RCSException("Version " + version + " of " + fileName
						+ " does not exist in RCS Archive");
			}
		}

		return he;
	}

	/**
	 * @param filename
	 * @param fileType
	 * @param rcsFileData
	 * @throws Exception
	 */
	public static void dumpRCSDatatoFS(String filename, String fileType,
			byte[] rcsFileData) throws Exception {
		// Replaces the archive file wholesale with the given bytes, deleting any existing file
		// before a new stream writes the whole array.
		String rcsPath = RcsArchive.getArchivePath(getRCSDirPath(fileType), filename);
		File f = null;
		FileOutputStream fos = null;
		try {
			f = new File(rcsPath);
			if (f.exists()) {
				f.delete();
			}
			fos = new FileOutputStream(f);

			fos.write(rcsFileData);
			fos.flush();
		} catch (Exception e) {
			// Logs and rethrows the same exception so the caller still sees the original failure,
			// and the finally block closes the stream either way.
			logger.error("Error creating RCS file in repository ", e);
			throw e;
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}

	/**
	 * Removes the RCS archive file of the given file from the RCS repository
	 * (i.e. temp directory location)
	 * 
	 * @param filename
	 * @param fileType
	 * @throws Exception
	 */
	public static void removeTempRCSArchiveOfFile(String filename,
			String fileType) throws Exception {
		String rcsDirPath = getRCSDirPath(fileType);
		String rcsPath = RcsArchive.getArchivePath(rcsDirPath, filename);
		// Makes sure the RCS subdirectory under the type directory exists, creating parent
		// directories as needed, and throws if creation fails.
		File fc = new File(rcsDirPath + "RCS");
		if (!fc.exists()) {
			boolean isDirectoryCreated = fc.mkdirs();
			if (!isDirectoryCreated) {
				throw new Exception("Unable to create RCS directory");
			}
		}
		File f = new File(ValidationUtil.checkFileName(rcsPath));
		// Deletes the archive only if it is present, so removing an archive that was never created
		// is not an error.
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * @param filename
	 * @param fileType
	 * @return true if the archive file exists
	 */
	public static boolean isArchiveExisting(String filename, String fileType) {
		// Only checks whether the archive file exists; it does not parse or validate its contents.
		String rcsPath = RcsArchive.getArchivePath(getRCSDirPath(fileType),
				filename);
		File f = new File(rcsPath);
		if (f.exists()) {
			return true;
		}
		return false;
	}

	public static byte[] getRCSFileContent(String filename, String fileType)
			throws Exception {
		byte[] bytes;
		String rcsPath = RcsArchive.getArchivePath(getRCSDirPath(fileType),
				filename);
		File f = null;
		try {
			f = new File(rcsPath);
			bytes = RcsFileUtil.getBytesFromFile(f);
		} catch (Exception e) {
			// Any read failure is logged and replaced by a generic Exception without the original
			// cause, so callers cannot tell a missing file from a read error.
			logger.error("Error getting RCS file contents");
			throw new Exception("Error getting RCS file contents");
		}
		return bytes;
	}

	/**
	 * Reads the whole file into one array sized from file.length().
	 */
	public static byte[] getBytesFromFile(File file) throws IOException {
		InputStream is = new FileInputStream(file);

		// Get the size of the file
		long length = file.length();

		// Files longer than Integer.MAX_VALUE return null instead of throwing, so callers must
		// handle a null result.
		if (length > Integer.MAX_VALUE) {
			logger.error("File is too large to process");
			return null;
		}

		// Create the byte array to hold the data
		byte[] bytes = new byte[(int) length];

		// Read in the bytes
		int offset = 0;
		int numRead = 0;
		// Loops because a single read may return fewer bytes than asked for, and stops at -1, the
		// end of the stream; for example, reads of 6 and then 4 bytes fill a 10-byte file with
		// offset reaching 10.
		while (offset < bytes.length
				&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
			offset += numRead;
		}

		// Ensure all the bytes have been read in
		if (offset < bytes.length) {
			// Reached when the stream ends before the expected length has been read.
			throw new IOException("Could not completely read file "
					+ file.getName());
		}

		// Close the input stream and return bytes
		is.close();
		return bytes;
	}

	/**
	 * @param fileType
	 * @return the RCS directory path for the given file type
	 */
	private static String getRCSDirPath(String fileType) {
		// With no type the base directory is used; fileType "scripts" gives the base plus
		// "scripts" and a separator.
		String rcsPath = DEFAULT_RCS_DIRECTORY_PATH;
		if (null != fileType) {
			rcsPath = rcsPath + fileType + FILE_SEPARATOR;
		}

		return rcsPath;
	}

	/**
	 * @param content1
	 * @param content2
	 * @return
	 * @throws DifferentiationFailedException
	 */
	public static VisualDiff getDiffBetweenContents(String content1,
			String content2) throws DifferentiationFailedException {
		// Splits each content into lines with the jrcs Diff helper and builds the VisualDiff from
		// the two line arrays.
		String[] r1Lines = Diff.stringToArray(content1);
		String[] r2Lines = Diff.stringToArray(content2);
		return new VisualDiff(r1Lines, r2Lines);
	}

	/**
	 * @param di
	 * @param prevNextBtn
	 * @return
	 */
	public static String getDiffHTML(DiffInfo di, Boolean prevNextBtn) {
		// These per-kind patch counters feed the totals table and decide whether the "identical"
		// notice is shown.
		int deletedCount = 0;
		int insertedCount = 0;
		int changedCount = 0;
		StringBuilder html = new StringBuilder();
		html.append("<html><head>");
		// The deleted, inserted and changed classes give the colours that the legend below names
		// as green, blue and purple.
		html.append("<style>"
				+ "<!--"
				+ "body{font-family:Arial, Verdana, Georgia, sans-serif;font-size:10px;}"
				+ "span{font-weight:bold;display:block;}"
				+ ".changed{color: #FF00FF;}"
				+ ".inserted{color: #0810FF;}"
				+ ".deleted{color: #008284;}"
				+ "td.headertd{color: white}"
				+ ".scrollable{overflow:scroll;background-color:white;}"
				+ ".headertr{background:url(\"/mainui/images/bgd_gradient_fill.png\") repeat-x scroll 0 0 transparent;}"
				+ ".enabledBtn{background:url(\"/mainui/images/ext-gray/button/black_button-3x288.png\") repeat-x scroll 0 -48px transparent;border:0px;color:white;height:24px;cursor:pointer;}"
				+ ".disabledBtn{background:url(\"/mainui/images/ext-gray/button/black_button-3x288.png\") repeat-x scroll 0 -264px transparent;border:0px;color:white;height:24px;}"
				+ "-->" + "</style>");
		html.append("</head><body topmargin=\"6\">");
		// A null DiffInfo yields a page with an empty body.
		if (null != di) {

			StringBuilder infoSection = new StringBuilder();
			infoSection
					.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" style=\"color:white;\">");
			infoSection.append("<tr>");
			infoSection
					.append("<td> <span class=\"deleted\" style=\"display:inline;\">Green lines</span> are present only in ");
			infoSection.append(quoteString(di.getLeftHeading()));
			infoSection.append("</td>");
			infoSection.append("</tr>");
			infoSection.append("<tr>");
			infoSection
					.append("<td> <span class=\"inserted\" style=\"display:inline;\">Blue lines</span> are present only in ");
			infoSection.append(quoteString(di.getRightHeading()));
			infoSection.append("</td>");
			infoSection.append("</tr>");
			infoSection.append("<tr>");
			infoSection
					.append("<td> <span class=\"changed\" style=\"display:inline;\">Purple lines</span> are different between the two versions</td>");

			// for prev button click we have to scroll up and on next button
			// click we have to scroll down
			if (prevNextBtn) {
				infoSection
						.append("<td><input type=\"button\" id=\"nextBtn\" class=\"enabledBtn\" onclick=\"goDown()\" value=\"Next Diff\"/> <input type=\"button\" id=\"prevBtn\""
								+ "class=\"disabledBtn\"  onclick=\"goUp()\" value=\"Prev Diff\" disabled=\"true\"/></td>");
			}
			infoSection.append("</tr>");
			infoSection.append("</table>");

			StringBuilder headerSection = new StringBuilder();
			headerSection
					.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");

			// Header row with the left and right headings at 49% each, split by a 2% gap to match
			// the diff columns below.
			headerSection
					.append("<tr bgcolor=\"#424142\" class=\"headertr\">"
							+ "<td height=\"30\" class=\"headertd\">&nbsp;</td>"
							+ "<td class=\"headertd\" width=\"49%\"><b>");
			headerSection.append(quoteString(di.getLeftHeading()));
			headerSection.append("</b></td>"
					+ "<td class=\"headertd\" width=\"2%\"></td>"
					+ "<td class=\"headertd\" width=\"49%\"><b>");
			headerSection.append(quoteString(di.getRightHeading()));
			headerSection.append("</b></td>" + "</tr>" + "</table>");

			StringBuilder diffSection = new StringBuilder();
			diffSection.append("<div  id = \"xdiv\" class = \"scrollable\">");
			diffSection
					.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");

			VisualDiff vd = di.getVisualDiff();
			// An empty line is padded with this many non-breaking spaces so its cell keeps a
			// visible width.
			final int NUM_NBSP = 34;
			int diffCount = 0;
			String diffId = null;
			// Both columns of a patch share the same starting number, which advances by the
			// patch's line count; patches of 3 and then 2 lines start at 1 and 4.
			int startline = 1;
			for (int i = 0; i < vd.getPatchCount(); i++) {
				VisualDiff.Patch p = vd.getPatch(i);

				// Unchanged ('m') patches get no coloured span and are not counted.
				boolean showSpan = true;
				String spanClass = null;
				// patch types: 'a' added, 'c' changed, 'd' deleted, 'm' unchanged
				switch (p.getPatchType()) {
				case 'a':
					spanClass = "inserted";
					insertedCount++;
					break;
				case 'c':
					spanClass = "changed";
					changedCount++;
					break;
				case 'd':
					spanClass = "deleted";
					deletedCount++;
					break;
				case 'm':
					showSpan = false;
					break;
				}
				diffSection.append("<tr>\n");
				diffSection.append("<td class=\"headertd\">&nbsp;</td>");

				// Pass 0 writes the original lines in the left column, followed by a grey 1%
				// separator cell, and pass 1 writes the new lines in the right column.
				for (int pass = 0; pass < 2; pass++) {
					int linenum = startline;
					if (1 == pass) {
						diffSection.append("<td valign=\"top\" width=\"1%\">\n");
						diffSection.append("</td>\n");
						diffSection
								.append("<td valign=\"top\" width=\"48.5%\">\n");
					} else
						diffSection
								.append("<td valign=\"top\" width=\"49.5%\">\n");
					if (showSpan) {
						// Only the left span gets an id (diff0, diff1, ...) and name "diff", so
						// diffCount counts differing patches once each for navigation.
						if (pass < 1) {
							diffId = "diff" + diffCount;
							diffSection.append("<span class=\"" + spanClass
									+ "\" id=\"" + diffId + "\" name=\"diff\""
									+ "\">\n");
							diffCount++;
						} else {
							diffSection.append("<span class=\"" + spanClass
									+ "\">\n");
						}
					}
					diffSection.append("<font size=\"2px\">");
					for (int j = 0; j < p.getLineCount(); j++) {
						diffSection
								.append("<font style='color: black; font-weight:normal'>")
								.append(linenum)
								.append("</font>")
								.append("&nbsp;&nbsp;&nbsp;");
						// The left column shows the original line and the right column shows the
						// new line; a null or empty line is padded instead.
						String line = (pass == 0) ? p.getOrigLine(j) : p
								.getNewLine(j);
						if (!isEmptyString(line)) {
							diffSection.append(quoteString(line));
						} else {
							for (int k = 0; k < NUM_NBSP; k++)
								diffSection.append("&nbsp;");
						}
						linenum++;
						diffSection.append("<br>\n");
					}
					diffSection.append("</font>");
					if (showSpan) {
						diffSection.append("</span>\n");
					}
					diffSection.append("</td>\n");
					if (0 == pass) {
						diffSection
								.append("<td valign=\"top\" width=\"1%\" style=\"background-color:#E0E0E0;\">\n");
						diffSection.append("</td>\n");
					}
				}
				startline += p.getLineCount();
				diffSection.append("</tr>\n");
			}
			// The hidden diffcount field gives the number of diff ids in the page, so the ids run
			// from diff0 to diffcount minus one.
			diffSection.append("<input type=\"hidden\" id=\"diffcount\" value=\""
					+ diffCount + "\">");
			diffSection.append("</table>");
			diffSection.append("</div>");
			StringBuilder countTable = new StringBuilder();

			countTable
					.append("<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");
			// The total is the sum of the three kinds; Source counts deletions, Target counts
			// insertions and Changed counts changes.
			countTable
					.append("<tr>"
							+ "<td><span><font size=\"4px\">Total diffs ("
							+ (deletedCount + insertedCount + changedCount)
							+ ")</font></span></td>");
			countTable.append("<td> <span class=\"deleted\"><font size=\"3px\">Source ("
					+ deletedCount + ")</font></span></td>");
			countTable
					.append("<td> <span class=\"inserted\"><font size=\"3px\">Target ("
							+ insertedCount + ")</font></span></td>");
			countTable.append("<td> <span class=\"changed\"><font size=\"3px\">Changed ("
					+ changedCount + ")</font></span></td>");

			if (prevNextBtn) {
				countTable.append("<td>");
				for (int i = 0; i < 40; i++) {
					countTable.append("&nbsp;");
				}
				countTable.append("</td>");
				countTable
						.append("<td align=\"right\"><input type=\"button\" id=\"prevBtn\""
								+ "class=\"disabledBtn\"  onclick=\"goUp()\" value=\"Prev Diff\" disabled=\"true\"/> <input type=\"button\" "
								+ "id=\"nextBtn\" class=\"enabledBtn\" onclick=\"goDown()\" value=\"Next Diff\"/></td>");
			}
			countTable.append("</tr>");
			countTable.append("</table>");
			html.append(countTable.toString());
			html.append("</br>");
			html.append(headerSection.toString());
			html.append(diffSection.toString());
			// When no patch is added, changed or deleted, the table is followed by a centred
			// notice that the versions are identical.
			if ((deletedCount + insertedCount + changedCount) == 0)
				html.append("<div style=\"text-align:center;font-size:2em;color:white;\"><span style=\"background-color:#444444;\">File versions are identical!</span></div>");
		}
		html.append("</body>");
		html.append("</html>");
		return html.toString();
	}

	/**
	 * @param s
	 * @return
	 */
	public static boolean isEmptyString(String s) {
		// Treats null and zero-length strings alike as empty.
		return (s == null) || (s.length() == 0);
	}

	/**
	 * @param in
	 * @return
	 */
	public static String quoteString(String in) {
		// Escapes the five HTML-special characters and copies all others, so "a<b" becomes
		// "a&lt;b" and null becomes an empty string.
		StringBuffer out = new StringBuffer();
		if (in != null) {
			for (int i = 0; i < in.length(); i++) {
				char c = in.charAt(i);
				switch (c) {
				case '&':
					out.append("&amp;");
					break;
				case '>':
					out.append("&gt;");
					break;
				case '<':
					out.append("&lt;");
					break;
				case '"':
					out.append("&#34;");
					break;
				case '\'':
					out.append("&#39;");
					break;
				default:
					out.append(String.valueOf(c));
				}
			}
		}
		return (out.toString());
	}

}
