/*
 * Classifies an ASMC context by how its raw name should be read, and holds static helpers for
 * device family, feature container nodes and the inactive property. getASMCNameType calls
 * isFeatureEnableContainerNode, which may first resolve the attribute through its template DMI
 * path and then climbs parents in isJunosAttr to find the schema name. setInactive and isInactive
 * share the same "inactive" property key.
 */
package net.jalnero.jmp.apps.datastorage.data;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.TemplateSchemaInfo;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttrSubCategorySchema;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.apps.datastorage.attr.xsd.XMLAttributePlugin;

public enum ASMCNameType
{
    INVALID,
    UNINITIALIZED,
    REGULAR,
    FEATURE_ENABLED,
    FEATURE_DISABLED,
    FEATURE_INHERITED;

    /**
     * While this is false, the feature checks below go on to their real tests.
     */
    public static final boolean FEATURE_SUPPORT_OFF = false;

    public static final String SCREENOS = "screenos";
    public static final String HURRICANE = "junox-ex";
    public static final String VOYAGER = "junos-es";
    public static final String JUNOSES = "junos-es";

    private static final String PROP_INACTIVATE = "inactive";

    public static final boolean isRemoveIfEmptyFeautureSupported()
    {
        if (FEATURE_SUPPORT_OFF)
            return false;
        else
            return true;
    }

    public static String getDeviceFamily(Attribute attr)
    {
        // Defaults to the screenos family. An XML attribute that has a sub-category schema returns
        // that schema's identifier instead.
        String deviceFamily = SCREENOS;
        if (attr.isXmlAttribute())
        {
            XMLAttribute xmlAttr = (XMLAttribute) attr;
            XMLAttrSubCategorySchema xmlSubSchema = xmlAttr.getSubCategorySchema();
            if (xmlSubSchema != null)
                deviceFamily = xmlSubSchema.getIdentifier();
        }
        return deviceFamily;
    }

    public static final boolean isFeatureEnableContainerNode(ASMC context)
    {
        if (FEATURE_SUPPORT_OFF)
            return false;

        if (context == null)
            return false;

        return isFeatureEnableContainerNode(context.getAttr());
    }

    public static final boolean isFeatureEnableContainerNode(Attribute attr)
    {
        if (FEATURE_SUPPORT_OFF)
            return false;
        boolean isFeatureSupported = false;

        // A non-empty DMI path replaces attr with the last attribute of that path, so the checks
        // below run on the resolved attribute.
        String sDmiPath = TemplateSchemaInfo.getDmiPath(attr);
        if (sDmiPath != null && sDmiPath.length() > 0)
        {
            attr = AttrPath.getPath(sDmiPath).getLastAttribute();
        }

        if (attr.isXmlAttribute())
        {
            if (isJunosAttr(attr)
                    && !attr.isUnion() && !attr.isCollection()
                    && !attr.getParent().isUnion() && !attr.getParent().isCollection())
            {
                XMLAttribute XMLAttr = (XMLAttribute) attr;

                // Also requires that the element is not flagged remove-if-empty and that the
                // attribute type is exactly "set".
                isFeatureSupported = !XMLAttr.getElementInfoFlag("remove-if-empty")
                                        && "set".equals(attr.getType());
            }
        }

        return isFeatureSupported;
    }

    private static boolean isJunosAttr(Attribute attr)
    {
        if (attr == null)
        {
            return false;
        }

        // Climbs the parent chain to the first XMLAttributePlugin, whose DMI schema name must
        // start with "junos". Reaching a null parent gives false.
        if (attr instanceof XMLAttributePlugin)
        {
            XMLAttributePlugin attrPlugin = (XMLAttributePlugin) attr;
            String schemaName = attrPlugin.getDmiSchemaName();

            return (schemaName != null && schemaName.startsWith("junos"));
        }
        else
        {
            return isJunosAttr(attr.getParent());
        }
    }
    
    public static final ASMCNameType getASMCNameType(ASMC context)
    {
        if (context == null)
            return INVALID;

        String name = context.getNameRaw();

        // On a feature node, "true" or "false" in any case give FEATURE_ENABLED or
        // FEATURE_DISABLED, and "" gives FEATURE_INHERITED; any other name falls through. Example:
        // "TRUE" is FEATURE_ENABLED here but REGULAR on an ordinary node.
        if (ASMCNameType.isFeatureEnableContainerNode(context))
        {
            if ("true".equalsIgnoreCase(name))
                return FEATURE_ENABLED;
            else if ("false".equalsIgnoreCase(name))
                return FEATURE_DISABLED;
            else if ("".equals(name))
                return FEATURE_INHERITED;
        }

        // A null name is UNINITIALIZED even on a feature node, because none of the tests above
        // match null.
        if (name == null)
            return UNINITIALIZED;
        else
            return REGULAR;
    }
    
    public static final boolean isInactive(ASMC context)
    {
        String value = context.getProperty(PROP_INACTIVATE);

        // The context counts as inactive only when the property value equals the key string
        // itself.
        return (value != null && value.equals(PROP_INACTIVATE));
    }
    
    public static final void setInactive(ASMC context, boolean inactive, Object fromWhom)
    {
        String deviceFamily = ASMCNameType.getDeviceFamily(context.getAttr());

        // Only the "junos-es" family, which VOYAGER also names, is changed. For any other family
        // the call does nothing.
        if (ASMCNameType.JUNOSES.equals(deviceFamily))
        {
            if (inactive)
                context.setProperty(PROP_INACTIVATE, PROP_INACTIVATE, fromWhom);
            else
                context.removeProperty(PROP_INACTIVATE, fromWhom);
        }
    }
}
