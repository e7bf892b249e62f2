package net.jalnero.jmp.cems.resourceModel;

import net.jalnero.jmp.cems.resourceModel.annotation.KeyDef;
import net.jalnero.jmp.cems.resourceModel.annotation.ResourceEJBManagerName;

@ResourceEJBManagerName(name = "IFLManager")
public class IFL extends Interface {
	private static final long serialVersionUID = 71;
	private String family;
	private String unit;
	
    /**
     * Construct a FQDN from the input parameters for an InterfaceLogical
     */
	public static FQDN constructFQDN(@KeyDef("SystemFromIFL/instanceID") int deviceId, @KeyDef("elementName") String iflElementName) {
                FQDN fqdn = new FQDN();

                fqdn.setResourceClassName(IFL.class.getName());
                fqdn.set("deviceId", Integer.toString(deviceId));
                fqdn.set("iflName", iflElementName);

                return fqdn;
        }

	public IFL() {
		super();
	}

	public IFL(int id) {
		super();
		this.setInstanceID(id);
	}
	
	/**
	 * @return the family
	 */
	public String getFamily() {
		return family;
	}

	/**
	 * @param family
	 *            the family to set
	 */
	public void setFamily(String family) {
		this.family = family;
	}

	/**
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * Sets the unit and replaces the unit suffix of the name after its last '.'.
	 *
	 * @param unit
	 *            the unit to set
	 */
	public void setUnit(String unit) {
		this.unit = unit;
		// Needs a '.' beyond position 0, for example "ge-0/0/0.0" with unit 5 becomes
		// "ge-0/0/0.5". Names with no such dot are left as they are.
		if ((getName() != null) && (getName().lastIndexOf('.') > 0)) {
			setName(getName().substring(0, getName().lastIndexOf('.')) + '.' + unit);
		}
	}
}
