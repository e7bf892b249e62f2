/*
 * Stateless EJB registered as CemsEJB that implements the empty CemsService interface.
 */
package net.jalnero.jmp.cems.shared.ejb;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;

@Stateless(name = "CemsEJB")
public class cemsBean implements CemsService
{

    EntityManager em;


}
