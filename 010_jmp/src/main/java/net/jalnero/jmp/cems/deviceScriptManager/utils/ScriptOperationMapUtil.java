package net.jalnero.jmp.cems.deviceScriptManager.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptOperationRowMO;
import net.jalnero.jmp.cmp.jobManager.operation.OperationRowMO;

/**
 *	This class is a utility class to convert between {@link OperationRowMO} and {@link ScriptOperationRowMO}.
 */
public class ScriptOperationMapUtil {
	
	public static final String RULE_TYPE		= "rcChoice";
	public static final String RULE_STRING		= "rcValue";
	
	
	/**
	 *	Copies the contents of <code>opMO</code> generic map into specific <code>scriptOpMO</code> fields.
	 *	@param opMO - Map Object of map fields.  Source object is not modified.
	 *	@param scriptOpMO - Script Operation Map Object.  Fields are modified by this method.
	 */
	public static void addToSpecificMO( OperationRowMO opMO , ScriptOperationRowMO scriptOpMO ){
		Map<String,String> map = opMO.getMap();
		// A null source map leaves scriptOpMO untouched instead of clearing its fields.
		if( map == null ){
			return;		// handle null case gracefully
		}
		
		// Keys other than the two rule keys go into the params map, so the rule type and rule
		// string never appear among the params.
		for( Iterator it = map.keySet().iterator(); it.hasNext(); ){
			String key = (String)it.next();
			String val = map.get( key );
			if( key.equals( RULE_TYPE )) {
				scriptOpMO.setRuleType( val );
			} else if( key.equals( RULE_STRING )) { 
				scriptOpMO.setRuleString( val );
			} else {
			    scriptOpMO.getParams().put(key, val);
			}
		}
	}
	/**
	 *	Copies the contents of <code>scriptOpMO</code> specific map fields into generic <code>opMO</code> map.
	 *	@param scriptOpMO - Script Operation Map Object.  Source object is not modified.
	 *	@param opMO - Map Object of map fields.  Fields are modified by this method.
	 */
	public static void addToGenericMO( ScriptOperationRowMO scriptOpMO, OperationRowMO opMO ){
		Map<String,String> map = opMO.getMap();
		if( map == null ){
			map = new HashMap<String,String>();
			opMO.setMap( map );
		}
		
		// Every param held in scriptOpMO is copied into the map under its own key.
		for( Iterator it = scriptOpMO.getParams().keySet().iterator(); it.hasNext(); ){
			String key = (String)it.next();
			String val = scriptOpMO.getParams().get( key );
			map.put( key, val );
		}
		// The two rule fields are then written back. A
		// null rule value leaves any existing map entry in place.
		String ruleType = scriptOpMO.getRuleType();
		if( ruleType != null ){
			map.put( RULE_TYPE, ruleType );
		}
		String ruleString = scriptOpMO.getRuleString();
		if( ruleString != null ){
			map.put( RULE_STRING, ruleString );
		}
	}
}
