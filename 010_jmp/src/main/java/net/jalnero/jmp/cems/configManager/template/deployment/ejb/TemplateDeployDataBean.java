/*
 * Turns a configuration template into configuration text ready to deploy. templateXml fetches the
 * template's committed xml, and variables extracts its variables. bind then substitutes every
 * variable that has a non-null value in a name-to-value map, and strips a leading xml declaration
 * when anything was substituted. loadAndConvertAllDeviceData applies bind once per device, using
 * the device-specific values held in the TemplateDeployData. getServiceTemplateConfiguration
 * applies it once per service element key. getServiceTemplateDeleteConfiguration starts from that
 * result and adds a delete attribute to the elements its xpaths select. Errors reading the
 * template, its variables or an xpath surface as IllegalArgumentException, and every result map
 * keeps the iteration order of its input.
 */
package net.jalnero.jmp.cems.configManager.template.deployment.ejb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.xml.xpath.XPathExpressionException;

import net.jalnero.jmp.cems.configManager.TemplateDeployData;
import net.jalnero.jmp.cems.configManager.ejb.TemplateAttributes;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.xmlconfig.ResolvedVariableValues;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigVariable;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateManager;
import net.jalnero.jmp.utils.TemplateVariableBindingUtils;
import net.jalnero.jmp.utils.TemplateVariableUtils;
import net.jalnero.jmp.utils.XmlDocUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The configuration a template gives (TemplateDeployDataEJB): the template's configuration xml, read through
 * cmp.configTemplate.ConfigTemplateManagerEJB, with its "$(name)" variables bound to the values given for a device or
 * a service element.
 */
@Stateless(name = "TemplateDeployDataEJB")
@Local(TemplateDeployDataLocal.class)
@Remote(TemplateDeployDataItfRemote.class)
public class TemplateDeployDataBean implements TemplateDeployDataLocal, TemplateDeployDataItfRemote {

    /**
     * Makes one fetch from the template manager per call. Callers that bind many times fetch once
     * and reuse the string.
     */
    private static String templateXml(XmlConfigInfo template) {
        ConfigTemplateManager templates = (ConfigTemplateManager) JxServiceLocator.lookup("cmp.configTemplate.ConfigTemplateManagerEJB");
        try {
            return templates.getCommittedConfigData(template.getMOID(), null, null);
        } catch (Exception e) {
            // Every exception, checked or not, becomes an unchecked IllegalArgumentException
            // naming the template, so the public methods can pass it on without declaring it.
            throw new IllegalArgumentException("The configuration of template " + template.getName() + " could not be read", e);
        }
    }

    /**
     * Parses the xml for its variables. A null list is turned into an empty one, so callers can
     * always iterate the result.
     */
    @SuppressWarnings("unchecked")
    private static List<XmlConfigVariable> variables(String xml) {
        try {
            List<XmlConfigVariable> variables = new TemplateVariableUtils(xml).getAllVariables();
            return variables == null ? Collections.<XmlConfigVariable>emptyList() : variables;
        } catch (Exception e) {
            throw new IllegalArgumentException("Template variables could not be read: " + e.getMessage(), e);
        }
    }

    /** The xml with its variables that have a value bound to it (as the device takes it: no xml declaration). */
    static String bind(String xml, Map<?, ?> values) {
        // Collects only the variables that have a non-null value; any variable left out keeps its
        // original text in the xml.
        List<ResolvedVariableValues> resolved = new ArrayList<ResolvedVariableValues>();
        // When values is null the xml is never parsed, the loop runs over an empty list, and the
        // method returns the xml unchanged. Each variable's value is looked up by its name.
        for (XmlConfigVariable variable : values == null ? Collections.<XmlConfigVariable>emptyList() : variables(xml)) {
            Object value = values.get(variable.getName());
            if (value != null) {
                ResolvedVariableValues bound = new ResolvedVariableValues();
                bound.setVariable(variable);
                // Every value is converted with toString and bound as a list holding exactly one
                // value.
                bound.setValues(Collections.singletonList(value.toString()));
                resolved.add(bound);
            }
        }
        // With nothing bound, the input comes back exactly as given, including any declaration.
        // Otherwise the regex removes only a declaration at the very start of the text, together
        // with the whitespace after it. For example, "<?xml version=\"1.0\"?>\n<configuration>…"
        // becomes "<configuration>…".
        return resolved.isEmpty() ? xml
                : TemplateVariableBindingUtils.bindingVariablesWOSchema(resolved, xml).replaceFirst("^<\\?xml[^>]*\\?>\\s*", "");
    }

