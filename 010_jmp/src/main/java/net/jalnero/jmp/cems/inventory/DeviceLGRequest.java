/*
 * Remote EJB contract with a timeout getter and a call returning a raw Map built from interface,
 * device, context and xmlType arguments.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.Remote;

import net.jalnero.jmp.ApiContextInterface;

@Remote
public interface DeviceLGRequest {


    public Long getLookingGlassTimeOutValue();

    public Map getConfigDataAsDOM(final HashMap<Integer, String> affectedIntfs, boolean firstNPackets, String deviceName, ApiContextInterface apiContextInterface, String xmlType) throws Exception;

}
