/*
 * Adds no members; it re-exposes CandidateResourceModelManager under a second interface type.
 */
package net.jalnero.jmp.cems.resourceModel;

public interface CandidateResourceModelManagerRemote extends CandidateResourceModelManager {

}
