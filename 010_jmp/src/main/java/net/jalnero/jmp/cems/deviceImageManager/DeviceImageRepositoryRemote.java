/*
 * Adds no methods; exposes the whole DeviceImageRepository contract under another type.
 */
package net.jalnero.jmp.cems.deviceImageManager;

public interface DeviceImageRepositoryRemote extends DeviceImageRepository {

}
