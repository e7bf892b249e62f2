/*
 * Builds the read-only summary panel for one drop profile selected on the landing page and loads
 * the profile shown in it. constructUIModel lays out a centred image followed by Name, Fill Level
 * and Drop Probability text fields on a panel bound to QoSDropProfileLPBean. fetchObject fills
 * such a bean from the shared drop profile with the given id. persistsData stores nothing and
 * returns null.
 */
package net.jalnero.jmp.client.action.dropprofile.landingpage;

import java.util.ArrayList;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileLPBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.DropProfile;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

/**
 * QoSDropProfileSummaryBuilder configures the form panel UI model which is used to
 * construct client-side artifact for the summary view.
 * 
 */

public class QoSDropProfileSummaryBuilder extends JxFormBuilderAction {

	@Override
	protected Object persistsData(Object bean) {
		return null;
	}

	/**
	 * Populate the form content to be shown
	 */

	@Override
	protected JxUIModel constructUIModel() throws JxException {
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName());
		panelUIModel.putBindingProperty(QoSDropProfileLPBean.class);
		// The image field uses the ImageName name that the bean's image name is set under, and its
		// style centres the 130 by 150 image with automatic side margins.
		JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");
		imageButton.setWidth(130);
		imageButton.setHeight(150);
		imageButton.setSrcPrefix(null);
		imageButton
				.putStringProperty("style",
						"margin-left:auto;margin-right: auto; display: block; margin-top:10px; margin-bottom:5px");
		panelUIModel.addChild(imageButton);
		panelUIModel.putStringProperty("labelAlign", "top");
		panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");
		panelUIModel.putBooleanProperty("autoScroll", true);
		// The field names Name, FillLevel and DropProbability match the bean properties that
		// fetchObject sets.
		JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
		addTextproperty(name);

		JxTextFieldUIModel fillLevel = new JxTextFieldUIModel("FillLevel",
				"Fill Level");
		addTextproperty(fillLevel);

		JxTextFieldUIModel dropProbability = new JxTextFieldUIModel("DropProbability",
				"Drop Probability");
		addTextproperty(dropProbability);

		// Text fields are added after the image and in this order.
		panelUIModel.addChild(name);
		panelUIModel.addChild(fillLevel);
		panelUIModel.addChild(dropProbability);
		return panelUIModel;
	}

	/**
	 * Works on any text field, whatever the parameter name: it makes the field read-only, gives it
	 * the transparent style class and bolds its label.
	 */
	public static void addTextproperty(JxTextFieldUIModel name) {
		name.putBooleanProperty("readOnly", true);
		name.putStringProperty("cls", "jx-textbox-transparent-normal");
		name.putStringProperty("labelStyle", "font-weight:bold");
	}

	/**
	 * @inheritDoc
	 */
	protected String getUIModelDefRootName() {
		return "QoSDropProfileSummaryBuilder";
	}

	/**
	 * @inheritDoc
	 */
	protected Object fetchObject(String moId) {
		// moId must parse as a decimal integer; a non-numeric id, a null profile or a profile
		// without a type ends in the catch and returns null.
		QoSDropProfileLPBean bean = new QoSDropProfileLPBean();
		try {
			new ArrayList<>();
			QoSArchitectPersistenceManager mgr = QoSUtils.getDiffServDomainManager();
			DropProfile dpPofile = mgr.getSharedDropProfile(new Identifier(Integer.parseInt(moId)));
			bean.setName(dpPofile.getName());
			bean.setDropProfileType(dpPofile.getDropProfileType().toString());
			bean.setImageName(dpPofile.getImageName());
			bean.setFillLevel(QoSUtils.convertByteArrayToString(dpPofile.getFillLevel()));
			bean.setDropProbability(QoSUtils.convertByteArrayToString(dpPofile.getDropProbability()));

			return bean;
		} catch (Exception exp) {
			exp.printStackTrace();
			return null;
		}

	}

}
