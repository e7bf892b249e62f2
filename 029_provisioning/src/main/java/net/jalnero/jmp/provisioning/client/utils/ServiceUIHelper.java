/*
 * Builds text-field models, attaches each one to a form panel, and sets display flags on fields
 * through boolean properties. Every method returns the field it made or was given, so calls can be
 * nested, as in disallowBlank(createTextField(name, panel)).
 */
package net.jalnero.jmp.provisioning.client.utils;

import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;

public class ServiceUIHelper 
{
	public static JxTextFieldUIModel createTextField(String modelDefName, String fieldLabel, JxFormPanelUIModel formPanel)
	{
		JxTextFieldUIModel id = new JxTextFieldUIModel(modelDefName, fieldLabel);
		formPanel.addChild(id);
		
		return (id);
	}
	
	public static JxTextFieldUIModel createTextField(String modelDefName, JxFormPanelUIModel formPanel)
	{
		// With no label given, the model definition name is also used as the field label.
		JxTextFieldUIModel id = new JxTextFieldUIModel(modelDefName, modelDefName);
		formPanel.addChild(id);
		
		return (id);
	}
	
	public static JxTextFieldUIModel hideField(JxTextFieldUIModel id)
	{
		id.putBooleanProperty("hidden", true);
		return (id);
	}
	
	public static JxTextFieldUIModel hideLabel(JxTextFieldUIModel id)
	{
		id.putBooleanProperty("hideLabel", true);
		return (id);
	}
	
	public static JxTextFieldUIModel disallowBlank(JxTextFieldUIModel id)
	{
		id.putBooleanProperty("allowBlank", false);
		return (id);
	}
}
