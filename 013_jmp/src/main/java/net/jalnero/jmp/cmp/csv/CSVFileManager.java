/*
 * Declares storage for CSV files described by CSVFileInfo and identified by MOID or file name:
 * saving and deleting take an API context, content comes back as a String, and listing is paged.
 */
package net.jalnero.jmp.cmp.csv;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

public interface CSVFileManager {

	public CSVFileInfo saveCSVFile(String fileName, String fileContent, ApiContextInterface apiCtx);
	
    public PagingResult<CSVFileInfo> getAllCSVFiles(PagingContext pagingCtx);

    public CSVFileInfo getCSVFileInfo(String moid);

    public String getCSVFileContent(String moid);

    public String getCSVFileContentByName(String fileName);

    public void deleteCSVFile(String moid, ApiContextInterface apiCtx)
       throws Exception;

    public CSVFileInfo getCSVFileInfoByName(String fileName);
}
