/*
 * Holds the result of one remote authentication: a RemoteAuthCode decoded from a numeric reply
 * code, the server that answered, a received flag and a list of profile names. The constructor
 * decodes the code through the enum's lookup map and passes whether the code equals 2 to the
 * parent, so that value and isAuthSuccess agree on accept. Callers read the profiles through a
 * copy of the internal list.
 */
package net.jalnero.jmp.cmp.systemService.utilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteAuthData extends AuthorizationData implements Serializable{

	private static final long serialVersionUID = 1L;

	public  enum RemoteAuthCode {

		ACCESS_EXCEPTION ((byte)-1), ACCESS_ACCEPT((byte) 2) , ACCESS_REJECT((byte) 3), ACCESS_CHALLENGE((byte) 11);

		private byte returnCode;
		/**
		 * Filled once by the static block from every constant, keyed by its byte code, so
		 * fromReturnCode is a single map lookup.
		 */
		private static final Map<Byte, RemoteAuthCode> UTIL_MAP = new HashMap<Byte, RemoteAuthData.RemoteAuthCode>();
		
		static {
			for (RemoteAuthCode code : RemoteAuthData.RemoteAuthCode.values()) {
				UTIL_MAP.put(code.returnCode, code);
			}
		}
		private RemoteAuthCode(byte returnCode) {
			this.returnCode = returnCode;
		}
		/**
		 * Returns null for a byte with no constant; for example 5 gives null while 11 gives
		 * ACCESS_CHALLENGE.
		 */
		public static RemoteAuthCode fromReturnCode(byte code) {
			RemoteAuthCode toReturn;
			if (UTIL_MAP.containsKey(code)) {
				toReturn = UTIL_MAP.get(code);
			} else {
				toReturn = null;
			}
			return toReturn;
		}
	}
	
    public boolean isAuthDataReceived() {
		return isAuthDataReceived;
	}

	public void setAuthDataReceived(boolean isAuthDataReceived) {
		this.isAuthDataReceived = isAuthDataReceived;
	}

	/**
	 * Starts true, and only the setter changes it.
	 */
	private boolean isAuthDataReceived = true;
    private String serverName;

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	@Override    
	public boolean isAuthSuccess(){
        return returnCode == RemoteAuthCode.ACCESS_ACCEPT;
	}
    
    public static class ProfileData implements Serializable{
        private static final long serialVersionUID = 1L;

		private String remoteProfileName; 
           
        public ProfileData(String remoteProfileName) {
            // A null name is refused here, so every stored ProfileData has a non-null name.
            if (remoteProfileName==null){
                throw new IllegalArgumentException("null profile name not allowed");
            }
            this.remoteProfileName = remoteProfileName;
        }

        public String getRemoteProfileName() {
            return remoteProfileName;
        }

        
    }
    
    
    private List<ProfileData> profileDataList = new ArrayList<ProfileData>();
    
    private RemoteAuthCode returnCode;

    public RemoteAuthData( int returnCode ,  List<ProfileData> profileData, String serverName) {
    	super(returnCode == 2 ? true : false);
        // The int is narrowed to a byte before the lookup, so a code outside the four listed
        // leaves returnCode null and isAuthSuccess false.
        this.returnCode = (RemoteAuthCode.fromReturnCode((byte) returnCode));
        // Entries are copied one by one into this object's own list; a null list leaves it empty.
        if(profileData !=null){

            for(ProfileData data :profileData){
               this.profileDataList.add(data);
            }            
        }
        this.serverName = serverName;
    }

    public RemoteAuthCode getReturnCode() {
        return returnCode;
    }

    public List<ProfileData> getProfileData() {
        // Returns a shallow copy, so adding or removing entries on the result does not change this
        // object's list.
        return (List<ProfileData>) ((ArrayList<ProfileData>)profileDataList).clone();
    }
    
    
}
