/*
 * Pairs a code point type with a list of classify rows. The list reference is stored as given and
 * typed as List<Object>, so readers must cast each element.
 */
package net.jalnero.jmp.client.model.profiles.create;

import java.io.Serializable;

public class QoSProfileClassifyPanelBean implements Serializable
{
    private String codePointType;
    /**
     * Stays null until setClassifyList is called; callers must check before iterating.
     */
    private java.util.List<Object> classifyList;
    
    public String getCodePointType()
    {
        return codePointType;
    }

    public void setCodePointType(String codePointType)
    {
        this.codePointType = codePointType;
    }
    
    public java.util.List<Object> getClassifyList()
    {
        return classifyList;
    }

    public void setClassifyList(java.util.List<Object> classifyList)
    {
        this.classifyList = classifyList;
    } 
}
