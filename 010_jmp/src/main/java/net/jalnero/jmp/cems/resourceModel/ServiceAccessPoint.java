package net.jalnero.jmp.cems.resourceModel;

/**
 * SAP can be LogicalElement or ProtocolEndPoint depending on the definition of CIM.
 * A SAP is hosted on a System(ComputerSystem) and can interact with more SAPs using (pair of ) protocols
 * Lower level SAP is Used/Appplied by higher level SAP. SAP are on top of the systems.
 * A SAP is "Applied to" by a Policy.
 * SAPs are represented by Interfaces but also RVI (Router Virtual Interface)
 * to work with the logical interfaces. 
 * 
 * 
 */
public class ServiceAccessPoint extends LogicalElement {
	private static final long serialVersionUID = 41L;

}
