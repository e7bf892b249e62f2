/*
 * Builds the entries of a tag picker list for a managed-object type. loadTags looks up the tag
 * manager service by its registered name, fetches every tag it returns for the given paging
 * context and type, and converts them into SearchComboBean rows. Public tags come first under a
 * public header row, then private tags under a private header row.
 */
package net.jalnero.jmp.cmp.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.tagging.Tag;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;

import org.apache.log4j.Logger;

public class TagManagementUtils {
	private static final String ICON_SHOW = "ux-lovcombo-icon-show";
	private static final String ICON_HIDE = "ux-lovcombo-icon-hide";
	private static final String PUBLIC_TAG_TITLE = "Public Tag names starting with: ";
	private static final String PRIVATE_TAG_TITLE = "Private Tag names starting with: ";
	private static final Logger LOGGER = Logger
			.getLogger(TagManagementUtils.class);
	
	/**
	 * The result is ordered as public header, public tags, private header, private tags, and a
	 * group with no tags gets no header. For example, public tag a and private tag b give: public
	 * header, a, private header, b with code b(private).
	 */
	public static List loadTags(String moName, PagingContext apictx) {
		ArrayList retList = new ArrayList();

		try {
			TagManager tagManager = (TagManager) JxServiceLocator.lookup("cmp.systemService.TagManagerEJB");
			PagingResult<Tag> tags  = null;

			// A null manager, a null result or an empty result all yield an empty list.
			if (tagManager != null) {
				tags = tagManager.getAllTags(apictx,moName);

				if ((tags != null) && (tags.size() > 0)) {
					Iterator it = tags.iterator();
					SearchComboBean temp = null;
					ArrayList publicList = new ArrayList();
					ArrayList privateList = new ArrayList();

					while (it.hasNext()) {
						Tag t = (Tag) it.next();
						String name = t.getName();
						String accessType = t.getAccessType();

						
						temp = new SearchComboBean();

						// Tags whose access type is neither public nor private are left out of the
						// result.
						if (accessType.equals("public")) {
							temp.setCode(name);
							temp.setText(name);
							temp.setType(ICON_SHOW);
							publicList.add(temp);
						} else if (accessType.equals("private")) {
							// The (private) suffix makes a private tag's code differ from a public
							// tag of the same name, while the displayed text stays the bare name.
							temp.setCode(name + "(" + accessType + ")");
							temp.setText(name);
							temp.setType(ICON_SHOW);
							privateList.add(temp);
						}
					}

					if (publicList.size() > 0) {
						temp = new SearchComboBean();
						temp.setCode(PUBLIC_TAG_TITLE);
						temp.setText(PUBLIC_TAG_TITLE);
						// Header rows carry the hide icon type, while tag rows carry the show icon
						// type.
						temp.setType(ICON_HIDE);
						retList.add(temp);

						for (int i = 0; i < publicList.size(); i++) {
							retList.add(publicList.get(i));
						}
					}

					if (privateList.size() > 0) {
						temp = new SearchComboBean();
						temp.setCode(PRIVATE_TAG_TITLE);
						temp.setText(PRIVATE_TAG_TITLE);
						temp.setType(ICON_HIDE);
						retList.add(temp);

						for (int i = 0; i < privateList.size(); i++) {
							retList.add(privateList.get(i));
						}
					}
				}
			}
		} catch (Exception e) {
			// The failure is logged without its exception. The list is returned as built so far,
			// which is empty because rows are only added after the loop finishes.
			LOGGER.error("Error in getting tag list");
		}

		return retList;
	}
}
