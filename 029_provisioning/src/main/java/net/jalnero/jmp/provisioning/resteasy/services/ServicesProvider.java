/*
 * Serves service inventory entries as REST resources under /ServiceBuilder, in the same shape as
 * the device endpoint: a GET on the base path returns one bean, /listAll returns all of them, and
 * a POST answers success. getData looks up the service inventory bean, asks it for every entry,
 * and converts each one through ServicesBean.createBean, which makes its own remote calls for each
 * entry.
 */
package net.jalnero.jmp.provisioning.resteasy.services;

import java.util.ArrayList;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.common.client.resteasy.AbstractBeanProvider;
import net.jalnero.common.client.resteasy.AbstractResponse;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

@Path("/ServiceBuilder")
public class ServicesProvider extends AbstractBeanProvider 
{
	@XmlRootElement(name = "response")
	private static class MyResponse extends AbstractResponse
	{
		private ServicesBean    data;

		@XmlElement(name = "data")
		public ServicesBean getData() 
		{
			return (data);
		}

		public void setData(ServicesBean data) 
		{
			this.data = data;
		}

		@Override
		public String getSchemaName() 
		{
			return (ServicesBean.class.getSimpleName());
		}
		
	}

	@XmlRootElement(name = "response")
	private static class MyListResponse extends AbstractResponse
	{
		private ArrayList<ServicesBean>    data;

		@XmlElement(name = "data")
		public ArrayList<ServicesBean> getData() 
		{
			return (data);
		}

		public void setData(ArrayList<ServicesBean> data) 
		{
			this.data = data;
		}

		@Override
		public String getSchemaName() 
		{
			return (ServicesBean.class.getSimpleName());
		}
		
	}
	
	@GET
	public MyResponse loadData ()
	{
			MyResponse response = new MyResponse();
			response.setSuccess(true);
			// A true cleanUp returns success with no data before any inventory call is made.
			if (this.cleanUp())
				return (response);

			// Builds every service bean just to send the first one; an empty inventory sends
			// no data.
			ArrayList<ServicesBean> all = getData();
			if (!all.isEmpty())
				response.setData(all.get(0));

			return response;
	}

	@POST
	public MyResponse saveData (final ServicesBean data)
	{
			MyResponse response = new MyResponse();
			response.setSuccess(true);		
			return response;
	}

	@Path("/listAll")
	@GET
	public MyListResponse loadDataAll ()
	{
			MyListResponse response = new MyListResponse();
			// There is no cleanUp check here, so every listing pays the full conversion cost of
			// getData.
			response.setData(getData());
			response.setSuccess(true);
			return response;
	}
	
	private ArrayList<ServicesBean> getData ()
	{
			ArrayList<ServicesBean> arr = new ArrayList<ServicesBean> ();
			// Looked up by its registered name directly, not through WebUtilities.getEJB.
			ServiceInventoryManager inv = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
			for (ServiceInventoryGenericProperties melem: inv.getAllServiceInventory())
			{
					ServicesBean db = getServiceBean(melem);
					arr.add(db);
			}
			return arr;
	}
	
	/**
	 * Both GET paths convert entries only through this method, so they produce identical beans.
	 */
	private ServicesBean getServiceBean (ServiceInventoryGenericProperties melem)
	{
			return (ServicesBean.createBean(melem));
	}
}