    /**
     * Copies the template's MOID, schema id, device-family metadata and last updater into the
     * deploy data. The deployment job later resolves that MOID back into a name and version.
     */
    @Override
    public TemplateDeployData getTemplateDeployData(ConfigTemplateInfo template, List<DeviceDO> devices) {
        TemplateDeployData data = new TemplateDeployData();
        data.setTemplateId(template.getMOID());
        data.setTemplateSchemaID(template.getSchemaId());
        data.setDeviceFamily(template.getMetadata(ConfigTemplateInfo.METADATA_DEVICE_FAMILY));
        // The committed xml is fetched here. If it cannot be read, an IllegalArgumentException is
        // thrown and no deploy data is returned.
        data.setTemplateData(templateXml(template));
        data.setCreateUser(template.getLastUpdatedBy());
        return data;
    }

    /** Each device's configuration: the template's, with the values given for that device bound. */
    @Override
    public Map<DeviceDO, String> loadAndConvertAllDeviceData(TemplateDeployData data, List<DeviceDO> devices) {
        // A LinkedHashMap keeps the devices in list order, which sets the order of the deployment
        // job's outcome listing.
        Map<DeviceDO, String> configs = new LinkedHashMap<DeviceDO, String>();
        for (DeviceDO device : devices) {
            // Device-specific values are consulted only when the data says it has some. Otherwise
            // bind receives null and every device gets the template xml unchanged, and the same
            // happens when a device has no entry that comes back non-null.
            configs.put(device, bind(data.templateData(), data.isAnyDeviceSpecificData() ? data.getDeviceSpecificByID(device.getId()) : null));
        }
        return configs;
    }

    /**
     * Produces one TemplateAttributes per variable, in the order getAllVariables returns them,
     * with only the variable name set.
     */
    @Override
    public List<TemplateAttributes> getTemplateAttributes(XmlConfigInfo xmlConfigInfo) {
        List<TemplateAttributes> attributes = new ArrayList<TemplateAttributes>();
        for (XmlConfigVariable variable : variables(templateXml(xmlConfigInfo))) {
            TemplateAttributes attribute = new TemplateAttributes();
            attribute.setVariableName(variable.getName());
            attributes.add(attribute);
        }
        return attributes;
    }

    /** Per service element, the template's configuration with the element's values bound. */
    @Override
    public Map<String, String> getServiceTemplateConfiguration(Map<String, Map<String, String>> aRPC, XmlConfigInfo aXmlConfigInfo) {
        // The template is fetched once, and the same xml is bound separately for each element.
        String xml = templateXml(aXmlConfigInfo);
        Map<String, String> configs = new LinkedHashMap<String, String>();
        // Each element's inner map supplies the values for its binding; a null inner map leaves
        // that element's xml unchanged.
        for (Map.Entry<String, Map<String, String>> element : aRPC.entrySet()) {
            configs.put(element.getKey(), bind(xml, element.getValue()));
        }
        return configs;
    }

