/*
 * Supplies the rows of the scheduler queue grid as QueuesBeanInterface beans, sharing state with
 * the form editor through the session web cache. When the event source is a numeric domain id, or
 * no domain is cached yet, rows are built from the domain's first scheduler map. The domain id and
 * the built list are then cached as "selectedDomain" and "queuesBeanList". Otherwise the cached
 * list is returned, with the bean last saved by the editor under "SchedulerCreateQueuesBean"
 * swapped in for the row with the same CoS.
 */
package net.jalnero.jmp.client.action.scheduler.create;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.action.grid.JxFormGridActionBuilder;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.client.model.prestaging.details.QoSDomainDropProfileBean;
import net.jalnero.jmp.client.model.scheduler.QueuesBeanInterface;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerDetailMap;
import net.jalnero.jmp.qos.common.SchedulerPLP;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class SchedulerGridLoader extends JxFormGridActionBuilder {
	
	/**
	 * Maps the scheduler's buffer size type code to the buffer type name shown in the grid. Codes
	 * outside 0 to 3 give a null type.
	 */
	static final HashMap<Integer,String> bufferTypeMap = new HashMap<Integer,String>();
	static {
		bufferTypeMap.put(0, "percent");
		bufferTypeMap.put(1, "remainder");
		bufferTypeMap.put(2, "temporal");
		bufferTypeMap.put(3, "rate");
	}
	
	protected SchedulerGridLoader(String strModelDefRootName, JxActionRequest request) {
        super(strModelDefRootName, request);
    }

	protected List fetchObjectList(PagingContext cursorCtx) {
		return generateData();
	}

	/**
	 * A source that does not parse as an integer marks an inner grid refresh. If no domain is
	 * cached in that case, the parse inside the try fails and ERR_QOS_SCHEDULER_COSEMPTY is
	 * thrown.
	 */
	@SuppressWarnings("unused")
	private List<QueuesBeanInterface> generateData() {
		
		String selectedDomain = parseResponseData(((String)getRequest().getEvent().getSource()));
		String cachedDomain = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedDomain");
		boolean innerGridRefresh = false;
  	    try{
		     Integer.parseInt(selectedDomain);
  	    } catch (final NumberFormatException ne) {
		     innerGridRefresh = true;
  	    }
		ArrayList<QueuesBeanInterface> queueList = new ArrayList<QueuesBeanInterface>();
		if(cachedDomain == null | !innerGridRefresh)
		{
                        Collection<SchedulerDetail> schedulers;
			try
			{
				DiffServDomain domain = QoSUtils.getDomainDOForSelectedDomain(Integer.parseInt(selectedDomain));
				Collection<SchedulerDetailMap> maps = domain.getSchedulerMaps();
				Iterator it = maps.iterator();
				SchedulerDetailMap schedularDetailmap = (SchedulerDetailMap) it.next();
				schedulers = schedularDetailmap.getSchedulerDetails();
				JxAbstractServlet.getCurrentJxWebCache().setAttribute("selectedDomain", selectedDomain);  
			}
			catch(Exception e)
			{
				throw new JxException(QoSMessageCode.ERR_QOS_SCHEDULER_COSEMPTY);
			}
			
			ArrayList<String> availableplps = new ArrayList<String>();
			availableplps.add("Low");
			availableplps.add("Medium Low");
			availableplps.add("Medium High");
			availableplps.add("High");
			for (SchedulerDetail scheduler : schedulers) {
				QueuesBeanInterface queue = (QueuesBeanInterface) JxDynamicProxy
						.getProxy(QueuesBeanInterface.class);
				queue.setRowSelected(true);
				queue.setId(scheduler.getId());
				queue.setCos(scheduler.getName());
				queue.setTransmitRateType(scheduler.getTransmitRateTypeString());
				queue.setTransmitRate(Long.toString(scheduler.getTransmitRateValue()));
				queue.setQPriority(scheduler.getPriority() != null ? scheduler.getPriority().toString() : "");
				
				String buffertype = bufferTypeMap.get(scheduler.getBufferSizeType());
				queue.setBufferType(buffertype);
				
				String bufferSizeText = "";
				// A size of -1 is shown as empty. For excess rate, -1 becomes "N/A", 0 becomes
				// empty, and any other value is shown as its number.
				int bufferSize = scheduler.getBufferSize();
				if(bufferSize != -1)
					bufferSizeText = Integer.toString(bufferSize);
				
				queue.setBufferSize(bufferSizeText);
				
				String excessRateText = "";
				int excessRate = scheduler.getExcessRate();
				if(excessRate == -1)
					excessRateText = "N/A";
				else if(excessRate != 0)
					excessRateText = Integer.toString(excessRate);
				
				queue.setExcessRate(excessRateText);				
				queue.setExcessPriority(scheduler.getExcessPriority() != null ? scheduler.getExcessPriority().toString() : "");
				ArrayList<QoSDomainDropProfileBean> dpList = new ArrayList<QoSDomainDropProfileBean>();
				Collection<SchedulerPLP> defaultPlps = scheduler.getPLPs();       

				// Every queue gets exactly four loss-priority rows. A row is enabled when the
				// scheduler has a PLP whose text equals that name, and each drop profile starts at
				// the placeholder.
				for (String plp : availableplps) {
					QoSDomainDropProfileBean dpBean = new QoSDomainDropProfileBean();
					if(defaultPlps != null) {
						for(SchedulerPLP defaultPlp : defaultPlps) {
							if(plp.equals(defaultPlp.getPLP().toString()))
								dpBean.setDpEnable(true);
						}
					}
	                               	dpBean.setLossPriority(plp);
					dpBean.setDropProfile("Please select ...");
					dpList.add(dpBean);
				}
				queue.setDropProfiles(dpList);
				queueList.add(queue);
			}
			JxAbstractServlet.getCurrentJxWebCache().setAttribute("queuesBeanList",queueList);
			return queueList;
		}
		else
		{
			queueList = (ArrayList<QueuesBeanInterface>)JxAbstractServlet.getCurrentJxWebCache().
			getAttribute("queuesBeanList");
			QueuesBeanInterface queuesBean = (QueuesBeanInterface)JxAbstractServlet.getCurrentJxWebCache().getAttribute("SchedulerCreateQueuesBean");
			// The edited bean takes the matched row's id and replaces it at the same index, so the
			// order and size of the list stay the same. An empty excess rate is shown as "N/A",
			// the same as a freshly loaded unset value.
			for(int i = 0;i < queueList.size();i++)
			{
				QueuesBeanInterface q = queueList.get(i);
				if (queuesBean.getCos().equals(q.getCos())) {
					queuesBean.setId(q.getId());
					queueList.remove(i);
					String excessRate = queuesBean.getExcessRate();
					if (excessRate == null || excessRate.length() == 0) {
						queuesBean.setExcessRate("N/A");
					} 
					queueList.add(i,queuesBean);
				}
			}
			return queueList;
		}
	}
	/*
	 * This  method is to parse the response data to get the selected
	 * domain from the response data
	 */
	private String parseResponseData(String response) {
		// Strips brackets, backslashes and double quotes from the event source, for example ["12"]
		// gives 12.
		response = response.replace("[", "");
		response = response.replace("]", "");
		response = response.replace("\\", "");
		response = response.replace("\"", "");
		return response;
	}

}
