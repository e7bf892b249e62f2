/*
 * Contract for starting indexing and for rebuilding an index.
 */
package net.jalnero.jmp.cmp.search;

public interface Indexer {
    void startIndexing();
    void rebuildIndex();
}
