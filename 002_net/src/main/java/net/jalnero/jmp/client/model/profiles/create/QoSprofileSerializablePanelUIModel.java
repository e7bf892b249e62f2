/*
 * Creates a serializable JxPanelUIModel from a model definition name and an optional title. Both
 * constructors only delegate to the superclass.
 */
package net.jalnero.jmp.client.model.profiles.create;

import java.io.Serializable;

import net.jalnero.common.client.model.JxPanelUIModel;

public class QoSprofileSerializablePanelUIModel extends JxPanelUIModel implements Serializable
{
    public QoSprofileSerializablePanelUIModel(String modelDefName)
    {
        // With no title given, this form passes null as the title to the superclass constructor.
        super(modelDefName, null);
    }
    
    public QoSprofileSerializablePanelUIModel(String modelDefName,String title)
    {
        super(modelDefName, title);
    }
}
