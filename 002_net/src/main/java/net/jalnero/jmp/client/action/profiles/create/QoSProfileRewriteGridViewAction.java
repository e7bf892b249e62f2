/*
 * Builds the rewrite grid for a QoS profile being created, with one row per pair of class of
 * service and loss priority. Rows follow the classes selected in the cached bandwidth bean. Their
 * loss priorities come from the cached egress policer grid when the egress policer is checked, and
 * from the first matching BA class otherwise. Ids run on from class to class. Code points already
 * entered in the cached rewrite bean are copied onto matching rows. The code points column uses a
 * non-editable combo whose options depend on decision data that is kept in the web cache between
 * calls.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.client.model.profiles.QoSProfileBWChartBean;
import net.jalnero.jmp.client.model.profiles.QoSProfilePolicerGridSerializableBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileBandwidthPanelBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileClassifyBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileClassifyPanelBean;
import net.jalnero.jmp.qos.common.BAClass;
import net.jalnero.jmp.qos.common.PLPInClass;

public class QoSProfileRewriteGridViewAction extends QoSProfileClassifyByBAGridViewAction {

    @Override
    protected void addCodePointsColumn(JxGridUIModel uiModel, JxUIModelDef collectionNode) {

        // The last decision data kept in the web cache is the fallback when there is no request;
        // with a request, its event source, cleaned as getRewriteData cleans it, replaces it and is
        // cached again for later calls.
        String decisionData = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("decisionData");

        if (this.getRequest() != null) {
            decisionData = (String) this.getRequest().getEvent().getSource();
            if (decisionData != null) {
                decisionData = parseResponseData(decisionData);
            }
            JxAbstractServlet.getCurrentJxWebCache().setAttribute("decisionData", decisionData);
        }

        JxGridColumnConfig codePointsColumn = new JxGridColumnConfig("Code Points", getSchemaPath(collectionNode, "CodePoints"));
        codePointsColumn.setAttribute("copyNpasteResetText",
            JxUIModelProperty.createStringProperty("copyNpasteResetText", "Please select ...", null, false));

        // The options depend on decisionData, which stays null when nothing is cached yet and
        // there is no request.
        ArrayList options = getCodePointsDefaultOptionsByType(decisionData);

        JxComboBoxUIModel editAttr = new JxComboBoxUIModel(getUIModelDefRootName() + "_renderer_combo", options, "", "");
        editAttr.getUIModelDef().putBooleanProperty("lazyRender", true);
        editAttr.setEditable(false);
        // The editor attribute holds a JavaScript expression rather than an object, so the client
        // builds the combo from its JSON config when the expression is evaluated.
        codePointsColumn.setAttribute("editor", "Ext.ComponentMgr.create(" + editAttr.toJSON() + ")");
        codePointsColumn.setAttribute("editable", "true");

        uiModel.appendColumn(codePointsColumn);
    }

    @Override
    protected void addActions(JxGridUIModel uiModel,  JxUIModelDef collectionNode) {
        uiModel.setXType("JxGridGroupingPanel");
        JxGridColumnConfig actionColumn = new JxGridColumnConfig("Action", getSchemaPath(collectionNode, "Action"), true);
        actionColumn.setAttribute("style", "'color: white;'");

        uiModel.appendColumn(actionColumn);
    }

    @Override
    protected String getUIModelDefRootName() {
        // modelDefRootName is inherited. When it is unset, this fixed root name is used, and it
        // also prefixes the combo id built in addCodePointsColumn.
        if (modelDefRootName == null) {
            return "QoSProfileCreateBuilderAction_Steps_EgressRewritePanelBean_ClassifyByBAInnerPanelBean_ClassifyList";
        } else {
            return modelDefRootName;
        }
    }

    @Override
    protected List fetchObjectList() {
        return getRewriteData();
    }

    /**
     * Needs a current request, because its event source is read without a null check. Returns an
     * empty list when there is no cached bandwidth bean, or when the selected classes or the
     * domain classifier are null.
     */
    public List<Object> getRewriteData() {

        QoSProfileClassifyPanelBean cachedRewriteBean = (QoSProfileClassifyPanelBean) JxAbstractServlet.getCurrentJxWebCache()
            .getAttribute("WriteBean");

        String decisionData = (String) this.getRequest().getEvent().getSource();

        decisionData = parseResponseData(decisionData);

        List<Object> newList = new ArrayList<Object>();
        QoSProfileBandwidthPanelBean cachedBwBean = (QoSProfileBandwidthPanelBean) JxAbstractServlet.getCurrentJxWebCache().getAttribute("BandwidthBean");

        if (cachedBwBean == null) {
            return newList;
        }

        List<QoSProfileBWChartBean> selCosList = QoSProfileCreateBuilderAction.getSelectedCos(cachedBwBean);

        Collection<BAClass> baClassList = QoSProfileCreateBuilderAction.getDomainClassifier();

        if (selCosList == null || baClassList == null) {
            return newList;
        }

        // If egressPolicer is checked by users, PLPs from policer will be used.
        boolean egressPolicerChecked = QoSProfileCreateBuilderAction.isEgressPolicerChecked();
        // This bean is dereferenced only on the policer path, so it must be cached whenever
        // egressPolicerChecked is true.
        QoSProfilePolicerGridSerializableBean policeListBean = (QoSProfilePolicerGridSerializableBean) JxAbstractServlet.getCurrentJxWebCache().getAttribute(
            "CurrentEgressPolicerGrid");

        int count = 0;
        int id = 1;

        // Ids stay consecutive across classes. If the first class adds rows 1 and 2, addNewRow
        // returns 2 and id becomes 3 for the next class. A class that adds no rows leaves id
        // unchanged.
        for (QoSProfileBWChartBean bwBean : selCosList) {
            count = addNewRow(newList, id, bwBean.getCos(), decisionData, baClassList, policeListBean, egressPolicerChecked);
            id += count;
        }

        setExistValues(newList, cachedRewriteBean);

        return newList;
    }

    /**
     * For each new row, this scans every cached row. When several cached rows share its cos and
     * loss priority, the last one's code points win. Rows with a null cos or priority keep the
     * placeholder.
     */
    protected void setExistValues(List<Object> newList, QoSProfileClassifyPanelBean cachedRewriteBean) {

        if (cachedRewriteBean == null) {
            return;
        }

        List<Object> rewriteList = cachedRewriteBean.getClassifyList();

        if (rewriteList == null) {
            return;
        }

        String cosName = null;
        String plp = null;
        QoSProfileClassifyBean rewriteBean = null;
        QoSProfileClassifyBean r = null;

        for (Object obj : newList) {
            rewriteBean = (QoSProfileClassifyBean) obj;
            cosName = rewriteBean.getCos();
            plp = rewriteBean.getLossPriority();

            for (Object rewrite : rewriteList) {
                r = (QoSProfileClassifyBean) rewrite;

                if ((cosName != null) && (plp != null)) {
                    if (cosName.equals(r.getCos()) && plp.equals(r.getLossPriority())) {
                        rewriteBean.setCodePoints(r.getCodePoints());
                    }
                }
            } // for r
        } // for rewriteBean
    }

    /**
     * Returns how many rows it added, because the caller's id is passed by value and must be
     * advanced by that count. cos must be non-null. On the BA path, a cos with no matching class,
     * or whose class has no PLPs, adds nothing and returns 0.
     */
    protected static int addNewRow(List<Object> rewriteList, int id, String cos, String decisionData, Collection<BAClass> baClassList,
        QoSProfilePolicerGridSerializableBean policeListBean, boolean egressPolicerChecked) {
        int count = 0;

        if (egressPolicerChecked) {
            return addNewRowsPlpsFromIngressPolicer(rewriteList, cos, decisionData, policeListBean, id);
        } else {
            // baClassList is only consulted when the egress policer is unchecked.
            for (BAClass ba : baClassList) {
                if (cos.equals(ba.getName())) {
                    Collection<PLPInClass> plps = ba.getPLPs();

                    if (plps != null && !plps.isEmpty()) {
                        for (PLPInClass plp : plps) {
                            // Each row stores the PLP's text form and starts with the placeholder
                            // in place of code points.
                            rewriteList.add(new QoSProfileClassifyBean(id++, cos, decisionData, plp.getPLP().toString(), "Please select ..."));
                            count++;
                        }
                    }
                    break; // only the first class matching the cos is used.
                }
            }
        }

        return count;
    }

    /**
     * Rows are added in the iteration order of the returned set, numbered from id upward. The
     * returned count lets the caller continue the numbering.
     */
    protected static int addNewRowsPlpsFromIngressPolicer(List<Object> rewriteList, String cos, String decisionData,
        QoSProfilePolicerGridSerializableBean policeListBean, int id) {
        List<Object> policeGridRows = policeListBean.getPoliceBean();
        int count = 0;

        Set<String> plpSet = QoSProfileCreateBuilderAction.getPolicerPlps(cos, policeGridRows);

        for (Iterator it = plpSet.iterator(); it.hasNext();) {
            rewriteList.add(new QoSProfileClassifyBean(id++, cos, decisionData, it.next().toString(), "Please select ..."));
            count++;
        }

        return count;
    }

    /**
     * decisionData must be non-null. When it differs from codePointType, the existing rows keep
     * their cos and loss priority but are renumbered from 1 and their code points are reset to the
     * placeholder. Otherwise the rows are rebuilt from the selected classes and existing values
     * are reapplied.
     */
    protected List<Object> getRewriteList(String decisionData, String codePointType, List<Object> rewriteList, List<QoSProfileBWChartBean> selCosList,
        Collection<BAClass> baClassList, QoSProfilePolicerGridSerializableBean policeListBean, boolean egressPolicerChecked) {

        List<Object> newList = new ArrayList<Object>();

        // Only when codePointType is changed, the values have to be set to ""
        // (or the default message "Please select ..." if possible).
        if (!decisionData.equals(codePointType)) {
            QoSProfileClassifyBean r = null;
            int id = 1;

            QoSProfileClassifyBean classifyBean = null;

            for (Object rewrite : rewriteList) {
                r = (QoSProfileClassifyBean) rewrite;
                classifyBean = new QoSProfileClassifyBean(id++, r.getCos(), decisionData, r.getLossPriority(), "Please select ...");
                newList.add(classifyBean);
            }

            return newList;
        }

        return getNewAndExistRewriteList(decisionData, rewriteList, selCosList, baClassList, policeListBean, egressPolicerChecked);
    }

    /**
     * Does the same thing as getRewriteData followed by setExistValues, except that the existing
     * values come from the rewriteList argument rather than from the web cache.
     */
    protected List<Object> getNewAndExistRewriteList(String decisionData, List<Object> rewriteList, List<QoSProfileBWChartBean> selCosLis,
        Collection<BAClass> baClassList, QoSProfilePolicerGridSerializableBean policeListBean, boolean egressPolicerChecked) {
        List<Object> newList = new ArrayList<Object>();

        QoSProfileClassifyBean r = null;
        String cosName = null;
        String plp = null;

        boolean isExist = false;
        int id = 1;
        int count = 0;

        for (QoSProfileBWChartBean c : selCosLis) {
            count = addNewRow(newList, id, c.getCos(), decisionData, baClassList, policeListBean, egressPolicerChecked);
            id += count;
        }

        // set exist values.
        QoSProfileClassifyBean rewriteBean = null;

        for (Object obj : newList) {
            rewriteBean = (QoSProfileClassifyBean) obj;
            cosName = rewriteBean.getCos();
            plp = rewriteBean.getLossPriority();

            for (Object rewrite : rewriteList) {
                r = (QoSProfileClassifyBean) rewrite;

                if ((cosName != null) && (plp != null)) {
                    if (cosName.equals(r.getCos()) && plp.equals(r.getLossPriority())) {
                        rewriteBean.setCodePoints(r.getCodePoints());
                    }
                }
            } // for r
        } // for rewriteBean

        return newList;
    }

    /**
     * @param cp
     * @return returns the first code point from the code point list
     * separated by comma.
     */
    protected String getFirstCodePoint(String cp) {
        if (cp == null || cp.length() == 0) {
            return "";
        }

        // For "46,34" this yields "46". For "," it yields an empty array, because split drops
        // trailing empty strings, so the length check below falls through to "".
        String tokens[] = cp.split(",");

        if (tokens.length > 0) {
            return tokens[0];
        }

        return "";
    }

    // Sample rows for development.
    protected static List<Object> testData() {

        List<Object> classifies = new ArrayList<Object>();
        // The four rows take ids 1 to 4 in insertion order.
        int id = 1;
        QoSProfileClassifyBean servicebean = new QoSProfileClassifyBean(id++, "RelTime", "dot1p", "high", "Please select ...");
        classifies.add(servicebean);
        servicebean = new QoSProfileClassifyBean(id++, "RelTime", "dot1p", "low", "Please select ...");
        classifies.add(servicebean);
        servicebean = new QoSProfileClassifyBean(id++, "Best Effort", "dot1p", "low", "Please select ...");
        classifies.add(servicebean);
        servicebean = new QoSProfileClassifyBean(id++, "Data", "dot1p", "high", "Please select ...");
        classifies.add(servicebean);

        return classifies;
    }

}
