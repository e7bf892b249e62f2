/*
 * Holds two parallel enums, one for users and one for remote profiles, each with the same three
 * access levels and the same display labels. toString gives the label, and value or parse maps a
 * label back to the constant, so a round trip holds for all three labels.
 */
package net.jalnero.jmp.cmp.systemService.security;

//Used by Users and RP
public interface RBACRoleAccessTypeItf {
	static public enum UserRoleAccessType {
		GUI_ROLE_ACCESS,API_ROLE_ACCESS,ALL_ACCESS ;

        @Override
        public String toString() {
            switch(this) {
            case GUI_ROLE_ACCESS: return "GUI Role Access";
            case API_ROLE_ACCESS: return "API Role Access";
            case ALL_ACCESS: return "GUI Access and API Access";
            default: return "GUI Access and API Access";
            }
        }
        
        /**
         * Delegates to value with no logic of its own.
         */
        public static UserRoleAccessType parse(String stringRepresentation){
            return UserRoleAccessType.value(stringRepresentation);
        }
        
        /**
         * Matching is exact and case-sensitive. Any other string, including null or a constant
         * name such as "GUI_ROLE_ACCESS", falls back to ALL_ACCESS instead of failing.
         */
        public static UserRoleAccessType value(String stringRepresentation){
        	if("GUI Role Access".equals(stringRepresentation))
            	return UserRoleAccessType.GUI_ROLE_ACCESS;
        	else if("API Role Access".equals(stringRepresentation))
            	return UserRoleAccessType.API_ROLE_ACCESS;
        	else if("GUI Access and API Access".equals(stringRepresentation))
            	return UserRoleAccessType.ALL_ACCESS;
        	else
        		return UserRoleAccessType.ALL_ACCESS;
        }     
    } 
	
	/**
	 * A distinct type from UserRoleAccessType, so constants with equal names cannot be used in
	 * place of each other.
	 */
	static public enum RemoteProfileRoleAccessType {
		GUI_ROLE_ACCESS,API_ROLE_ACCESS,ALL_ACCESS ;

        @Override
        public String toString() {
            switch(this) {
            case GUI_ROLE_ACCESS: return "GUI Role Access";
            case API_ROLE_ACCESS: return "API Role Access";
            case ALL_ACCESS: return "GUI Access and API Access";
            default: return "GUI Access and API Access";
            }
        }
        
        public static RemoteProfileRoleAccessType parse(String stringRepresentation){
            return RemoteProfileRoleAccessType.value(stringRepresentation);
        }
        
        /**
         * Same mapping and fallback as UserRoleAccessType.value. Because both enums share labels,
         * a label produced by one parses in the other.
         */
        public static RemoteProfileRoleAccessType value(String stringRepresentation){
        	if("GUI Role Access".equals(stringRepresentation))
            	return RemoteProfileRoleAccessType.GUI_ROLE_ACCESS;
        	else if("API Role Access".equals(stringRepresentation))
            	return RemoteProfileRoleAccessType.API_ROLE_ACCESS;
        	else if("GUI Access and API Access".equals(stringRepresentation))
            	return RemoteProfileRoleAccessType.ALL_ACCESS;
        	else
        		return RemoteProfileRoleAccessType.ALL_ACCESS;
        }     
    } 
}
