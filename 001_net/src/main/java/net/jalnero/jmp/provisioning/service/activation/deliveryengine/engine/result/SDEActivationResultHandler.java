/*
 * Turns the state a ServiceDeliveryEngine holds after a run into result objects: per-device
 * activation elements for deployment and for service validation, and audit elements for
 * configuration and functional audits. Every method reads the engine's mode, state, entity and
 * device lists at call time, so nothing is cached and results follow the engine's current state.
 * For each device a message is chosen first from the engine state; a status is then chosen from
 * that state, the engine-wide device-interaction switch and the device's download status.
 * Functional audits also drop failed multihoming elements for sites that already succeeded.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.result;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.dom.DOMResult;

import net.jalnero.jmp.delivery.DeliveryElement;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine.EngineState;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.ServiceEntityBase;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEUtility;
import net.jalnero.jmp.provisioning.service.activation.shared.DeployableEnumeration;
import net.jalnero.jmp.provisioning.service.activation.shared.IDeliveryEngineDefines;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDeploymentResult;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEFunctionalAuditDevice;
import net.jalnero.jmp.provisioning.servicerequest.ActivationElement;
import net.jalnero.jmp.provisioning.servicerequest.ActivationStatus;
import net.jalnero.jmp.provisioning.servicerequest.AuditElement;
import net.jalnero.jmp.provisioning.servicerequest.AuditResult;
import net.jalnero.jmp.provisioning.servicerequest.AuditStatus;
import net.jalnero.jmp.provisioning.servicerequest.ServiceActivationResult;
import net.jalnero.jmp.provisioning.servicerequest.ServiceAuditResult;

/**
 * Return operational status generated during services activation. Either it is
 * deployment or auditing.
 */
public class SDEActivationResultHandler {

    /**
     * Static factory with the same effect as calling the constructor directly.
     */
    public static SDEActivationResultHandler create(final ServiceDeliveryEngine serviceDeliveryEngine) {
        return new SDEActivationResultHandler(serviceDeliveryEngine);
    }

    /**
     * The handler's only state; every result is read through this reference.
     */
    private ServiceDeliveryEngine _deliveryEngine = null;

    /**
     *
     * An object of this class should be created by passing {@link ServiceDeliveryEngine} reference.
     * @param deliveryEngine,{@link ServiceDeliveryEngine}
     *
     */
    public SDEActivationResultHandler(final ServiceDeliveryEngine deliveryEngine) {

        // No null check here, so a null engine fails with a NullPointerException on the first
        // public call, since each one dereferences it.
        this._deliveryEngine = deliveryEngine;
    }

