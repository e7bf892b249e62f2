/*
 * Builds a read-only form that shows one scheduler profile, and supplies the bean whose values
 * fill it. constructUIModel lays out a panel bound to SchedulerLPBeanInterface. The panel holds an
 * image and three text fields whose ids, ImageName, Name, Domain and SchedulerType, match the
 * setters that fetchObject calls. fetchObject parses the managed-object id as an integer, looks up
 * the persistence manager by name and reads the profile. It then copies the profile's fields into
 * a dynamic-proxy bean. persistsData returns null, so the form writes nothing back.
 */
package net.jalnero.jmp.client.action.scheduler.landingpage;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.client.model.scheduler.SchedulerLPBeanInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

/*****************************************************
 * Builds the read-only scheduler summary form UIModel
 * and fills it with the values of the scheduler profile.
 *******************************************************
 */
public class SchedulerSummaryBuilder extends JxFormBuilderAction {
    /**
     * Add Text Properties.
     */
    public static void addTextproperty(final JxTextFieldUIModel name) {

        // Makes a field read-only, gives it a transparent box and a bold label. All three summary
        // fields use it, so a change here changes every one of them.
        name.putBooleanProperty("readOnly", true);
        name.putStringProperty("cls", "jx-textbox-transparent-normal");
        name.putStringProperty("labelStyle", "font-weight:bold");
    }

    @Override
    protected Object persistsData(final Object bean) {
        // The summary is display-only, so there is nothing to save and the method returns null.
        return null;
    }

    @Override
    protected JxUIModel constructUIModel() throws JxException {
        // The panel's name comes from getUIModelDefRootName, so a subclass that overrides that
        // method renames the panel.
        final JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName());
        // Binding the panel to the bean interface lets each child id resolve to the bean property
        // of the same name.
        panelUIModel.putBindingProperty(SchedulerLPBeanInterface.class);

        // The id ImageName receives the value that fetchObject sets with setImageName. The empty
        // second argument leaves the image without a label.
        final JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");
        imageButton.setWidth(130);
        imageButton.setHeight(150);
        imageButton.setSrcPrefix(null);
        imageButton
                .putStringProperty("style",
                        "margin-left:auto;margin-right: auto; display: block; margin-top:10px; margin-bottom:5px");
        panelUIModel.addChild(imageButton);

        // Labels sit above their fields rather than beside them.
        panelUIModel.putStringProperty("labelAlign", "top");
        panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");
        panelUIModel.putBooleanProperty("autoScroll", true);

        // Basic information of the scheduler
        final JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
        addTextproperty(name);

        final JxTextFieldUIModel domain = new JxTextFieldUIModel("Domain", "Domain");
        addTextproperty(domain);

        final JxTextFieldUIModel schType = new JxTextFieldUIModel("SchedulerType", "Scheduler Type");
        addTextproperty(schType);

        // These fields are added after the image, so the form reads image, Name, Domain, Scheduler
        // Type from top to bottom.
        panelUIModel.addChild(name);
        panelUIModel.addChild(domain);
        panelUIModel.addChild(schType);

        return panelUIModel;
    }

    protected String getUIModelDefRootName() {
        return "SchedulerSummary";
    }

    @Override
    protected Object fetchObject(final String moId) {
        // The bean is a dynamic proxy over the interface, so no concrete bean class is needed.
        final SchedulerLPBeanInterface bean = (SchedulerLPBeanInterface) JxDynamicProxy
                .getProxy(SchedulerLPBeanInterface.class);
        try {
            // moId must be decimal integer text; for example "12" becomes Identifier(12). Any
            // other text throws NumberFormatException, which the catch below turns into a null
            // result.
            final SchedulerProfile profile = getQoSDiffServDomainManager().getSchedulerProfile(
                    new Identifier(Integer.parseInt(moId)));
            bean.setName(profile.getName());
            bean.setImageName(profile.getImageName());
            // The domain's name and the scheduler level's toString are read through the profile. A
            // null profile, domain or level throws, and that exception also lands in the catch.
            bean.setDomain(profile.getDomain().getName());
            bean.setSchedulerType(profile.getSchedulerLevel().toString());

            return bean;
        } catch (Exception exp) {
            // Any failure here, whether parsing, lookup or reading, is only printed. The method
            // then falls through and returns null instead of a bean.
            exp.printStackTrace();
        }
        return null;
    }

    private QoSArchitectPersistenceManager getQoSDiffServDomainManager() {
        // The manager is looked up by name on every call, and the result is not cached.
        return (QoSArchitectPersistenceManager) JxServiceLocator
                .lookup("QoSArchitectPersistenceManagerEJB");
    }
}
