/*
 * Copies a VPLS service definition into the client-side service definition beans. A caller builds
 * the converter with the definition and the target bean, then calls transform. transform walks the
 * endpoint definitions to set the traffic type and UNI bean type, fills the UNI bean from the last
 * endpoint's properties, and then fills the ELAN connectivity bean and the abstract attribute bean
 * from the connectivity definition. Connectivity properties are matched to bean setters by name
 * through reflection, so a property is copied only when the bean has a public method named "set"
 * plus its key.
 */
package net.jalnero.jmp.provisioning.client.model.servicedefinition.vpls;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.provisioning.client.action.servicedefinition.ServiceDefinitionUtils;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.AbstractAttributeBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ELANConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.EthernetUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionBeanInterface;
import net.jalnero.jmp.provisioning.servicedefinition.ELanVPLSServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.GeneralAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.serviceelement.elan.NormalizedVlanTypeEnum;

public class VPLSDefinitionConverter
{
    /**
     * Source definition read by transform; only the public constructor sets it, and it must be
     * non-null before transform runs.
     */
    ELanVPLSServiceDefinition _vplsDef;
    private ServiceDefinitionBeanInterface _sdef;

    /**
     * Keys whose setter takes an Integer rather than a String; setAttribute checks this list
     * before any substring match on the key. Each converter builds its own copy of the list.
     */
    List<String> _intAttrs = new ArrayList<String>()
    {{
       add("IntfMacLimit");
       add("MacTableSize");
    }};
    
    /**
     * Private, so a converter can only be made with both the definition and the target bean.
     */
    private VPLSDefinitionConverter()
    {
        
    }
    
    public VPLSDefinitionConverter(ELanVPLSServiceDefinition vplsDef, ServiceDefinitionBeanInterface sbean)
    {
        _vplsDef = vplsDef;
        _sdef = sbean;
    }
    
    public void transform()
    {
        Collection<GeneralAccesspointDefinition> epDefs = _vplsDef.getAllEndpointDefinitions();
        GeneralAccesspointDefinition apoint = null;
        // Each endpoint overwrites the traffic type, so after the loop the bean holds the last
        // endpoint's value, while the UNI bean type is set once per endpoint.
        for (GeneralAccesspointDefinition gad : epDefs)
        {
            apoint = gad;
            _sdef.setTrafficType(apoint.getTypeEnum().value());
            ServiceDefinitionUtils.setUniBeanType(_sdef.getElineUNIBean(), gad);
        }
        
        // With no endpoint definitions apoint stays null and the UNI attributes are left
        // untouched, but the connectivity steps below still run.
        if (apoint != null)
            transformUNIAttributes(apoint, _sdef.getElineUNIBean());
        
        ServiceConnectivityDefinition sconn = _vplsDef.getConnectivityDefinition();
        transformConnectivityAttributes(sconn, _sdef.getELANConnectivityBean());
        transformAbstractAttributes(sconn, _sdef.getAbstractAttributeBean());
    }
    
    private void transformConnectivityAttributes(ServiceConnectivityDefinition sconn, ELANConnectivityBeanInterface elanConnectivityBean)
    {
        Collection<String> strs = new ArrayList<String>();
        // Collects the names of all public methods, inherited ones included; only names are kept,
        // so setters are matched by name alone and parameter types are ignored here.
        for (Method method : elanConnectivityBean.getClass().getMethods())
            strs.add(method.getName());

        for (Map.Entry<String, Object> entry : sconn.properties().entrySet())
        {
            String key = entry.getKey();
            Object attribute = entry.getValue();
            if (attribute instanceof AbstractAttributeModel)
            {
                AbstractAttributeModel ab = (AbstractAttributeModel)attribute;
                // A property with no matching setter is skipped silently; for example, key
                // "MacTableSize" is handled only if "setMacTableSize" is among the collected
                // names.
                if (strs.contains("set" + key))
                    setAttribute(key, ab, elanConnectivityBean, strs);
            }
            else if (attribute instanceof NormalizedVlanTypeEnum)
            {
                // Any property whose value is a NormalizedVlanTypeEnum is written to the
                // normalized VLAN type, whatever its key.
                elanConnectivityBean.setNormalizedVlanType(((NormalizedVlanTypeEnum)attribute).value());
            }
        }
    }

