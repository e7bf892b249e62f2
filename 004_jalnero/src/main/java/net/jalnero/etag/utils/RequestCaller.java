/*
 * Performs an in-process sub-request on the RESTEasy dispatcher, copying the headers of the
 * request stored on this thread. With a body, it picks a registered method for the URL and verb
 * whose parameters accept the body, marshals the body with JAXB and sends it. Without a body, it
 * sends a DELETE. isIn stays true so the ETag interceptors skip the nested request, and the
 * context data map is swapped for a copy during the call. Failures surface as exceptions; success
 * returns null.
 */
package net.jalnero.etag.utils;

import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.xml.bind.JAXB;

import net.jalnero.etag.interceptors.EtagPatchInterceptor;

import org.jboss.resteasy.core.Dispatcher;
import org.jboss.resteasy.mock.MockHttpRequest;
import org.jboss.resteasy.mock.MockHttpResponse;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.ResteasyProviderFactory;

public class RequestCaller
{
   public static Object doCall(String urlPath, String method, Object postBody)
   {
      try
      {
         EtagPatchInterceptor.isIn.set(true);
         if(postBody != null)
         {
            // Find method by finding object with the desired type
            Segment segment = LocalRequestInfoService.findSegment(urlPath, method);
            if(segment == null)
            {
               throw new WebApplicationException(455);
            }
            
            Method[] methods = segment.getMethods();
            for(Method m : methods)
            {
               Class<?>[] types = m.getParameterTypes();
               boolean match = postBody == null; 
               // A method matches when any parameter type accepts the body object; for example, an
               // Object parameter matches every body.
               for(Class<?> c : types)
               {
                  if(c.isInstance(postBody))
                  {
                     match = true;
                     break;
                  }
               }
               
               if(postBody != null && match)
               {
                  // We found a method with proper argument
                  // Test media type
                  Consumes consumeAnnotation = m.getAnnotation(Consumes.class);
                  String[] matches;
                  if(consumeAnnotation != null)
                  {
                     matches = consumeAnnotation.value();
                     // Only content types containing xml are used, because internalInvoke sends
                     // JAXB XML. The first such type is chosen and the search ends after that
                     // single call.
                     for(String contentType : matches)
                     {
                        if(!contentType.contains("xml"))
                        {
                           continue;
                        }
                        
                        // ok
                        internalInvoke(urlPath, method, postBody, contentType);
                        return null;
                     }
                  }
                  else
                  {
                     internalInvoke(urlPath, method, postBody, "text/xml");
                     return null;
                  }
               }
            }
            // Reached when no registered method takes the body or none of them consumes an XML
            // type.
            throw new WebApplicationException(455);
         }       
         else
         {
            Dispatcher inst = EtagPatchInterceptor.getDispatcher();
            try
            {
               // Build a DELETE request for the urlPath
               String cur = EtagPatchInterceptor.getRequest().getUri().getPath().toString();
               int i = urlPath.indexOf(cur);
               if(i > 0)
               {
                  urlPath = urlPath.substring(i);
               }
               MockHttpRequest mockRequest = MockHttpRequest.delete(urlPath);
               applyHeaders(mockRequest);
               
               Map<Class<?>, Object> context = ResteasyProviderFactory.getContextDataMap();
               // fork thread local copy so we're not affecting external processing
               ResteasyProviderFactory.pushContextDataMap(new HashMap(context));
               try
               {
                  // invoke 
                  MockHttpResponse response = new MockHttpResponse();
                  inst.invoke(mockRequest, response);
                  
                  // Statuses 200 through 300 count as success. Any other status throws
                  // IllegalStateException, which the catch below wraps in a second
                  // IllegalStateException.
                  if(response.getStatus() >= 200 && response.getStatus() <= 300)
                  {
                     // No need to carry response back to the user
                     return null;
                  }
                  throw new IllegalStateException(response.getErrorMessage());
               }
               finally
               {
                  ResteasyProviderFactory.pushContextDataMap(context);
               }
            }
            catch(Exception e)
            {
               // WebApplicationException passes through as is; every other failure becomes
               // IllegalStateException.
               if(e instanceof WebApplicationException)
               {
                  throw (WebApplicationException)e;
               }
               throw new IllegalStateException(e);
            }
         }
      }
      finally
      {
         EtagPatchInterceptor.isIn.set(false);
      }
   }
   
   /**
    * Sends one request whose body is postBody marshalled by JAXB and encoded as UTF-8. The headers
    * are copied first and the given content type is set after them.
    */
   private static void internalInvoke(String urlPath, String method, Object postBody, String contentType)
   {
      Dispatcher inst = EtagPatchInterceptor.getDispatcher();
      try
      {
         MockHttpRequest mockRequest = MockHttpRequest.create(method, urlPath);
         applyHeaders(mockRequest);
         
         StringWriter sw = new StringWriter();
         JAXB.marshal(postBody, sw);
         mockRequest.content(sw.toString().getBytes("UTF-8"));
         mockRequest.contentType(contentType);
         
         Map<Class<?>, Object> context = ResteasyProviderFactory.getContextDataMap();
         // fork thread local copy so we're not affecting external processing
         ResteasyProviderFactory.pushContextDataMap(new HashMap(context));
         try
         {
            // invoke 
            MockHttpResponse response = new MockHttpResponse();
            inst.invoke(mockRequest, response);
            
            if(response.getStatus() >= 200 && response.getStatus() <= 300)
            {
               return;
            }
            // A failing status is rethrown with the same status and the nested response body as
            // entity.
            throw new WebApplicationException(Response.status(response.getStatus()).entity(response.getContentAsString()).build());
         }
         finally
         {
            ResteasyProviderFactory.pushContextDataMap(context);
         }
      }
      catch(WebApplicationException we)
      {
         throw we;
      }
      catch(Exception e)
      {
         throw new WebApplicationException(e);
      }      
   }

   /**
    * Copies each header of the current request, with lower-cased names, into the mock request. It
    * needs EtagPatchInterceptor to have stored a request on this thread.
    */
   public static void applyHeaders(MockHttpRequest mockRequest)
   {
      HttpRequest req = EtagPatchInterceptor.getRequest();
      // Copy headers
      HttpHeaders headers = req.getHttpHeaders();
      MultivaluedMap<String, String> rh = headers.getRequestHeaders();
      Map<String, List<String>> mh = mockRequest.getHttpHeaders().getRequestHeaders();
      for(String k : rh.keySet())
      {
         k = k.toLowerCase();
         // Because && binds tighter than ||, x-http-method-override is always skipped, while
         // content-type is skipped only for a GET mock request.
         if("GET".equals(mockRequest.getHttpMethod()) && k.equals("content-type") || k.equals("x-http-method-override"))
            continue;
         List<String> h = rh.get(k);
         if(h != null && !h.isEmpty())
         {
            // Accept and Content-Type also go through their dedicated setters before the raw
            // values are stored.
            if(k.equals("accept"))
            {
               mockRequest.accept(h.get(0));
            }
            else if(k.equals("content-type"))
            {
               mockRequest.contentType(h.get(0));
            }
            mh.put(k, h);
         }
      }
   }
}
