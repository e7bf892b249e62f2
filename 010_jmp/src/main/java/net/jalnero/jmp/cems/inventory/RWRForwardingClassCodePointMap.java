package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The list is stored and returned as given; it stays null until it is set.
 */
public class RWRForwardingClassCodePointMap extends CommonResourceInfo
{   
   private ArrayList<RWRLossPriorityCodePointMap> lossPriorityCodePointMaps;

   /**
    * Returns the LossPriorityCodePointMaps associated with this instance.
    *
    * @return A view of this instance's LossPriorityCodePointMaps.
    */
   public Collection<RWRLossPriorityCodePointMap> getLossPriorityCodePointMaps()
   {
      return lossPriorityCodePointMaps;
   }

   /**
    * Sets the LossPriorityCodePointMaps associated with this instance.
    * 
    * @param lossPriorityCodePointMaps The loss priority code point maps.
    */
   public void setLossPriorityCodePointMaps(
         ArrayList<RWRLossPriorityCodePointMap> lossPriorityCodePointMaps)
   {
      this.lossPriorityCodePointMaps = lossPriorityCodePointMaps;
   }
}
