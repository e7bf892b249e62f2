/*
 * A value object naming a schema. equals compares all three fields null-safely, while hashCode
 * uses only the name. Identifiers that differ only in family or version therefore share a hash
 * bucket but remain distinct keys.
 */
package net.jalnero.jmp.cmp.schema;

import java.io.Serializable;

/**
 * Names a registered schema for SchemaService calls: the schema name, with the device family and
 * schema version it was built for where known (null otherwise).
 */
public class SchemaIdentifier implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String deviceFamily;
    private String version;

    public SchemaIdentifier() {
    }

    public SchemaIdentifier(String name, String deviceFamily, String version) {
        this.name = name;
        this.deviceFamily = deviceFamily;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceFamily() {
        return deviceFamily;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SchemaIdentifier)) {
            return false;
        }
        SchemaIdentifier s = (SchemaIdentifier) o;
        return eq(name, s.name) && eq(deviceFamily, s.deviceFamily) && eq(version, s.version);
    }

    /**
     * Null-safe string equality: two nulls are equal, but null and a non-null value are not.
     */
    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Hashing only the name keeps hashCode consistent with equals, since equal identifiers
        // always have equal names; a null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        // Shows only the name, so two unequal identifiers can print alike.
        return name;
    }
}
