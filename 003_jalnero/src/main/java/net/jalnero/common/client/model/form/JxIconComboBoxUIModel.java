package net.jalnero.common.client.model.form;

/**
 * A combo box whose choices show an icon: the iconClsField names the field holding the icon's CSS class.
 */
public class JxIconComboBoxUIModel extends JxComboBoxUIModel
{
	private static final long serialVersionUID = 1L;

	public JxIconComboBoxUIModel(String name, String fieldLabel, String displayField, String valueField, String url,
			String iconClsField)
	{
		// The three-argument constructor is used, so valueField is set here and no local store is
		// written. The choices come from url.
		super(name, fieldLabel, displayField);
		setXType("jxiconcombo");
		putStringProperty("valueField", valueField);
		setHttpProxyUrl(url);
		putStringProperty("iconClsField", iconClsField);
	}
}