    private void transformAbstractAttributes(ServiceConnectivityDefinition sconn, AbstractAttributeBeanInterface abstractAttributeBean)
    {
        // Each dynamic attribute is passed on with its key and value unchanged; how repeated keys
        // are handled is up to the bean.
        Set<Map.Entry<String,Object>> attrSet =     sconn.findAllDynamicAttribute();
        Iterator<Map.Entry<String, Object>> it = attrSet.iterator();
        while(it.hasNext())
        {
            Map.Entry<String,Object> attr = it.next();
            abstractAttributeBean.addDynamicAttribute(attr.getKey(), attr.getValue());
        }
    }

    /**
     * Sets the value, then the matching "Editable" flag, then the "Pool" flag when that setter
     * exists. Any exception, such as a missing method or a non-numeric integer default, is printed
     * and swallowed, and the remaining steps for that key are skipped.
     */
    private void setAttribute(String key, AbstractAttributeModel ab, ELANConnectivityBeanInterface elanConnectivityBean, Collection<String> strs)
    {
        try
        {
            if (_intAttrs.contains(key))
            {
                if (ab instanceof IntegerAttributeModel)
                {
                    // getDeclaredMethod finds only methods declared on the bean's own class, not
                    // inherited ones. For example, the default "1024" for MacTableSize becomes
                    // setMacTableSize(Integer 1024). If ab is not an IntegerAttributeModel, no
                    // value is set, but the flags below are still set.
                    Method m1 = elanConnectivityBean.getClass().getDeclaredMethod("set" + key, new Class[] { Integer.class });
                    m1.invoke(elanConnectivityBean, new Object[] { new Integer(ab.getDefaultValue().toString()) });
                }
            }
            else if (key.contains("MacLearning"))
            {
                // Any key containing "MacLearning" lands here, and the value is inverted: a
                // default of "true" gives setNoMacLearning("Not enabled"), and anything else gives
                // "Enabled".
                elanConnectivityBean.setNoMacLearning(ab.getDefaultValue().toString().equals("true") ? "Not enabled" : "Enabled" );
            }
            else if (key.contains("MacStatistics"))
            {
                // The text is compared exactly, so only "true" yields "Enabled"; "TRUE" or "yes"
                // gives "Not enabled".
                elanConnectivityBean.setMacStatistics(ab.getDefaultValue().toString().equals("true") ? "Enabled" : "Not enabled");
            }
            else if (key.contains("MultiHoming"))
            {
                elanConnectivityBean.setMultiHoming(ab.getDefaultValue().toString().equals("true") ? "Enabled" : "Not enabled");
            }
            else
            {
                // For resource-pool attributes, the resource type is passed in place of the
                // default value.
                Method m1 = elanConnectivityBean.getClass().getDeclaredMethod("set" + key, new Class[] { String.class });
                if (!ab.isResourcePool())
                {
                    m1.invoke(elanConnectivityBean, new Object[] { ab.getDefaultValue().toString() });    
                }
                else
                {
                    m1.invoke(elanConnectivityBean, new Object[] { ab.getResourceType() });    
                }
            }
            // Unlike getDeclaredMethod above, getMethod also finds inherited public setters; if
            // none exists, the exception skips the pool flag too.
            Method m2 = elanConnectivityBean.getClass().getMethod("set" + key + "Editable", new Class[] { boolean.class });
            m2.invoke(elanConnectivityBean, new Object[] { ab.isEditable() });
            
            if (strs.contains("set" + key + "Pool"))
            {
                Method m3 = elanConnectivityBean.getClass().getMethod("set" + key + "Pool", new Class[] { boolean.class });
                m3.invoke(elanConnectivityBean, new Object[] { ab.isResourcePool() });
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void transformUNIAttributes(GeneralAccesspointDefinition apoint, EthernetUNIBeanInterface elineUNIBean)
    {
        ServiceDefinitionUtils.handleAtomicProperties(apoint.properties(), elineUNIBean);
    }
}
