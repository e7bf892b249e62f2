/*
 * Runs a JPA query string with a list of ids bound to one named parameter.
 */
package net.jalnero.jmp.annotation.rbac;

import java.util.List;

import javax.persistence.EntityManager;

public class RBACQueryExecutor 
{
	
	public RBACQueryExecutor()
	{
		
	}
	/**
	 * The query must declare the named parameter targetRejectedMOIds, or JPA's setParameter throws
	 * IllegalArgumentException; results come back as an untyped list.
	 */
	public static List executeERBACQuery(String query, List<Integer> targetRejectedMOIds,EntityManager em) throws Exception 
	{
			
		return em.createQuery(query).setParameter("targetRejectedMOIds", targetRejectedMOIds).getResultList();   
           
		
	}
	
	

}
