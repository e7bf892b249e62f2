// Stands in for the AdventNet SNMP API's MIB loader (com.adventnet.snmp.mibs.MibOperations): loads a MIB
// file far enough to know its module name; OIDs are taken in numeric form.
package com.adventnet.snmp.mibs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.adventnet.snmp.snmp2.SnmpOID;

public class MibOperations {

    private static final Pattern MODULE = Pattern.compile("([A-Za-z][\\w-]*)\\s+DEFINITIONS\\s*::=\\s*BEGIN");

    private String mibPath = ".";
    private String mibFileExtension = "";

    public String getMibPath() {
        return mibPath;
    }

    public void setMibPath(String mibPath) {
        this.mibPath = mibPath;
    }

    public void setMibFileExtension(String extensions) {
        this.mibFileExtension = extensions;
    }

    /** Reads the MIB file (a path, or a name looked up in the MIB path with the listed extensions). */
    public MibModule loadMibModule(String fileName) throws IOException {
        File file = new File(fileName);
        if (!file.isFile()) {
            for (String ext : mibFileExtension.split(",")) {
                File candidate = new File(mibPath, fileName + (ext.trim().length() > 0 ? "." + ext.trim() : ""));
                if (candidate.isFile()) {
                    file = candidate;
                    break;
                }
            }
        }
        if (!file.isFile()) {
            throw new FileNotFoundException(fileName);
        }
        Matcher m = MODULE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
        if (!m.find()) {
            throw new IOException("No MIB module definition in " + file);
        }
        return new MibModule(m.group(1));
    }

    /** Numeric OIDs only (".1.3.6..."); names would need the MIB tree, which is not built. */
    public SnmpOID getSnmpOID(String oid) {
        try {
            return new SnmpOID(oid);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** No MIB node tree is kept (only module names are read), so no node is found. */
    public MibModule getMibNode(SnmpOID oid) {
        return null;
    }
}
