/*
 * Enum value whose availability comes from a DMIAppinfoField evaluated through MatchesEvaluator,
 * given either explicit platform and translation-file inputs or an ASMC context. The field is kept
 * both in a private member, which the availability checks read, and in the inherited data map
 * under "avail", which getAvail reads. The deprecated string and condition setters are no-ops.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.setlist.SetList;

public class XMLEnumValue extends EnumValue {
	private DMIAppinfoField availMatches = null;
	@Override
	public void setAvail(DMIAppinfoField availMatches) {
		// A null argument is ignored, so any earlier value stays in place.
		if (availMatches !=null) {
			data.put("avail", availMatches);
			this.availMatches = availMatches;
		}
	}

	@Override
	public DMIAppinfoField getAvail() {
		return (DMIAppinfoField) data.get("avail");
	}

	@Override
	public boolean isAvailable(String platform, String translationFile, ASMC context) {
		if (availMatches == null) {
			return true;
		}
		String availString = MatchesEvaluator.getMatchingValue(availMatches, platform, translationFile, context);
		// "true" or "m_undefined" give true and "false" or "m_unmatched" give false; null or any
		// other text also counts as available.
		if (availString != null) {
			if (availString.equals("m_undefined") 
					|| availString.equals("true")) {
				return true;
			} else if (availString.equals("m_unmatched") 
					|| availString.equals("false")) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isAvailable(ASMC context) {
		// Without a context or an avail field, the value counts as available and nothing is
		// evaluated.
		if(context == null || availMatches == null){
			return true;
		}
		String availString = MatchesEvaluator.getMatchingValue(availMatches, context);
		if (availString != null) {
			if (availString.equals("m_undefined") 
					|| availString.equals("true")) {
				return true;
			} else if (availString.equals("m_unmatched") 
					|| availString.equals("false")) {
				return false;
			}
		}
		return true;
	}

	@Override
	@Deprecated
	protected void setAvail(String avail) {
	}

	@Override
	@Deprecated
	protected void setAvailCond(SetList availCond) {
	}

	@Override
	@Deprecated
	public String getAvailableLink() {
		return null;
	}	
	
	@Override
	@Deprecated
	public SetList getAvailCond() {
		return null;
	}

	@Override
	@Deprecated
	public String getAvailableLinkMissing() {
		return null;
	}	
}
