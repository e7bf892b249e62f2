/*
 * Device resource served by SystemManager, carrying a management IP string. Within this package
 * the name System refers to this class, not java.lang.System.
 */
package net.jalnero.jmp.cems.resourceModel;

import net.jalnero.jmp.cems.resourceModel.annotation.ResourceEJBManagerName;

@ResourceEJBManagerName(name="SystemManager")
public class System extends LogicalElement {
	
	private static final long serialVersionUID = 8721663539190842233L;
	String mgmtIp;

	public System(int id) {
		setInstanceID(id);
	}
	
	public System() {
	    super();
    }
    
    public String getMgmtIp() {
		return mgmtIp;
	}

	public void setMgmtIp(String mgmtIp) {
		this.mgmtIp = mgmtIp;
	}

}
