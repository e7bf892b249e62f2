package net.jalnero.jmp.cmp.resourceDistributionManager;

/**
 * The services a fabric node is reached through NAT for: device-initiated SSH to the node
 * (OUTBOUNDSSH) and the web and API access to the node (INBOUND).
 */
public enum FabricNATServiceEnum {
    /**
     * name() and valueOf use these exact constant names, so renaming one changes that text.
     */
    OUTBOUNDSSH, INBOUND
}
