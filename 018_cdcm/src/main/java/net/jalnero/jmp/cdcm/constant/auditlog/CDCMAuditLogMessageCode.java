/*
 * Gives each CM audit-log description a unique int code, counting up from 50000 in the order the
 * fields are declared. When the inherited init hook runs, it maps each code back to its constant's
 * name as text. One static counter serves every constant, so adding a field anywhere but the end
 * shifts the codes after it.
 */
package net.jalnero.jmp.cdcm.constant.auditlog;

import net.jalnero.jmp.constant.MessageCode;

public final class CDCMAuditLogMessageCode extends MessageCode {

	// for now the cm audit log has it own index range
	private static final int	START_INDX	= 50000;

	private static int			index		= START_INDX;

    public static int AUDIT_LOG_DESC_CREATE_PROFILE = index++;
    public static int AUDIT_LOG_DESC_MODIFY_PROFILE = index++;
    public static int AUDIT_LOG_DESC_DELETE_PROFILES = index++;
    public static int AUDIT_LOG_DESC_PROVISION_PROFILE = index++;
    
    public static int AUDIT_LOG_DESC_CREATE_VLAN = index++;
    public static int AUDIT_LOG_DESC_MODIFY_VLAN = index++;
    public static int AUDIT_LOG_DESC_DELETE_VLAN = index++;
    

	@Override
	protected void init() {

		// for now the cm audit log has it own index range
		msgPool = new String[index];

		msgPool[getIndex(CDCMAuditLogMessageCode.AUDIT_LOG_DESC_CREATE_PROFILE)] = "AUDIT_LOG_DESC_CREATE_PROFILE";
		msgPool[getIndex(CDCMAuditLogMessageCode.AUDIT_LOG_DESC_MODIFY_PROFILE)] = "AUDIT_LOG_DESC_MODIFY_PROFILE";
		msgPool[getIndex(CDCMAuditLogMessageCode.AUDIT_LOG_DESC_DELETE_PROFILES)] = "AUDIT_LOG_DESC_DELETE_PROFILES";
		msgPool[getIndex(CDCMAuditLogMessageCode.AUDIT_LOG_DESC_PROVISION_PROFILE)] = "AUDIT_LOG_DESC_PROVISION_PROFILE";
		msgPool[getIndex(CDCMAuditLogMessageCode.AUDIT_LOG_DESC_CREATE_VLAN)] = "AUDIT_LOG_DESC_CREATE_VLAN";
		msgPool[getIndex(CDCMAuditLogMessageCode.AUDIT_LOG_DESC_MODIFY_VLAN)] = "AUDIT_LOG_DESC_MODIFY_VLAN";
		msgPool[getIndex(CDCMAuditLogMessageCode.AUDIT_LOG_DESC_DELETE_VLAN)] = "AUDIT_LOG_DESC_DELETE_VLAN";
	}

	@Override
	protected int getStartIndex() {
		return START_INDX;
	}


}
