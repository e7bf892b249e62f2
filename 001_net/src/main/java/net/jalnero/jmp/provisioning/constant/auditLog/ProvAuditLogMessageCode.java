/*
 * Assigns consecutive integer audit-log message codes starting at 39000, and in init fills the
 * inherited msgPool array with the constant name of each code. A single static counter hands out
 * the codes while class initialization runs the field initializers in declaration order, so each
 * code's value is 39000 plus its position in the list. Class initialization finishes before any
 * instance method can run, so init always sees the counter after all 47 codes are assigned. It
 * then sizes msgPool from the counter and stores each name at the slot that MessageCode's getIndex
 * gives for that code.
 */
package net.jalnero.jmp.provisioning.constant.auditLog;

import net.jalnero.jmp.constant.MessageCode;

/**
 * Message code of Audit Logs
 *
 */
public class ProvAuditLogMessageCode extends MessageCode {

    /**
     * Base value of the first code in this class. It is a compile-time constant, so it already
     * holds 39000 when the initializer of index reads it.
     */
    private static final int START_INDX = 39000;

    /**
     * Reports the same base that seeds index, so the value MessageCode receives here matches the
     * first code actually handed out.
     */
    @Override
    protected int getStartIndex() {
        return START_INDX;
    }

    /**
     * Shared counter read and then incremented by each code initializer below. The initializers
     * run top to bottom, so the first code gets 39000 and the counter ends at 39047 after the last
     * code. Inserting a field in the middle of the list shifts the value of every code after it.
     */
    private static int index = START_INDX;

    /**
     * Codes come in success/failure pairs, so the failure code is always the success code plus
     * one. Here the pair is 39000 and 39001.
     */
    public static int AUDIT_LOG_DESC_SVCDEFNCREATION_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_SVCDEFNCREATION_FAILURE = index++;

    public static int AUDIT_LOG_DESC_SVCDEFNDELETION_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_SVCDEFNDELETION_FAILURE = index++;

    public static int AUDIT_LOG_DESC_SVCDEFNPUBLISH_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_SVCDEFNPUBLISH_FAILURE = index++;

    public static int AUDIT_LOG_DESC_SVCDEFNUNPUBLISH_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_SVCDEFNUNPUBLISH_FAILURE = index++;

    /**
     * This pair is 39008 and 39009. All of the creation, modification and deletion pairs in this
     * block together take the 24 values from 39000 to 39023.
     */
    public static int AUDIT_LOG_DESC_SVCORDERMODIFICATION_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_SVCORDERMODIFICATION_FAILURE = index++;

    public static int AUDIT_LOG_DESC_P2PSVCORDERCREATION_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_P2PSVCORDERCREATION_FAILURE = index++;

    public static int AUDIT_LOG_DESC_VPLSSVCORDERCREATION_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_VPLSSVCORDERCREATION_FAILURE = index++;

    public static int AUDIT_LOG_DESC_L3SVCORDERCREATION_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_L3SVCORDERCREATION_FAILURE = index++;

    public static int AUDIT_LOG_DESC_SVCORDERDELETION_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_SVCORDERDELETION_FAILURE = index++;

    public static int AUDIT_LOG_DESC_CUSTOMERCREATION_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_CUSTOMERCREATION_FAILURE = index++;

    public static int AUDIT_LOG_DESC_CUSTOMERDELETION_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_CUSTOMERDELETION_FAILURE = index++;

    public static int AUDIT_LOG_DESC_CUSTOMERMODIFICATION_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_CUSTOMERMODIFICATION_FAILURE = index++;

    /**
     * These nine scheduling codes have no failure partner and take the single values 39024 to
     * 39032.
     */
    public static int AUDIT_LOG_DESC_DEPLOY_SO_JOB_SCHEDULED = index++;
    public static int AUDIT_LOG_DESC_DECOMMISSION_SVC_JOB_SCHEDULED = index++;
    public static int AUDIT_LOG_DESC_FORCE_DEPOLY_SVC_JOB_SCHEDULED = index++;
    public static int AUDIT_LOG_DESC_CA_SVC_JOB_SCHEDULED = index++;
    public static int AUDIT_LOG_DESC_FA_SVC_JOB_SCHEDULED = index++;
    public static int AUDIT_LOG_DESC_DEPLOY_SAVED_SO_JOB_SCHEDULED = index++;
    public static int AUDIT_LOG_DESC_REMOVE_PARTIALCONFIG_SO_JOB_SCHEDULED = index++;
    public static int AUDIT_LOG_DESC_PRESTAGE_ROLE_DISC_JOB_SCHEDULED = index++;
    public static int AUDIT_LOG_DESC_PRESTAGE_ASSIGN_NPE_JOB_SCHEDULED = index++;

