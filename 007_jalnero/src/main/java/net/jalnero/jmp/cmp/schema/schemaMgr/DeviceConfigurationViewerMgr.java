/*
 * Remote EJB contract that refreshes device configuration viewer schema info, with or without a
 * schema space name.
 */
package net.jalnero.jmp.cmp.schema.schemaMgr;

import javax.ejb.Remote;

@Remote
public interface DeviceConfigurationViewerMgr {

    String JNDI_NAME = "DeviceConfigurationViewerMgrEJB";

    void updateDeviceConfigViewerSchemaInfo();

    void updateDeviceConfigViewerSchemaInfo(String schemaSpaceName);

}
