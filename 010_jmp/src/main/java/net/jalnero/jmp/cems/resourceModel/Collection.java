/*
 * A member-less ManagedElement subtype; CandidateResourceModelManager takes it as the desc end of
 * membership relationships.
 */
package net.jalnero.jmp.cems.resourceModel;

public class Collection extends ManagedElement {
	private static final long serialVersionUID = 5280616737280346845L;

}
