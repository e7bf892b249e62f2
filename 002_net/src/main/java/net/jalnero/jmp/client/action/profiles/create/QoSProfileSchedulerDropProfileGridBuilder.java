/*
 * Supplies the drop profile rows shown when a two-level scheduler queue row is expanded.
 * fetchObjectList takes the "Cos" value from the event data. It then returns that CoS's drop
 * profiles from the cached "CachedSchedulerDetailBean" rows when present, or else rebuilds them
 * from the stored scheduler profile whose id is cached under "CachedScheduler".
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.client.action.prestaging.details.QoSDomainDropProfileGridViewAction;
import net.jalnero.jmp.client.model.prestaging.details.QoSDomainDropProfileBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileQueuesBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileSchedulerDetailBean;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.DropProfile;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerPLP;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class QoSProfileSchedulerDropProfileGridBuilder extends QoSDomainDropProfileGridViewAction {

    @Override
    protected List fetchObjectList() {
        String data = (String) getRequest().getEvent().getSource();
        HashMap<String, String> selectedRow = getSelectedRowData(data);// only for 2 level scheduler profile
        // Event data without a Cos value gives an empty list.
        if (selectedRow == null || selectedRow.size() == 0) return new ArrayList();
        List cachedDp = null;
        String selectedCos = selectedRow.get("Cos");
        QoSProfileSchedulerDetailBean detailBean = (QoSProfileSchedulerDetailBean) JxServlet.getCurrentJxWebCache()
                .getAttribute("CachedSchedulerDetailBean");
        // Cached rows win, so the expanded panel shows the values held in the web cache rather
        // than those stored with the profile.
        if (detailBean != null) return getDropProfiles(selectedCos, detailBean);
        else return buildDropProfiles(selectedCos);
    }

    @Override
    protected int getHeight() {
        return 100;
    }

    protected List getDropProfiles(String cos, QoSProfileSchedulerDetailBean detailBean) {
        List<QoSProfileQueuesBean> queues = detailBean.getQueues();
        for (QoSProfileQueuesBean q : queues) {
            // The first row with the same CoS supplies its list; with no match an empty list is
            // returned.
            if (cos.equals(q.getCos())) return q.getDropProfiles();
        }
        return new ArrayList();
    }

    /**
     * Builds one row per loss priority of each detail whose forwarding class name equals
     * selectedCos, showing the drop profile name. Any failure, such as no cached scheduler id or a
     * failed lookup, is swallowed and the rows built so far, possibly none, are returned.
     */
    protected List buildDropProfiles(String selectedCos) {
        List dpList = new ArrayList();
        String selectedScheduler = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("CachedScheduler");
        SchedulerProfile profile = null;
        try {
            QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator
                    .lookup("QoSArchitectPersistenceManagerEJB");
            profile = mgr.getSchedulerProfile(new Identifier(Integer.parseInt(selectedScheduler)));
            mgr.getAllSharedDropProfile();
            Collection<SchedulerDetail> schedulerDetails = profile.getSchedulerDetails();
            QoSDomainDropProfileBean dpBean = null;
            DropProfile dropProfile = null;
            for (SchedulerDetail schedulerDetail : schedulerDetails) {
                // This path compares forwarding class names, while the cached path compares CoS
                // names.
                if (schedulerDetail.getForwardingClassName().equals(selectedCos)) {
                    Collection<SchedulerPLP> plps = schedulerDetail.getPLPs();

                    for (SchedulerPLP plp : plps) {
                        dpBean = new QoSDomainDropProfileBean();

                        DropProfile dp = plp.getDropProfile();
                        dpBean.setLossPriority(plp.getPLP().toString());
                        dpBean.setDropProfile(dp.getName()); // let's use name for display...

                        dpList.add(dpBean);
                    }
                }
            }
        } catch (Exception e) {
        }
        return dpList;
    }

    protected DropProfile getDropProfile(String name, Collection<DropProfile> allDropProfiles) {
        for (DropProfile dropProfile : allDropProfiles) {
            if (name.equals(dropProfile.getName())) return dropProfile;
        }
        return null;
    }

    /**
     * Only the "Cos" key is read from the selected row data.
     */
    protected HashMap<String, String> getSelectedRowData(String data) {
        ArrayList<String> keys = new ArrayList<String>();
        keys.add("Cos");
        return selectedRowData(keys, data);
    }

    @Override
    protected JxUIModelDef getUIModelDef() {
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }
}
