package net.jalnero.jmp.cmp.systemService.application;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.exception.JMPException;

/**
 * Service operations to list, look up, stop, start and restart platform subsystems.
 */
public interface PlatformSubsystems {

	/**
     * getPlatformSubsystems.
     *
     * @return platform subsystems VOs list
     */
    PagingResult<PlatformSubsystemsTO> getPlatformSubsystems(PagingContext paging);

    /**
     * getSubsystemStatusList.
     * get subsystems status
     * 
     * @param apiContext the current user's context
     * @return the list of subsystems
     * @throws JMPException
     */
    public PagingResult<PlatformSubsystemsTO> getSubsystemStatusList(ApiContextInterface apiContext) throws JMPException;

    /**
     * getSubsystemByName.
     * get PlatformSubsystemsTO by subsystem name
     * 
     * @param name the subsytem name
     * @param apiContext the current user's context
     * @return PlatformSubsystemsTO subsystem manager
     * @throws JMPException
     */
    PlatformSubsystemsTO getSubsystemByName(String name, ApiContextInterface apiContext) throws JMPException;

    /**
     * get PlatformSubsystemsTO by MOID
     * 
     * @param moid the subsystem MOID
     * @param apiContext the current user's context
     * @return the found subsystem
     * @throws JMPException
     */
    PlatformSubsystemsTO getSubsystemByMOID(String moid, ApiContextInterface apiContext) throws JMPException;

    /**
     * stopService.
     * stop subsystem service in platform
     *
     * @param mngbSystemVo the subsystem service TO
     * @param apiContext the current user's context
     * @return the result of the execution
     * @throws JMPException
     */
    public int stopService(PlatformSubsystemsTO mngbSystemVo, ApiContextInterface apiContext) throws JMPException;

    /**
     * startService.
     * start deactivate subsystem service in platform
     *
     * @param mngbSystemVo the subsystem service TO
     * @param apiContext the current user's context
     * @return the result of the execution
     * @throws JMPException
     */
    public int startService(PlatformSubsystemsTO mngbSystemVo, ApiContextInterface apiContext) throws JMPException;

    /**
     * restartService.
     * restart deactivate subsystem service in platform
     *
     * @param mngbSystemVo the subsystem service TO
     * @param apiContext the current user's context
     * @return the result of the execution
     * @throws JMPException
     */
    public int restartService(PlatformSubsystemsTO mngbSystemVo, ApiContextInterface apiContext) throws JMPException;

    /**
     * Find whether the OpenNMS service is disabled in runtime
     *
     * @return true if OpenNMS service is disabled
     */
    public boolean isOpenNmsDisabled();

    /** 
     * Find whether the OpenNMS is disabled manually
     * 
     * @return true if OpenNMS is disabled by the App User
     */
    public boolean isOpenNmsDisabledByUser();
    
    /**
     * This method returns the status of the Special Node FMPM 
     * 
     * @return the status of the Special Node FMPM
     */
    public String getSpecialNodeFMPMStatus();
}
