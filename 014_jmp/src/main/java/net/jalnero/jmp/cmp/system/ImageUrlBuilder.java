/*
 * Builds the image URL fragment sent in JSON for a managed object, or for any object with a public
 * no-argument getMO() method that returns one. The fragment is the image name followed by moType
 * and cs parameters. The checksum comes from an ImageManager service found through
 * JxServiceLocator.
 */
package net.jalnero.jmp.cmp.system;

import java.lang.reflect.Method;

import net.jalnero.jmp.JsonExternalizer;
import net.jalnero.jmp.ManagedObject;
import net.jalnero.jmp.cmp.systemService.image.ImageManager;

import org.apache.log4j.Logger;

public class ImageUrlBuilder extends Object implements JsonExternalizer {

    private static final Logger logger = Logger.getLogger(ImageUrlBuilder.class);

    /**
     * Returns null for null input, or when getMO cannot be found or invoked; that reflection
     * failure is logged only at debug level.
     */
    public String toJsonString(Object transferObject) {
        if (transferObject == null) {
            return null;
        }

        if (!(transferObject instanceof ManagedObject)) {
            try {
                Method getMoMethod = transferObject.getClass().getMethod("getMO");

                transferObject = getMoMethod.invoke(transferObject);
            } catch (Exception e) {
                logger.debug(e);
                return null;
            }
        }

        ManagedObject mo = (ManagedObject) transferObject;

        StringBuffer buf = new StringBuffer();

        String imageName = mo.getImageName();
        if (imageName != null) {
            buf.append(imageName);
        }

        String moid = mo.getMOID();
        String moTypeName = mo.getManagedObjectType().getName();
        // Without a MOID only the image name is returned, or an empty string if that is null too.
        // For example, name "a.png", type "Device" and checksum 7 give "a.png&moType=Device&cs=7".
        if (moid != null) {
            buf.append("&moType=").append(moTypeName);
            buf.append("&cs=").append(Long.toString(getImageChecksum(mo.getMOID(), moTypeName)));
        }
        return buf.toString();
    }

    private long getImageChecksum(String moid, String moTypeName) {
        return getImageManager().getMOImageChecksum(moid, moTypeName);
    }

    private ImageManager getImageManager() {
        // The ImageManager is looked up again on every checksum request rather than cached.
        return JxServiceLocator.<ImageManager>lookup("cmp.systemService.ImageManagerEJB");
    }

}
