/*
 * Serializable holder with public fields describing a schema plug-in. Every reference field starts
 * as null and the revision starts at 0, so readers should check for unset values.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.io.Serializable;
import java.util.List;

public class SchemaPluginInfo implements Serializable {
	public boolean onDemand = false;
	public String subSchemaName = null;
	public String plugInto = null;
	public String osVersion = null;
	public String schemaVersion = null;
	public String devFamily = null;
	public  List<String> supportedPaltforms = null;
	public String schemaPath = null;
	public long svnRevisionNumber = 0;
}
