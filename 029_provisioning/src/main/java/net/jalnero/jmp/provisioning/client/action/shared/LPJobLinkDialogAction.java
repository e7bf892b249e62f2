/*
 * A job dialog that leaves the parent window open and, for id -1, says a job already exists for
 * the user-initiated action; every other case gives the same text as JobLinkDialogAction.
 */
package net.jalnero.jmp.provisioning.client.action.shared;

public class LPJobLinkDialogAction extends JobLinkDialogAction
{

   @Override
   protected boolean needCloseParentWindow()
   {
      return false;
   }

   @Override
   protected String getStatusMessage(int jobID, boolean saveOnly)
   {
      if (jobID > -1)
      {
         return saveOnly ? "The order has been saved" : "Please click on Job Id to view details:" ;
      }
      else if (jobID == NOT_SCHEDULED_TO_BE_DEPLOYED)
      {
         return "A job already exists for the user initiated action.";
      }
      return "";
   }

}
