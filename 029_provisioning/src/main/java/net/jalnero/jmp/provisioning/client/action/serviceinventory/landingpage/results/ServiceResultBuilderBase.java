/*
 * Builds a modal popup form that shows results for the two ends of a service and leaves the
 * per-end fields to subclasses. getUIModelDef stores the request's custom parameters in the web
 * cache before the form definition is fetched. constructUIModel lays out an image on the left and
 * a parameter panel in the centre, and calls getAEndProperties and getZEndProperties between the
 * fixed device fields. The container is bound to the class from getBindingClass, by default
 * PTPResultsInterface, whose proxy a subclass fills. getServiceInventoryManager and prettyPrint
 * are helpers that subclasses use to fetch results and to format device XML.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.results;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.model.results.PTPResultsInterface;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * 
 * 
 * The base Result Builder.Enables us to use a dynamic proxy to refactor the
 * child Form Elements.
 * 
 */

public abstract class ServiceResultBuilderBase extends JxFormBuilderAction {

	

	@Override
	protected JxUIModelDef getUIModelDef() {
		// The custom parameters go into the web cache so that code running later, such as a
		// loadData that reads the customParameters attribute, can get them; a null map is not
		// stored, so any earlier value stays in place.
		HashMap map = getRequest().getEvent()
				.getCustomParameters();
		if (map != null) {
			JxAbstractServlet.getCurrentJxWebCache().setAttribute(
					"customParameters", map);
		}
		return getUIModelDef(getUIModelDefRootName(), true);
	}

	@Override
	protected Object persistsData(Object bean) {
		// Nothing is persisted from this read-only view: the bean is ignored and null is returned.
		return null;
	}


	/**
	 * Return the proxy class
	 */

	protected Class getBindingClass() {
		// A subclass can override this to bind the container to another interface, because
		// constructUIModel passes whatever it returns to putBindingProperty.
		return PTPResultsInterface.class;
	}

	@Override
	protected JxUIModel constructUIModel() throws JxException {

		

		// The nesting is container, then innerPanel with border layout, then imagePanel in the
		// west region and paramPanel in the centre; the binding is set only once, on the outer
		// container.
		JxPanelUIModel containerUIModel = new JxPanelUIModel(
				getUIModelDefRootName(), "Detailed View");
		containerUIModel.putNumberProperty("height", 400);
		containerUIModel.putNumberProperty("width", 580);
		containerUIModel.putBindingProperty(this.getBindingClass());
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("labelAlign", "top");
		containerUIModel.putStringProperty("windowTitle", "Audit Results");
		containerUIModel.putBooleanProperty("header", false);
		containerUIModel.putBooleanProperty("modal", true);

		JxPanelUIModel panelUIModel = new JxPanelUIModel("innerPanel");
		panelUIModel.putStringProperty("layout", "border");
		panelUIModel.getUIModelDef().setDecoration(true);
		panelUIModel.putNumberProperty("height", 600);
		panelUIModel.putNumberProperty("width", 560);
		containerUIModel.addChild(panelUIModel);

		// Image
		final JxImageUIModel cURL = new JxImageUIModel("ImageName", "");
		// The image starts with an empty source, and the field id ImageName is the property a
		// subclass sets through the proxy with setImageName to pick the picture.
		cURL.setWidth(80);
		cURL.setHeight(96);
		cURL.putStringProperty("style", "margin-left:20px");
		cURL.setSrcPrefix(null);
		JxFormPanelUIModel imageUIModel = new JxFormPanelUIModel("imagePanel");
		imageUIModel.putStringProperty("region", "west");
		imageUIModel.putNumberProperty("width", 120);
		imageUIModel.putNumberProperty("height", 120);
		imageUIModel.getUIModelDef().setDecoration(true);
		imageUIModel.addChild(cURL);
		panelUIModel.addChild(imageUIModel);

		// The centre panel holds all text rows in a fixed order: the A device field, the subclass
		// A-end fields, the Z device field, and then the subclass Z-end fields.
		JxFormPanelUIModel paramPanelUIModel = new JxFormPanelUIModel(
				"paramPanel");
		paramPanelUIModel.putStringProperty("region", "center");
		paramPanelUIModel.getUIModelDef().setDecoration(true);
		paramPanelUIModel.putNumberProperty("height", 504);
		paramPanelUIModel.putNumberProperty("width", 480);
		panelUIModel.addChild(paramPanelUIModel);

		JxTextFieldUIModel name = new JxTextFieldUIModel("ADevice", "Device");
		name.putBooleanProperty("readOnly", true);
		name.putStringProperty("cls", "jx-textbox-transparent");
		paramPanelUIModel.addChild(name);
		// This is called right after the A device field is added so the subclass fields appear
		// directly beneath it; the Z-end call below follows the same pattern.
		getAEndProperties(paramPanelUIModel);

		JxTextFieldUIModel firstName = new JxTextFieldUIModel("ZDevice",
				"Device");
		firstName.putBooleanProperty("readOnly", true);
		firstName.putStringProperty("cls", "jx-textbox-transparent");

		paramPanelUIModel.addChild(firstName);
		getZEndProperties(paramPanelUIModel);

		return containerUIModel;
	}

	/**
	 * Adds the properties specified for the A end.
	 * 
	 * @param paramPanelUIModel
	 */
	protected abstract void getAEndProperties(
			JxFormPanelUIModel paramPanelUIModel);

	/**
	 * Adds the properties specified for the z end.
	 * 
	 * @param paramPanelUIModel
	 */
	protected abstract void getZEndProperties(
			JxFormPanelUIModel paramPanelUIModel);

	/**
	 * Get the ServiceInventory Manager
	 */
	public ServiceInventoryManager getServiceInventoryManager() {

		// Returns null when the lookup throws, so a caller must handle a null manager; the
		// subclasses here call it inside a try block, so the exception from using a null manager
		// is caught there.
		ServiceInventoryManager siMgr = null;
		try {
			siMgr = (ServiceInventoryManager) JxServiceLocator
					.lookup("ServiceInventoryManagerEJB");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return siMgr;

	}

	/**
	 * Pretty prints the given XML
	 * 
	 * @param xml
	 */
	public String prettyPrint(String xml) {
		StringWriter sw;
		try {

			// The output is indented, uses \n line ends and has no XML declaration or encoding, so
			// a one-line document is written back over several indented lines.
			OutputFormat format = new OutputFormat();
			format.setNewlines(true);
			format.setOmitEncoding(true);
			format.setSuppressDeclaration(true);
			format.setLineSeparator("\n");
			format.setIndent(true);

			OutputFormat.createPrettyPrint();

			// external entities and DTDs are not resolved
			SAXReader reader = new SAXReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// The whole input string is parsed in one step, and malformed XML throws here and is
			// rewrapped below.
			Document document = reader.read(new StringReader(xml));
			sw = new StringWriter();
			XMLWriter writer = new XMLWriter(sw, format);
			writer.write(document);
		} catch (Exception e) {
			// Any failure becomes an unchecked exception whose message carries the full input, so
			// a caller without its own catch gets the whole XML in the error.
			throw new RuntimeException("Error pretty printing xml:\n" + xml, e);
		}
		return sw.toString();
	}
}
