/*
 * Rewrites XML response bodies of vendor media types so that escaped CDATA sections become real
 * CDATA sections with their content unescaped. The interceptor swaps the response output stream
 * for a buffering wrapper and lets the rest of the writer chain serialize into it. It then flushes
 * what remains in the buffer. The wrapper collects bytes and converts and forwards them in chunks
 * of about 50 KB, cutting only at UTF-8 character boundaries. Conversion starts only once a chunk
 * containing the encoding="UTF-8" declaration has been seen, and that state holds for the rest of
 * the stream.
 */
package net.jalnero.jmp.interceptors.hateoas;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.Provider;

import org.jboss.resteasy.annotations.interception.EncoderPrecedence;
import org.jboss.resteasy.annotations.interception.ServerInterceptor;
import org.jboss.resteasy.spi.interception.MessageBodyWriterContext;
import org.jboss.resteasy.spi.interception.MessageBodyWriterInterceptor;

@Provider
@ServerInterceptor
@EncoderPrecedence
public class UnescapingInterceptor implements MessageBodyWriterInterceptor {

	@Override
	public void write(MessageBodyWriterContext context) throws IOException, WebApplicationException {
		// Only types such as application/vnd.example+xml qualify; application/xml or
		// application/vnd.example+json go straight to the plain proceed below.
		MediaType mediaType = context.getMediaType();
		String mediaTypeString = mediaType.toString();
		if (mediaTypeString != null && mediaTypeString.startsWith("application/vnd.")
				&& mediaTypeString.contains("+xml")) {
			OutputStream currentOutputStream = context.getOutputStream();
			OutputStreamWrapper newStream = null;
			if (currentOutputStream != null) {
				newStream = new OutputStreamWrapper(currentOutputStream);
				context.setOutputStream(newStream);
			}
			// Downstream writers now serialize into the wrapper, and dump afterwards converts and
			// forwards whatever the chunking in write left in the buffer.
			context.proceed();
			if (newStream != null) {
				newStream.dump();
			}
			return;
		}
		context.proceed();
	}

	/**
	 * Holds everything written to it and passes converted bytes to the wrapped stream only from
	 * write, when the buffer reaches MAX_DATA, and from dump.
	 */
	private class OutputStreamWrapper extends FilterOutputStream {
		/**
		 * Replacements used only inside escaped CDATA, by value: &amp; becomes &, &quot; becomes a
		 * double quote, &gt; becomes > and &lt; becomes <.
		 */
		private static final String QUOT_DECODED = "&";
		private static final String QUOTE_DECODED = "\"";
		private static final String GT_ENCODED = ">";
		private static final String LT_DECODED = "<";
		private static final String AMP = "&amp;";
		private static final String QUOT = "&quot;";
		private static final String GT = "&gt;";
		private static final String LT = "&lt;";
		private static final String UTF_8 = "UTF-8";
		private static final String ENCODING_UTF_8 = "encoding=\"UTF-8\"";
		private static final String ENCODED_CDATA_START = "&lt;![CDATA[";
		private static final String ENCODED_CDATA_END = "]]&gt;";
		private static final String CDATA_START_DECODED = "<![CDATA[";
		private static final String CDATA_END_DECODED = "]]>";
		/**
		 * Emitted for a closing marker while two or more escaped openers are open, so the inner
		 * ]]> is split across two adjacent CDATA sections instead of ending the outer one.
		 */
		private static final String CDATA_INNER_END_DECODED = "]]]]><![CDATA[>";

		private static final int AVERAGE_DATA = 3072;
		/**
		 * Flush threshold of 51200 bytes; AVERAGE_DATA only sets the buffer's starting capacity,
		 * and the buffer grows past it as needed.
		 */
		private static final int MAX_DATA = 51200;
		private ByteArrayOutputStream buffer = new ByteArrayOutputStream(AVERAGE_DATA);
		/**
		 * Set by the first chunk that contains the encoding declaration and never cleared, so
		 * later chunks of the same stream are converted although they lack it.
		 */
		private boolean utf8Detected = false;

		public OutputStreamWrapper(OutputStream stream) {
			super(stream);
		}

		@Override
		public void write(int b) throws IOException {
			write(new byte[] { (byte) b }, 0, 1);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			buffer.write(b, off, len);
			// Flushing at MAX_DATA keeps memory bounded, but a chunk boundary can split an entity,
			// which then passes through unconverted.
			if (buffer.size() >= MAX_DATA) {
				// start dumping in chunks of MAX_DATA
				byte[] all = buffer.toByteArray();
				// The complete prefix is converted and written, and the bytes of a trailing
				// partial character go back into the emptied buffer for the next write to
				// complete.
				int end = completeLength(all);
				buffer.reset();
				buffer.write(all, 0, end);
				dump();
				buffer.write(all, end, all.length - end);
			}
		}

		/**
		 * Steps back over at most three continuation bytes (10xxxxxx), reads the lead byte to
		 * learn the sequence length, and returns the lead's index if fewer bytes follow it than
		 * needed. Example: data ending in E2 82 has its lead two bytes from the end but needs 3,
		 * so both are held back; ending in E2 82 AC returns the full length.
		 */
		private int completeLength(byte[] data) {
			int i = data.length - 1;
			int back = 0;
			while (i >= 0 && back < 3 && (data[i] & 0xC0) == 0x80) {
				i--;
				back++;
			}
			if (i < 0) {
				// Only continuation bytes were seen, so there is no lead byte to measure and
				// nothing is held back.
				return data.length;
			}
			int lead = data[i] & 0xFF;
			int need = lead >= 0xF0 ? 4 : lead >= 0xE0 ? 3 : lead >= 0xC0 ? 2 : 1;
			return (data.length - i < need) ? i : data.length;
		}

