/*
 * Caches, per collection context, a map from each child's list key to that child, so list entries
 * can be found by key without scanning children each time. The map for a collection is built
 * lazily from its children on first use by any lookup, insert or delete, then kept in the shared
 * collectionLookupMap. Insert and delete update an already built map, and removeLookupTable drops
 * it so the next access rebuilds it from the current children.
 */
package net.jalnero.jmp.apps.utils;

import java.util.HashMap;
import java.util.Iterator;

import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.TemplateListKey;
import net.jalnero.jmp.apps.datastorage.data.Templates;

public class ASMCListLookupHelper {

    /**
     * Keyed by the collection context itself, so the collection's equals and hashCode decide which
     * cached table is reused.
     */
    HashMap<ASMC, HashMap<TemplateListKey, ASMC>> collectionLookupMap = new HashMap<ASMC, HashMap<TemplateListKey, ASMC>>();

    public ASMC findByListKey(ASMC collectionCtx, TemplateListKey lookupKey) {
        // Checked only when assertions are enabled; otherwise a non-collection context simply gets
        // a table built from its children.
        assert(collectionCtx.getAttr().isCollection());
        HashMap<TemplateListKey, ASMC> lookupTable = getLookupTable(collectionCtx);
        return lookupTable.get(lookupKey);
    }

    public ASMC findByListKey(ASMC collectionCtx, ASMC entryCtx) {
        // Matches by the key derived from entryCtx, so the result is the cached child with an
        // equal key, which need not be entryCtx itself.
        return findByListKey(collectionCtx, getLookupKey(entryCtx));
    }

    private HashMap<TemplateListKey, ASMC> getLookupTable(ASMC collectionCtx) {
        HashMap<TemplateListKey, ASMC> lookupTable = collectionLookupMap.get(collectionCtx);
        if (lookupTable == null) {
            lookupTable = new HashMap<TemplateListKey, ASMC>();
            // When two children produce equal keys, the later one in iteration order replaces the
            // earlier in the table.
            Iterator i = collectionCtx.getChildren().iterator();
            while (i.hasNext()) {
                ASMC childCtx = (ASMC) i.next();
                TemplateListKey key = getLookupKey(childCtx);
                lookupTable.put(key, childCtx);
            }
           collectionLookupMap.put(collectionCtx, lookupTable);
        }
        return lookupTable;
    }

    private TemplateListKey getLookupKey(ASMC entryCtx) {
        return Templates.createListKey(entryCtx, false);
    }

    /**
     * Building the table first means an entry inserted before any lookup is added on top of the
     * children already present.
     */
    public void insertLookupEntry(ASMC collectionCtx, ASMC entryCtx) {
        HashMap<TemplateListKey, ASMC> lookupTable = getLookupTable(collectionCtx);
        TemplateListKey key = getLookupKey(entryCtx);
        lookupTable.put(key, entryCtx);
    }

    public void deleteLookupEntry(ASMC collectionCtx, ASMC entryCtx) {
        HashMap<TemplateListKey, ASMC> lookupTable = getLookupTable(collectionCtx);
        TemplateListKey key = getLookupKey(entryCtx);
        lookupTable.remove(key);
    }

    /**
     * Discards the cached table; any later call for this collection rebuilds it from
     * getChildren().
     */
    public void removeLookupTable(ASMC collectionCtx) {
        collectionLookupMap.remove(collectionCtx);
    }


}
