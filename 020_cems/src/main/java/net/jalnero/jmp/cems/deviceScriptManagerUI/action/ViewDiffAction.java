/*
 * Builds a modal, maximized popup that compares two script files at two versions. The event source
 * is parsed into a key-value map. When both file names and both versions match, a small dialog
 * states that there is nothing to compare. Otherwise the body is an iframe that loads FileDiff.jsp
 * with the CSRF cookie and the four escaped parameters. Both cases share a Close button, and the
 * action neither loads nor saves data.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.HashMap;
import java.util.Map;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.web.security.CSRFUtils;

import org.apache.log4j.Logger;

@SuppressWarnings("rawtypes")
public class ViewDiffAction extends JxUIModelDefBuilderAction {
	private static final Logger logger = Logger.getLogger(ViewDiffAction.class);

	@Override
	protected JxUIModel constructUIModel() throws JxException {

		// Expected form: fileName1=...&fileName2=...&version1=...&version2=...
		String eventData = (String) getRequest().getEvent().getSource();

		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "View Diff");
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("labelAlign", "top");
		containerUIModel.putBooleanProperty("showByWindowSize", false);
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.putBooleanProperty("maximized", true);
		containerUIModel.putBooleanProperty("saveInnerHeight", true);
		Map<String, String> params = getParamsFromString(eventData);

		// Counts as identical only when both the names and the versions match, so the same file at
		// two different versions still gets a diff.
		if (params.get("fileName1").equals(params.get("fileName2"))
				&& params.get("version1").equals(params.get("version2"))) {
			// Dummy HTML code to display in case there is nothing to compare.
			containerUIModel.putStringProperty("windowTitle", "Compare Scripts");
			containerUIModel.putBooleanProperty("header", false);
			containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
			// Small fixed size for the message dialog; the diff case uses 1030 by 675.
			containerUIModel.setSize(500, 130);

			final JxLabelUIModel status = new JxLabelUIModel("Status",
					"There is nothing to compare. The script versions are identical.");
			status.putStringProperty("cls", "x-form-item-label");
			status.putBooleanProperty("readOnly", true);

			containerUIModel.addChild(status);
		}

		 
		else {
			containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
			containerUIModel.putBooleanProperty("header", false);
			containerUIModel.setSize(1030, 675);
			String diffHTML = getDiffHTML(params);
			
			containerUIModel.putStringProperty("html", diffHTML);
		}
		
		final JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Close", "");
		cancel.setStyleButton("blue");
		cancel.putBooleanProperty("closeParentWindow", false);

		final JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { cancel });
		containerUIModel.putProperty(bbar.createButtonBarProps());
		
		return containerUIModel;
	}

	private String getDiffHTML(Map<String, String> params) {
		
		String html = null;
		// The CSRF cookie is passed in the query string as the X-CSRF parameter.
		String csrfCookie = CSRFUtils.getCSRFCookie(JxServlet.getCurrentRequest());

		String p = "fileName1=" + escapeAttribute(params.get("fileName1")) + "&fileName2="
				+ escapeAttribute(params.get("fileName2")) + "&version1=" + escapeAttribute(params.get("version1"))
				+ "&version2=" + escapeAttribute(params.get("version2"));
		 
		html =  "<iframe allowTransparency=\"true\" id=\"FileDiffIframeURLID\" frameBorder=\"0\"  src=\"/mainui/ctrl/deviceScriptManagerWeb/FileDiff.jsp?X-CSRF="+csrfCookie+"&"+p+"\"  width=\"100%\" height=\"100%\"></iframe>";

		return html;
	}

	// Escapes a value for use inside a double-quoted HTML attribute
	private static String escapeAttribute(String value) {
		// Replaces & first, so the ampersands of entities added by the later replacements are not
		// escaped again. A null value becomes the text null. For example, a"b becomes a&quot;b.
		return String.valueOf(value).replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}

	private Map<String, String> getParamsFromString(String eventData) {
		Map<String, String> retMap = new HashMap<String, String>();
		if (null != eventData && eventData.length() > 0) {
			// Splits on & and then on =, keeping the first two pieces of each part. For example,
			// fileName1=a.txt&version1=2 gives fileName1 -> a.txt and version1 -> 2. A repeated
			// key keeps its last value, and null or empty input gives an empty map.
			String[] arr = eventData.split("&");
			for (String part : arr) {
				String partArr[] = part.split("=");
				retMap.put(partArr[0], partArr[1]);
			}
		}
		return retMap;
	}

	protected String getUIModelDefRootName() {
		return ViewDiffAction.class.getSimpleName();
	}

	@Override
	protected final JxUIModelDef getUIModelDef() {
		// The model def is looked up under the same root name that the form panel uses.
		return getUIModelDef(getUIModelDefRootName(), true, false);
	}

	@Override
	public void saveData(String data) {
	}

	@Override
	public String loadData() {
		// No data is loaded; the whole view is built from the event source in constructUIModel.
		return "";
	}
}
