/*
 * Classifies a configuration entry by its raw name and attribute schema, and reads or sets the
 * entry's "inactive" property. getNameType asks isFeatureEnableContainerNode about the entry's
 * attribute first. That check resolves the attribute through its DMI path when one exists. It
 * accepts only a set-typed XML attribute under a schema whose name starts with "junos", not
 * flagged remove-if-empty, and with no union or collection at it or its parent. Only for such
 * attributes do the names "true", "false" and "" map to feature states. setInactive uses
 * getDeviceFamily and changes the property only for the junos-es family.
 */
package net.jalnero.jmp.apps.datastorage.data.configuration;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.TemplateSchemaInfo;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttrSubCategorySchema;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.apps.datastorage.attr.xsd.XMLAttributePlugin;

public enum DmiConfigurationEntryNameType
{
    INVALID, UNINITIALIZED, REGULAR, FEATURE_ENABLED, FEATURE_DISABLED, FEATURE_INHERITED;

    /* whether or not feature container node support is turned off */
    public static final boolean FEATURE_SUPPORT_OFF = false;
    
    public final static boolean isRemoveIfEmptyFeautureSupported()
    {
        /* FEATURE ENABLED FRAMEWORK ENABLED */
        return true;
    }
    
    /**
     * Device family names. VOYAGER and JUNOSES hold the same string, so an equality test against
     * either one matches the same family.
     */
    public static final String SCREENOS = "screenos";
    public static final String HURRICANE = "junox-ex";
    public static final String VOYAGER = "junos-es";
    public static final String JUNOSES = "junos-es";
    public static String getDeviceFamily(Attribute attr)
    {
        // Default family, kept when the attribute is not XML or has no sub-category schema.
        String deviceFamily = SCREENOS;
        if ( attr.isXmlAttribute() )
        {
            XMLAttribute xmlAttr = (XMLAttribute) attr;
            XMLAttrSubCategorySchema xmlSubSchema = xmlAttr.getSubCategorySchema();
            if ( xmlSubSchema != null )
            {
                deviceFamily = xmlSubSchema.getIdentifier();
            }
        }
        return deviceFamily;
    }
    
    /**
     *     Check to see if any devfamiles have feature enabled context matching the passed in context.
     * */ 
    public final static boolean isFeatureEnableContainerNode(AbstractDmiConfigurationEntry context)
    {
        if ( context == null )
        {
            return false;
        }
        return isFeatureEnableContainerNode(context.getAttr());
    }
    
    /**
     *     Check to see if any devfamiles have feature enabled context matching the passed in attribute/path.
     * */ 
    public final static boolean isFeatureEnableContainerNode(Attribute attr)
    {
        boolean isFeatureSupported = false;
        String sDmiPath = TemplateSchemaInfo.getDmiPath(attr);
        // A non-empty DMI path replaces the caller's attribute with the last attribute of that
        // path, so every check below applies to the schema attribute.
        if ( sDmiPath != null && sDmiPath.length()>0)
        {
            attr = AttrPath.getPath(sDmiPath).getLastAttribute();
        }

            // Unions and collections are rejected both on the attribute and on its direct parent;
            // ancestors above the parent are not examined.
            if ( (attr.isXmlAttribute()) && (isJunosAttr(attr)) && !attr.isUnion() && !(attr.isCollection()) && !(attr.getParent().isUnion())
                    && !(attr.getParent().isCollection()) )
            {
                XMLAttribute XMLAttr = (XMLAttribute) attr;
                // Both conditions must hold. For example, a "set" attribute that carries the
                // remove-if-empty flag gives false.
                isFeatureSupported = !XMLAttr.getElementInfoFlag("remove-if-empty") && "set".equals(attr.getType());
            }

        return isFeatureSupported;
    }
    
    private static boolean isJunosAttr(Attribute attr)
    {
        if ( attr == null )
        {
            return false;
        }
        if ( attr instanceof XMLAttributePlugin )
        {
            XMLAttributePlugin attrPlugin = (XMLAttributePlugin) attr;
            String schemaName = attrPlugin.getDmiSchemaName();
            return (schemaName != null && schemaName.startsWith("junos"));        
        }
        // Walks up the parent chain until a plugin attribute decides the answer; running off the
        // top through a null parent gives false.
        return isJunosAttr(attr.getParent());
    }

    private static final String PROP_INACTIVATE = "inactive";
    public final static DmiConfigurationEntryNameType getNameType(AbstractDmiConfigurationEntry context)
    {
        if ( context == null )
        {
            return INVALID;
        }
        String name = context.getNameRaw();
        if ( isFeatureEnableContainerNode(context) )
        {
            // The true and false names match regardless of case, so "TRUE" gives FEATURE_ENABLED.
            // A feature container with any other non-null name falls through to REGULAR.
            if ( "true".equalsIgnoreCase(name) )
            {
                return FEATURE_ENABLED;
            }
            else if ( "false".equalsIgnoreCase(name) )
            {
                return FEATURE_DISABLED;
            }
            else if ( "".equals(name) )
            {
                return FEATURE_INHERITED;
            }
        }
        // Reached for non-feature attributes and for feature containers whose name matched none of
        // the three cases.
        if (name == null)
        {
            return UNINITIALIZED;
        }
        return REGULAR;
    }
    
    public final static boolean isInactive(AbstractDmiConfigurationEntry context)
    {
        final String value = context.getProperty(PROP_INACTIVATE);
        // The property's value is its own key, so only a value exactly equal to "inactive" counts
        // as inactive.
        return (value != null && value.equals(PROP_INACTIVATE));
    }
    
    public final static void setInactive(AbstractDmiConfigurationEntry context, boolean inactive, Object fromWhom)
    {
        String deviceFamily = DmiConfigurationEntryNameType.getDeviceFamily(context.getAttr());
        // For any other device family the call changes nothing.
        if ( DmiConfigurationEntryNameType.JUNOSES.equals( deviceFamily ))
        {
            if(inactive)
                context.setProperty(PROP_INACTIVATE, PROP_INACTIVATE, fromWhom);
            else
                context.removeProperty(PROP_INACTIVATE, fromWhom);
        }
    }  
}
