package net.jalnero.jmp.cems.shared.utils.fileUploadUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers for the CSV upload and download servlets.
 */
public final class FileUploadUtil {

	private FileUploadUtil() {
	}

	/** Copies in to out and closes both. */
	public static void transferStream(OutputStream out, InputStream in) throws IOException {
		try {
			byte[] buf = new byte[4096];
			int n;
			// Only -1 ends the copy; a zero-length read just loops again.
			while ((n = in.read(buf)) > -1) {
				out.write(buf, 0, n);
			}
		} finally {
			try {
				in.close();
			} finally {
				out.close();
			}
		}
	}
}
