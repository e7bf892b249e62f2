/*
 * Backs the config viewer landing page grid. fetchObjectList switches the domain context to
 * container mode and defaults the sort when none is given. It then pages through the viewers and
 * copies them into a plain list, recording the total count on the paging context. loadData returns
 * the JSON for a sub-event with every Description value HTML-escaped. It reassembles values that
 * contain commas, using quote tracking in hasOpenString.
 */
package net.jalnero.jmp.cems.shared.configManager.configviewer.action;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerMO;
import net.jalnero.jmp.cems.shared.configManager.configviewer.ConfigViewerUIConstants;
import net.jalnero.jmp.cems.shared.configManager.configviewer.ConfigViewerUIUtils;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

public class ConfigViewerLandingPageLoadAction extends JxLandingPageGridLoadAction {

    private static Logger logger = Logger.getLogger(ConfigViewerLandingPageLoadAction.class);

	protected String getUIModelDefRootName() {
		return ConfigViewerUIConstants.UI_ConfigViewerDefSchema;
	}

	@Override
	protected List fetchObjectList(PagingContext ctx) {
		JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);
		ctx.getDomainCtx().setAccessMode(DomainContext.AccessMode.CONTAINER);

		// The default applies only when the client asked for no sort: by name, descending.
		if (ctx.getSortByAttrName() == null) {
			ctx.setSortByAttrName("name");
			ctx.setSortDirection(PagingContext.SortDirType.DESCENDING);
		}

		PagingResult<ConfigViewerMO>uList =  ConfigViewerUIUtils.getAllConfigViewers(ctx);

		List<ConfigViewerMO> aList = new ArrayList<ConfigViewerMO>();
		// A failed fetch gives an empty list and leaves the total record count unset.
		if(uList==null) return aList;
		// The total comes from the server-side paging context, not from the size of this page.
		ctx.setTotalRecords(uList.getPagingContext().getTotalRecords());
		for (ConfigViewerMO cli : uList) {
			aList.add(cli);
		}
		return aList;
	}

	public String loadData() {
        JxActionRequest req = getRequest();
        String subEventId = req.getEvent().getSubEventId();
        if (subEventId == null || subEventId.length() == 0) {
            // Return empty object
            return "{}";
        }

        // The escaping splits on commas and rejoins a description that contains commas before
        // escaping it.
        String jsonData = loadStoreData(subEventId);
        if (jsonData != null) {
            // HTML-escape the description values, keeping quotes as they are
            StringTokenizer st = new StringTokenizer(jsonData, ",", true);
            while (st.hasMoreTokens()) {
                String s = st.nextToken();
                if (s.indexOf("Description") >= 0) {
                    // Keep appending while the Description value has an unclosed quote. For
                    // example, "Description":"a and , and  b" are joined back into
                    // "Description":"a, b".
                    while (hasOpenString(s) && st.hasMoreTokens()) {
                        s += st.nextToken();
                    }
                    // The value keeps its surrounding quotes. escapeHtml turns them into &quot;,
                    // and the next line puts them back so the JSON stays valid.
                    String comment = s.substring(s.indexOf(":") + 1);
                    String encoded_comment = StringEscapeUtils.escapeHtml(comment);
                    encoded_comment = encoded_comment.replaceAll("&quot;", "\"");
                    // String.replace swaps every occurrence of this exact text anywhere in the
                    // JSON, not only the occurrence found here.
                    jsonData = jsonData.replace(s, s.substring(0, s.indexOf(":") + 1) + encoded_comment);
                }
            }
        }
        return jsonData;
    }

    /**
     * The flag flips on each double quote. A backslash skips the next character, so an escaped
     * quote does not flip it. For example, "a\"b gives true because only the first quote counts.
     */
    private static boolean hasOpenString(String s) {
        boolean open = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                i++;
            } else if (c == '"') {
                open = !open;
            }
        }
        return open;
    }
}
