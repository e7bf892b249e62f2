/*
 * Builds the rows of the egress policer grid, inheriting the ingress grid behaviour and overriding
 * only the root name and the editor URL. getEgreePolicerData reads the bandwidth bean and the
 * previous egress rows from the web cache, has buildEgressPolicerList rebuild one run of rows per
 * selected class of service, and stores the result back under CurrentEgressPolicerGrid. For each
 * class of service, cached rows are kept and renumbered, or new rows are made from the loss
 * priorities of the matching BA class. A cached row whose class of service matches
 * SelectedEgressPolicerRow may be swapped for one that carries the pending NewEgressPolicerRow
 * edit. Ids run from 1 across the whole list.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.client.model.profiles.QoSProfileBWChartBean;
import net.jalnero.jmp.client.model.profiles.QoSProfilePolicerGridSerializableBean;
import net.jalnero.jmp.client.model.profiles.create.PolicerInnerPanelBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileBandwidthPanelBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfilePolicerGridBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfilePolicerRowEditBean;
import net.jalnero.jmp.qos.common.BAClass;
import net.jalnero.jmp.qos.common.PLPInClass;
import net.jalnero.jmp.qos.common.PolicerType;

public class QoSProfileEgressPolicerGridAction extends
        QoSProfileIngressPolicerGridAction {
    
    @Override
    protected String getUIModelDefRootName() {
        return "QoSProfileEgressPolicerGridAction";
    }

    @Override
    protected String getEitorURL() {
        // Row edits go to the egress edit action instead of the ingress one.
        return JxServlet.constructActionURL(QoSProfilEgressPolicerEditAction.class);
    }
    
    /**
     * Adds one row per loss priority of the first BA class named cos, with a blank policer type
     * and blank rates. For example, id 4 and three loss priorities give ids 4, 5 and 6 and return
     * 3; the caller advances its own id by that count because the increments here change only the
     * local copy. It returns 0 when no class matches or the class has no loss priorities.
     */
    protected static int addNewPolicer (List<Object> policeList, int id, 
            String cos, Collection<BAClass> baClassList) {
        int count = 0;
        for (BAClass ba : baClassList) {
            // should only one match
            if (cos.equals(ba.getName())) {
                Collection<PLPInClass> plps = ba.getPLPs();
                if (plps != null && !plps.isEmpty()) {
                    for (PLPInClass plp : plps) {
                        policeList.add(new QoSProfilePolicerGridBean(
                            id++, cos, plp.getPLP().toString(), 
                            "", "", "", ""));
                        count++;
                    }
                }
                // Only the first matching BA class is used; later classes are not checked.
                break;
            }
        }
        return count;
    }
    
    /**
     * Builds the egress policer rows for the selected classes of service
     * and caches them.
     */
    public static List<Object> getEgreePolicerData() {
        // Read before rebuilding so that earlier edits and rows carry over.
        QoSProfilePolicerGridSerializableBean cacheGridBean = (QoSProfilePolicerGridSerializableBean)
        JxAbstractServlet.getCurrentJxWebCache().getAttribute("CurrentEgressPolicerGrid");
    
        QoSProfileBandwidthPanelBean cachedBean = (QoSProfileBandwidthPanelBean)
        JxAbstractServlet.getCurrentJxWebCache().getAttribute("BandwidthBean");
        
        List<Object> policerList = new ArrayList<Object>();

        // Neither early return writes to the cache, so the previous grid stays cached.
        if (cachedBean == null) {
            return policerList;
        }
        
        // from bandwidth panel
        List<QoSProfileBWChartBean> selectedCos = QoSProfileCreateBuilderAction.getSelectedCos(cachedBean);

        if (selectedCos == null) {
            return policerList;
        }
      
        buildEgressPolicerList(cacheGridBean, selectedCos, policerList);

        // set back the found or created list
        QoSProfilePolicerGridSerializableBean policeListBean = new QoSProfilePolicerGridSerializableBean(policerList);
        // The next call reads these rebuilt rows back as its cached rows.
        JxAbstractServlet.getCurrentJxWebCache().setAttribute("CurrentEgressPolicerGrid",
            policeListBean);
        return policerList;
    }
    
    /**
     * Appends to policeList in place, using id as a running counter across all classes of service.
     */
    protected static void buildEgressPolicerList(
        QoSProfilePolicerGridSerializableBean cacheGridBean, 
        List<QoSProfileBWChartBean> selCosList, List<Object> policeList) {
        // from cache
        List<Object> cacheGridRows = null;
        if (cacheGridBean != null) {
            cacheGridRows = cacheGridBean.getPoliceBean();
        }
        
        QoSProfilePolicerGridBean r = null;
        int id = 1;
        int count = 0;
        Collection<BAClass> baClassList = QoSProfileCreateBuilderAction.getDomainClassifier();
        // if cache is null, build from ba classes
        if (cacheGridRows == null) {
            for (QoSProfileBWChartBean bwBean : selCosList) {
                count = addNewPolicer(policeList, id, bwBean.getCos(), baClassList);
                id +=count;
            }
        } else {
            for (QoSProfileBWChartBean bwBean : selCosList) {
                // With id 1 and two cached rows for the first class of service, those rows become
                // 1 and 2 and the next class of service starts at 3.
                count = addExistEgressPolicerGridRows(
                   policeList, cacheGridRows, bwBean.getCos(), id);
                // if not found, build from ba classes
                if (count == 0) {
                    count = addNewPolicer(policeList, id, bwBean.getCos(), baClassList);
                }
                id +=count;
            }
        }
    }
    
    /**
     * Walks every cached row and, for each one in class of service cos, renumbers it in place from
     * id and passes it to addEgressPolicerExistRow. It returns how many rows matched; 0 makes the
     * caller build new rows.
     */
    protected static int addExistEgressPolicerGridRows(
        List<Object> policeList, List<Object> cacheGridRows, 
        String cos, int id) {
        QoSProfilePolicerGridBean r;
        int total = 0;
        
        for (Object row : cacheGridRows) {
            r = (QoSProfilePolicerGridBean) row;
            if (cos.equals(r.getCos())) {
                // renumber the row
                r.setId(id++);
                addEgressPolicerExistRow(policeList, cos, r);
                total++;
            }
        }
        return total;
    }
    
    /**
     * Adds either cached row r or a replacement that carries the pending edit. The edit applies
     * only when the selected row's class of service equals cos and a cached new row with an inner
     * panel exists; otherwise r is added unchanged.
     */
    protected static void addEgressPolicerExistRow(
        List<Object> policeList,  String cos, QoSProfilePolicerGridBean r) {
        String green = null;
        String yellow = null;
        String red = null, policerType = null, newRowPolicerType = null;
        QoSProfilePolicerGridBean policerBean = null;
        // key values of the current selected row
        @SuppressWarnings("unchecked")
        HashMap<String, String> keyValues = (HashMap<String, String>)
        JxAbstractServlet.getCurrentJxWebCache().getAttribute("SelectedEgressPolicerRow");
        String selCos = null, selPlp = null;

        if (keyValues != null) {
            selCos = keyValues.get("Cos");
            selPlp = keyValues.get("LossPriority");
        }
        QoSProfilePolicerRowEditBean newRow = (QoSProfilePolicerRowEditBean)
        JxAbstractServlet.getCurrentJxWebCache().getAttribute("NewEgressPolicerRow");
        PolicerInnerPanelBean innerPanelBean = null;
        
        if (newRow != null) {
            innerPanelBean = newRow.getPolicerInnerPanelBean();
        }
        
        if (selCos == null || !selCos.equals(cos) || innerPanelBean == null) {
            // add to store directly
            policeList.add(r);

        } else {
            // Called with the selected class of service, this row's id and the rows added so far.
            boolean samePolicerType = QoSProfilIngressPolicerEditAction.
                isSamePolicerType(selCos, String.valueOf(r.getId()), policeList);
            // Empty or missing rates from the edit panel are shown as N/A.
            green = innerPanelBean.getGreen();
            newRowPolicerType = newRow.getPolicerType();
        
            // null case
            if (green == null || green.length() == 0) {
                green = "N/A";
            }
            yellow = innerPanelBean.getYellow();
            if (yellow == null || yellow.length() == 0) {
                yellow = "N/A";
            }
            red = innerPanelBean.getRed();
            if (red == null || red.length() == 0) {
                red = "N/A";
            }
            
            // clear the policer type when it is unchanged
            if (samePolicerType) {
                policerType = "";
            } else {
                policerType = newRowPolicerType;
            }
            
            // rows of other loss priorities stay unchanged when the policer type changed
            if (samePolicerType || selPlp.equals(r.getLossPriority())) {
                // The row of the selected loss priority, or any row when the new type is rate
                // limit or one of the two color-blind types, gets a plain row with the edited
                // rates; other rows go through getColorAwarePlp.
                if (selPlp.equals(r.getLossPriority()) ||
                    newRowPolicerType.equals(PolicerType.RATE_LIMIT.toString()) ||
                    newRowPolicerType.equals(PolicerType.SINGLE_RATE_THREE_COLOR_BLIND.toString()) ||
                    newRowPolicerType.equals(PolicerType.TWO_RATE_THREE_COLOR_BLIND.toString())) {
                    // The replacement keeps r's id and loss priority but is a new bean, and r
                    // itself is not added.
                    policerBean = new QoSProfilePolicerGridBean(
                            r.getId(), selCos, r.getLossPriority(), 
                            policerType, green, yellow, red);
                } else {
                    policerBean = getColorAwarePlp(
                            r, selCos, policerType, green, yellow, red);
                }
                policeList.add(policerBean);
                
            } else {
                // add the exist row directly
                policeList.add(r);
            }
        }
    }

}
