/*
 * Subtype of Indexer that declares no members of its own.
 */
package net.jalnero.jmp.cmp.search;

public interface IndexerLocal extends Indexer {}
