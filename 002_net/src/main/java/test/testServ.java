/*
 * Looks up the QoS persistence manager by name, creates a symmetrical DiffServ domain named "test"
 * through it, then builds a high-PLP scheduler entry carrying an interpolated drop profile and
 * adds it to a local list.
 */
package test;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.ClassOfService;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.DropProfile;
import net.jalnero.jmp.qos.common.DropProfileType;
import net.jalnero.jmp.qos.common.NetworkDomainType;
import net.jalnero.jmp.qos.common.PLPActionType;
import net.jalnero.jmp.qos.common.SchedulerPLP;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class testServ {
	public static void main(String args[]){
		// The lookup and cast sit outside the try block, so a failed lookup or wrong type ends
		// main with an uncaught exception.
		QoSArchitectPersistenceManager sb=(QoSArchitectPersistenceManager)JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
		
        
        DiffServDomain domain=new DiffServDomain();
        domain.setDomainType(NetworkDomainType.SYMMETRICAL);
        domain.setName("test");
        try {
			// The second argument is passed as null.
			sb.createDomain(domain,null);
			ClassOfService cos=new ClassOfService();
			List<SchedulerPLP> splpList=new ArrayList<SchedulerPLP>();
                
			SchedulerPLP splp=new SchedulerPLP();
			splp.setPLP(PLPActionType.HIGH);
			splp.setName("high");
                
			DropProfile dp=new DropProfile();
			dp.setDropProbability(new byte[]{10,20});
			dp.setDropProfileType(DropProfileType.INTERPOLATED);
			dp.setFillLevel(new byte[]{20,30});
			dp.setName("low_drop");
			splp.setDropProfile(dp);
			
			
			splpList.add(splp);
			
			
			
		} catch (Exception e) {
			// Any exception from domain creation onward is only printed, and main then returns
			// normally.
			e.printStackTrace();
		}
 
	}

}
