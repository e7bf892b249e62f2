/*
 * Holds one process-wide lock whose owner is recorded as a string. acquireLock succeeds only while
 * no owner is recorded and returns null otherwise. stdObj2RefString builds an owner string from an
 * object's class name, an @ and its identity hash in hex.
 */
package net.jalnero.jmp.provisioning.resourcemgmt.spi;

/**
 *
 *  Released        = null;
 *  Locked by Ref#  = ref-string (non-null)
 *
 */
public class RLCMutex {
   private static RLCMutex _instance = null;

   private String lockHolderId = null;

   private RLCMutex()
   {
      lockHolderId = null;
   }

   // Generate a String Reference for an Object
   public static
      String
   stdObj2RefString
   (
      Object o
   )
   {
      String result = null;

      if( o != null )
      {
         result = (
            o.getClass().getName()
            + "@"
            + Integer.toHexString( System.identityHashCode( o ) )
         );
      }

      return result;
   }

   public static
      RLCMutex
   getInstance()
   {
      if( _instance == null )
      {
         _instance = new RLCMutex();
      }

      return _instance;
   }

   public void clear()
   {
      lockHolderId = null;
   }

   public synchronized
      Object
   acquireLock
   (
      String lockHolderId
   )
   {
      Object lockObj = null;

      if( this.lockHolderId == null )
      {
         // A fresh copy is stored and returned because releaseLock compares by reference. Only
         // this exact object releases the lock, not an equal string built elsewhere.
         this.lockHolderId = new String( lockHolderId );
         lockObj = this.lockHolderId;
      }

      return lockObj;
   }

   public
      String
   getLockHolder()
   {
      return lockHolderId;
   }


   public synchronized
      void
   releaseLock
   (
      Object lockObj
   )
   {
      if( lockHolderId == lockObj )
      {
         lockHolderId = null;
      }
   }
}
