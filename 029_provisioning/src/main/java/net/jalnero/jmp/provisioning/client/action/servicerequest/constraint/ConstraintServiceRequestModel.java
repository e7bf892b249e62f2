/*
 * Builds a list of constraint entries (value, editability, data source, min and max) from an
 * E-Line LDP service definition, then uses them to show, hide, enable, disable and prefill form
 * fields. The constructor walks _policyMetaData, a map from each top-level element to pairs of
 * policy path and UI field name. It translates each policy path through uniStringMap or
 * connStringMap into a property key of the first endpoint definition or of the connectivity
 * definition, and keeps an entry for each key that has a property. decorateProperty and
 * decorateConnectivity later look entries up by field name, optionally with the parent, and push
 * them to a JxFormBuilderAction against children of a JxUIModelDef. A separate DOM path reads the
 * same facts from ns2-prefixed children of a policy XML document.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.constraint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPathExpressionException;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEXPathHelper;
import net.jalnero.jmp.provisioning.servicedefinition.ELineLDPServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.DataMetaAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.GeneralAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.LongAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ShortAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.shared.EthernetAccesspointTypeEnum;
import net.jalnero.jmp.provisioning.util.ProvisioningPair;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConstraintServiceRequestModel {
    // policy paths per top-level element, paired with the UI field names they feed
    private static Map<String, List<ProvisioningPair<String, String>>> _policyMetaData = new HashMap<String, List<ProvisioningPair<String, String>>>() {
        {
            put("connectivityServiceElement", new ArrayList<ProvisioningPair<String, String>>() {
                {
                    add(new ProvisioningPair<String, String>("/remoteConnection/virtual-circuit-id", "Vcid"));
                    add(new ProvisioningPair<String, String>("/remoteConnection/mtu", "Mtu"));
                    add(new ProvisioningPair<String, String>("/remoteConnection/protected-interface", "ProtectInterface"));
                }
            });
            put("UNI", new ArrayList<ProvisioningPair<String, String>>() {
                {
                    add(new ProvisioningPair<String, String>("/etherIntf/portBasedIntf/encapsulation", "PortEncapsulation"));
                    add(new ProvisioningPair<String, String>("/etherIntf/portBasedIntf/mtu", "Mtu"));
                    add(new ProvisioningPair<String, String>("/etherIntf/vlanBasedIntf/phyIntf/mtu", "Mtu"));
                    add(new ProvisioningPair<String, String>("/etherIntf/vlanBasedIntf/taggingOption/vlanId", "VlanID"));
                    add(new ProvisioningPair<String, String>("/etherIntf/vlanBasedIntf/taggingOption/vlanIdRange", "VlanIDRange"));
                    add(new ProvisioningPair<String, String>("/etherIntf/vlanBasedIntf/phyIntf/encapsulation", "PhysicalEncapsulation"));
                    add(new ProvisioningPair<String, String>("/etherIntf/vlanBasedIntf/subIntf/encapsulation", "SubInterfaceEncapsulation"));
                    add(new ProvisioningPair<String, String>("/etherIntf/vlanBasedIntf/taggingOption/vlanTags/outer", "OuterVlanID"));
                    add(new ProvisioningPair<String, String>("/etherIntf/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/inner",
                            "InnerVlanID"));
                    add(new ProvisioningPair<String, String>("/etherIntf/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/innerRange",
                            "InnerVlanIDRange"));
                }
            });
        }
    };
    // policy path to access point property key
    private static Map uniStringMap = new HashMap<String, String>() {
        {
            put("/etherIntf/portBasedIntf/encapsulation", "Encap");
            put("/etherIntf/portBasedIntf/mtu", "Mtu");

            put("/etherIntf/vlanBasedIntf/phyIntf/mtu", "Mtu");
            put("/etherIntf/vlanBasedIntf/taggingOption/vlanId", "VlanId");
            put("/etherIntf/vlanBasedIntf/taggingOption/vlanIdRange", "VlanIdRangeStart");

            put("/etherIntf/vlanBasedIntf/phyIntf/encapsulation", "Encap");
            put("/etherIntf/vlanBasedIntf/subIntf/encapsulation", "IfEncapString");

            put("/etherIntf/vlanBasedIntf/taggingOption/vlanTags/outer", "Outer");
            put("/etherIntf/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/inner", "Inner");
            put("/etherIntf/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/innerRange", "InnerRangeStart");
        }
    };
    // policy path to connectivity property key
    private static Map<String, String> connStringMap = new HashMap<String, String>() {
        {
            put("/remoteConnection/virtual-circuit-id", "Vcid");
            put("/remoteConnection/mtu", "Mtu");
            put("/remoteConnection/protected-interface", "HasProtectedIf");
        }
    };

    /**
     * EDITABLE and NON_EDITABLE come from an explicit editable flag, and UNDEFINED marks a flag
     * that is missing or unreadable. The static factories that build ServiceData entries also live
     * here.
     */
    public enum ConstraintDataElement {
        EDITABLE, NON_EDITABLE, UNDEFINED;

        /**
         * Only ever yields EDITABLE or NON_EDITABLE, because a DataMetaAttributeType carries a
         * plain boolean.
         */
        public static ConstraintDataElement getMetaData(DataMetaAttributeType dma) {
            if (dma.isEditable())
                return EDITABLE;
            return NON_EDITABLE;
        }

        public static ProvisioningPair<ConstraintDataElement, String> getMetaData(String toplevelNode, String relPath, Document doc) {
            try {
                // Any XPath error becomes UNDEFINED with an empty value instead of propagating.
                return getMetaData(SDEXPathHelper.getInstance().getNode("/*/" + toplevelNode + "/" + relPath, doc));
            } catch (XPathExpressionException e) {
                return new ProvisioningPair<ConstraintDataElement, String>(ConstraintDataElement.UNDEFINED, "");
            }
        }

        /**
         * Scans only direct children and matches them by exact qualified name, so the "ns2" prefix
         * must be present. If a child repeats, the last one wins.
         */
        public static ProvisioningPair<ConstraintDataElement, String> getMetaData(Node dma) {
            if (dma == null)
                return new ProvisioningPair<>(ConstraintDataElement.UNDEFINED, "");
            NodeList nl = dma.getChildNodes();
            String editable = null;
            String value = null;
            for (int i = 0; i < nl.getLength(); i++) {
                if (nl.item(i).getNodeName().equals("ns2:editable")) {
                    editable = nl.item(i).getTextContent();
                } else if (nl.item(i).getNodeName().equals("ns2:value")) {
                    value = nl.item(i).getTextContent();
                }
            }
            // Only the exact, case-sensitive texts "true" and "false" count. "TRUE" or a missing
            // flag gives UNDEFINED with "", and the value from the document is then dropped. When
            // the flag is valid but no ns2:value child exists, the returned value is null.
            if (editable != null)
                if (editable.equals("true")) {
                    return new ProvisioningPair<>(ConstraintDataElement.EDITABLE, value);
                } else if (editable.equals("false")) {
                    return new ProvisioningPair<>(ConstraintDataElement.NON_EDITABLE, value);
                }
            return new ProvisioningPair<>(ConstraintDataElement.UNDEFINED, "");
        }

        /**
         * The string default is kept as is, and no min or max is set for strings.
         */
        public static ServiceData createServiceData(StringAttributeModel m) {
            ServiceData sd = new ServiceData();
            sd._value = m.getDefaultValue();
            if (m.isEditable())
                sd._isEditable = EDITABLE;
            else
                sd._isEditable = NON_EDITABLE;
            sd._dataSource = m.getResourceType();
            return sd;
        }

        /**
         * Converts the default, max and min to strings with toString. The same pattern holds for
         * the Long and Short overloads below.
         */
        public static ServiceData createServiceData(IntegerAttributeModel m) {
            ServiceData sd = new ServiceData();
            sd._value = m.getDefaultValue().toString();
            if (m.isEditable())
                sd._isEditable = EDITABLE;
            else
                sd._isEditable = NON_EDITABLE;
            sd._dataSource = m.getResourceType();
            sd._maxValue = m.getMax().toString();
            sd._minValue = m.getMin().toString();
            return sd;
        }

        public static ServiceData createServiceData(LongAttributeModel m) {
            ServiceData sd = new ServiceData();
            sd._value = m.getDefaultValue().toString();
            if (m.isEditable())
                sd._isEditable = EDITABLE;
            else
                sd._isEditable = NON_EDITABLE;
            sd._dataSource = m.getResourceType();
            sd._maxValue = m.getMax().toString();
            sd._minValue = m.getMin().toString();
            return sd;
        }

        /**
         * Fallback for plain property values that are not attribute models: only _value is filled.
         * Editability stays null, so both decorate methods leave the field's disabled state
         * untouched for such entries.
         */
        public static ServiceData createServiceData(Object m) {
            ServiceData sd = new ServiceData();
            sd._value = m.toString();
            return sd;
        }

        public static ServiceData createServiceData(ShortAttributeModel m) {
            ServiceData sd = new ServiceData();
            sd._value = m.getDefaultValue().toString();
            if (m.isEditable())
                sd._isEditable = EDITABLE;
            else
                sd._isEditable = NON_EDITABLE;
            sd._dataSource = m.getResourceType();
            sd._maxValue = m.getMax().toString();
            sd._minValue = m.getMin().toString();
            return sd;
        }

        /**
         * Null-tolerant general form that reads getMaxObject and getMinObject.
         * createServiceData(key, …) always lands here for any attribute model, because the
         * variable there is declared as AbstractAttributeModel and Java picks the overload at
         * compile time.
         */
        public static ServiceData createServiceData(AbstractAttributeModel m) {
            ServiceData sd = new ServiceData();
            if (m.getDefaultValue() != null)
                sd._value = m.getDefaultValue().toString();
            if (m.isEditable())
                sd._isEditable = EDITABLE;
            else
                sd._isEditable = NON_EDITABLE;
            sd._dataSource = m.getResourceType();
            if (m.getMaxObject() != null)
                sd._maxValue = m.getMaxObject().toString();
            if (m.getMinObject() != null)
                sd._minValue = m.getMinObject().toString();
            return sd;
        }

        /**
         * Boolean defaults become "true" or "false" text, and no range is set.
         */
        public static ServiceData createServiceData(BooleanAttributeModel m) {
            ServiceData sd = new ServiceData();
            sd._value = m.getDefaultValue().toString();
            if (m.isEditable())
                sd._isEditable = EDITABLE;
            else
                sd._isEditable = NON_EDITABLE;
            sd._dataSource = m.getResourceType();
            return sd;
        }

        /**
         * The key chooses the source of the property: "UNI" reads the first endpoint definition
         * and "connectivityServiceElement" reads the connectivity definition. Any other key
         * returns null. Example: "UNI", "/etherIntf/vlanBasedIntf/taggingOption/vlanIdRange",
         * "VlanIDRange" looks up "VlanIdRangeStart". If that property exists, it yields an entry
         * with parent UNI and tag VlanIDRange.
         */
        public static ServiceData createServiceData(String key, String first, String val, ELineLDPServiceDefinition elineSD) {
            ServiceData sd = null;

            if (key.equals("UNI")) {
                // Requires at least one endpoint definition, since next() on an empty iterator
                // throws NoSuchElementException. Which endpoint is used depends on the
                // collection's iteration order.
                GeneralAccesspointDefinition apDef = elineSD.getAllEndpointDefinitions().iterator()
                        .next();
                Map<String, Object> map = apDef.properties();
                Object o = map.get(uniStringMap.get(first));
                // A path with no matching property yields null, and decorateData then skips it, so
                // the field is later treated as absent and hidden.
                if (o == null)
                    return null;
                if (!(o instanceof AbstractAttributeModel)) {
                    sd = createServiceData(o);
                } else {
                    AbstractAttributeModel attr = (AbstractAttributeModel) o;
                    sd = createServiceData(attr);
                }
                sd._parentNodeName = key;
                sd._tagName = val;
            }
            if (key.equals("connectivityServiceElement")) {
                ServiceConnectivityDefinition connDef = elineSD.getConnectivityDefinition();
                Map<String, Object> map = connDef.properties();
                Object o = map.get(connStringMap.get(first));
                if (o == null)
                    return null;
                if (!(o instanceof AbstractAttributeModel)) {
                    sd = createServiceData(o);
                } else {
                    AbstractAttributeModel attr = (AbstractAttributeModel) o;
                    sd = createServiceData(attr);
                }
                sd._parentNodeName = key;
                sd._tagName = val;
            }
            return sd;
        }

        public static ServiceData createServiceData(String key, String first, String val, Document doc) {
            try {
                Node n = SDEXPathHelper.getInstance().getNode("/*/" + key + "/" + first, doc);
                if (n == null)
                    return null;

                ServiceData sd = new ServiceData();
                NodeList nl = n.getChildNodes();
                String editable = null;
                sd._parentNodeName = key;
                sd._tagName = val;

                for (int i = 0; i < nl.getLength(); i++) {
                    if (nl.item(i).getNodeName().equals("ns2:editable")) {
                        editable = nl.item(i).getTextContent();
                    } else if (nl.item(i).getNodeName().equals("ns2:value")) {
                        sd._value = nl.item(i).getTextContent();
                    } else if (nl.item(i).getNodeName().equals("ns2:dataSource")) {
                        sd._dataSource = nl.item(i).getTextContent();
                    } else if (nl.item(i).getNodeName().equals("ns2:minValue")) {
                        sd._minValue = nl.item(i).getTextContent();
                    } else if (nl.item(i).getNodeName().equals("ns2:maxValue")) {
                        sd._maxValue = nl.item(i).getTextContent();
                    }
                }
                // Editability stays null unless the text is exactly "true" or "false", so the
                // decorate methods leave the disabled state alone.
                if (editable != null)
                    if (editable.equals("true")) {
                        sd._isEditable = ConstraintDataElement.EDITABLE;

                    } else if (editable.equals("false")) {
                        sd._isEditable = ConstraintDataElement.NON_EDITABLE;
                    }
                return sd;
            } catch (XPathExpressionException e) {
                return null;
            }
        }
    }

    /**
     * Mutable holder with one instance per constrained field. _parentNodeName is the top-level key
     * from _policyMetaData and _tagName is the UI field name. All values are kept as text because
     * the form setters take strings.
     */
    public static class ServiceData {
        public String _parentNodeName;
        public String _tagName;
        public String _value;
        public ConstraintDataElement _isEditable;
        public String _dataSource;
        public String _minValue;
        public String _maxValue;
    }

    /**
     * Filled once by the constructor and only read afterwards. Order follows _policyMetaData
     * iteration, and that order decides first-match lookups.
     */
    private List<ServiceData> _serviceDefnData = new ArrayList<>();
    private ServiceDefinition _serviceDefinition = null;
    private Document _policyDoc = null;

    /**
     * The definition must be an ELineLDPServiceDefinition, since init casts it. Any other type
     * throws ClassCastException during construction.
     */
    public ConstraintServiceRequestModel(ServiceDefinition def) {
        _serviceDefinition = def;
        init();
    }

    private void init() {
        final ELineLDPServiceDefinition sd = (ELineLDPServiceDefinition) _serviceDefinition;
        decorateData(sd);
    }

    /**
     * Creates one entry for each policy pair whose property exists in the definition, so the list
     * can hold fewer entries than there are pairs.
     */
    private void decorateData(ELineLDPServiceDefinition elineSD) {

        for (Map.Entry<String, List<ProvisioningPair<String, String>>> entry : _policyMetaData.entrySet()) {
            for (ProvisioningPair<String, String> pair : entry.getValue()) {
                ServiceData sd = ConstraintDataElement.createServiceData(entry.getKey(), pair.getFirst(), pair.getSecond(), elineSD);
                if (sd != null)
                    _serviceDefnData.add(sd);
            }
        }

    }

    /**
     * Each key is a UI field name and the lookup ignores the parent group. A field without an
     * entry is hidden. A field with an entry is shown, has its disabled state set from the
     * editable flag, and gets the entry's value even when that value is null.
     */
    public void decorateProperty(JxFormBuilderAction refresh, JxUIModelDef mdef, String... keys) {
        for (String key : keys) {
            ServiceData sdata = getServiceData(key);
            if (sdata == null)
                refresh.hide(mdef.getChild(key));
            else {
                refresh.show(mdef.getChild(key));
                // When _isEditable is UNDEFINED or null the disabled state is left as it was.
                if (ConstraintDataElement.EDITABLE.equals(sdata._isEditable))
                    refresh.setDisabled(mdef.getChild(key), false);
                else if (ConstraintDataElement.NON_EDITABLE.equals(sdata._isEditable))
                    refresh.setDisabled(mdef.getChild(key), true);
                refresh.setSimpleValue(mdef.getChild(key), sdata._value);
            }
        }

    }

    /**
     * Keys are processed in the given order, and isAutoAllocate carries state between them.
     * "AutoPickVcid" must come before "Vcid" for a user-input data source to make a Vcid field
     * visible when Vcid has no entry.
     */
    public void decorateConnectivity(JxFormBuilderAction refresh, JxUIModelDef mdef, String... keys) {
        boolean isAutoAllocate = true;
        for (String key : keys) {
            ServiceData sdata = getServiceData("connectivityServiceElement", key);
            // A "UserInput" data source for AutoPickVcid hides the checkbox, forces it to "false"
            // and records manual allocation for the later Vcid key.
            if (key.equals("AutoPickVcid") && sdata != null && "UserInput".equals(sdata._dataSource)) {
                refresh.hide(mdef.getChild(key));
                refresh.setSimpleValue(mdef.getChild(key), "false");
                isAutoAllocate = false;
            } else if (sdata == null) {
                // A missing entry normally hides the field. The one exception is Vcid after manual
                // allocation was recorded in this same call.
                if (key.equals("Vcid") && !isAutoAllocate)
                    refresh.show(mdef.getChild(key));
                else
                    refresh.hide(mdef.getChild(key));
            }

            else {
                refresh.show(mdef.getChild(key));
                // A shown AutoPickVcid field is always reset to "true".
                if (key.equals("AutoPickVcid")) {
                    refresh.setSimpleValue(mdef.getChild(key), "true");
                }
                // Only EDITABLE and NON_EDITABLE change the disabled state.
                if (ConstraintDataElement.EDITABLE.equals(sdata._isEditable))
                    refresh.setDisabled(mdef.getChild(key), false);
                else if (ConstraintDataElement.NON_EDITABLE.equals(sdata._isEditable))
                    refresh.setDisabled(mdef.getChild(key), true);
                // A null or "0" bound counts as unset, and only Mtu then gets a default. Example:
                // an Mtu entry with min "0" and max "9000" gets min 1500 and max 9000. Any other
                // field with unset bounds keeps its current limits.
                if (sdata._minValue != null && !sdata._minValue.equals("0"))
                    refresh.setMinValue(mdef.getChild(key), sdata._minValue);
                else {
                    if (key.equals("Mtu"))
                        refresh.setMinValue(mdef.getChild(key), "1500");
                }
                if (sdata._maxValue != null && !sdata._maxValue.equals("0"))
                    refresh.setMaxValue(mdef.getChild(key), sdata._maxValue);
                else {
                    if (key.equals("Mtu"))
                        refresh.setMaxValue(mdef.getChild(key), "9192");
                }
                // Unlike decorateProperty, this pushes the value only when it is non-null, so an
                // existing form value survives.
                if (sdata._value != null)
                    refresh.setSimpleValue(mdef.getChild(key), sdata._value);
            }
        }
    }

    /**
     * Linear scan that returns the first entry with this tag from any parent group, or null.
     * Entries built here always carry a tag, taken from the policy pair.
     */
    public ServiceData getServiceData(String fildName) {
        for (ServiceData sd : _serviceDefnData) {
            if (sd._tagName.equals(fildName)) {
                return sd;
            }
        }
        return null;
    }

    /**
     * Matches both the parent group and the tag, which tells the connectivity "Mtu" apart from the
     * UNI ones.
     */
    public ServiceData getServiceData(String parentName, String fildName) {
        for (ServiceData sd : _serviceDefnData) {
            if (sd._parentNodeName.equals(parentName) && sd._tagName.equals(fildName)) {
                return sd;
            }
        }
        return null;
    }

    /**
     * Static factory with the same effect and preconditions as the constructor.
     */
    public static ConstraintServiceRequestModel build(ServiceDefinition sd) {
        return new ConstraintServiceRequestModel(sd);
    }

    /**
     * Compares the numeric code() values of the endpoint type against six known types. Any other
     * type yields an empty label.
     */
    public String getTrafficType(GeneralAccesspointDefinition epDef) {
        if (epDef.getTypeEnum().code() == EthernetAccesspointTypeEnum.DOT1QRANGE.code()) {
            return "DOT1Q Transport vlan range";
        } else if (epDef.getTypeEnum().code() == EthernetAccesspointTypeEnum.DOT1QSINGLE.code()) {
            return "DOT1Q Transport single vlan";
        } else if (epDef.getTypeEnum().code() == EthernetAccesspointTypeEnum.PORT_TO_PORT.code()) {
            return "Transport using port";
        } else if (epDef.getTypeEnum().code() == EthernetAccesspointTypeEnum.QINQNORANGE.code()) {
            return "QINQ Transport all traffic";
        } else if (epDef.getTypeEnum().code() == EthernetAccesspointTypeEnum.QINQRANGE.code()) {
            return "QINQ Transport vlan range";
        } else if (epDef.getTypeEnum().code() == EthernetAccesspointTypeEnum.QINQSINGLE.code()) {
            return "QINQ Transport single vlan";
        }
        return "";
    }

    /**
     * Labels the type of the first endpoint definition, so it needs at least one endpoint.
     */
    public String getTagType() {

        return getTrafficType(_serviceDefinition.getAllEndpointDefinitions().iterator().next());

    }

    /**
     * Same lookup as getTagType: the first endpoint's type turned into its traffic label.
     */
    public String getCompleteTagType() {
        return getTrafficType(_serviceDefinition.getAllEndpointDefinitions().iterator().next());
    }

    private boolean getTrafficType(String relPath, Document doc) {
        try {
            NodeList nl = SDEXPathHelper.getInstance().evaluate("/*/*/" + relPath, doc);
            return nl.getLength() > 0;
        } catch (XPathExpressionException e) {
            return false;
        }
    }
}
