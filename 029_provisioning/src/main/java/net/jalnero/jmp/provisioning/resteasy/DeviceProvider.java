/*
 * Serves device beans as REST resources under /DeviceBuilder. A GET on the base path returns one
 * device, a GET on /listAll returns all of them, and a POST accepts a device. Each answer is
 * wrapped in a JAXB response whose schema name is DeviceBean. The device list is rebuilt from
 * RestEasyDataUtilities.fillupBasicBean on every request.
 */
package net.jalnero.jmp.provisioning.resteasy;

import java.util.ArrayList;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.common.client.resteasy.AbstractBeanProvider;
import net.jalnero.common.client.resteasy.AbstractResponse;
import net.jalnero.jmp.provisioning.resteasy.utility.RestEasyDataUtilities;

@Path("/DeviceBuilder")
public class DeviceProvider extends AbstractBeanProvider 
{
	/**
	 * Envelope for a single item; its data element is left out of the XML when nothing is set.
	 */
	@XmlRootElement(name = "response")
	private static class MyResponse extends AbstractResponse
	{
		private DeviceBean    data;

		@XmlElement(name = "data")
		public DeviceBean getData() 
		{
			return data;
		}

		public void setData(DeviceBean data) 
		{
			this.data = data;
		}

		@Override
		public String getSchemaName() 
		{
			return (DeviceBean.class.getSimpleName());
		}
	}

	// public, with a public constructor, so that fields selection can build the trimmed copy
	@XmlRootElement(name = "response")
	public static class MyListResponse extends AbstractResponse
	{
		private ArrayList<DeviceBean>    data;

		@XmlElement(name = "data")
		public ArrayList<DeviceBean> getData() 
		{
			return data;
		}

		public void setData(ArrayList<DeviceBean> data) 
		{
			this.data = data;
		}

		@Override
		public String getSchemaName() 
		{
			return (DeviceBean.class.getSimpleName());
		}
	}

	@GET
	public MyResponse loadData()
	{
		MyResponse response = new MyResponse();
		response.setSuccess(true);
		// When cleanUp reports true, the reply carries success and no data, and the list is never
		// built.
		if (this.cleanUp())
			return (response);

		// Sends only the first item; an empty list sends no data.
		ArrayList<DeviceBean> all = getData();
		if (!all.isEmpty())
			response.setData(all.get(0));

		return response;
	}

	@POST
	public MyResponse saveData(final DeviceBean data)
	{
		MyResponse response = new MyResponse();
		response.setSuccess(true);
		return response;
	}

	@Path("/listAll")
	@GET
	public MyListResponse loadDataAll()
	{
		MyListResponse response = new MyListResponse();
		// Unlike loadData, this path does not call cleanUp first.
		response.setData(getData());
		response.setSuccess(true);
		return response;
	}

	/**
	 * A new list is made on each call, so requests share no device state through this class.
	 */
	private ArrayList<DeviceBean> getData()
	{
		ArrayList<DeviceBean> arr = new ArrayList<DeviceBean>();
		RestEasyDataUtilities.fillupBasicBean(arr);
		return arr;
	}
}