    /**
     * Return operational status generated during services deployment.
     * @return ServiceActivationResult
     */
    public ServiceActivationResult getActivationResults() {

        // Callers must handle null, which is returned whenever the engine is not in deployment
        // mode.
        if(!this._deliveryEngine.getDeployableEnumeration().isDeployment()) {

            return null;
        }

        // The state is read once, so every device in the loop is judged against the same engine
        // state.
        EngineState estate = this._deliveryEngine.getEngineState();
        ServiceEntityBase sb = this._deliveryEngine.getEntityInterface();
        // A null entity interface throws a NullPointerException here, before the device list is
        // checked.
        ServiceActivationResult aResult = new ServiceActivationResult(
                sb.getServiceEntityObject());
        List<ActivationElement> aElements = new ArrayList<ActivationElement>();

        // With no device list, one element is returned that carries FAILED_DEPLOYED and a message
        // but no service, element or device ids, because the no-argument constructor is used.
        if(this._deliveryEngine.getDevices() == null) {

            String devResult = "Error during deployment: _sdeDevices == null";

            ActivationElement aElement = new ActivationElement();
            aElement.setStatus(ActivationStatus.FAILED_DEPLOYED.name());
            aElement.setMsg(devResult);
            aElements.add(aElement);
            aResult.setActivitionElementList(aElements);

            return aResult;
        }

        // Each device goes through two phases: devResult is picked from the engine state, and the
        // status below may then replace that message.
        for(SDEDevice sdeDevice : this._deliveryEngine.getDevices()) {

            String devResult = null;

            // Only devices that cannot provision get their own error; the rest keep a null
            // message, which later becomes the text about other devices failing.
            if(estate == EngineState.DEVICE_STATE_FAILURE) {

                if(!sdeDevice.canProvision()) {

                    devResult = sdeDevice.getErrorMessage();
                }

            }
            else if(estate == EngineState.VALIDATION_FAILURE) {

                // A non-empty Map lists its values under the host name. An empty Map or a non-Map
                // value leaves devResult null, and a missing entry gives "No PreValidation
                // Errors". For example, host r1 with two errors gives the header line, then each
                // error followed by NEWLINE.
                Object prevalResults = sdeDevice
                        .getResult("Prevalidation");
                if(prevalResults != null) {
                    if((prevalResults instanceof Map)) {

                        if(((Map) prevalResults).values().size() > 0) {

                            StringBuffer sbuffer = new StringBuffer();
                            sbuffer.append("Validation Error on Device:")
                                    .append("<b>[")
                                    .append(sdeDevice.getHostName());

                            sbuffer.append("]</b>").append(
                                    IDeliveryEngineDefines.NEWLINE);
                            Collection<?> validErrs = ((Map) prevalResults)
                                    .values();
                            for(Object error : validErrs) {
                                sbuffer.append(error.toString()).append(
                                        IDeliveryEngineDefines.NEWLINE);
                            }

                            devResult = sbuffer.toString();

                        } // prevResult.values().size() > 0
                    }
                }
                else {

                    devResult = "No PreValidation Errors";
                }

            }
            else if(estate == EngineState.ENHANCED_SERVICE_FAILURE) {
                // Every ERROR complex attribute is appended with no separator; with no delivery
                // elements the message is just the prefix.
                StringBuffer sbuffer = new StringBuffer(
                        "QoS Deployment Failure: ");
                if(sdeDevice.getDeliveryElements() != null) {
                    for(DeliveryElement de : sdeDevice.getDeliveryElements()) {
                        if((de.getComplexAttributes() != null)
                                && (de.getComplexAttributes().get("ERROR") != null)) {
                            sbuffer.append(de.getComplexAttributes()
                                    .get("ERROR").toString());
                        }
                    }
                }
                devResult = sbuffer.toString();
            }
            else if(estate == EngineState.CONFIGURATION_MISSING_FAILURE) {
                devResult = "Missing Configuration Files.Please resync";
            }
            // condition when no other errors before dowload
            else {
                // The stored object is cast to DOMResult, so any other type throws a
                // ClassCastException; a missing entry leaves devResult null.
                DOMResult domResult = (DOMResult) sdeDevice.getDeploymentResult().getResult("Configuration_Generated");
                if(domResult != null) {
                    devResult = SDEDeploymentResult.getResultString(domResult);
                }
            }
            // The merged configlet replaces whatever message was picked above, in every engine
            // state. Either condition alone is enough, since both assign the same value.
            if(sdeDevice.getStatus() != null) {
                if(sdeDevice.isEnhancement()) {
                    devResult = sdeDevice.getStatus().getMergedConfiglet();
                }
                if(sdeDevice.getTemplateConfigurations() != null) {
                    devResult = sdeDevice.getStatus().getMergedConfiglet();
                }
            }

            // Element and device ids go through SDEUtility.getInteger; the message may still be
            // null here.
            ActivationElement aElement = new ActivationElement(sb
                    .getServiceEntityObject().getID(), SDEUtility
                    .getInteger(sdeDevice.getServiceElementId()), SDEUtility
                    .getInteger(sdeDevice.getDeviceId()), devResult);
            // The template string is attached only when template configurations exist, independent
            // of status.
            if(sdeDevice.getTemplateConfigurations() != null) {
                aElement.setTemplateConfiguration(sdeDevice.getTemplateString());
            }

            // A static, engine-wide switch. When it is on, status comes from the failure states
            // and the download outcome; when it is off, only VALIDATION_FAILURE is INVALID and
            // every other state is DEPLOYED.
            if(ServiceDeliveryEngine.getInteractionWithDevice()) {
                // A null message becomes the text about other devices, as happens for a
                // provisionable device in DEVICE_STATE_FAILURE.
                if((estate == EngineState.DEVICE_STATE_FAILURE)
                        || (estate == EngineState.VALIDATION_FAILURE)
                        || (estate == EngineState.ENHANCED_SERVICE_FAILURE)) {
                    aElement.setStatus(ActivationStatus.INVALID.name());
                    if(devResult != null) {
                        aElement.setMsg(devResult);
                    }
                    else {
                        aElement.setMsg("Endpoint cannot be provisoned since validation failed for other devices.");
                    }
                }
                // This is a plain if, not else-if, so after the three failure states above the
                // else branch still runs and can overwrite INVALID. For example,
                // VALIDATION_FAILURE with a download status of "success" ends as DEPLOYED.
                if(estate == EngineState.CONFIGURATION_MISSING_FAILURE) {
                    aElement.setStatus(ActivationStatus.INVALID.name());
                    aElement.setMsg("Configuration File Missing,please resync the device from Device Management.");
                }
                else {
                    // The config service status is a pair: the first value is the status word and
                    // the second is the detail message used on failure.
                    String downloadResult = sdeDevice
                            .getDeploymentResult().getCfgServiceStatus()
                            .getFirst();
                    if(downloadResult != null) {
                        // A case-insensitive match on "success" makes the status word itself the
                        // message, replacing any configlet or error text set earlier.
                        if("success".equalsIgnoreCase(downloadResult)) {
                            aElement.setMsg(downloadResult);
                            aElement.setStatus(ActivationStatus.DEPLOYED.name());
                        }
                        else {
                            aElement.setMsg(sdeDevice
                                    .getDeploymentResult().getCfgServiceStatus()
                                    .getSecond());
                            aElement.setStatus(ActivationStatus.FAILED_DEPLOYED
                                    .name());
                        }
                    }
                    else if((estate != EngineState.ENHANCED_SERVICE_FAILURE)
                            && (estate != EngineState.VALIDATION_FAILURE)) {
                        // Reached when there is no download status and the state is
                        // DEVICE_STATE_FAILURE or a non-failure state; this overwrites the INVALID
                        // status set above for DEVICE_STATE_FAILURE. ENHANCED_SERVICE_FAILURE and
                        // VALIDATION_FAILURE keep their INVALID status.
                        aElement.setMsg("Unable to get status of download.");
                        aElement.setStatus(ActivationStatus.FAILED_DEPLOYED
                                .name());
                    }

                }
            }
            else {
                // Without device interaction no download status is consulted, and only
                // prevalidation failure is reported as INVALID.
                if(estate == EngineState.VALIDATION_FAILURE) {
                    aElement.setStatus(ActivationStatus.INVALID.name());
                    aElement.setMsg(devResult);
                }
                else {
                    // The message stays the devResult passed to the constructor.
                    aElement.setStatus(ActivationStatus.DEPLOYED.name());
                }
            }

            aElements.add(aElement);
            // end of the for loop

        }

        aResult.setActivitionElementList(aElements);

        return aResult;
    }

