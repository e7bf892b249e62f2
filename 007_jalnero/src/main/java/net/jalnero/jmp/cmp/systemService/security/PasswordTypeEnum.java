package net.jalnero.jmp.cmp.systemService.security;

/*
PERSISTENT - Old way of persisting password
TEMPORARY - This will persist a random generated password, that only lasts for certain amount of seconds until
 it changes again.
*/
public enum PasswordTypeEnum { 
	

    PERSISTENT, TEMPORARY;
    
    /**
     * Display text; the default branch is reached by no current constant.
     */
    @Override
    public String toString() {
        switch(this) {
        case PERSISTENT: return "Persistent";
        case TEMPORARY: return "Temporary";
        default: return "Persistent";
        }
    } 
}
