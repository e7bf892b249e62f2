// Stands in for the AdventNet SNMP API's loaded MIB module (com.adventnet.snmp.mibs.MibModule): its name.
package com.adventnet.snmp.mibs;

public class MibModule {

    private final String name;

    public MibModule(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
