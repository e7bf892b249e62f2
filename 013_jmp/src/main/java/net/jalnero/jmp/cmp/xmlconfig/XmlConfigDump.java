/*
 * Export and import package for one XML config, holding its name, its schema id, its serialized
 * XML and a table of the CSV files it references. Each CSV name as written in the dump maps to the
 * name used on this system. addCSVFileName records an identity entry, renameCSVFile overrides it,
 * and getRenamedCSVFileNames returns only the entries whose two names differ.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class XmlConfigDump implements Serializable {
    private static final long serialVersionUID = 4049940692900306507L;
    private String name;
    private String schemaId;
    private String xmlDump;
    // rename the CSV file names to prevent conflicts. Map key is the CSV filename in the dump file.
    // Value is the file name in the system.
    private Map<String, String> csvFileNames = new Hashtable<String, String>();
    
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getSchemaId() {
        return schemaId;
    }
    public void setSchemaId(String newSchemaId) {
        this.schemaId = newSchemaId;
    }
    public String getXmlDump() {
        return xmlDump;
    }
    public void setXmlDump(String xmlDump) {
        this.xmlDump = xmlDump;
    }
    public void renameCSVFile(String oldName, String newName) {
        csvFileNames.put(oldName, newName);
    }
    
    /**
     * Returns the map's live values view, which holds the system-side names, so removing from it
     * removes entries.
     */
    public Collection<String> getCSVFileNames() {
        return csvFileNames.values();
    }
    
    public void addCSVFileName(String csvFileName) {
        csvFileNames.put(csvFileName, csvFileName);
    }
    
    public Map<String, String> getRenamedCSVFileNames() {
        // Builds a fresh table on each call, so changes to the result do not touch the dump.
        Hashtable<String, String> retval = new Hashtable<String, String>();
        Set<Entry<String, String>> entries = csvFileNames.entrySet();
        
        // The raw Entry type makes the key and value Objects, but equals still compares string
        // contents, so a file renamed back to its own name drops out. For example, {a.csv->a.csv,
        // b.csv->b_2.csv} yields {b.csv->b_2.csv}.
        for (Entry entry : entries) {
            if (!entry.getKey().equals(entry.getValue())) {
                retval.put(entry.getKey().toString(), entry.getValue().toString());
            }
        }
        
        return retval;
    }
}
