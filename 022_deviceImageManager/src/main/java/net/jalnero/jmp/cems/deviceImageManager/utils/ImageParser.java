package net.jalnero.jmp.cems.deviceImageManager.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the release of a controller image (files named WC... or MX...), which carries no version
 * in its name: the first release string (such as 8.0.3.6) in the printable text of the image's
 * header is taken as its version.
 */
public class ImageParser {

	/** How much of the file's start is searched. */
	private static final int HEADER_SIZE = 64 * 1024;
	private static final Pattern RELEASE = Pattern.compile("\\d+\\.\\d+(\\.\\d+)+");

	private final String fileName;
	private ImageInfo imageInfo;

	public ImageParser(String fileName) {
		this.fileName = fileName;
	}

	public void parseFile() throws IOException {
		byte[] header = new byte[HEADER_SIZE];
		int n = 0;
		InputStream in = new FileInputStream(fileName);
		try {
			int r;
			// A read may return fewer bytes than asked, so reading repeats until 64 KB or end of
			// file. A file shorter than that is searched whole.
			while (n < header.length && (r = in.read(header, n, header.length - n)) > 0) {
				n += r;
			}
		} finally {
			in.close();
		}
		StringBuilder text = new StringBuilder(n);
		for (int i = 0; i < n; i++) {
			int c = header[i] & 0xff;
			// Non-printable bytes become spaces, so binary bytes never join a match.
			text.append(c >= 0x20 && c < 0x7f ? (char) c : ' ');
		}
		Matcher m = RELEASE.matcher(text);
		// The version is null when the header holds no release string.
		imageInfo = new ImageInfo(m.find() ? m.group() : null);
	}

	/** The parsed header; null before parseFile. */
	public ImageInfo getImageInfo() {
		return imageInfo;
	}

	public static class ImageInfo {
		private final String version;

		public ImageInfo(String version) {
			this.version = version;
		}

		public String getVersion() {
			return version;
		}
	}
}
