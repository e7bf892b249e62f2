/*
 * Reuses the audit results form to show functional audit results. Only the form root name and
 * fetchObject are replaced, so parameter handling, loading and layout all come from
 * AuditResultsBuilder.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.unused;

import java.util.List;

import net.jalnero.jmp.provisioning.client.model.serviceinventory.AuditResultsBean;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceFunctionalAuditResult;

/**
 * 
 *
 * Extends the AuditResultsBuilder Form to extend only to show the Functional
 * Audit
 * 
 */
public class FunctionalAuditResultsBuilder extends AuditResultsBuilder {
	@Override
	protected String getUIModelDefRootName() {
		return "View_FunctionalAuditResults";
	}

	@Override
	protected Object fetchObject(String data) {
		List<NetworkServiceFunctionalAuditResult> faresult =null ;
		String auditResult = "" ;
		
		AuditResultsBean resultBean = new AuditResultsBean() ;
		try {
			faresult = this.getServiceInventoryManager().getNetworkFunctionalAuditResults(new Identifier(Integer.parseInt(data)));
			// Blocks are built as in the configuration audit, with two differences: the heading
			// has no colon after the device name, and a present timestamp ends with its own
			// escaped line break. So a result with both a timestamp and a status gets two
			// line-break escapes in a row before "Status:".
			for (int i =0 ; i< faresult.size() ; i++) {
				String headerfooter = "----------------------------------------------------------------------------------\\n";
				String status = faresult.get(i).getStatus() ;
				String details = faresult.get(i).getDetails() ;
				String timestamp = faresult.get(i).getTimeStamp() ;
				String deviceName = faresult.get(i).getDeviceName();
				String formattedResult = "Functional Audit results for device " +deviceName ;
				if (timestamp != null) {
					formattedResult = formattedResult + " at time : " + timestamp + "\\n" ;
				}
				if (status != null) {
					formattedResult = formattedResult + "\\n" + "Status: "+status + "\\n" ;
				}
				
				if ((details != null) && (!details.equals("")) ){
					formattedResult = formattedResult + "Details: "+details +"\\n" + "\\n";
				}
				auditResult = auditResult + headerfooter + formattedResult + headerfooter ;
			}
			// As in the parent class, the results stay unset if anything in the try block throws.
			resultBean.setResults(auditResult) ;
		}
		catch (Exception exp){
			exp.printStackTrace();
		}
		return resultBean ;
			
			
		
	}
	

}