    /**
     * Per service element, the configuration that removes it: the template's configuration with the element's values
     * bound, its nodes at the given paths marked for deletion.
     */
    @Override
    public Map<String, String> getServiceTemplateDeleteConfiguration(Map<String, Map<String, String>> aCurrentParamValues,
            Map<String, String> aCurrentIndentRPCBlocks, XmlConfigInfo aXmlConfigInfo, Set<String> aFilterDeleteXpaths) {
        // Builds on getServiceTemplateConfiguration, so the elements come out already bound and in
        // the same order.
        Map<String, String> configs = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> element : getServiceTemplateConfiguration(aCurrentParamValues, aXmlConfigInfo).entrySet()) {
            // Each element is parsed into its own document, so the delete marks on one element
            // never reach another.
            Document doc = XmlDocUtils.createXmlDoc(element.getValue());
            try {
                // A null set of xpaths marks nothing, and each element is simply re-serialized
                // after binding.
                for (String xpath : aFilterDeleteXpaths == null ? Collections.<String>emptySet() : aFilterDeleteXpaths) {
                    // Each xpath is evaluated against the whole document and every match is
                    // marked. A node matched by two paths just has the same attribute set twice.
                    NodeList nodes = TemplateVariableBindingUtils.evalXpath(doc, xpath);
                    // Every match is cast to Element, so an xpath that selects an attribute or a
                    // text node fails with a ClassCastException.
                    for (int i = 0; i < nodes.getLength(); i++) {
                        ((Element) nodes.item(i)).setAttribute("delete", "delete");
                    }
                }
            } catch (XPathExpressionException e) {
                // One invalid xpath aborts the whole call, and no configurations are returned, not
                // even those already built.
                throw new IllegalArgumentException("Not a configuration path: " + e.getMessage(), e);
            }
            // Serialization starts at the root element of the marked document.
            configs.put(element.getKey(), TemplateVariableBindingUtils.outputXmlDoc(doc.getDocumentElement()));
        }
        return configs;
    }

    public java.util.Map<String, String> getServiceTemplateConfiguration(java.util.Map<String, java.util.Map<String, String>> serviceTemplatesJunipertmpl, net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo xmlConfigInfo, java.util.Map<String, java.util.Map<String, String>> serviceValues, java.util.Map<String, java.util.Collection<String>> serviceNames, java.util.Map<String, java.util.Map<String, String>> serviceDeXpathTmpl) {
        throw new UnsupportedOperationException();
    }

    public java.util.Map<String, String> getServiceTemplateConfiguration(java.util.Map<String, java.util.Map<String, String>> serviceTemplateXml, net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo xmlConfigInfo, java.util.Map<String, java.util.Map<String, String>> sxpathtemp, java.util.Map<String, java.util.Collection<String>> parameter) {
        throw new UnsupportedOperationException();
    }

    public java.util.Map<net.jalnero.jmp.cmp.deviceManager.DeviceDO, String> loadAndConvertAllDeviceData(net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo confTemplate, java.util.List<net.jalnero.jmp.cmp.deviceManager.DeviceDO> finalDevices) {
        throw new UnsupportedOperationException();
    }

    public java.util.Map<String, String> getServiceTemplateDeleteConfiguration(java.util.Map<String, java.util.Map<String, String>> serviceTemplateXml, java.util.Map<String, String> accociatedTemplateNames, net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo xmlConfigInfo, java.util.Set<String> smConfigGuids, java.util.Map<String, java.util.Map<String, String>> sxpathtemp, java.util.Map<String, java.util.Map<String, String>> deleteParameter) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cems.configManager.TemplateValidationResultDO validateDeviceSpecificInfo(net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo template, java.util.List<net.jalnero.jmp.cmp.deviceManager.DeviceDO> devices) {
        throw new UnsupportedOperationException();
    }

    public String loadAndConvertDeviceData(net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo confTemplate, net.jalnero.jmp.cmp.deviceManager.DeviceDO device) {
        throw new UnsupportedOperationException();
    }

    public java.util.HashMap<net.jalnero.jmp.cems.configManager.ValidationDeviceResultDO.Status, String> loadAndConvertDeviceDataXML(net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo confTemplate, net.jalnero.jmp.cmp.deviceManager.DeviceDO device) {
        throw new UnsupportedOperationException();
    }

    public String convertXmlToHtml(String deviceXml) {
        throw new UnsupportedOperationException();
    }

    public String loadAndConvertNoDeviceSpecificData(net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo confTemplate) {
        throw new UnsupportedOperationException();
    }

    public String loadAndConvertNoDeviceSpecificDataWithID(String xpathExpression) {
        throw new UnsupportedOperationException();
    }

    public String convertTemplateDatatoDeviceData(String templateData, String deviceXml, String templateXml) {
        throw new UnsupportedOperationException();
    }

    public String loadAndConvertTemplateData(net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo confTemplate) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cems.configManager.TemplateDeployData getTemplateDeployDataForJob(int jobId) {
        throw new UnsupportedOperationException();
    }

    public String loadAndConvertNoDeviceSpecificDeviceData(net.jalnero.jmp.cems.configManager.TemplateDeployData templateDeployData) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cems.configManager.template.deployment.DeviceSpecificConfiguration getDeviceConfigurations(java.util.Collection<net.jalnero.jmp.cems.configManager.TemplateRequestDO> allRequests, net.jalnero.jmp.cems.configManager.TemplateDeployData data) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cmp.xmlconfig.device.TemplateDetails> getAllTemplatesWithVersions(String userName, boolean includeDeleted) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public java.util.List<String> getDeviceSpecificInfo(String templateName) {
        throw new UnsupportedOperationException();
    }
}
