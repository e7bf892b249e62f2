package net.jalnero.jmp.cems.deviceScriptManager.utils.versioning;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.jrcs.diff.Diff;
import org.apache.commons.jrcs.diff.DiffException;
import org.apache.commons.jrcs.diff.PatchFailedException;
import org.apache.commons.jrcs.rcs.Archive;
import org.apache.commons.jrcs.rcs.InvalidFileFormatException;
import org.apache.commons.jrcs.rcs.Node;
import org.apache.commons.jrcs.rcs.RCSException;
import org.apache.commons.jrcs.rcs.Version;

/**
 *  Thin class overlaying several key classes from JRCS to provide a simple
 *  wrapper for a type of encapsulated multi-revision (RCS format) storage.
 */
public class RcsArchive
{
	public static final String RCS_SUBDIR       = "RCS";
	public static final String EOL              = "\n";
	public static final String INITIAL_VERSION  = "1.0";
	private static final String RCS_ARCHIVE_SUFFIX = ",v";

	private Archive         mArchive;
	private String          mPath;

	/**
	 *  Struct-like revision information
	 */
	public static class RevisionInfo
	{
		private String  mRevision;
		private String  mVersion;

		RevisionInfo(String rev, String ver)
		{
			mRevision = rev;
			mVersion  = ver;
		}

		public String getRevision()     { return mRevision; }
		public String getVersion()      { return mVersion; }
	}

	/**
	 *  Struct-like change log element
	 */
	public static class HistoryElement
	{
		private Version mVersion;
		private String  mLog;
		private long    mTime;

		private HistoryElement()        { }

		public Version getVersion() { return mVersion; }
		public String  getLog()     { return mLog; }
		public long    getTime()    { return mTime; }
	}

	/**
	 *  Static method to get an RCS archive path for a given file
	 */
	public static String getArchivePath(String baseDir, String file)
	{
		// baseDir is joined with no separator, so it must already end in one. For example "/data/"
		// and "a.slax" give "/data/RCS/a.slax,v" on a Unix-like system.
		return baseDir + RCS_SUBDIR + File.separator + file + RCS_ARCHIVE_SUFFIX;
	}

	/**
	 *  Static method to check if archive exists for a given file
	 */
	public static boolean archiveExists(String baseDir, String file)
	{
		String  rcsPath = getArchivePath(baseDir, file);
		File    f       = new File (rcsPath);
		return f.exists();
	}

	/**
	 *  Add another revision for a given file.
	 */
	public static String addRevision(String baseDir, String file, String content, String comment)
	   throws Exception, IOException, DiffException, PatchFailedException, RCSException
	{
		RcsArchive  ar      = null;
		String      verStr  = null;

		// Create ./RCS directory if it doesn't exist yet
		final File rcsDir = new File (baseDir + RCS_SUBDIR);
		if (!rcsDir.exists ()) {
			boolean isDirectoryCreated  = rcsDir.mkdirs();
			if (!isDirectoryCreated)
				throw new Exception("Unable to create RCS directory");
		}

		// Construct archive path
		String rcsPath  = baseDir + RCS_SUBDIR + File.separator + file + RCS_ARCHIVE_SUFFIX;
		File   f        = new File (rcsPath);
		// The content is split into lines here because the archive stores each revision as an
		// array of lines.
		String[ ] rev   = Archive.stringToArray (content);
		Version v       = null;

		try {
			// If the archive file exists, the content is appended as a new revision. Otherwise a
			// new archive is created with this content as revision 1.0 and the comment as its
			// description.
			if (f.exists ()) {
				// RCS file exists, get version
				ar      = new RcsArchive (rcsPath);
				v       = ar.addRev (rev, comment);
			} else {
				// No RCS file
				ar      = new RcsArchive (rcsPath, rev, comment);
				v       = ar.getRevVersion ();
			}
			verStr  = v.toString();
		} catch (Exception e) {
			System.err.println ("Cannot open archive: " + rcsPath);
			throw e;
		}

		// Nothing reaches disk until save(). A failure before this point leaves any existing
		// archive file unchanged.
		try {
			ar.save();
		} catch (Exception e) {
			System.err.println ("main: Cannot create archive" + e);
			throw e;
		}
		return verStr;
	}


	/**
	 *  Get revision and version information for given file
	 */
	public static RevisionInfo getRevision(String baseDir, String file)
	   throws Exception, IOException  { return getRevision(baseDir, file, null); }


	/**
	 *  Get revision and version information for given file and version
	 *  @param version version to retrieve, null = current
	 */
	public static RevisionInfo getRevision(String baseDir, String file, String version)
	   throws Exception, IOException
	{
		RcsArchive  ar      = null;
		Object[ ]   rev     = null;
		String      ver     = null;
		String      rcsPath = getArchivePath(baseDir, file);

		try {
			ar = new RcsArchive (rcsPath);
		} catch (Exception e) {
			System.err.println ("getRevision: Cannot open archive " + rcsPath + ": " + e);
			throw e;
		}

		try {
			if (version == null) {
				rev = ar.getRev();
				ver = ar.getRevVersion().toString();
			} else {
				rev = ar.getRev(version);
				ver = version;
			}
		} catch (Exception e) {
			System.err.println ("getRevision: Cannot get revision from " + rcsPath + ": " + e);
			throw e;
		}

		// EOL is appended after every line, including the last one, so the returned text always
		// ends with a newline unless there are no lines.
		String s = RcsArchive.arrayToString (rev, EOL);
		return new RevisionInfo (s, ver);
	}


