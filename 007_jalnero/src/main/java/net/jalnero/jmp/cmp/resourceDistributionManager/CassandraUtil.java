package net.jalnero.jmp.cmp.resourceDistributionManager;

import net.jalnero.jmp.exception.JMPException;

/**
 * Files kept in the Cassandra store (keyspace, column family, file name, stored in chunks). The
 * store is used only where the server is started with -DCassandraDBEnabled=true; this build has no
 * Cassandra client, so the file operations report the store as unavailable.
 */
public final class CassandraUtil {

	private CassandraUtil() {
	}

	/**
	 * Only the text "true", in any case, enables the store. Unset, or values such as "yes" or "1",
	 * read as disabled.
	 */
	public static boolean isCassandraDBEnabled() {
		return "true".equalsIgnoreCase(System.getProperty("CassandraDBEnabled"));
	}

	/**
	 * Each file operation always throws, whatever the flag says. The chunk size and retry count
	 * are never read.
	 */
	public static void storeFile(String keyspace, String columnFamily, String fileName, String srcPath,
			int chunkSize, int retries) throws JMPException {
		throw unavailable(keyspace, columnFamily, fileName);
	}

	public static void readFile(String keyspace, String columnFamily, String fileName, String dstPath,
			int chunkSize, int retries) throws JMPException {
		throw unavailable(keyspace, columnFamily, fileName);
	}

	public static void deleteFile(String keyspace, String columnFamily, String fileName) throws JMPException {
		throw unavailable(keyspace, columnFamily, fileName);
	}

	/**
	 * Returns the exception instead of throwing it, so callers write "throw unavailable(...)" and
	 * the compiler sees the method end there.
	 */
	private static JMPException unavailable(String keyspace, String columnFamily, String fileName) {
		return new JMPException("Cassandra store " + keyspace + "/" + columnFamily
				+ " is not available on this server: " + fileName);
	}
}
