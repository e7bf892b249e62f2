package net.jalnero.jmp.client.model.prestaging.details;

import java.io.Serializable;

public class QoSDomainDevicesBean implements Serializable {

	/**
	 * IPAddress and NNIInterface start with capitals, so their accessors are getIPAddress and
	 * getNNIInterface; renaming the fields or accessors changes the bean property names.
	 */
	protected String name;
	protected String platform;
	protected String IPAddress;
	protected String NNIInterface;
	/**
	 * schedularMap and schedulerMapId are spelled differently; both spellings appear in accessor
	 * names and must stay matched to them.
	 */
	protected String schedularMap;
	protected String schedulerMapId;
	

	public QoSDomainDevicesBean() {
	}

	/**
	 * The argument order differs from the field order: interface and scheduler map come before
	 * platform and IP, and the map id comes last.
	 */
	public QoSDomainDevicesBean(String name, String NNIInterface,
			String schedularMap, String platform, String IPAddress, String schedulerMapId ) {
		this.name = name;
		this.NNIInterface = NNIInterface;
		this.schedularMap = schedularMap;
		this.platform = platform;
		this.IPAddress = IPAddress;
		this.schedulerMapId = schedulerMapId;
	}

	

	public String getSchedulerMapId() {
		return schedulerMapId;
	}

	public void setSchedulerMapId(String schedulerMapId) {
		this.schedulerMapId = schedulerMapId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the platform
	 */
	public String getPlatform() {
		return platform;
	}

	/**
	 * @param platform
	 *            the platform to set
	 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * @return the iPAddress
	 */
	public String getIPAddress() {
		return IPAddress;
	}

	/**
	 * @param iPAddress
	 *            the iPAddress to set
	 */
	public void setIPAddress(String iPAddress) {
		IPAddress = iPAddress;
	}

	/**
	 * @return the nNIInterface
	 */
	public String getNNIInterface() {
		return NNIInterface;
	}

	/**
	 * @param nNIInterface
	 *            the nNIInterface to set
	 */
	public void setNNIInterface(String nNIInterface) {
		NNIInterface = nNIInterface;
	}

	/**
	 * @return the schedularMap
	 */
	public String getSchedularMap() {
		return schedularMap;
	}

	/**
	 * @param schedularMap
	 *            the schedularMap to set
	 */
	public void setSchedularMap(String schedularMap) {
		this.schedularMap = schedularMap;
	}

}
