/*
 * Contract for a pluggable search backend, typed by its server handle, query input and result
 * output. An engine is bound to a server and an index spec, then answers queries, maps an object
 * id to entity ids and lists child uuids for a table.
 */
package net.jalnero.jmp.cmp.search.global;

import java.util.Collection;

import net.jalnero.jmp.cmp.search.dbtracker.TableInfo;
import net.jalnero.jmp.cmp.search.indexer.global.SearchIndexSpec;

/**
 * Search Engine, each search engine should implement this interface
 *
 */
public interface SearchEngine<ENGINE, INPUT, OUTPUT> {
        public ENGINE getEngineServer();
        public void setEngineServer(ENGINE engineServer);

        public void setSearchIndexSpec(SearchIndexSpec father);

        public SearchIndexSpec getSearchIndexSpec();

        public OUTPUT query(INPUT query);

        /**
         * Query object ID in schema Domain.ID
         */
        public Collection<Integer> queryEntityId(String objId, String searchOnParent);

        public Collection<String> getChildUuid(TableInfo tableInfo, String uuid);
        }
