/*
 * JAXB-mapped root of a topology document: a name plus a list of TP_System entries. Each entry in
 * turn lists its service access points.
 */
package net.jalnero.jmp.cems.resourceModel.topology;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marshals as a resource-model-topo element.
 */
@XmlRootElement(name = "resource-model-topo")
public class ResModelTopo
{
    private String topoName;

    /**
     * Bound through its getter, not the field: a systems wrapper element holds one system element
     * per entry.
     */
    private List<TP_System> systemList;

    /**
     * The XML element is named name, not topoName.
     */
    @XmlElement(name = "name")
    public String getTopoName()
    {
        return topoName;
    }

    public void setTopoName(String topoName)
    {
        this.topoName = topoName;
    }

    /**
     * @return the List<TP_System> systemList
     **/
    @XmlElementWrapper(name = "systems")
    @XmlElement(name = "system")
    public List<TP_System> getSystemList()
    {
        return systemList;
    }

    /**
     * @param systemList
     *            systemList
     **/
    public void setSystemList(List<TP_System> systemList)
    {
        this.systemList = systemList;
    }

}
