/*
 * Declares the image service contract: fetching stored image bytes by name, optionally at a chosen
 * scale, and looking up ImageInfo by name or id. It also saves named images and attaches an image
 * to a managed object by moid, either from raw bytes or from a state string. ImageScale pairs each
 * scale with a code string and a height, with ORIGINAL carrying height 0.
 */
package net.jalnero.jmp.cmp.systemService.image;

import java.io.Serializable;
import java.util.Collection;

import net.jalnero.jmp.exception.JMPException;

public interface ImageManager extends Serializable {
    public static enum ImageScale implements Serializable {
        SMALL ("small", 120),
        BIG ("big", 480),
        ORIGINAL ("original", 0);

        public final String code;
        public final int height;

        ImageScale(String code, int height) {
            this.code = code;
            this.height = height;
        }
    }

    public byte[] getImage(String name, ImageScale scale);
    public byte[] getImage(String name);
    public ImageInfo getImageInfo (String name);
    public ImageInfo getImageInfoById(int id);
    public ImageInfo updateMOImage(String moid, byte[] image) throws JMPException;
    public ImageInfo updateMOImage(String moid, String moState) throws JMPException;
    public ImageInfo saveImage(String name, byte[] image) throws JMPException;
    public ImageInfo saveImage(String name, String href, byte[] image) throws JMPException;
    public Collection<byte[]> getMOStateImages(String mo, String state, ImageScale scale);
    public long getMOImageChecksum(String moid, String state);
}
