/*
 * Turns the XML body of a PATCH request into a patched entity before it reaches the resource
 * method. accept registers each resource method with LocalRequestInfoService and selects only
 * methods annotated PATCH. For those, read parses the body into a PatchModel, loads the current
 * entity through DefaultEtagResolver and returns the model applied to it. Methods marked
 * ManualPatch get their body through the normal reader instead.
 */
package net.jalnero.etag.interceptors;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;
import javax.xml.parsers.DocumentBuilderFactory;

import net.jalnero.etag.cache.DefaultEtagResolver;
import net.jalnero.etag.utils.LocalRequestInfoService;
import net.jalnero.patch.core.ManualPatch;
import net.jalnero.patch.core.PATCH;
import net.jalnero.patch.core.model.IncorrectPatchException;
import net.jalnero.patch.core.model.PatchModel;
import net.jalnero.patch.core.model.PatchParser;
import net.jalnero.patch.core.patcher.PatchModelExecutorFactory;

import org.jboss.resteasy.annotations.interception.HeaderDecoratorPrecedence;
import org.jboss.resteasy.annotations.interception.ServerInterceptor;
import org.jboss.resteasy.core.ResourceMethod;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.NoLogWebApplicationException;
import org.jboss.resteasy.spi.interception.AcceptedByMethod;
import org.jboss.resteasy.spi.interception.MessageBodyReaderContext;
import org.jboss.resteasy.spi.interception.MessageBodyReaderInterceptor;
import org.xml.sax.SAXParseException;

@Provider
@ServerInterceptor
@HeaderDecoratorPrecedence
public class PatchObjectInterceptor implements MessageBodyReaderInterceptor, AcceptedByMethod
{
   @Override
   public synchronized Object read(MessageBodyReaderContext ctx) throws IOException, WebApplicationException
   {
      try
      {
         
         // Relies on EtagPatchInterceptor having stored the method on this thread; when none is
         // stored, the ManualPatch check is skipped.
         ResourceMethod m = EtagPatchInterceptor.method.get();
         if (m != null)
         {
            Method v = m.getMethod();
            ManualPatch manual = v.getAnnotation(ManualPatch.class);
            if(manual != null)
            {
               return ctx.proceed();
            }
         }
         
         
         InputStream in = ctx.getInputStream();
         HttpRequest request = EtagPatchInterceptor.getRequest();
   
         // Parse as patch model
         try
         {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Reject DOCTYPE declarations so no external entities are resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // The input stream is consumed here, so the normal reader chain never runs for
            // automatic patches.
            PatchModel model = new PatchParser().parse(factory.newDocumentBuilder().parse(in));
            
            Object oldModel = DefaultEtagResolver.getEntity(request);
            
            return PatchModelExecutorFactory.getExecutor().execute(model, oldModel, request);
         }
         catch(WebApplicationException e)
         {
            // Exceptions that already carry a response pass through unchanged. Malformed XML and
            // IncorrectPatchException become 412 with the message as body, and any other exception
            // is wrapped.
            throw e;
         } 
         catch (SAXParseException e)
         {
            Response r = Response.status(Response.Status.PRECONDITION_FAILED).entity("Incorrect xml:" + e.getMessage()).build();
            throw new NoLogWebApplicationException(r);
         } 
         catch (IncorrectPatchException e)
         {
            // Patch expressions caused errors.
            Response r = Response.status(Response.Status.PRECONDITION_FAILED).entity(e.getMessage()).build();
            throw new NoLogWebApplicationException(r);
         }
         catch (Exception e)
         {
            throw new WebApplicationException(e);
         }
      }
      finally
      {
      }
   }

   @Override
   public boolean accept(Class resourceClass, Method method)
   {
      try
      {
         // Registration failures are printed and ignored, so the PATCH check below still runs.
         LocalRequestInfoService.report(method);           
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
      
      PATCH patch = method.getAnnotation(PATCH.class);
      if(patch != null)
      {
         return true;
      }
      
      return false;
   }
}
