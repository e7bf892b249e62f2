package net.jalnero.jmp.cems.shared.utils;

import java.util.LinkedList;

import com.sksamuel.diffpatch.DiffMatchPatch;

public class DiffUtil {

	/**
	 * applies the given patch to the baseline to generate the modified text
	 * @param baseline existing text
	 * @param patch patch text to change the base
	 * @return new text obtained by applying the 'patch'
	 */
	public static String applyPatch(String baseline, String patch){
		String retval = null;
		DiffMatchPatch diffEngine = new DiffMatchPatch();
		// Expects the text form that patch_toText produces, as makePatch returns it.
		LinkedList<DiffMatchPatch.Patch> patches = (LinkedList<DiffMatchPatch.Patch>) diffEngine.patch_fromText(patch);
		// Element 0 is the patched text and element 1 holds per-patch success flags; those flags
		// are ignored, so hunks that fail to apply are skipped without notice.
		Object [] result = diffEngine.patch_apply(patches, baseline);
		if (result != null && result.length > 0)
			retval = result[0].toString();
		return retval;
	}
	
	/**
	 * generates diff between two instances of a file 
	 * @param from "from" version, typically the original content of the file
	 * @param to "to" version, modified version of the file
	 * @return string representation of the diff
	 */
	public static String makePatch(String from, String to){
		DiffMatchPatch diffEngine = new DiffMatchPatch();
		// false turns off the line-mode speedup, giving a character-level diff.
		LinkedList<DiffMatchPatch.Patch> patches  = diffEngine.patch_make(from, diffEngine.diff_main(from, to, false));
		return diffEngine.patch_toText(patches);
	}
}
