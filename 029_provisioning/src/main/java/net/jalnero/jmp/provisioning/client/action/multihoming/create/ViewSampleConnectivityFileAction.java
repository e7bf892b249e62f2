/*
 * Shows the sample multihomed-group connectivity file read-only in a dialog with a Close button.
 * constructUIModel lays out a form with one text area and binds it to SampleFileBean. loadData
 * calls fetchObject, which parses the file from the directory given by getDefaultRuleDir,
 * re-serializes it with indentation and stores the text in the bean. When the file is absent or
 * cannot be processed, the bean comes back without content. persistsData saves nothing.
 */
package net.jalnero.jmp.provisioning.client.action.multihoming.create;

import java.io.File;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.model.multihoming.SampleFileBean;

import org.w3c.dom.Document;

/**
 * ViewSampleConnectivityFileAction is used to render the sample connectivity file
 * 
 */
public class ViewSampleConnectivityFileAction extends JxFormBuilderAction {

    /**
     * Looked up in the directory returned by getDefaultRuleDir.
     */
    final String PARAMETERS_FILE_NAME = "mhg.xml";
    
    @Override
    protected JxUIModel constructUIModel() {
        JxFormPanelUIModel uiModel = new JxFormPanelUIModel(getUIModelDefRootName(), "");
        uiModel.putStringProperty("windowTitle", "Sample Connectivity File");
        uiModel.putBooleanProperty("showWindowTitle", true);
        uiModel.putBooleanProperty("header",false);
        uiModel.putNumberProperty("width", 950);
        uiModel.putNumberProperty("height", 600);
        // Its name matches the SampleContent value that fetchObject sets on the bound bean.
        JxTextAreaUIModel textArea = new JxTextAreaUIModel("SampleContent","");
        textArea.putNumberProperty("width", 790);
        textArea.putNumberProperty("height", 442);
        textArea.putBooleanProperty("readOnly",true);
        PrUISchemaUtils.addTextAreaProperty(textArea);
        uiModel.addChild(textArea);
        
        uiModel.putBindingProperty(SampleFileBean.class);

        JxButtonUIModel close = new JxButtonUIModel("dlgcancel", "Close", "");
        close.putStringProperty("cls", "jxCancelBtn");

        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { close });
        uiModel.putProperty(bbar.createButtonBarProps());
        return uiModel;

    }
    
    /**
     * Serializes the bean from fetchObject through the parent's getData; a null bean would give an
     * empty string.
     */
    public String loadData() {
        Object bean = fetchObject(null);
        if (bean == null)
            return "";
        return super.getData(bean);
    }

    /**
     * The data argument is ignored. The result is always a new bean, and it holds the formatted
     * XML only when mhg.xml exists and both parsing and transforming succeed.
     */
    protected Object fetchObject(String data) {
        SampleFileBean uiBean = new SampleFileBean ();

        String filePath = getDefaultRuleDir() + PARAMETERS_FILE_NAME;
        File xmlFile = new File(filePath);
        if (xmlFile.exists()){
	      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        // Any exception from the feature settings, the parse or the transform is swallowed,
	        // leaving the content unset; the bean is still returned.
	        try {
	            // keep external entities out of the parsed sample
	            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	            dbf.setExpandEntityReferences(false);
	            DocumentBuilder db = dbf.newDocumentBuilder();
	            Document doc = db.parse(xmlFile);
	            StringWriter sw = new StringWriter();
	            // Writing the parsed DOM back out with indentation reformats the file text before
	            // it fills the text area.
	            Transformer transformer = TransformerFactory.newInstance().newTransformer();
	            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	            transformer.transform(new DOMSource(doc), new StreamResult(sw));
	            uiBean.setSampleContent(sw.toString());
	          } catch (Exception e) {          
	          }
        }
        
        return uiBean;
    }

    @Override
    protected String getUIModelDefRootName() {
        return "ViewSampleFile";
    }

    /**
     * Returns null and stores nothing, since the dialog is read-only.
     */
    @Override
    public Object persistsData(Object dataString) {
        return null;
    }

    /**
     * Built from the jboss.server.base.dir system property with the platform separator, and always
     * ends in a separator: a base of /opt/srv gives
     * /opt/srv/all/appconf/ServiceProvisioning/datafiles/multihoming/.
     */
    public static String getDefaultRuleDir() {
        return System.getProperty("jboss.server.base.dir") + File.separator + "all" + File.separator + "appconf" + File.separator
                + "ServiceProvisioning" + File.separator + "datafiles" + File.separator + "multihoming" + File.separator;
    }

}