    /**
     * The pairwise pattern resumes here at 39033 and 39034. The five pairs in this block cover
     * 39033 to 39042.
     */
    public static int AUDIT_LOG_DESC_PRESTAGE_EXCLUDE_NPE_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_PRESTAGE_EXCLUDE_NPE_FAILURE = index++;

    public static int AUDIT_LOG_DESC_PRESTAGE_UNASSIGN_NPE_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_PRESTAGE_UNASSIGN_NPE_FAILURE = index++;

    public static int AUDIT_LOG_DESC_PRESTAGE_ASSIGN_UNI_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_PRESTAGE_ASSIGN_UNI_FAILURE = index++;

    public static int AUDIT_LOG_DESC_PRESTAGE_DELETE_UNI_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_PRESTAGE_DELETE_UNI_FAILURE = index++;

    public static int AUDIT_LOG_DESC_PRESTAGE_RESYNC_NPE_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_PRESTAGE_RESYNC_NPE_FAILURE = index++;

    /**
     * The last four codes take 39043 to 39046, which leaves index at 39047 once class
     * initialization is done.
     */
    public static int AUDIT_LOG_DESC_MHGCREATION_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_MHGCREATION_FAILURE = index++;

    public static int AUDIT_LOG_DESC_MHGDELETION_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_MHGDELETION_FAILURE = index++;

