/*
 * Shows a read-only grid of class-of-service rewrite rules for the domain whose id is stored under
 * "SelectedDomain" in the current web cache. constructUIModel builds the row schema first and then
 * adds four columns whose paths are resolved against that schema, so the schema must exist before
 * any column is added. getCodePointType and fetchObjectList each look up the domain separately and
 * read only the first rewrite rule set it holds. getCodePointType uses that set to label the
 * marking column, and fetchObjectList turns each of its rules into one QoSDomainRewriteRuleBean
 * row.
 */
package net.jalnero.jmp.client.action.prestaging.details;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.client.model.prestaging.details.QoSDomainRewriteRuleBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.CoSRewriteRule;
import net.jalnero.jmp.qos.common.CoSRewriteRuleSet;
import net.jalnero.jmp.qos.common.CodePointType;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.PLPInMarking;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;

public class QoSDomainRewriteRuleGridViewAction extends
		JxGridBuilderAction {
	protected JxUIModel constructUIModel() {
		JxGridUIModel uiModel = new JxEditorGridPanelUIModel(getUIModelDefRootName(), "");
		uiModel.putStringProperty("subEventId", "text");
		uiModel.putBooleanProperty("autoHeight", true);
		uiModel.putStringProperty("style", "border:0px none; padding-left: 5px");			
		uiModel.putStringProperty("baseCls", "jx-grid-no-border");

		uiModel.putBooleanProperty("checkBoxSelection", false);
		// The schema has to be created here, because getChild on the next lines looks up the
		// collection node that this call adds.
		createCoSCollectionRootSchema(uiModel);
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		// The grid loads its rows from this same action, so the data comes from fetchObjectList.
		uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this
				.getClass()));

		JxGridColumnConfig CoSNameColumn = new JxGridColumnConfig("CoS Name",
				getSchemaPath(collectionNode, "CoSName"));
		uiModel.appendColumn(CoSNameColumn);

		JxGridColumnConfig forwardingClassColumn = new JxGridColumnConfig(
				"Forwarding Class", getSchemaPath(collectionNode,
						"ForwardingClass"));
		uiModel.appendColumn(forwardingClassColumn);

		JxGridColumnConfig lossPriorityColumn = new JxGridColumnConfig(
				"Loss Priority", getSchemaPath(collectionNode,
						"LossPriority"));
		// LossPriority and EXPMarking each hold a list of strings per row, which is why both
		// columns use the list renderer.
		lossPriorityColumn.setAttribute("renderer", "Jx.JxCustomRenderer.listRenderer");
		uiModel.appendColumn(lossPriorityColumn);	

		// The heading follows the domain's code-point type, for example "Dot1p Marking" for a
		// DOT1P rule set.
		String codePointType = getCodePointType();
		if(codePointType == null) codePointType = "Code Points";
		JxGridColumnConfig EXPMarkingColumn = new JxGridColumnConfig(
				codePointType, getSchemaPath(collectionNode,
				"EXPMarking"));
		EXPMarkingColumn.setAttribute("renderer", "Jx.JxCustomRenderer.listRenderer");
		uiModel.appendColumn(EXPMarkingColumn);
		
	    // Rows are sorted by CoS name in ascending order by default. The sortInfo map is stored on
	    // the root model definition.
	    Map<String,JxUIModelProperty> sortMap = new HashMap<String,JxUIModelProperty> ();
	    sortMap.put("field", JxUIModelProperty.createStringProperty("field", getSchemaPath(collectionNode,
	    "CoSName"), null, false));
	    sortMap.put("direction", JxUIModelProperty.createStringProperty("direction", "ASC", null, false));
	    JxUIModelProperty sortMapProperty = JxUIModelProperty.createMapProperty("sortInfo", 
	            sortMap, null, false);
	    uiModel.getUIModelDef().putProperty (sortMapProperty);
		return uiModel;
	}

	/**
	 * Each row is a transient collection node bound to QoSDomainRewriteRuleBean. CoSName and
	 * ForwardingClass are plain fields. LossPriority and EXPMarking are created with the true flag
	 * and each gets its own collection child bound to String, so each of those cells holds a list
	 * of strings.
	 */
	private JxUIModelDef createCoSCollectionRootSchema(
            JxGridUIModel uiModel) {
	    JxUIModelDef objectDataDef = uiModel.getUIModelDef();		
		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(),
				false, objectDataDef);
		objectDataGridStarDef
                .putBindingProperty(QoSDomainRewriteRuleBean.class);
		objectDataGridStarDef.setTransient(true);

		JxUIModelDef.createChild("CoSName", false, objectDataGridStarDef);
		JxUIModelDef  .createChild("ForwardingClass", false,
				objectDataGridStarDef);
		JxUIModelDef lossPriorityDef = JxUIModelDef.createChild("LossPriority", true,
				objectDataGridStarDef);
		JxUIModelDef priorityStarDef = JxUIModelDef.createChild(
        		JxUIModelDef.getCollectionChildMarker(), false,
        		lossPriorityDef);
        priorityStarDef
                .putBindingProperty(String.class);		
		JxUIModelDef EXPMarkingDef = JxUIModelDef.createChild("EXPMarking", true,
				objectDataGridStarDef);
		JxUIModelDef markingStarDef = JxUIModelDef.createChild(
        		JxUIModelDef.getCollectionChildMarker(), false,
        		EXPMarkingDef);
        markingStarDef
                .putBindingProperty(String.class);		
		
		return objectDataDef;

	}

	/**
	 * Returns "Code Points" when the domain is not found, or when the lookup throws. The lookup
	 * throws, for example, when the cache attribute is absent or not numeric and parseInt fails.
	 * It also throws when the domain has no rewrite rule set, because next() on an empty
	 * collection fails; that error is caught below.
	 */
	public String getCodePointType() {
		String codePointType = "Code Points";
		String selectedDomain = (String) JxAbstractServlet
		.getCurrentJxWebCache().getAttribute(
				"SelectedDomain");
		try {
			DiffServDomain domain = QoSUtils
					.getDomainDOForSelectedDomain(Integer.parseInt(selectedDomain));
			if (domain == null) {
				return codePointType;
			}
			CoSRewriteRuleSet rewriteRule = domain.getRewriteRules().iterator()
					.next();
			if(rewriteRule != null){
				// DOT1P and IPPrecedence get fixed labels. Any other type uses its toString text
				// followed by " Marking".
				if(rewriteRule.getCodePointType().equals(CodePointType.DOT1P)){
					codePointType = "Dot1p Marking";
				}
				else if(rewriteRule.getCodePointType().equals(CodePointType.IPPrecedence)){
					codePointType = "IP Prec Marking";
				}
				else {
					codePointType = rewriteRule.getCodePointType().toString() + " Marking";
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return codePointType;
	}

	/**
	 * A missing domain gives an empty list. Any other failure is rethrown as a JxException with
	 * ERR_QOS_DOMAIN_DETAIL and the original message. An empty rule-set collection is one such
	 * failure, whereas getCodePointType quietly falls back in that case.
	 */
	protected List fetchObjectList() {
		List<QoSDomainRewriteRuleBean> services = new ArrayList<QoSDomainRewriteRuleBean>();
		DiffServDomain domain;
		String selectedDomain = (String) JxAbstractServlet
				.getCurrentJxWebCache().getAttribute(
						"SelectedDomain");
		try {
			domain = QoSUtils
					.getDomainDOForSelectedDomain(Integer.parseInt(selectedDomain));
			if (domain == null) {
				return services;
			}
			CoSRewriteRuleSet cosRuleSet = domain.getRewriteRules().iterator()
					.next();
			Collection<CoSRewriteRule> rewriteRuleSet = cosRuleSet.getRewriteRules();
			Iterator<CoSRewriteRule> it = rewriteRuleSet.iterator();
			while (it.hasNext()) {
				CoSRewriteRule rewriteRule = it.next();				
				String fcName = rewriteRule.getForwardingClassName();
				String cosName = rewriteRule.getName();
				ArrayList<String> lossPriority = new ArrayList<String>();
				ArrayList<String> EXPMarking = new ArrayList<String>();
				Collection<PLPInMarking> plps = rewriteRule.getPLPs();
				// A rule whose PLP collection is null still produces a row, with both lists empty.
				if (plps != null) {
					Iterator<PLPInMarking> plpIt = plps.iterator();
					while (plpIt.hasNext()) {
						PLPInMarking plp = plpIt.next();
						// A null PLP is shown as a single space, so the loss-priority and marking
						// lists keep one entry per PLP at the same index.
						lossPriority.add(plp.getPLP()!= null ? plp.getPLP().toString() : " ");	
						int intEXP = new Byte(plp.getCodePoint()).intValue();
						// pad the marking to three binary digits
						String binaryEXP = Integer.toBinaryString(intEXP);             
	                    // For example, code point 5 gives "101", which is left unchanged. Code
	                    // point 1 gives "1", then "01", then "001". Values above 7 keep all their
	                    // digits, because the loop only pads and never truncates.
	                    while(binaryEXP.length()<3) {
	                    	binaryEXP = "0"+ binaryEXP;
	                    }
	                    EXPMarking.add(binaryEXP);
					}
				}
				QoSDomainRewriteRuleBean rewriteRuleBean = new QoSDomainRewriteRuleBean(
						cosName, fcName, lossPriority, EXPMarking);
				services.add(rewriteRuleBean);

			}
			return services;
		} catch (Exception e) {
			e.printStackTrace();
			// The cause is printed and then wrapped, so the client receives the QoS domain-detail
			// message code.
			throw new JxException(
					QoSMessageCode.ERR_QOS_DOMAIN_DETAIL, new Object[]{e.getMessage()});
		}

	}

	protected String getUIModelDefRootName() {
		return 	"QoSDomainRewriteRuleGridViewAction";
	}

	@Override
	protected JxUIModelDef getUIModelDef() {
		return getUIModelDef(getUIModelDefRootName(),true,false);
	}
}
