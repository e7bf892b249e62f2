/*
 * Adds an Etag response header for GET, PUT and POST requests and records the tag in ETagCache,
 * using the request and ResourceMethod that EtagPatchInterceptor stored on this thread. The tag
 * comes from CustomEtagInjector for the response entity, and the injector's per-thread tags are
 * cleared afterwards.
 */
package net.jalnero.etag.interceptors;

import java.lang.reflect.Method;

import javax.ws.rs.ext.Provider;

import net.jalnero.etag.cache.CustomEtagInjector;
import net.jalnero.etag.cache.ETagCache;
import net.jalnero.patch.core.NoEtagCaching;

import org.jboss.resteasy.annotations.interception.ServerInterceptor;
import org.jboss.resteasy.core.ResourceMethod;
import org.jboss.resteasy.core.ServerResponse;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.interception.PostProcessInterceptor;

@Provider
@ServerInterceptor
public class EtagSettingInterceptor implements PostProcessInterceptor
{
   @Override
   public void postProcess(ServerResponse response)
   {
      // Try and get request connected to context 
      HttpRequest request = EtagPatchInterceptor.getRequest();
      // Nested dispatches from RequestCaller run with isIn set and are left untouched. This return
      // comes before the try, so the tags are not cleared in that case.
      if(EtagPatchInterceptor.isIn.get())
         return;
      
      try
      {
         if(request == null)
         {
            // If not, we're coming from patch interceptor
            request = EtagPatchInterceptor.request.get();
            if(request == null)
               return;
         }
         
         String method = request.getHttpMethod();
         if (method.equals("GET") || method.equals("PUT") || method.equals("POST"))
         {
            Object entity = response.getEntity();
            if(entity != null)
            {
               String sEtag = null;
               Object etag = CustomEtagInjector.getEtag(entity);
               if (etag != null)
               {
                  // The tag object is turned into text by concatenation. For example, an Integer
                  // 42 becomes "42", which is cached under the request path and sent as the Etag
                  // header.
                  sEtag = etag + "";
               }
   
               if (sEtag != null)
               {
                  // Methods annotated NoEtagCaching still get the header but are not recorded in
                  // ETagCache.
                  boolean record = true;
                  ResourceMethod m = EtagPatchInterceptor.method.get();
                  if (m != null)
                  {
                     Method v = m.getMethod();
                     NoEtagCaching noEtagCaching = v.getAnnotation(NoEtagCaching.class);
                     if(noEtagCaching != null)
                     {
                        record = false;
                     }
                  }
                  if (record)
                  {
                     ETagCache.getInstance().record(request.getUri().getPath(), sEtag);
                  }
         
                  response.getMetadata().add("Etag", sEtag);
               }
            }
         }

      }
      finally 
      {
         // Etag injection is thread aware
         // We cannot remove etag from other thread
         CustomEtagInjector.clearEtagsForCurrentRequest();
      }
   }

}
