/*
 * Wraps bytes as the single entry config.xml of a zip archive and reverses that. Data passes
 * through unchanged when zipping fails or when the input does not start with the two bytes unzip
 * checks for.
 */
package net.jalnero.jmp.cems.shared.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class ZipUtils {

	private static final Logger LOGGER = Logger.getLogger(ZipUtils.class);

	public static byte[] zip(byte[] xml, int initlenght) {
		if (xml == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(initlenght);
		ZipOutputStream outZipStream = new ZipOutputStream(out);
		try {
			outZipStream.putNextEntry(new ZipEntry("config.xml"));
			outZipStream.write(xml, 0, xml.length);
			// Closing finishes the archive before its bytes are read out. initlenght only sets the
			// starting buffer size.
			outZipStream.close();
			return out.toByteArray();
		} catch (IOException ex) {
			LOGGER.error("Failed to zip xml, return it unzipped", ex);
		}
		return xml;
	}

	public static byte[] unzip(byte[] xml, int initlenght) {
		// 0x 50 4B
		if (xml == null || xml.length <= 2 || (xml[0] != 0x50 || xml[1] != 0x4b)) {
			return xml;
		}
		ByteArrayInputStream is = new ByteArrayInputStream(xml);
		ZipInputStream zis = new ZipInputStream(is);

		ByteArrayOutputStream out = new ByteArrayOutputStream(initlenght);

		try {
			// Only the first entry is extracted, copied 4096 bytes at a time until end of stream.
			// A read failure returns the original bytes.
			zis.getNextEntry();
			TransferStream(out, zis);
		} catch (IOException e) {
			LOGGER.error("Failed to unzip xml", e);
			return xml;
		}
		return out.toByteArray();
	}

	private static void TransferStream(ByteArrayOutputStream out, InputStream in)
			throws IOException {
		byte[] buf = new byte[4096];
		int bytesRead;
		while ((bytesRead = in.read(buf)) != -1) {
			out.write(buf, 0, bytesRead);
		}
	}
}
