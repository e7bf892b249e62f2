package net.jalnero.jmp.cmp.resourceDistributionManager.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of an application's app-info.xml: its "prop" entries ({@link AppProp}).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "app-info")
public class AppInfo {

    /**
     * required = true only marks the element as required in a generated schema; JAXB still reads a
     * file that has no prop entries.
     */
    @XmlElement(required = true)
    protected List<AppProp> prop;

    /**
     * Gets the live list of prop entries, never null.
     */
    public List<AppProp> getProp() {
        if (prop == null) {
            prop = new ArrayList<AppProp>();
        }
        return this.prop;
    }
}
