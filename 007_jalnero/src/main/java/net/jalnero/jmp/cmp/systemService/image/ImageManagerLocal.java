/*
 * Local variant of ImageManager that declares nothing beyond it.
 */
package net.jalnero.jmp.cmp.systemService.image;

public interface ImageManagerLocal extends ImageManager {}
