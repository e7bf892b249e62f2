package net.jalnero.jmp.cmp.schema;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.apps.datastorage.attr.AbstractAttribute;
import net.jalnero.jmp.apps.datastorage.attr.AttrSchema;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttrSchemaBuilder;
import net.jalnero.jmp.cmp.schema.jpa.PersistedSchemaEntity;
import net.jalnero.jmp.cmp.system.appinit.H2Beans;

import org.junit.After;
import org.junit.Test;

/**
 * A schema built from its XSD as AppSettingsPlugin builds the platform's settings schema marks its root to load its
 * children from the schema service; the service holds no nodes for it, so walking the tree gives the nodes the XSD
 * defines.
 */
public class SchemaServiceBeanTest
{
    @After
    public void forgetService()
    {
        // The schema service is static. Without this reset it would reach other tests in the same
        // JVM.
        AbstractAttribute.setSchemaService(null);
    }

    @Test
    public void settingsSchemaIsWalkedThroughTheSchemaService() throws Exception
    {
        SchemaServiceBean service = new SchemaServiceBean();
        // The H2 database starts empty, so the service holds no nodes for the schema.
        H2Beans.inject(service, "schemaservice", PersistedSchemaEntity.class);
        // Must be in place before the root's children are walked, since the root loads them from
        // this service.
        AbstractAttribute.setSchemaService(service);
        String uri = getClass().getResource("/META-INF/app-settings/cmp-settings.xsd").toString();

        AttrSchema schema = XMLAttrSchemaBuilder.createAppSettingSchema(uri, "cmp-settings");

        List<String> names = new ArrayList<String>();
        for (Attribute child : schema.getRootAttribute().getChildren())
        {
            names.add(child.getName());
        }
        // The order the XSD defines the nodes in.
        assertEquals("[Device, Domain, AuditLog, CLIConfiglets]", names.toString());
    }
}
