/*
 * Caches lists of template variables in the current JxServlet web cache under keys of the form
 * "<id>_<level>". A method given CloneLevel n treats "<id>_<n-1>" as the parent list and
 * "<id>_<n>" as the child list filtered from it. The set methods change the parent and drop the
 * child, so the next getCollectionVariable rebuilds the child from the parent. Caught failures
 * print a stack trace and return false or null.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.caching;

import java.io.Serializable;
import java.util.ArrayList;

import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateVariableMO;

public class MOCaching {

	/**
	 * The list is stored only when the key is empty, so the first list cached for an id and level
	 * stays. The method still returns true when an existing list is kept. For example, tmplId 7
	 * and cloneLevel 0 give key "7_0". Null variables return false without touching the cache.
	 */
	public boolean cloneVariableList(
			ArrayList<CDCMTemplateVariableMO> variables, int tmplId,
			int cloneLevel) {

		if (null != variables) {
			try {
				String keyC = Integer.toString(tmplId) + "_"
						+ Integer.toString(cloneLevel);
				Serializable mo = JxServlet
						.getCurrentJxWebCache().getAttribute(keyC);
				if (mo == null) {
					JxServlet.getCurrentJxWebCache().setAttribute(keyC,
							variables);
				}

				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * For id 7 and CloneLevel 2 this works on parent "7_1" and child "7_2". Each parent entry
	 * whose value equals value is replaced by variable.get(0) at the end of the list, and the
	 * cached list object itself is modified. With no parent cached, the given list becomes the
	 * parent. A match when variable is empty throws; the exception is caught and null is returned.
	 */
	public ArrayList<CDCMTemplateVariableMO> setrecordByValue(int id,
			int CloneLevel, String value,
			ArrayList<CDCMTemplateVariableMO> variable) {
		try {
			String key = Integer.toString(id) + "_"
					+ Integer.toString(CloneLevel - 1);
			String keychild = Integer.toString(id) + "_"
					+ Integer.toString(CloneLevel);
			Serializable mo = JxServlet.getCurrentJxWebCache()
					.getAttribute(key);

			if (mo != null) {
				ArrayList<CDCMTemplateVariableMO> child = (ArrayList) mo;
				for (int i = child.size() - 1; i >= 0; i--) {
					CDCMTemplateVariableMO var = child
							.get(i);
					if (value.equals(var.getValue())) {
						// The loop runs from the end, so removing at i and appending leaves the
						// entries not yet visited in place.
						child.remove(i);
						child.add(variable.get(0));
						// Dropping the child makes the next read rebuild it from the changed
						// parent. The parent is stored again after the loop.
						JxServlet.getCurrentJxWebCache().removeAttribute(
								keychild);
						JxServlet.getCurrentJxWebCache().removeAttribute(key);

					}
				}
				JxServlet.getCurrentJxWebCache().setAttribute(key, child);
				return child;
			} else {
				JxServlet.getCurrentJxWebCache().setAttribute(key, variable);
				return variable;
			}
		} catch (Exception e) {
			System.out.println("The Variable could not be found and cloned");
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Only the first entry with a matching value is returned, as a one-element list. That list is
	 * also cached under "<id>_<CloneLevel+1>": id 7 and CloneLevel 2 read "7_1" and write "7_3".
	 * No parent or no match gives null.
	 */
	public ArrayList<CDCMTemplateVariableMO> getrecordByValue(int id,
			int CloneLevel, String value) {
		try {
			ArrayList recordList = new ArrayList();
			String key = Integer.toString(id) + "_"
					+ Integer.toString(CloneLevel - 1);
			Serializable mo = JxServlet.getCurrentJxWebCache()
					.getAttribute(key);
			if (mo != null) {
				ArrayList child = (ArrayList) mo;
				for (int i = 0; i < child.size(); i++) {
					CDCMTemplateVariableMO var = (CDCMTemplateVariableMO) child
							.get(i);
					if (value.equals(var.getValue())) {
						String keyChild = Integer.toString(id) + "_"
								+ Integer.toString(CloneLevel + 1);
						recordList.add(var);
						JxServlet.getCurrentJxWebCache().setAttribute(keyChild,
								recordList);
						return recordList;
					}
				}
				return null;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Parent entries named variableName are replaced by all of variableList, which is appended
	 * after the kept entries. The result becomes the new parent after the child list is dropped.
	 * With no parent, a copy of variableList becomes the parent. The cache read runs before the
	 * try, so a failure there is not caught.
	 */
	public ArrayList<CDCMTemplateVariableMO> setCollectionVariable(int id,
			int CloneLevel, String variableName, ArrayList variableList) {
		String key = Integer.toString(id) + "_"
				+ Integer.toString(CloneLevel - 1);
		String keyChild = Integer.toString(id) + "_"
				+ Integer.toString(CloneLevel);
		Serializable mo = JxServlet.getCurrentJxWebCache()
				.getAttribute(key);
		try {
			ArrayList<CDCMTemplateVariableMO> childlist = new ArrayList<CDCMTemplateVariableMO>();
			for (int i = 0; i < variableList.size(); i++) {
				CDCMTemplateVariableMO var = (CDCMTemplateVariableMO) variableList
						.get(i);
				childlist.add(var);

			}

			if (mo != null) {
				ArrayList<CDCMTemplateVariableMO> parentlist = (ArrayList<CDCMTemplateVariableMO>) mo;
				ArrayList<CDCMTemplateVariableMO> newList = new ArrayList<CDCMTemplateVariableMO>();
				for (int i = 0; i < parentlist.size(); i++) {
					CDCMTemplateVariableMO var = parentlist
							.get(i);
					if (!variableName.equals(var.getName())) {
						newList.add(var);
					}
				}
				for (int i = 0; i < variableList.size(); i++) {
					CDCMTemplateVariableMO var = (CDCMTemplateVariableMO) variableList
							.get(i);
					newList.add(var);

				}
				JxServlet.getCurrentJxWebCache().removeAttribute(keyChild);
				JxServlet.getCurrentJxWebCache().removeAttribute(key);
				JxServlet.getCurrentJxWebCache().setAttribute(key, newList);
				return newList;
			} else {
				JxServlet.getCurrentJxWebCache().setAttribute(key, childlist);
				return childlist;
			}
		} catch (Exception e) {
			System.out.println("The Variable could not be found and cloned");
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Returns the entries named variableName. If the child list is not cached, it is built from
	 * the parent and cached; if it is cached, it is filtered and not stored again. With no parent
	 * cached, the parent key is read again and that result is returned.
	 */
	public ArrayList<CDCMTemplateVariableMO> getCollectionVariable(int id,
			int CloneLevel, String variableName) {
		try {

			ArrayList<CDCMTemplateVariableMO> varList = new ArrayList<CDCMTemplateVariableMO>();
			String key = Integer.toString(id) + "_"
					+ Integer.toString(CloneLevel - 1);
			String keyChild = Integer.toString(id) + "_"
					+ Integer.toString(CloneLevel);
			Serializable mo = JxServlet.getCurrentJxWebCache()
					.getAttribute(key);
			if (mo != null) {

				Serializable varL = JxServlet
						.getCurrentJxWebCache().getAttribute(keyChild);
				if (varL == null) {

					ArrayList child = (ArrayList) mo;
					for (int i = 0; i < child.size(); i++) {
						CDCMTemplateVariableMO var = (CDCMTemplateVariableMO) child
								.get(i);

						if (variableName.equals(var.getName())) {

							varList.add(var);

						}
					}
					JxServlet.getCurrentJxWebCache().setAttribute(keyChild,
							varList);
					return varList;
				} else {
					ArrayList child = (ArrayList) varL;
					for (int i = 0; i < child.size(); i++) {
						CDCMTemplateVariableMO var = (CDCMTemplateVariableMO) child
								.get(i);

						if (variableName.equals(var.getName())) {

							varList.add(var);

						}
					}
					return varList;
				}

			} else {
				return (ArrayList) JxServlet.getCurrentJxWebCache()
						.getAttribute(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
}
