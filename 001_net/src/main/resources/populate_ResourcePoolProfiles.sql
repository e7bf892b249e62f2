-- The resource pool profiles the provisioning code names (InitManagerBean loads this file at each start through
-- SqlDataImporter): a pool created with a profile takes the profile's ranges. A profile is added only where it is
-- not stored yet.
--   maximum-vlanid-range: the VLAN pools' "default" profile (VLANIdResourcePool), each UNI's pool at PE assignment
--   vlan-ccc, VLAN_CCC_Rule: the VLAN pool of a vlan-ccc interface (NetworkInventoryManagerBean names it by the
--     interface's encapsulation or by the role discovery's VLAN CCC rule), the range the service order falls back
--     to for vlan-ccc (ServiceRequestManagerBean)
--   standard-reserved-vcid-range: the global VC-id pool (InitManagerBean, VCIdResourcePool's "default")
--   custom-mplslabelid-range: MPLSLabelIdResourcePool's "default" (labels 0-15 are reserved)
INSERT INTO ResourcePoolProfile (profile_name, resource_type, resource_subtype, application_order, range_type, start_value, end_value)
SELECT * FROM (
    SELECT 'maximum-vlanid-range' AS profile_name, 'VLAN_IDENTIFIER' AS resource_type, 'default' AS resource_subtype,
        0 AS application_order, 'INCLUSIVE' AS range_type, 1 AS start_value, 4094 AS end_value
    UNION ALL SELECT 'vlan-ccc', 'VLAN_IDENTIFIER', 'default', 0, 'INCLUSIVE', 512, 4094
    UNION ALL SELECT 'VLAN_CCC_Rule', 'VLAN_IDENTIFIER', 'default', 0, 'INCLUSIVE', 512, 4094
    UNION ALL SELECT 'standard-reserved-vcid-range', 'VIRTUAL_CIRCUIT_IDENTIFIER', 'default', 0, 'INCLUSIVE', 1, 4294967295
    UNION ALL SELECT 'custom-mplslabelid-range', 'MPLS_LABEL_IDENTIFIER', 'default', 0, 'INCLUSIVE', 16, 1048575
) profiles
WHERE NOT EXISTS (SELECT 1 FROM ResourcePoolProfile p WHERE p.profile_name = profiles.profile_name);
