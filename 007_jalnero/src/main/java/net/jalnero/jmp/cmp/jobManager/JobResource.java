package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;

/**
 * The resource a job instance is given by its resource policy: the IP of the node it runs on.
 */
public class JobResource implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stored as text; nothing here checks the format.
	 */
	private String ip;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
