/*
 * Element context that also reports device family, platform and OS version.
 */
package net.jalnero.jmp.apps.bizlogic;

public interface ObjectLevelEntry extends ElementContextInterface {

    public String getDeviceFamily();

    public String getPlatform();

    public String getOsVersion();

}
