package net.jalnero.jmp.cmp.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resource at class level that groups method resources by path, with several methods allowed per
 * path.
 */
public class RESTClassResource extends RESTResource implements Serializable{

	private static final long serialVersionUID = 1L;
	private Map<String,List<RESTMethodResource>> methodResources = new HashMap<String,List<RESTMethodResource>>();

	/**
	 * @return the methodResources
	 */
	public Map<String,List<RESTMethodResource>> getMethodResources() {
		return methodResources;
	}

	/**
	 * @param methodResources
	 *            the methodResources to set
	 */
	public void setMethodResources(
			Map<String,List<RESTMethodResource>> methodResources) {
		this.methodResources = methodResources;
	}

	/**
	 * Returns null when the path has no methods. The list returned is the stored one, not a copy.
	 */
	public List<RESTMethodResource> getMethodResourceForPath(String pathName) {
		return methodResources.get(pathName);
	}

	/**
	 * Gets or creates the list stored for pathName and adds methodRes to it.
	 * @param pathName
	 * @param methodRes
	 */
	public void putMethodResourceForPath(String pathName, RESTMethodResource methodRes) {
		// Creates the list lazily, so adding the same methodRes twice keeps both entries.
		List<RESTMethodResource> coll = getMethodResourceForPath(pathName);
		if(coll==null){
			coll = new ArrayList<RESTMethodResource>();
			methodResources.put(pathName, coll);
		}
		coll.add(methodRes);
	}

	@Override
	public String toString() {
		return super.toString() + ",methodResources::" + methodResources;
	}

}
