package net.jalnero.jmp.provisioning.resourcemgmt.spi;

import java.util.Map;

/**
 * A bag-of-pools mechanism to make tracking created pools as simple as creating
 * named pools, and then getting them by-name when needed
 */
public
   final
   class
PoolTracker
{
   /**
    * Created eagerly at class load, so getInstance always returns the same tracker.
    */
   private static PoolTracker ourInstance = new PoolTracker();

   public static
      PoolTracker
   getInstance()
   {
      return ourInstance;
   }

   private PoolTracker() {}

   // A basic Map that stores named Pools by KEY -- String-name Value -- pool-object
   private Map<String, TransientResourcePool> allPools = null;

   public
      Map
      <String, TransientResourcePool>
   getBagOfPools()
   {
      return allPools;
   }

   public
      void
   setBagOfPools
   (
      Map<String, TransientResourcePool> bagOPools
   )
   {
      // The tracker holds the caller's map itself, so later changes to that map show up here.
      allPools = bagOPools;
   }

   public
      boolean
   isInitialized()
   {
      return( allPools != null );
   }

   public
      TransientResourcePool
   get
   (
      String id
   )
   {
      // Before a map is set, lookups give null, size gives 0 and isEmpty gives true.
      if(isInitialized())
      {
         return allPools.get( id );
      }

      return null;
   }

   public
      int
   size()
   {
      if(isInitialized())
      {
         return allPools.size();
      }

      return 0;
   }

   public
      boolean
   isEmpty()
   {
      if( isInitialized() )
      {
         return allPools.isEmpty();
      }

      return true;
   }

   public
      TransientResourcePool
   put
   (
      String key,
      TransientResourcePool value
   )
   {
      // When no map is set, put stores nothing and returns null, the same as a new key.
      if(isInitialized())
      {
         return allPools.put( key, value );
      }

      return null;
   }

   public
      TransientResourcePool
   remove
   (
      String key
   )
   {
      if(isInitialized())
      {
         return allPools.remove( key );
      }

      return null;
   }

}