    @Override
    protected void init() {

        // The array length is the counter's final value, 39047, which is one more than the largest
        // code, 39046. A code added after the last field moves the counter, so the array grows
        // with it without any change here.
        msgPool = new String[index];

        // Each entry stores the code's own constant name as its string. The slot comes from
        // getIndex in MessageCode rather than from the raw code value. Every one of the 47 codes
        // declared above gets exactly one assignment in this method.
        msgPool[getIndex(AUDIT_LOG_DESC_SVCDEFNCREATION_SUCCESS)] = "AUDIT_LOG_DESC_SVCDEFNCREATION_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_SVCDEFNCREATION_FAILURE)] = "AUDIT_LOG_DESC_SVCDEFNCREATION_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_SVCDEFNDELETION_SUCCESS)] = "AUDIT_LOG_DESC_SVCDEFNDELETION_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_SVCDEFNDELETION_FAILURE)] = "AUDIT_LOG_DESC_SVCDEFNDELETION_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_SVCDEFNPUBLISH_SUCCESS)] = "AUDIT_LOG_DESC_SVCDEFNPUBLISH_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_SVCDEFNPUBLISH_FAILURE)] = "AUDIT_LOG_DESC_SVCDEFNPUBLISH_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_SVCDEFNUNPUBLISH_SUCCESS)] = "AUDIT_LOG_DESC_SVCDEFNUNPUBLISH_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_SVCDEFNUNPUBLISH_FAILURE)] = "AUDIT_LOG_DESC_SVCDEFNUNPUBLISH_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_SVCORDERMODIFICATION_SUCCESS)] = "AUDIT_LOG_DESC_SVCORDERMODIFICATION_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_SVCORDERMODIFICATION_FAILURE)] = "AUDIT_LOG_DESC_SVCORDERMODIFICATION_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_P2PSVCORDERCREATION_SUCCESS)] = "AUDIT_LOG_DESC_P2PSVCORDERCREATION_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_P2PSVCORDERCREATION_FAILURE)] = "AUDIT_LOG_DESC_P2PSVCORDERCREATION_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_VPLSSVCORDERCREATION_SUCCESS)] = "AUDIT_LOG_DESC_VPLSSVCORDERCREATION_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_VPLSSVCORDERCREATION_FAILURE)] = "AUDIT_LOG_DESC_VPLSSVCORDERCREATION_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_L3SVCORDERCREATION_SUCCESS)] = "AUDIT_LOG_DESC_L3SVCORDERCREATION_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_L3SVCORDERCREATION_FAILURE)] = "AUDIT_LOG_DESC_L3SVCORDERCREATION_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_SVCORDERDELETION_SUCCESS)] = "AUDIT_LOG_DESC_SVCORDERDELETION_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_SVCORDERDELETION_FAILURE)] = "AUDIT_LOG_DESC_SVCORDERDELETION_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_CUSTOMERCREATION_SUCCESS)] = "AUDIT_LOG_DESC_CUSTOMERCREATION_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_CUSTOMERCREATION_FAILURE)] = "AUDIT_LOG_DESC_CUSTOMERCREATION_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_CUSTOMERDELETION_SUCCESS)] = "AUDIT_LOG_DESC_CUSTOMERDELETION_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_CUSTOMERDELETION_FAILURE)] = "AUDIT_LOG_DESC_CUSTOMERDELETION_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_CUSTOMERMODIFICATION_SUCCESS)] = "AUDIT_LOG_DESC_CUSTOMERMODIFICATION_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_CUSTOMERMODIFICATION_FAILURE)] = "AUDIT_LOG_DESC_CUSTOMERMODIFICATION_FAILURE";

        // These are the nine single scheduling codes, 39024 to 39032. Each one gets its name
        // without a paired failure entry.
        msgPool[getIndex(AUDIT_LOG_DESC_DEPLOY_SO_JOB_SCHEDULED)] = "AUDIT_LOG_DESC_DEPLOY_SO_JOB_SCHEDULED";
        msgPool[getIndex(AUDIT_LOG_DESC_DECOMMISSION_SVC_JOB_SCHEDULED)] = "AUDIT_LOG_DESC_DECOMMISSION_SVC_JOB_SCHEDULED";
        msgPool[getIndex(AUDIT_LOG_DESC_FORCE_DEPOLY_SVC_JOB_SCHEDULED)] = "AUDIT_LOG_DESC_FORCE_DEPOLY_SVC_JOB_SCHEDULED";
        msgPool[getIndex(AUDIT_LOG_DESC_CA_SVC_JOB_SCHEDULED)] = "AUDIT_LOG_DESC_CA_SVC_JOB_SCHEDULED";
        msgPool[getIndex(AUDIT_LOG_DESC_FA_SVC_JOB_SCHEDULED)] = "AUDIT_LOG_DESC_FA_SVC_JOB_SCHEDULED";
        msgPool[getIndex(AUDIT_LOG_DESC_DEPLOY_SAVED_SO_JOB_SCHEDULED)] = "AUDIT_LOG_DESC_DEPLOY_SAVED_SO_JOB_SCHEDULED";
        msgPool[getIndex(AUDIT_LOG_DESC_REMOVE_PARTIALCONFIG_SO_JOB_SCHEDULED)] = "AUDIT_LOG_DESC_REMOVE_PARTIALCONFIG_SO_JOB_SCHEDULED";
        msgPool[getIndex(AUDIT_LOG_DESC_PRESTAGE_ROLE_DISC_JOB_SCHEDULED)] = "AUDIT_LOG_DESC_PRESTAGE_ROLE_DISC_JOB_SCHEDULED";
        msgPool[getIndex(AUDIT_LOG_DESC_PRESTAGE_ASSIGN_NPE_JOB_SCHEDULED)] = "AUDIT_LOG_DESC_PRESTAGE_ASSIGN_NPE_JOB_SCHEDULED";
        // These two lines carry the first pair after the scheduling block, 39033 and 39034. They
        // sit with the scheduling group even though they belong to the next block of pairs.
        msgPool[getIndex(AUDIT_LOG_DESC_PRESTAGE_EXCLUDE_NPE_SUCCESS)] = "AUDIT_LOG_DESC_PRESTAGE_EXCLUDE_NPE_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_PRESTAGE_EXCLUDE_NPE_FAILURE)] = "AUDIT_LOG_DESC_PRESTAGE_EXCLUDE_NPE_FAILURE";

        // These are the remaining four prestage pairs, 39035 to 39042, assigned in the same order
        // as they were declared.
        msgPool[getIndex(AUDIT_LOG_DESC_PRESTAGE_UNASSIGN_NPE_SUCCESS)] = "AUDIT_LOG_DESC_PRESTAGE_UNASSIGN_NPE_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_PRESTAGE_UNASSIGN_NPE_FAILURE)] = "AUDIT_LOG_DESC_PRESTAGE_UNASSIGN_NPE_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_PRESTAGE_ASSIGN_UNI_SUCCESS)] = "AUDIT_LOG_DESC_PRESTAGE_ASSIGN_UNI_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_PRESTAGE_ASSIGN_UNI_FAILURE)] = "AUDIT_LOG_DESC_PRESTAGE_ASSIGN_UNI_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_PRESTAGE_DELETE_UNI_SUCCESS)] = "AUDIT_LOG_DESC_PRESTAGE_DELETE_UNI_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_PRESTAGE_DELETE_UNI_FAILURE)] = "AUDIT_LOG_DESC_PRESTAGE_DELETE_UNI_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_PRESTAGE_RESYNC_NPE_SUCCESS)] = "AUDIT_LOG_DESC_PRESTAGE_RESYNC_NPE_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_PRESTAGE_RESYNC_NPE_FAILURE)] = "AUDIT_LOG_DESC_PRESTAGE_RESYNC_NPE_FAILURE";

        // These are the final two pairs, 39043 to 39046. A new code declared above needs a
        // matching line here, or its slot in msgPool is left null.
        msgPool[getIndex(AUDIT_LOG_DESC_MHGCREATION_SUCCESS)] = "AUDIT_LOG_DESC_MHGCREATION_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_MHGCREATION_FAILURE)] = "AUDIT_LOG_DESC_MHGCREATION_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_MHGDELETION_SUCCESS)] = "AUDIT_LOG_DESC_MHGDELETION_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_MHGDELETION_FAILURE)] = "AUDIT_LOG_DESC_MHGDELETION_FAILURE";
    }
}