    /**
     * Return the high level auditing result of the service, or null when the
     * engine is not running an audit.
     *
     * @return returns {@link ServiceAuditResult}
     */
    public ServiceAuditResult getAuditingResults() {

        // Returns null unless the engine is in an audit mode, so callers must check.
        if(!this._deliveryEngine.getDeployableEnumeration().isAudit()) {
            return null;
        }

        // The entity interface takes precedence; sID stays null when neither interface is set, and
        // is passed on as null.
        BigInteger sID = null;
        if(this._deliveryEngine.getEntityInterface() != null) {
            sID = this._deliveryEngine.getEntityInterface()
                    .getServiceEntityObject().getID();
        }
        else if(this._deliveryEngine.getFunctionalAuditInterface() != null) {
            sID = this._deliveryEngine.getFunctionalAuditInterface().getServiceIdentifier();
        }

        // This list may be null when neither device list is set; nothing was audited then, so a
        // failed result without elements is returned.
        List<? extends SDEDevice> devices = getDevicesToProcess();
        if(devices == null) {
            // Built with the no-argument constructor, so only the id and an empty element list are
            // set.
            ServiceAuditResult noDevices = new ServiceAuditResult();
            noDevices.setServiceRequestID(sID);
            noDevices.setAuditElementList(new ArrayList<AuditElement>());
            return noDevices;
        }
        // Functional audits take a separate path that collects elements per device and filters
        // multihoming results.
        if(this._deliveryEngine.getDeployableEnumeration().equals(DeployableEnumeration.FUNCTIONALAUDIT)) {
            return getFunctionalAuditResult(sID, devices);
        }
        List<AuditElement> aElements = new ArrayList<AuditElement>();
        for(final SDEDevice auditDevice : devices) {

            // Defaults to true with an empty message, so any non-functional audit mode other than
            // CONFIGURATIONAUDIT reports the status for true with no text.
            Boolean aStatus = true;
            StringBuffer aMsg = new StringBuffer();
            // Comparing ordinals gives the same result as comparing the constants directly.
            if(this._deliveryEngine.getDeployableEnumeration().ordinal() == DeployableEnumeration.CONFIGURATIONAUDIT.ordinal()) {
                // The cast requires the stored value to be a Boolean or null; any other type
                // throws a ClassCastException.
                aStatus = (Boolean) auditDevice.getDeploymentResult().getResult("Audit_Status");

                String sts = auditDevice.getDeploymentResult().getAuditingErrors();
                // An empty error string means success. A null string is not equal to "" and would
                // be appended as the text "null".
                if(!"".equals(sts)) {
                    aMsg.append(sts);
                }
                else {
                    aMsg.append("Successfully Config Audited").append(IDeliveryEngineDefines.NEWLINE);
                }
            }

            AuditResult aResult = AuditResult.create(AuditStatus.getStatus(aStatus), aMsg.toString());

            // Each device builds its own element from the service id and the result.
            AuditElement aElement = auditDevice.getAuditElement(sID, aResult);

            aElements.add(aElement);
        }

        return new ServiceAuditResult(sID, aElements);
    }

