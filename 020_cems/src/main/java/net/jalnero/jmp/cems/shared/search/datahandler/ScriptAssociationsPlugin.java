/*
 * Adds device names to script search results. For each document it parses the record id as an
 * integer and asks the script-device association manager for a comma-split device name string for
 * that id alone. It stores that string on the document, cast to ScriptsSolrDocument. The same
 * collection, changed in place, is returned.
 */
package net.jalnero.jmp.cems.shared.search.datahandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.shared.search.ScriptsSolrDocument;
import net.jalnero.jmp.cmp.search.datahandler.DataHandlePlugin;
import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;
import net.jalnero.jmp.cmp.search.indexer.global.SearchUnit;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class ScriptAssociationsPlugin implements DataHandlePlugin {
  public String getScriptCommaSplitDeviceName(List<Integer> scriptIdList, PagingContext pagingCtx) {
    // The manager is looked up by name on every call, so n documents cost n lookups.
    ScriptDeviceAssociationMgr scriptAssociationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
    return scriptAssociationMgr.getScriptCommaSplitDeviceName(scriptIdList, pagingCtx);
  }

  @Override
  public Collection<AbstractSolrDocument> handleSolrDocuments(Collection<AbstractSolrDocument> solrDocs, SearchUnit su) {
    // The list is cleared for each document, so the lookup for a document carries only its own id. For
    // ids 5 then 9, the second call receives [9].
    List<Integer> scriptIdList = new ArrayList<Integer>();
    for (AbstractSolrDocument doc : solrDocs) {
      // The record id must be a decimal integer string, or parseInt throws NumberFormatException
      // and documents after this one are left untouched.
      int id = Integer.parseInt(doc.getRecId());
      scriptIdList.clear();
      scriptIdList.add(id);

      // A fresh PagingContext is built for each lookup.
      String deviceNames = getScriptCommaSplitDeviceName(scriptIdList, new PagingContext());
      ((ScriptsSolrDocument)doc).setDeviceNameList(deviceNames);
    }
    return solrDocs;
  }
}
