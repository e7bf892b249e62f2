/*
 * Runs one provisioning or audit job for a single service. A factory builds the engine either from
 * a service request (configuration audit, pre-validation, deployment) or from an inventory service
 * (functional audit). execute() then branches on the deployment kind fixed at construction. The
 * deployment paths fetch the devices, check that each can be provisioned, build the service XML,
 * pre-validate it against fetched device configurations, provision, run template and post-service
 * fragments and enhancements, and then push to or validate on the devices. The devices, XML,
 * engine state and timing log stay on the instance, so result, display and logging helpers built
 * with `this` can read them after execute() returns.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.delivery.IServiceFragment;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.activation.exception.PreValidationException;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.jpa.services.EthernetUniEntity;
import net.jalnero.jmp.provisioning.service.activation.cmp.SDEConfigurationServiceHandler;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.display.DeploymentDisplayResultHandler;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.log.SDEInteractionLogger;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.result.SDEActivationResultHandler;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.IServiceEntityInterface;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.ServiceEntityBase;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.IModificationHandler;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEUtility;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.ServiceDeliveryInterfaceImpl;
import net.jalnero.jmp.provisioning.service.activation.shared.DeployableEnumeration;
import net.jalnero.jmp.provisioning.service.activation.shared.IDeliveryEngineDefines;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEFunctionalAuditDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEServiceTypes;
import net.jalnero.jmp.provisioning.service.activation.shared.ServiceDeliveryInterface;
import net.jalnero.jmp.provisioning.service.dto.Service;
import net.jalnero.jmp.provisioning.service.functional.audit.FunctionalAuditRegistry;
import net.jalnero.jmp.provisioning.service.functional.audit.IFunctionalAuditRegistry;
import net.jalnero.jmp.provisioning.service.functional.audit.L3VPNFunctionalAuditRegistry;
import net.jalnero.jmp.provisioning.service.functional.audit.VPLSFunctionalAuditRegistry;
import net.jalnero.jmp.provisioning.service.functional.audit.entity.IFunctionalAuditEntityInterface;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceActivationResult;
import net.jalnero.jmp.provisioning.servicerequest.ServiceActivationResult;
import net.jalnero.jmp.provisioning.servicerequest.ServiceAuditResult;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningApplicationSettings;
import net.jalnero.jmp.provisioning.util.ProvisioningPair;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.mvel2.templates.TemplateRuntime;
import org.w3c.dom.Document;

public class ServiceDeliveryEngine
{
    public static final String QOSERROR = "ERROR";

    /**
     * Starts as UNKNOWN. Each failure path in execute and runDeployment sets a failure value just
     * before throwing PreValidationException, so callers can tell which stage failed. No success
     * value is ever set.
     */
    public enum EngineState
    {
        DEVICE_STATE_FAILURE,VALIDATION_FAILURE,CONFIGURATION_MISSING_FAILURE,DEPLOYMENT_FAILURE,ENHANCED_SERVICE_FAILURE,UNKNOWN
    }

    /**
     * Shared by every instance and used only to stamp the lines of the timing log.
     */
    public static DateFormat DATEFORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private DeploymentDisplayResultHandler _deploymentDisplayHandler;
    public static final Logger _engineLogger = Logger.getLogger(ServiceDeliveryEngine.class.getName());
    private SDEInteractionLogger _interactionLogger;
    private EngineState _engineState = EngineState.UNKNOWN;
    /**
     * Only one of _entityInterface and _functionalAuditEntityInterface is set, depending on which
     * public constructor built the engine. The other stays null.
     */
    IServiceEntityInterface _entityInterface;
    /**
     * Null until a run reaches getServiceXml. It is then kept so the modification handler and the
     * result helpers can read it.
     */
    Document _entityXml;
    IFunctionalAuditEntityInterface _functionalAuditEntityInterface;
    DeployableEnumeration _deployableEnumeration;
    Collection<SDEFunctionalAuditDevice> _funcAuditDevices;
    /**
     * Can be supplied up front through setDevices. Otherwise it is filled from the entity's
     * logical devices by the first run step that needs them. When pre-validation fails it is
     * replaced by the validated device collection.
     */
    Collection<SDEDevice> _sdeDevices;
    /**
     * Static switch shared by every engine in the JVM. When it is false, nothing is pushed to or
     * validated on devices, and audits use configurations stored in the service inventory.
     */
    public static boolean _interactWithOtherServices = true;
    /**
     * Gathers a timestamp for each deployment stage. The interaction logger writes it out at the
     * end of a successful pre-validation or deployment.
     */
    StringBuffer _timing = new StringBuffer("Timing For Service Order Deployment\n").append("===================================\n");

    static
    {
        // Runs once when the class loads and sets the level on the shared log4j logger.
        _engineLogger.setLevel(Level.INFO);
    }

    public Document getEntityXml()
    {
        return _entityXml;
    }

    public void setEngineState(EngineState estate)
    {
        _engineState = estate;
    }

    public EngineState getEngineState()
    {
        return _engineState;
    }

    public IFunctionalAuditEntityInterface getFunctionalAuditInterface()
    {
        return _functionalAuditEntityInterface;
    }

    public DeployableEnumeration getDeployableEnumeration()
    {
        return _deployableEnumeration;
    }

    public Collection<SDEDevice> getDevices()
    {
        return _sdeDevices;
    }

    public Collection<SDEFunctionalAuditDevice> getFunctionalDevices()
    {
        return _funcAuditDevices;
    }

    public ServiceEntityBase getEntityInterface()
    {
        // Returns null for an engine built for functional audit. Throws ClassCastException if the
        // entity is some other IServiceEntityInterface implementation.
        return (ServiceEntityBase) _entityInterface;
    }

    private String getHostNames()
    {
        // Builds a ';'-terminated list for the audit failure message; for example, hosts r1 and r2
        // give "r1;r2;". It needs _sdeDevices to be set already.
        StringBuffer devices = new StringBuffer();
        for (SDEDevice dev : _sdeDevices)
        {
            devices.append(dev.getHostName()).append(";");
        }
        return devices.toString();
    }

    public static boolean getInteractionWithDevice()
    {
        // Device interaction needs both the static switch and the application setting. If the
        // switch is false, the setting is never read.
        if (_interactWithOtherServices)
        {
            return ProvisioningApplicationSettings.getInstance().pushToDevice();
        }
        return _interactWithOtherServices;
    }

    private ProvisioningPair<ServiceDeliveryInterface, Collection<SDEDevice>> getDeliveryEngineData() throws JMPException
    {
        // Reuses devices already held by the engine, so repeated calls in one run keep the same
        // device objects and anything placed on them. Only when none are held are the entity's
        // logical devices fetched for the current deployment kind. Needs _entityInterface, so it
        // applies only to engines built from a service request.
        return new ProvisioningPair(createDeliveryEngine(_entityInterface.getServiceName()), _sdeDevices != null ? _sdeDevices : _entityInterface.getLogicalDevices(_deployableEnumeration));
    }

    private ProvisioningPair<IFunctionalAuditRegistry, Collection<SDEFunctionalAuditDevice>> getFunctionalAuditData() throws JMPException
    {
        // Same reuse rule as getDeliveryEngineData, applied to the functional-audit devices of the
        // inventory service.
        return new ProvisioningPair(createFunctionalAuditEngine(_functionalAuditEntityInterface.getServiceName()), _funcAuditDevices != null ? _funcAuditDevices : _functionalAuditEntityInterface.getLogicalDevices());
    }

    protected ServiceDeliveryEngine()
    {
        // Sets no interface, deployment kind, handler or logger. State stays UNKNOWN and only the
        // timing buffer is initialised.
        super();
    }

    public ServiceDeliveryEngine(IFunctionalAuditEntityInterface sif, String deploymentAction)
    {
        // Functional-audit constructor: only the audit interface is set and _entityInterface stays
        // null. The display handler and interaction logger receive this engine here and read its
        // fields later.
        _functionalAuditEntityInterface = sif;
        // SDEUtility maps the action string to the DeployableEnumeration that execute() switches
        // on.
        _deployableEnumeration = SDEUtility.getDeployment(deploymentAction);
        _deploymentDisplayHandler = new DeploymentDisplayResultHandler(this);
        _interactionLogger = new SDEInteractionLogger(this, sif, deploymentAction);
    }

    public static ServiceDeliveryEngine createDeliveryEngine(ServiceRequest serviceRequest, String deploymentAction)
    {
        // Factory for request-driven runs. If no entity matches the request's service elements, it
        // returns the NullServiceDeliveryEngine instance rather than null.
        IServiceEntityInterface sif = SDEServiceTypes.getServiceEntityInterface(serviceRequest);
        if (sif == null)
        {
            _engineLogger.error("Unable to find the service entity for the passed service request." + "Check the Service Elements");
            return NullServiceDeliveryEngine.getInstance();
        }
        return new ServiceDeliveryEngine(sif, deploymentAction);
    }

    public static ServiceDeliveryEngine createDeliveryEngine(Service service)
    {
        IFunctionalAuditEntityInterface sif = SDEServiceTypes.getFunctionalAuditInterfaceForService(service);
        if (sif == null)
        {
            _engineLogger.error("Unable to find the service entity for the passed service request." + "Check the Service Elements");
            return NullServiceDeliveryEngine.getInstance();
        }
        // Functional-audit engines always get the FUNCTIONALAUDIT action, whatever the caller
        // intends.
        return new ServiceDeliveryEngine(sif, DeployableEnumeration.FUNCTIONALAUDIT.toString());
    }

    public ServiceDeliveryEngine(IServiceEntityInterface sif, String deploymentAction)
    {
        // Service-request constructor: only _entityInterface is set and the functional-audit
        // interface stays null.
        _entityInterface = sif;
        _deployableEnumeration = SDEUtility.getDeployment(deploymentAction);
        _deploymentDisplayHandler = new DeploymentDisplayResultHandler(this);
        _interactionLogger = new SDEInteractionLogger(this, sif, deploymentAction);
    }

    public void setDevices(Collection<SDEDevice> sdedev)
    {
        // Devices set before execute() take the place of the entity's logical devices in
        // getDeliveryEngineData.
        _sdeDevices = sdedev;
    }

    public String execute() throws JMPException
    {
        String result = null;
        // Any kind not listed falls to default and yields "".
        switch(_deployableEnumeration)
        {
            case CONFIGURATIONAUDIT:
                result = runAudit();
                break;
            case PREVALIDATION:
                _engineLogger.info("Got a request to Deploy a service.");
                // Pre-validation performs the same generation as deployment. It differs only at
                // the device step, which calls validateDevice instead of provisionDevices.
                _timing.append("Generation of Configuration :").append(DATEFORMAT.format(new Date())).append(IDeliveryEngineDefines.NEWLINE);
                result = runDeployment();
                // Must follow runDeployment, because the fragments are delivered to the
                // _sdeDevices that runDeployment just set. If runDeployment throws, this step is
                // skipped.
                runPostDeployment();
                EnhancementDeliveryEngine ede = EnhancementDeliveryEngine.create(this);
                // A failed enhancement aborts the run before any device interaction and sets
                // ENHANCED_SERVICE_FAILURE.
                if (!ede.deliverEnhancement())
                {
                    _engineState = EngineState.ENHANCED_SERVICE_FAILURE;
                    throw new PreValidationException(ede.getDeliveryError());
                }
                if (getInteractionWithDevice())
                {
                    _engineLogger.info("About to push configuration to the device....");
                    ProvisioningPair<Boolean, StringBuffer> checkSuccess = SDEConfigurationServiceHandler.getConfigurationServiceHandler().validateDevice(_sdeDevices,
                            _deploymentDisplayHandler);
                    // The pair holds a success flag and an error buffer. The buffer is only
                    // logged, while the user-facing text comes from the display handler.
                    if (!checkSuccess.getFirst())
                    {
                        _engineLogger.warn("Unable to push configuration to the device....Error " + checkSuccess.getSecond());
                        // On failure, the display handler's final message replaces the text from
                        // runDeployment, so the caller sees the device errors instead of the
                        // generation summary.
                        result = _deploymentDisplayHandler.finalizeDisplayMessage();
                    }
                    else
                    {
                        _engineLogger.info("Success in pushing configuration to the device.....");
                    }
                }
                _timing.append("Validating of Configuration End :").append(DATEFORMAT.format(new Date())).append(IDeliveryEngineDefines.NEWLINE);
                // The timing log is written only when nothing above has thrown.
                _interactionLogger.dumpResults(_timing);
                break;
            case DEPLOYMENT:
                _engineLogger.info("Got a request to Deploy a service.");
                _timing.append("Generation of Configuration :").append(DATEFORMAT.format(new Date())).append(IDeliveryEngineDefines.NEWLINE);
                result = runDeployment();
                runPostDeployment();
                _timing.append("Pushing of Configuration Start :").append(DATEFORMAT.format(new Date())).append(IDeliveryEngineDefines.NEWLINE);
                ede = EnhancementDeliveryEngine.create(this);
                if (!ede.deliverEnhancement())
                {
                    _engineState = EngineState.ENHANCED_SERVICE_FAILURE;
                    throw new PreValidationException(ede.getDeliveryError());
                }
                if (getInteractionWithDevice())
                {
                    _engineLogger.info("About to push configuration to the device....");
                    // Same flow as pre-validation, but here the generated configuration is
                    // actually provisioned onto the devices.
                    ProvisioningPair<Boolean, StringBuffer> checkSuccess = SDEConfigurationServiceHandler.getConfigurationServiceHandler().provisionDevices(_sdeDevices, _deploymentDisplayHandler);
                    if (!checkSuccess.getFirst())
                    {
                        _engineLogger.warn("Unable to push configuration to the device....Error " + checkSuccess.getSecond());
                        result = _deploymentDisplayHandler.finalizeDisplayMessage();
                    }
                    else
                    {
                        _engineLogger.info("Success in pushing configuration to the device.....");
                    }
                }
                _timing.append("Pushing of Configuration End :").append(DATEFORMAT.format(new Date())).append(IDeliveryEngineDefines.NEWLINE);
                _interactionLogger.dumpResults(_timing);
                break;
            case FUNCTIONALAUDIT:
                result = runFunctionalAudit();
                break;
            case FUNCTIONALDEPLOYMENT:
                result = runFunctionalDeployment();
                break;
            default:
                break;
        }
        // Never returns null. A default kind or a null from a run step becomes "".
        return result == null ? "" : result;
    }

    /**
	 * Populates the template configuration and delivers the post-service fragments.
	 */
    private void runPostDeployment()
    {
        // Fills template-based configuration through a TemplateDeliveryEngine built on this
        // engine, then lets each post-service fragment deliver onto the current devices. Uses
        // getEntityInterface, so it needs a service-request engine.
        TemplateDeliveryEngine.create(this).populateTemplateConfig();
        //now run those configlets having deployment def
        for (IServiceFragment sg : getEntityInterface().getPostServiceFragment())
        {
            sg.deliverServiceFragment(_sdeDevices);
        }
    }

    private String runPreValidation() throws JMPException
    {
        ProvisioningPair<ServiceDeliveryInterface, Collection<SDEDevice>> pair = getDeliveryEngineData();
        StringBuffer sbuffer = new StringBuffer();
        if (pair.getFirst() != null)
        {
            _sdeDevices = pair.getSecond();
            _entityXml = _entityInterface.getServiceXml(_deployableEnumeration);
            if (_entityXml != null)
            {
                _interactionLogger.saveDoc(_entityXml);
                pair.getFirst().preValidateService(_entityXml, pair.getSecond());
                sbuffer.append(pair.getSecond());
            }
        }
        return sbuffer.toString();
    }

    private String runDeployment() throws JMPException
    {
        // The request's operation type, compared by enum name, decides whether configuration fetch
        // and pre-validation run. The cast needs a ServiceEntityBase.
        ServiceRequest srequest = ((ServiceEntityBase) _entityInterface).getServiceEntityObject();
        _engineLogger.info("Operation Type of Service Order [" + srequest.getOpType() + "]");
        if (srequest.getOpType().equals(ServiceRequestOperationTypes.MODIFY.name()))
        {
            _engineLogger.info("Number of Service Elements after modification" + srequest.getServiceElementList().getServiceElement().size());
        }
        //The following call might populate the configlets in the SDEDevices List.
        ProvisioningPair<ServiceDeliveryInterface, Collection<SDEDevice>> pair = getDeliveryEngineData();

        if (pair.getFirst() != null)
        {
            _sdeDevices = pair.getSecond();
            _engineLogger.info("Number of SDE Devices " + _sdeDevices.size());
            if (getInteractionWithDevice())
            {
                // Every device is checked before any failure is raised, so the display handler
                // collects every device in a bad state, not just the first. The exception is
                // thrown once, after the loop.
                for (SDEDevice dev : _sdeDevices)
                {
                    if (!dev.canProvision())
                    {
                        _deploymentDisplayHandler.addStateErrorDevice(dev.getHostName(), dev.getErrorMessage());
                        _engineState = EngineState.DEVICE_STATE_FAILURE;
                    }
                }
                if (_engineState == EngineState.DEVICE_STATE_FAILURE)
                {
                    throw new PreValidationException(_deploymentDisplayHandler.getStateError());
                }
            }
            // The XML is built only after the device-state check. It is kept on the engine because
            // handleServiceElementOperations reads it later.
            _entityXml = _entityInterface.getServiceXml(_deployableEnumeration);

            if (_entityXml == null)
            {
                // A missing XML returns an error message instead of throwing, and the engine state
                // is left unchanged.
                return _deploymentDisplayHandler.finalizeErrorMessage("Failed to generate XML for Service Request");
            }
            _interactionLogger.saveDoc(_entityXml);
            // DELETE orders skip configuration fetch and pre-validation and go straight to
            // provisioning.
            if (!srequest.getOpType().equals(ServiceRequestOperationTypes.DELETE.name()))
            {
                // Configurations are fetched and validation runs on the collection returned by
                // createPreValidatedDevice. That collection is separate from pair.getSecond(),
                // which is what provisionService later receives.
                Collection<SDEDevice> sdedevices = SDEDevice.createPreValidatedDevice(pair.getSecond());
                SDEConfigurationServiceHandler handler = SDEConfigurationServiceHandler.getConfigurationServiceHandler();
                boolean valError = false;
                // If any device configuration cannot be obtained, the state becomes
                // CONFIGURATION_MISSING_FAILURE and the exception lists the devices concerned.
                if (!handler.populateConfigurationDevices(sdedevices))
                {
                    valError = true;
                    _engineState = EngineState.CONFIGURATION_MISSING_FAILURE;
                    throw new PreValidationException(_deploymentDisplayHandler.getMissingConfigurationError(sdedevices));
                }
                _interactionLogger.saveDoc(sdedevices, true);
                pair.getFirst().preValidateService(_entityXml, sdedevices);
                // The pair holds the composed message and a flag; the flag is true when any device
                // has a validation error.
                ProvisioningPair<String, Boolean> valErrors = _deploymentDisplayHandler.getValidationErrors(sdedevices);
                if (valErrors.getSecond() || valError)
                {
                    // The validated devices replace _sdeDevices, so result handlers built after
                    // the exception report the errors attached to them.
                    _sdeDevices = sdedevices;
                    _engineState = EngineState.VALIDATION_FAILURE;
                    throw new PreValidationException(valErrors.getFirst());
                }
            }
            // Provisioning uses the devices from getDeliveryEngineData together with a map of
            // service elements per operation, built from the _entityXml set above.
            pair.getFirst().provisionService(_entityXml, pair.getSecond(), handleServiceElementOperations());
        }
        // The summary is composed from the pair's devices once provisioning has finished.
        return _deploymentDisplayHandler.finalizeDisplayMessage(pair.getSecond());
    }

    private String runAudit() throws JMPException
    {
        ProvisioningPair<ServiceDeliveryInterface, Collection<SDEDevice>> pair = getDeliveryEngineData();
        StringBuffer sbuffer = new StringBuffer();
        if (pair.getFirst() != null)
        {
            _sdeDevices = pair.getSecond();
            SDEConfigurationServiceHandler scfg = SDEConfigurationServiceHandler.getConfigurationServiceHandler();
            //get the latest configuration from EMS
            if (!scfg.populateConfigurationDevices(_sdeDevices))
            {
                return "Failed to get Configuration Files from EMS.\n Please run manual resync on devices " + getHostNames();
            }

            // Without device interaction, a device's configuration is overwritten by the one
            // recorded in the service inventory's activation results for the same host name. The
            // audit then works from the recorded configuration.
            if (!getInteractionWithDevice())
            {
                BigInteger big = ServiceEntityBase.class.cast(_entityInterface).getServiceId();
                if (big != null)
                {
                    ServiceInventoryManager sinv = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
                    // If the inventory bean or the service id is missing, no override happens and
                    // the fetched configurations are audited.
                    if (sinv != null)
                    {
                        Identifier id = new Identifier();
                        id.setId(big.intValue());
                        for (NetworkServiceActivationResult nsa : sinv.getNetworkServiceActivationResults(id))
                        {
                            for (SDEDevice sdev : _sdeDevices)
                            {
                                // Devices with no matching result keep their fetched
                                // configuration. If several results name the same host, the last
                                // one wins.
                                if (sdev.getHostName().equals(nsa.getDeviceName()))
                                {
                                    sdev.setConfigurationFile(nsa.getDeviceConfiguration());
                                }
                            }
                        }
                    }
                }
            }
            _entityXml = _entityInterface.getServiceXml(_deployableEnumeration);
            if (_entityInterface instanceof ServiceEntityBase)
            {
                ServiceEntityBase sb = (ServiceEntityBase) _entityInterface;
                // Adds an HTML header such as "Audited <b>[svc1]</b>" followed by the newline
                // define.
                sbuffer.append("Audited ").append("<b>[").append(sb.getServiceEntityObject().getName()).append("]</b>").append(IDeliveryEngineDefines.NEWLINE);
            }
            if (_entityXml != null)
            {
                _interactionLogger.saveDoc(_entityXml);
                _interactionLogger.saveDoc(_sdeDevices, false);
                // The audit runs against the pair's devices, which are the same objects as
                // _sdeDevices. SDEDisplayHandler then builds its text from this engine.
                pair.getFirst().configAuditService(_entityXml, pair.getSecond());
                SDEDisplayHandler display = SDEDisplayHandler.create(this);
                display.composeDisplayString();
                sbuffer.append(display.getDisplayString());
            }
            else
            {
                sbuffer.append("Failed to generate XML for Service Request");
            }
        }
        return sbuffer.toString();
    }

    private String runFunctionalDeployment() throws JMPException
    {
        ProvisioningPair<ServiceDeliveryInterface, Collection<SDEDevice>> pair = getDeliveryEngineData();
        if (pair.getFirst() != null)
        {
        }
        return "";
    }

    private String runFunctionalAudit() throws JMPException
    {
        // The registry is chosen by service name, and the devices come from the audit interface
        // unless they were set earlier.
        ProvisioningPair<IFunctionalAuditRegistry, Collection<SDEFunctionalAuditDevice>> pair = getFunctionalAuditData();
        StringBuffer sbuffer = new StringBuffer();
        if (pair.getFirst() != null)
        {
            // Adds a header naming the service, e.g. "Functionally Audited <b>[svc1]</b>".
            sbuffer.append("Functionally Audited ").append("<b>[").append(_functionalAuditEntityInterface.getNameOfService()).append("]</b>").append(IDeliveryEngineDefines.NEWLINE);
            _funcAuditDevices = pair.getSecond();
            // The registry receives both the devices and this engine. The display handler created
            // next composes its text from the engine's state.
            pair.getFirst().auditService(pair.getSecond(), this);
            SDEDisplayHandler displayHandler = new SDEDisplayHandler(this);
            displayHandler.composeDisplayString();
            //get the display string for the entity
            sbuffer.append(displayHandler.getDisplayString());
        }
        // The dump is written to the interaction logger's directory whether or not a registry was
        // obtained.
        _functionalAuditEntityInterface.dumpFunctionalAuditData(_interactionLogger.getDumpDirectory());
        return sbuffer.toString();
    }

    private boolean isLatestConfigurations() throws JMPException
    {
        ProvisioningPair<ServiceDeliveryInterface, Collection<SDEDevice>> pair = getDeliveryEngineData();
        if (pair.getFirst() != null)
        {
            _sdeDevices = pair.getSecond();
            //get the latest configuration from EMS
            return SDEConfigurationServiceHandler.getConfigurationServiceHandler().populateConfigurationDevices(_sdeDevices);
        }
        return false;
    }

    private Map<String, List<String>> handleServiceElementOperations()
    {
        // Keys are the ADD, MODIFY and DELETE names. The map stays empty when the service type
        // supplies no modification handler.
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        ServiceRequest srequest = ((ServiceEntityBase) _entityInterface).getServiceEntityObject();

        SDEServiceTypes serviceType = SDEServiceTypes.getServiceRequestType(srequest);

        // The handler is built from _entityXml, so this must run after the service XML has been
        // generated.
        IModificationHandler mHandler = serviceType.getModificationHandler(_entityXml);
        //Put the service elements in the map to be marked to that state
        if (null != mHandler)
        {
            map.put(ServiceRequestOperationTypes.ADD.toString(), mHandler.getServiceElements(ServiceRequestOperationTypes.ADD));

            map.put(ServiceRequestOperationTypes.MODIFY.toString(), mHandler.getServiceElements(ServiceRequestOperationTypes.MODIFY));

            map.put(ServiceRequestOperationTypes.DELETE.toString(), mHandler.getServiceElements(ServiceRequestOperationTypes.DELETE));
        }
        return map;
    }

    private IFunctionalAuditRegistry createFunctionalAuditEngine(String serviceName)
    {
        IFunctionalAuditRegistry fregistry = null;

        // VPLS and L3VPN get dedicated registries and any other name falls back to the generic
        // registry. All three receive the name, and a null serviceName throws here.
        if (serviceName.equals(SDEServiceTypes.VPLS.toString()))
        {
            fregistry = new VPLSFunctionalAuditRegistry();
        }
        else if (serviceName.equals(SDEServiceTypes.L3VPN.toString()))
        {
            fregistry = new L3VPNFunctionalAuditRegistry();
        }
        else
        {
            fregistry = new FunctionalAuditRegistry();
        }
        fregistry.setServiceName(serviceName);
        return fregistry;
    }

    /**
	 * Depending upon the type of the Service Creates the Delivery Engine
	 */
    private ServiceDeliveryInterface createDeliveryEngine(String serviceName) throws JMPException
    {
        // Creates a new delivery interface on each call.
        ServiceDeliveryInterface sdIFProc = new ServiceDeliveryInterfaceImpl();
        _engineLogger.info("Request to create Delivery Engine for Servce Type [" + serviceName + " ] ActionType [" + _entityInterface.getActionType() + " ]");
        // The service type and action come from the entity itself. The serviceName argument
        // appears only in the log line above.
        sdIFProc.setServiceType(_entityInterface.getServiceName(), _entityInterface.getActionType());
        return sdIFProc;
    }

    public ServiceActivationResult getActivationResults()
    {
        // Each result getter builds a new SDEActivationResultHandler over this engine, so results
        // reflect the engine's state at call time. Call them after execute().
        return SDEActivationResultHandler.create(this).getActivationResults();
    }

    public ServiceActivationResult getServiceValidatedResults()
    {
        // Validation results come from the devices held after pre-validation, including the
        // validated collection stored when validation failed.
        return SDEActivationResultHandler.create(this).getServiceValidationResults();
    }

    public ServiceAuditResult getAuditingResults()
    {
        return SDEActivationResultHandler.create(this).getAuditingResults();
    }

    public SDEInteractionLogger getInteractionLogger()
    {
        return _interactionLogger;
    }

    public static void main(String[] args)
    {
        // Standalone check, separate from execute(). It builds an EthernetUniEntity with outer 250
        // and inner -1 and prints the MVEL evaluation of an @if template that uses the entity as
        // context.
        EthernetUniEntity ue = new EthernetUniEntity();
        ue.setVlanTaggingType((byte) 0);
        ue.setOuter(250);
        ue.setInner(-1);
        String template5 = "@if{Outer > 0 && Inner >0} Outerinner are good@end{}";
        System.out.println(TemplateRuntime.eval(template5, ue));
    }
}
