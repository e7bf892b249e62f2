/*
 * Makes ServiceUNI instantiable by giving its three validate methods empty bodies that do nothing.
 */
package net.jalnero.jmp.provisioning.service.discovery.elements.uni;

public class ServiceLDPUNI extends ServiceUNI {

	@Override
	public void validateHWEncap() {

	}

	@Override
	public void validateSubIFEncap() {

	}

	@Override
	public void validateVlan() {

	}

}