	/**
	 *  Get history of changes for a given file
	 */
	public static HistoryElement[] getHistory(String baseDir, String file)
	   throws Exception, IOException
	{
		RcsArchive      ar      = null;
		HistoryElement[ ]   hea = null;
		String          rcsPath = getArchivePath(baseDir, file);

		// Unlike getRevision, a failure to open the archive here propagates without logging.
		ar = new RcsArchive (rcsPath);
		org.apache.commons.jrcs.rcs.Node[  ] cLog = ar.changeLog();

		hea = new HistoryElement[cLog.length];
		for (int i = 0; i < cLog.length; i++) {
			HistoryElement  he = new HistoryElement();
			hea[ i ] = he;

			he.mVersion = cLog[ i ].getVersion();
			he.mLog     = cLog[ i ].getLog ();
			// The time is stored as epoch milliseconds taken from the node's date.
			he.mTime    = cLog[ i ].getDate().getTime();
		}
		return hea;
	}

	/**
	 *  Load archive given the path
	 */
	public RcsArchive(String path)
	   throws FileNotFoundException, Exception
	{
		mPath       = path;
		// Reads and parses the existing archive file at path; a missing file raises
		// FileNotFoundException.
		mArchive    = new Archive (path);
	}

	/** Create archive with the given text as initial revision 1.0. */
	public RcsArchive(String path, String[ ] rev, String desc)
	{
		this(path, new Version (1, 0), rev, desc);
	}

	public RcsArchive(String path, Version v, String[ ] rev, String desc)
	{
		mPath       = path;
		// Builds the archive in memory only; call save() to write it to mPath.
		mArchive    = new Archive (rev, desc, v);
		mArchive.setDesc(desc);
	}

	public void dumpRev()
	{
		try {
			Object[] revText = mArchive.getRevision();
			Version ver = mArchive.getRevisionVersion();

			System.out.println("================= Revision " + ver);
			System.out.print(Diff.arrayToString(revText));
			System.out.println("");
		} catch (Exception ex) {
			System.out.println("dumpRev: " + ex.toString());
		}
	}

	/** Add revision to archive and return its version. */
	public synchronized Version addRev(String[ ] rev, String comment)
	   throws DiffException, PatchFailedException, RCSException
	{
		// The result of this call is discarded; the version is read again after addRevision to get
		// the new revision's number.
		mArchive.getRevisionVersion();
		mArchive.addRevision(rev, comment);
		return mArchive.getRevisionVersion();
	}

	/**
	 *  Get current revision
	 */
	public synchronized Object[] getRev()
	   throws PatchFailedException, InvalidFileFormatException
	{
		return mArchive.getRevision();
	}

	/**
	 *  Get specific revision
	 */
	public synchronized Object[] getRev(Version ver)
	   throws PatchFailedException, InvalidFileFormatException
	{
		return mArchive.getRevision(ver);
	}

	/**
	 *  Get specific revision
	 */
	public synchronized Object[] getRev(int majVer, int minVer)
	   throws PatchFailedException, InvalidFileFormatException
	{
		return getRev(new Version (majVer, minVer));
	}

	public synchronized Object[] getRev(String version)
	   throws PatchFailedException, InvalidFileFormatException
	{
		return getRev(new Version (version));
	}

	public synchronized Version getRevVersion()     { return mArchive.getRevisionVersion(); }
	public synchronized org.apache.commons.jrcs.rcs.Node[ ] changeLog()     { return mArchive.changeLog(); }

	/** Save changes to archive. */
	public synchronized void save()
	   throws IOException
	{
		mArchive.save(mPath);
	}


	/**
	 *  Utility method to get path of archive given path of the file.
	 *  @param path
	 *      Path to one of the file to extract archive path from
	 */
	public static String getRcsPath(String path)
	{
		File    f;
		String  rcsPath;
		String  parent;
		f       = new File (path);
		parent  = f.getParent();

		// A path with no parent directory puts the archive under a relative RCS directory, for
		// example "x.slax" gives "RCS/x.slax,v"; "d/x.slax" gives "d/RCS/x.slax,v".
		if (null == parent) {
			rcsPath = RCS_SUBDIR + File.separator + path;
		} else {
			rcsPath = parent + File.separator + RCS_SUBDIR + File.separator + f.getName();
		}
		rcsPath += RCS_ARCHIVE_SUFFIX;
		return rcsPath;
	}

	/**
	 * The parameter named EOL hides the EOL constant, so the caller's separator is the one used.
	 */
	public static String arrayToString(Object[ ] o, String EOL)
	{
		StringBuffer  buf = new StringBuffer();
		for (int i = 0; i < o.length; i++) {
			buf.append(o[ i ]);
			buf.append(EOL);
		}
		return buf.toString();
	}
}
