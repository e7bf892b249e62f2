package net.jalnero.jmp.provisioning.service.discovery.elements.connectivity.serviceVPLS;

import net.jalnero.jmp.provisioning.service.discovery.elements.connectivity.ServiceConnectivity;

public class ServiceVPLSConnectivity extends ServiceConnectivity {

}
