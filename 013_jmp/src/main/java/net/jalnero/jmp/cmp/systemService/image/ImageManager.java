/*
 * Declares image storage and lookup keyed by MOID. It covers raw bytes at a chosen ImageScale,
 * metadata as ImageInfo, and updates from either bytes or a string. It also covers image sets and
 * a checksum for each MOID and color state.
 */
package net.jalnero.jmp.cmp.systemService.image;

import java.io.Serializable;
import java.util.Collection;

import net.jalnero.jmp.exception.JMPException;

public interface ImageManager extends Serializable {
	
	public byte[] getImage(String moid, ImageScale scale);

	public byte[] getImage(String moid);
	
	public ImageInfo getImageInfo(String moid);

        public ImageInfo getImageInfoById(int id);
	
        public ImageInfo updateMOImage(String moid, byte[] image) throws JMPException;

	public ImageInfo updateMOImage(String moid, String dataUrI) throws JMPException;

        public ImageInfo saveImage(String key, byte[] image) throws JMPException;
	
	public Collection<byte[]> getMOStateImages(String moid, String colorState, ImageScale scale);
		
	public long getMOImageChecksum(String moid, String colorState);

    public enum ImageScale  implements Serializable{
        //more scales define here, put height pixel as last parameter
        SMALL("small", 120), BIG("big", 480), ORIGINAL("original", 0);

        public final String code;
        public final int height;

        ImageScale(String code, int height) {
            this.code = code;
            this.height = height;
        }
    }

}
