package net.jalnero.jmp;

import java.io.Serializable;

/**
 * Marker interface for the contexts supplied to API calls.
 */
public interface ApiContextInterface extends Serializable
{

}
