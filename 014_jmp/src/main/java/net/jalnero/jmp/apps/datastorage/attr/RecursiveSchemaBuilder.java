/*
 * Extends SchemaBuilder's file search to the whole directory tree under the schema path. Matches
 * are keyed by full path, so same-named files in different directories are all kept.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;

public class RecursiveSchemaBuilder extends SchemaBuilder {
    @Override
    protected File[] findFiles (FileFilter schemaFileFilter) {

        HashMap fileMap = new HashMap ();
        addFilesForAllDirsAndFiles (getSchemaPath (), schemaFileFilter, fileMap);

        return (File[]) fileMap.values ().toArray (new File [0]);
    }
    
    protected void addFilesForAllDirsAndFiles (File dir, FileFilter schemaFileFilter, HashMap fileMap) {
    	// listFiles returns null for a plain file, and addFiles ignores null. Each match is
    	// therefore collected when its parent directory is listed, and then every child is visited
    	// in turn.
    	addFiles (dir.listFiles (schemaFileFilter), fileMap);
    	if (dir.isDirectory ()) {
    		String[] children = dir.list ();
    		for (int i = 0; i < children.length; i++) {
    			addFilesForAllDirsAndFiles (new File (dir, children [i]), schemaFileFilter, fileMap);
    		}
    	}
    }

    @Override
    protected void addFiles (File[] origFiles, HashMap fileMap) {
    	if (null == origFiles)
    		return;
        for (int i = 0; i < origFiles.length; i++) {
            File aFile = origFiles [i];
            fileMap.put (aFile.getPath (), aFile);
        }
    }
}
