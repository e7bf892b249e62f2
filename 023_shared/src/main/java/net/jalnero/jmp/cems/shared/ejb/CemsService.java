/*
 * Remote EJB business interface that declares no methods.
 */
package net.jalnero.jmp.cems.shared.ejb;

import javax.ejb.Remote;

@Remote
public interface CemsService {

}
