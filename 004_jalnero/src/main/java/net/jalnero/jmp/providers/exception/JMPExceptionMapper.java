/*
 * Turns each JMPException that escapes a JAX-RS resource into an HTTP response whose body is the
 * exception message, choosing the status from the exception's concrete type and sending anything
 * unmatched as 500. Each built response is passed to WebSvcUtils.logResponse before it is
 * returned, so these error replies are audit-logged too.
 */
package net.jalnero.jmp.providers.exception;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import net.jalnero.jmp.cmp.systemService.domain.DomainAccessException;
import net.jalnero.jmp.cmp.templateManager.ConflictWithEditException;
import net.jalnero.jmp.exception.DuplicateKeyException;
import net.jalnero.jmp.exception.ForbiddenException;
import net.jalnero.jmp.exception.InvalidInputException;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.exception.ObjectLockedException;
import net.jalnero.jmp.exception.ObjectNotFoundException;
import net.jalnero.jmp.exception.PreconditionFailedException;
import net.jalnero.jmp.websvc.common.WebSvcUtils;

@Provider
public class JMPExceptionMapper implements ExceptionMapper<JMPException>{
	@Override
    public Response toResponse(JMPException exception) {
		Response response = null;
        // The branches are tested in order and the first instanceof match wins, so if a type
        // listed here extends another one listed earlier, it gets the earlier status.
        if (exception instanceof ObjectNotFoundException)
        {
        	response = Response.status(Status.NOT_FOUND).entity(exception.getMessage()).build();
        }
        else if (exception instanceof DuplicateKeyException)
        {
        	response =  Response.status(Status.CONFLICT).entity(exception.getMessage()).build();
        }
        else if (exception instanceof ObjectLockedException)
        {
        	// The lock and edit-conflict cases are given as raw numeric codes, 423 and 428, rather
        	// than Status constants.
        	response =  Response.status(423).entity(exception.getMessage()).build();
        }
        else if (exception instanceof ConflictWithEditException)
        {
        	response =  Response.status(428).entity(exception.getMessage()).build();
        }
        else if (exception instanceof InvalidInputException)
        {
        	response =  Response.status(Status.BAD_REQUEST).entity(exception.getMessage()).build();
        }
        else if (exception instanceof PreconditionFailedException)
        {
        	response =  Response.status(Status.PRECONDITION_FAILED).entity(exception.getMessage()).build();
        }
        else if (exception instanceof DomainAccessException || exception instanceof ForbiddenException)
        {
        	response =  Response.status(Status.FORBIDDEN).entity(exception.getMessage()).build();
        }
        else
        {
        	response = Response.status(Status.INTERNAL_SERVER_ERROR).entity(exception.getMessage()).build();
        }	
		WebSvcUtils.logResponse(response);

		return response;
    }
}
