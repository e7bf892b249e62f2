-- Views read by the unit InventoryDbViewsPU (META-INF/persistence.xml). Run on the platform's database after the
-- unit InventoryPersistenceUnit has created its tables and before InventoryDbViewsPU is first used (its
-- hbm2ddl "update" leaves an existing view alone, but would create a plain table under the view's name).
-- ManagedElement.name holds the device id; the device's name is Device.name (DeviceManagerPU).
-- SoftwareViewEntity: one row per software package of a device.
CREATE OR REPLACE VIEW SOFTWARE_INVENTORY_VIEW AS
SELECT CONCAT(s.id, '') AS id, s.id AS sid, s.name, m.name + 0 AS devId, s.majorVersion, s.minorVersion,
       s.revisionNumber, s.deviceFamily, s.description, s.buildNumber, s.classification, s.domainId,
       s.softwareRelease, s.re, s.productModel, d.name AS devName
FROM SoftwareIdentityEntity s JOIN ManagedElement m ON s.hostingMe_id = m.id LEFT JOIN Device d ON d.id = m.name;
-- CTPViewEntity: one row per logical interface of a device.
CREATE OR REPLACE VIEW CTP_VIEW_1 AS
SELECT c.id, c.domainId, m.name + 0 AS deviceId, d.name AS deviceName, c.name, c.description, c.ipAddr, c.ipv6Addr,
       c.encapsulation, c.vlanId
FROM ConnectionTerminationPoint c JOIN ManagedElement m ON c.hostingMe_id = m.id LEFT JOIN Device d ON d.id = m.name;
