/*
 * Contract for configlet export results: save an export object, remove exports by a list of ids
 * and get back a list of integers, and read either an export's data rows or the export object by a
 * file id.
 */
package net.jalnero.jmp.cems.configManager.clitemplate.ejb;

import java.util.List;

import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigletExportData;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigletExportMO;

public interface CliConfigletJobResulter {

    public static final String JNDI_NAME = "CliConfigletJobResultManagerEJB";
   
    public void saveCliConfigletsExport(CliConfigletExportMO cliConfigletsExport);
    
    public List<Integer> removeCliConfigletsExport(	List<Integer> ids);
    
    public List<CliConfigletExportData> getExportConfigletsData(int cliConfigletFileId);
    
    public CliConfigletExportMO getCliConfigletExportMO(Integer cliConfigletFileId);
    		
    		
}
