package net.jalnero.jmp.cmp.resourceDistributionManager;

/**
 * The bean "cmp.CassandraManagerBean" that manages the Cassandra store of the fabric nodes; the
 * file operations themselves go through CassandraUtil.
 */
public interface CassandraManagerInterface {
}
