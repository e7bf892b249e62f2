/*
 * Trims GET response entities to the requested fields before they are serialized. It reads the
 * UriContext stored for the current request. When that context carries a FieldsContext and the
 * entity's class is annotated with XmlRootElement, the entity is replaced by
 * FieldSelectionHelper's selection. The writer chain then continues.
 */
package net.jalnero.jmp.interceptors.parser;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.ws.rs.GET;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.parsers.common.FieldsContext;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.parsers.fields.FieldSelectionHelper;

import org.jboss.resteasy.annotations.interception.ServerInterceptor;
import org.jboss.resteasy.spi.ResteasyProviderFactory;
import org.jboss.resteasy.spi.interception.AcceptedByMethod;
import org.jboss.resteasy.spi.interception.MessageBodyWriterContext;
import org.jboss.resteasy.spi.interception.MessageBodyWriterInterceptor;

@ServerInterceptor
@Provider
public class ParsersPostProcessingInterceptor implements MessageBodyWriterInterceptor, AcceptedByMethod {

	@Override
	public void write(MessageBodyWriterContext context) throws WebApplicationException, IOException {
		//get UriContext from the ThreadLocal
		UriContext uriCtx = ResteasyProviderFactory.getContextData(UriContext.class);
		if(uriCtx != null) {
		  FieldsContext fc = uriCtx.getFieldsCtxt();
		  if (fc != null) {
		    Object obj = context.getEntity();
		    // Null entities and entities of other classes are written unchanged.
		    if(obj != null && obj.getClass().isAnnotationPresent(XmlRootElement.class)) {  
		      try {
		        context.setEntity(FieldSelectionHelper.getSelectedData(obj, fc.getSelectCriteria().getSelectionCriteriaList()));       
		      } catch (Exception e) {
		        // A NoSuchMethodException from the selection is answered with 400 Bad Request; any
		        // other failure is wrapped in a WebApplicationException, which JAX-RS maps to 500
		        // by default.
		        if(e instanceof NoSuchMethodException) {
              Response.ResponseBuilder builder = Response
                      .status(Response.Status.BAD_REQUEST);
              throw new WebApplicationException(builder.build());
		        } else {
		          throw new WebApplicationException(e);
		        }
          }
		    }
		  }
		} 
		// Reached whenever selection did not throw, so the body still goes through the rest of the
		// chain.
		context.proceed();

	}

    public boolean accept(final Class className, final Method methodName) {
	  // Applied only to methods annotated GET.
	  return methodName.isAnnotationPresent(GET.class);
	}
}
