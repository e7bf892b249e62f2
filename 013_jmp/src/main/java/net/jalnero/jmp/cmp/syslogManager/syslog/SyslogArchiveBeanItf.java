package net.jalnero.jmp.cmp.syslogManager.syslog;

/**
 * Syslog archive settings: mode, credentials, target machine, directory and comment.
 */
public interface SyslogArchiveBeanItf { 

	 public String getMode();
		
		/*
		 * set the archive mode
		 */
		public void setMode(String mode);
		
	 public String getUserName();
		
		/*
		 * set the archive user name
		 */
		public void setUserName(String username);
		
	 public String getPassword();
		
		/*
		 * set the archive password. 
		 */
		public void setPassword(String password) ;
		
		
	 /**
	  * Kept separately from the password; this interface does not check that the two match.
	  */
	 public String getConfirmPassword();
		
		/*
		 * set the archive confirmpassword . 
		 */
		public void setConfirmPassword(String confirmPassword) ;
		
		    
	 /**
	  * Host receiving the archive, stored as a plain string with no validation here.
	  */
	 public String getMachineIP();
		
		
		/*
		 * set the archive machineIP. 
		
		 */
		public void setMachineIP(String machineIP);
		
		
	 public String getDirectory();
		
		
		/*
		 * set the archive directory . 
		 
		 */
		public void setDirectory(String directory);
		
	  
		 public String getComment();
			
			
			/*
			 * set the archive comment . 
			 
			 */
			public void setComment(String comment);
	
}
