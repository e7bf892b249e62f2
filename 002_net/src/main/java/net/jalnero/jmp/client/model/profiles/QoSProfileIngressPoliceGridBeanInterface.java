/*
 * Declares one policer grid row: an int id, plus cos, policer type and green, yellow and red
 * values, all held as Strings. Any numeric form or unit is left to implementations.
 */
package net.jalnero.jmp.client.model.profiles;

import net.jalnero.jmp.client.model.shared.IModelCapabilities;

public interface QoSProfileIngressPoliceGridBeanInterface extends IModelCapabilities {

	public abstract int getId();
	public abstract void setId(int id);
	public abstract String getCos();
	public abstract void setCos(String cos);
	public abstract String getPolicerType();
	public abstract void setPolicerType(String policerType);
	public abstract String getGreen();
	public abstract void setGreen(String green) ;
	public abstract String getYellow();
	public abstract void setYellow(String yellow) ;
	public abstract String getRed();
	public abstract void setRed(String red) ;
}
