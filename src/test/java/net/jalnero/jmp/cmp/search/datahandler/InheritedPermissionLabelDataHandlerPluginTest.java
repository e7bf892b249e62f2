package net.jalnero.jmp.cmp.search.datahandler;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cmp.search.SearchConstant;
import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;
import net.jalnero.jmp.cmp.search.document.IndexTimeSolrDocument;
import net.jalnero.jmp.cmp.search.indexer.global.SearchDocumentInfo;
import net.jalnero.jmp.cmp.search.indexer.global.SearchUnit;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Software inventory documents of two devices: one device has a label that applies to itself only, the other a
 * label that applies to its sub-objects.
 */
public class InheritedPermissionLabelDataHandlerPluginTest extends RestServiceTestSupport {

    @BeforeClass
    public static void setUp() throws Exception {
        start();
        Map<String, Answer> manager = new HashMap<String, Answer>();
        manager.put("getPermissionLabelsByObjectIds", new Answer() {
            public Object answer(Object[] a) {
                List<Object[]> rows = new ArrayList<Object[]>();
                rows.add(new Object[] {5, "self", 3, "Global", "APPLY_SELF"});
                rows.add(new Object[] {6, "lab", 3, "Global", "APPLY_TO_SUBOBJECTS"});
                return rows;
            }
        });
        bean("cmp.systemService.TagManagerEJB", TagManager.class, manager);
    }

    private static AbstractSolrDocument software(String owner) {
        AbstractSolrDocument doc = new IndexTimeSolrDocument();
        doc.setOwners(Arrays.asList(owner));
        return doc;
    }

    @Test
    public void labelForTheOwnerItselfLeavesTheGlobalLabel() {
        SearchDocumentInfo info = new SearchDocumentInfo();
        info.setObjType(SearchConstant.OBJECT_TYPE_SOF_INVENTORY);
        info.setOwnnerType(new HashSet<String>(Arrays.asList(SearchConstant.OBJECT_TYPE_LOGICAL_DEVICE)));
        SearchUnit su = new SearchUnit();
        su.setDoc(info);
        AbstractSolrDocument ofSelfLabelled = software("LogicalDevice:5");
        AbstractSolrDocument ofSubLabelled = software("LogicalDevice:6");
        Collection<AbstractSolrDocument> docs = new ArrayList<AbstractSolrDocument>(Arrays.asList(ofSelfLabelled, ofSubLabelled));

        new InheritedPermissionLabelDataHandlerPlugin().handleSolrDocuments(docs, su);

        assertEquals(Collections.singletonList(SearchConstant.GLOBAL), ofSelfLabelled.getPermissionLabels());
        assertEquals(Collections.singletonList("lab"), ofSubLabelled.getPermissionLabels());
    }
}
