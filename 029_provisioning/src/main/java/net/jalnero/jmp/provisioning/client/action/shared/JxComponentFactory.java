/*
 * Creates text form components from a model name, a label and a component kind. The kind is given
 * as an enum value, as a configuration string resolved through the enum's lookup map, or left out
 * for the default. TEXTAREA gives a text area, and TEXTFIELD and DEFAULT both give a text field.
 */
package net.jalnero.jmp.provisioning.client.action.shared;

import java.util.HashMap;
import java.util.Map;

import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;

public class JxComponentFactory
{
   
   public enum ComponentType
   {
      TEXTFIELD, TEXTAREA, DEFAULT;
      /**
       * Lookup from the exact, case-sensitive strings "TextField", "TextArea" and "Default"; any
       * other string, including different case, returns null.
       */
      private static Map<String, ComponentType> _map = new HashMap<String, ComponentType>()
         {{
            put("TextField", TEXTFIELD);
            put("TextArea", TEXTAREA);
            put("Default", DEFAULT);
         }};
         
      static ComponentType getComonentType(String component)
      {
         return _map.get(component);
      }

   }
   public static JxUIModel getUIModelComponent(String model, String label, ComponentType ctype)
   {
      JxUIModel uimodel = null;
      // A null ctype, as the String overload yields for an unknown name, makes this switch throw
      // NullPointerException.
      switch (ctype)
      {
         case TEXTFIELD:
            uimodel = new JxTextFieldUIModel(model, label);
            break;
         case TEXTAREA:
            uimodel = new JxTextAreaUIModel(model, label);
            break;
         case DEFAULT:
            uimodel = new JxTextFieldUIModel(model, label);
            break;
            // Only reached by enum constants not listed above, in which case null is returned.
            default :
         break;
      }
      return uimodel;
   }
   
   public static JxUIModel getUIModelComponent(String model, String label)
   {
      return JxComponentFactory.getUIModelComponent(model, label, ComponentType.DEFAULT);
   }
   
   public static JxUIModel getUIModelComponent(String model, String label, String ty)
   {
      return JxComponentFactory.getUIModelComponent(model, label, ComponentType.getComonentType(ty));
   }
}