    /**
     * Each device must be an SDEFunctionalAuditDevice, otherwise the cast throws a
     * ClassCastException. Each one appends its elements to the shared list, which is then filtered
     * by site.
     */
    private ServiceAuditResult getFunctionalAuditResult(BigInteger sID, List<? extends SDEDevice> devices) {
        List<AuditElement> aElements = new ArrayList<AuditElement>();
        for(final SDEDevice auditDevice : devices) {
            SDEFunctionalAuditDevice sfd = SDEFunctionalAuditDevice.class.cast(auditDevice);
            sfd.processFunctionalAuditDevices(sID, aElements);
        }

        // Successful sites are collected in a first pass, so the removal below does not depend on
        // element order.
        Set<String> successSites = new HashSet<String>();
        for(AuditElement aelem : aElements) {
            if((aelem.getResult() != null) && aelem.getResult().getStatus().equals(AuditStatus.SUCCEED) && (aelem.getSiteId() != null)) {
                successSites.add(aelem.getSiteId());
            }
        }

        // drop failed multihoming elements of sites that already have a successful element
        if(successSites.size() > 0) {
            // For site S1 with A (SUCCEED, multihoming), B (not SUCCEED, multihoming) and C (not
            // SUCCEED, not multihoming), only B is removed. Elements with a null result are never
            // removed.
            Iterator<AuditElement> it = aElements.iterator();
            while(it.hasNext()) {
                AuditElement aelem = it.next();

                if(successSites.contains(aelem.getSiteId()) && (aelem.getResult() != null) && !aelem.getResult().getStatus().equals(AuditStatus.SUCCEED) && aelem.getMultihoming()) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that removing from the list during traversal would cause.
                    it.remove();
                }
            }
        }
        return ServiceAuditResult.create(sID, aElements);
    }

    /**
     * @return the service devices if present, otherwise the functional devices, or null
     */
    private List<? extends SDEDevice> getDevicesToProcess() {
        // The raw casts let either list be returned under the single wildcard element type.
        if(this._deliveryEngine.getDevices() != null) {
            return (List) this._deliveryEngine.getDevices();
        }
        else if(this._deliveryEngine.getFunctionalDevices() != null) {
            return (List) this._deliveryEngine.getFunctionalDevices();
        }
        return null;
    }

    /**
     * Return the validation result of the service for each participating
     * device, with status "validated" and the generated configlet as result
     * when the configlets were successfully configured.
     * @return ServiceActivationResult
     */
    public ServiceActivationResult getServiceValidationResults() {
        // State of the Engine
        EngineState estate = this._deliveryEngine.getEngineState();
        // ServiceEntityBase
        ServiceEntityBase sb = this._deliveryEngine.getEntityInterface();
        // ServiceActivationResult over all
        ServiceActivationResult aResult = new ServiceActivationResult(sb.getServiceEntityObject());
        // Unlike the other two public methods there is no mode check, so this runs whatever the
        // deployable enumeration is.
        List<ActivationElement> aElements = new ArrayList<ActivationElement>();

        // With no device list, one INVALID element without ids is returned, where deployment uses
        // FAILED_DEPLOYED.
        if(this._deliveryEngine.getDevices() == null) {
            String devResult = "Error during Service Validation: _sdeDevices == null";
            ActivationElement aElement = new ActivationElement();
            aElement.setStatus(ActivationStatus.INVALID.name());
            aElement.setMsg(devResult);
            aElements.add(aElement);
            aResult.setActivitionElementList(aElements);
            return aResult;
        }
        // List of devices for specific service, participating in Activation Engine
        for(SDEDevice sdeDevice : this._deliveryEngine.getDevices()) {
            String devResult = null;
            if(estate == EngineState.DEVICE_STATE_FAILURE) {
                if(!sdeDevice.canProvision()) {
                    devResult = sdeDevice.getErrorMessage();
                }
            }
            else if(estate == EngineState.VALIDATION_FAILURE) {

                Object prevalResults = sdeDevice
                        .getResult("Prevalidation");
                if(prevalResults != null) {
                    if((prevalResults instanceof Map)) {
                        if(((Map) prevalResults).values().size() > 0) {
                            StringBuffer sbuffer = new StringBuffer();
                            sbuffer.append("Validation Error on Device:")
                                    .append("<b>[")
                                    .append(sdeDevice.getHostName());
                            sbuffer.append("]</b>").append(
                                    IDeliveryEngineDefines.NEWLINE);
                            Collection<?> validErrs = ((Map) prevalResults)
                                    .values();
                            for(Object error : validErrs) {
                                sbuffer.append(error.toString()).append(
                                        IDeliveryEngineDefines.NEWLINE);
                            }
                            devResult = sbuffer.toString();
                        } // prevResult.values().size() > 0
                    }
                }
                else {
                    devResult = "No PreValidation Errors";
                }

            }
            else if(estate == EngineState.ENHANCED_SERVICE_FAILURE) {
                StringBuffer sbuffer = new StringBuffer(
                        "QoS Validation Failure: ");
                if(sdeDevice.getDeliveryElements() != null) {
                    for(DeliveryElement de : sdeDevice.getDeliveryElements()) {
                        if((de.getComplexAttributes() != null)
                                && (de.getComplexAttributes().get("ERROR") != null)) {
                            sbuffer.append(de.getComplexAttributes()
                                    .get("ERROR").toString());
                        }
                    }
                }
                devResult = sbuffer.toString();
            }
            else if(estate == EngineState.CONFIGURATION_MISSING_FAILURE) {
                devResult = "Missing Configuration Files.Please resync";
            }
            // condition when no other errors before dowload
            else {
                DOMResult domResult = (DOMResult) sdeDevice
                        .getDeploymentResult().getResult(
                                "Configuration_Generated");
                if(domResult != null) {
                    devResult = SDEDeploymentResult.getResultString(domResult);
                }
            }
            // Only enhancement devices get the merged configlet here; template configurations
            // alone do not override the message, unlike deployment.
            if(sdeDevice.getStatus() != null) {
                if(sdeDevice.isEnhancement()) {
                    devResult = sdeDevice.getStatus().getMergedConfiglet();
                }
            }

            ActivationElement aElement = new ActivationElement(sb
                    .getServiceEntityObject().getID(), SDEUtility
                    .getInteger(sdeDevice.getServiceElementId()), SDEUtility
                    .getInteger(sdeDevice.getDeviceId()), devResult);
            if(sdeDevice.getTemplateConfigurations() != null) {
                aElement.setTemplateConfiguration(sdeDevice.getTemplateString());
            }

            // Same status flow as deployment, with VALIDATED for success and INVALID in place of
            // FAILED_DEPLOYED.
            if(ServiceDeliveryEngine.getInteractionWithDevice()) {
                if((estate == EngineState.DEVICE_STATE_FAILURE)
                        || (estate == EngineState.VALIDATION_FAILURE)
                        || (estate == EngineState.ENHANCED_SERVICE_FAILURE)) {
                    aElement.setStatus(ActivationStatus.INVALID.name());
                    if(devResult != null) {
                        aElement.setMsg(devResult);
                    }
                    else {
                        aElement.setMsg("Endpoint cannot be provisoned since validation failed for other devices.");
                    }
                }
                // A plain if again, so the failure states above can still be overwritten by the
                // download outcome below.
                if(estate == EngineState.CONFIGURATION_MISSING_FAILURE) {
                    aElement.setStatus(ActivationStatus.INVALID.name());
                    aElement.setMsg("Configuration File Missing,please resync the device from Device Management.");
                }
                else {
                    String downloadResult = sdeDevice
                            .getDeploymentResult().getCfgServiceStatus()
                            .getFirst();
                    if(downloadResult != null) {
                        if("success".equalsIgnoreCase(downloadResult)) {
                            aElement.setMsg(downloadResult);
                            aElement.setStatus(ActivationStatus.VALIDATED.name());
                        }
                        else {
                            aElement.setMsg(sdeDevice
                                    .getDeploymentResult().getCfgServiceStatus()
                                    .getSecond());
                            aElement.setStatus(ActivationStatus.INVALID.name());
                        }
                    }
                    else if((estate != EngineState.ENHANCED_SERVICE_FAILURE)
                            && (estate != EngineState.VALIDATION_FAILURE)) {
                        // Also covers DEVICE_STATE_FAILURE and non-failure states without a
                        // download status; the message changes and the status becomes INVALID.
                        aElement.setMsg("Unable to get status of download.");
                        aElement.setStatus(ActivationStatus.INVALID.name());
                    }

                }
            }
            else {
                // Without device interaction, only prevalidation failure is INVALID.
                if(estate == EngineState.VALIDATION_FAILURE) {
                    aElement.setStatus(ActivationStatus.INVALID.name());
                    aElement.setMsg(devResult);
                }
                else {
                    // The message stays the devResult passed to the constructor.
                    aElement.setStatus(ActivationStatus.VALIDATED.name());
                }
            }
            aElements.add(aElement);
            // end of the for loop
        }
        aResult.setActivitionElementList(aElements);
        return aResult;
    }
}
