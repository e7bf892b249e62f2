package net.jalnero.jmp.cmp.systemService.security;

public enum PasswordStatusEnum {
	// Active means when the password is not expired
	ACTIVE,
	
	// Expired means when the password is expired
	EXPIRED,
	
	// Temporary means the password is a PasswordTypeEnum.TEMPORARY type with 
	// the PasswordTypeEnum.TEMPORARYExpirationTime is <> -1
	TEMPORARY,
	
	// TEMPORARY_EXPIRED means the  password is a PasswordTypeEnum.TEMPORARY type with 
	// the PasswordTypeEnum.TEMPORARYExpirationTime set to -1  
	TEMPORARY_EXPIRED;
	
    /**
     * Display text; TEMPORARY_EXPIRED reads "Temporary Password Expired".
     */
    @Override
    public String toString() {
        switch(this) {
        case ACTIVE: 
        	return "Active";
        case EXPIRED: 
        	return "Expired";
        case TEMPORARY:
        	return "Temporary";
        case TEMPORARY_EXPIRED:
        	return "Temporary Password Expired";
        default:
        	return "Active";
        }
    } 
}