		public void dump() throws IOException {
			byte[] toDump = buffer.toByteArray();
			if (toDump == null || toDump.length == 0) {
				return;
			}
			toDump = convert(toDump);
			out.write(toDump, 0, toDump.length);
			buffer.reset();
		}

		/**
		 * The CDATA alternative comes before the plain "&lt;" so an escaped CDATA opener is
		 * matched as a whole rather than as "&lt;" followed by text.
		 */
		private Pattern ltgtPattern = Pattern.compile("&lt;\\!\\[CDATA\\[|\\]\\]&gt;|&lt;|&gt;|&quot;|&amp;");

		/**
		 * Decodes the chunk as UTF-8 and rebuilds it token by token. Escaped CDATA markers become
		 * real markers and change the nesting depth, and the other four entities are unescaped
		 * only while the depth is above zero. Example: &lt;![CDATA[a &amp; b]]&gt; becomes
		 * <![CDATA[a & b]]>, while a bare &amp; outside CDATA stays as it is.
		 */
		public byte[] convert(byte[] toDump) {
			try {
				String input = new String(toDump, UTF_8);
				StringBuilder result = new StringBuilder(toDump.length);
				boolean changed = false;

				if (input.indexOf(ENCODING_UTF_8) != -1) {
					utf8Detected = true;
				}
				int currentIndex = 0;
				// Depth of escaped CDATA openers in this call; it restarts at zero for each chunk.
				int cdataLevel = 0;
				if (utf8Detected) {
					Matcher matcher = ltgtPattern.matcher(input);
					boolean found = matcher.find(currentIndex);
					if (!found) {
						// No token matched, so the original array is returned without re-encoding.
						return toDump;
					}

					while (found) {
						// Get start of match
						int matchedPosition = matcher.start();

						// Append text between current pos and match pos
						if (matchedPosition > currentIndex) {
							result.append(input, currentIndex, matchedPosition);
						}

						// Check if the group is cdata or ending tag
						String matched = matcher.group();
						String toReplaceWith = null;

						if (ENCODED_CDATA_START.equals(matched)) {
							toReplaceWith = CDATA_START_DECODED;
							cdataLevel++;
						} else if (ENCODED_CDATA_END.equals(matched)) {
							// Nested example: &lt;![CDATA[x&lt;![CDATA[y]]&gt;z]]&gt; reaches
							// depth 2 at the first closer, emitted as ]]]]><![CDATA[>, and depth 1
							// at the second, emitted as ]]>.
							if (cdataLevel >= 2) {
								toReplaceWith = CDATA_INNER_END_DECODED;
							} else {
								toReplaceWith = CDATA_END_DECODED;
							}
							cdataLevel--;
						} else if (cdataLevel > 0) {
							if (LT.equals(matched)) {
								toReplaceWith = LT_DECODED;

							} else if (GT.equals(matched)) {
								toReplaceWith = GT_ENCODED;
							} else if (QUOT.equals(matched)) {
								toReplaceWith = QUOTE_DECODED;
							} else if (AMP.equals(matched)) {
								toReplaceWith = QUOT_DECODED;
							}
						}

						if (toReplaceWith != null) {
							result.append(toReplaceWith);
							changed = true;
						} else {
							result.append(matched);
						}

						// Update current pos
						currentIndex = matchedPosition + matched.length();

						// and test again
						found = matcher.find(currentIndex);
					}
				}
				// When every match was appended verbatim, the exact original bytes are returned.
				if (!changed) {
					return toDump;
				}
				result.append(input, currentIndex, input.length());
				return result.toString().getBytes(UTF_8);
			} catch (Throwable th) {
				// leave the data unchanged if conversion fails
				return toDump;
			}
		}

	}

	/**
	 * Runs convert on a whole file, then writes the result and prints its length and the elapsed
	 * milliseconds; the input is read with one read sized by available().
	 */
	public static void main(String args[]) {
		try {
			InputStream is = new FileInputStream("/home/jdoe/xml/in.xml");
			byte[] toDump = new byte[is.available()];
			is.read(toDump);
			if (toDump == null || toDump.length == 0) {
				return;
			}
			UnescapingInterceptor interceptor = new UnescapingInterceptor();
			// The wrapper is an inner class and needs an enclosing instance; convert never touches
			// the wrapped stream, so it can be null here.
			OutputStreamWrapper newStream = interceptor.new OutputStreamWrapper(null);
			Long startTime = new Date().getTime();
			toDump = newStream.convert(toDump);
			Long endTime = new Date().getTime();

			File file = new File("/home/jdoe/xml/out.xml");
			try {
				// replace any existing output file
				file.delete();
				file.createNewFile();
				FileOutputStream fop = new FileOutputStream(file);
				BufferedOutputStream bos = new BufferedOutputStream(fop);
				bos.write(toDump);
				bos.flush();
				bos.close();
				System.out.println("Done");
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.out.println("Text length: " + toDump.length + ", Total time: " + (endTime - startTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
