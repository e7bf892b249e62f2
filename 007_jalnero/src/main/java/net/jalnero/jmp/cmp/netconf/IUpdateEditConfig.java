/*
 * Declares one edit-config push that takes a file name and a candidate-commit flag.
 */
package net.jalnero.jmp.cmp.netconf;

public interface IUpdateEditConfig {
    DMICmdStat updateEditConfig(DMIParams dmiParams, String cfgFileName, String rpcCandidateCommitFlag);
}
