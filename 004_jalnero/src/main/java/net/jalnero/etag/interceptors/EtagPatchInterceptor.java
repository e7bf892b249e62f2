/*
 * Checks HTTP conditional headers before a resource method runs, and stores per-thread request
 * state that the other interceptors and RequestCaller read later. preProcess takes one of two
 * paths. If X-HTTP-Method-Override names a different verb, it replays a copy of the request under
 * that verb and returns that result. Otherwise it records the ResourceMethod, request and
 * dispatcher in thread locals, gives numeric If-Match/If-None-Match values to CustomEtagInjector
 * and compares the header values against ETagCache. A non-null ServerResponse ends the request
 * with that status.
 */
package net.jalnero.etag.interceptors;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.ext.Provider;

import net.jalnero.etag.cache.CustomEtagInjector;
import net.jalnero.etag.cache.ETagCache;

import org.jboss.resteasy.annotations.interception.ServerInterceptor;
import org.jboss.resteasy.core.Dispatcher;
import org.jboss.resteasy.core.ResourceInvoker;
import org.jboss.resteasy.core.ResourceMethod;
import org.jboss.resteasy.core.ResourceMethodRegistry;
import org.jboss.resteasy.core.ServerResponse;
import org.jboss.resteasy.core.SynchronousDispatcher;
import org.jboss.resteasy.core.registry.RootSegment;
import org.jboss.resteasy.mock.MockHttpRequest;
import org.jboss.resteasy.mock.MockHttpResponse;
import org.jboss.resteasy.spi.Failure;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.ResteasyProviderFactory;
import org.jboss.resteasy.spi.interception.PreProcessInterceptor;

@Provider
@ServerInterceptor
public class EtagPatchInterceptor implements PreProcessInterceptor
{
   /**
    * Per-thread re-entry flag. While it is true, preProcess returns null at once and
    * EtagSettingInterceptor does nothing. RequestCaller sets it around its nested dispatches.
    */
   public static final ThreadLocal<Boolean> isIn = new ThreadLocal<Boolean>()
   {
      @Override
      protected Boolean initialValue()
      {
         return false;
      }
   };
   
   /**
    * The normal path sets these three, and EtagSettingInterceptor, PatchObjectInterceptor and
    * RequestCaller read them after preProcess returns. The override path removes them instead.
    */
   static ThreadLocal<ResourceMethod> method = new ThreadLocal<ResourceMethod>();
   static ThreadLocal<SynchronousDispatcher> dispatcher = new ThreadLocal<SynchronousDispatcher>();
   static ThreadLocal<HttpRequest> request = new ThreadLocal<HttpRequest>();
   /**
    * Fallback dispatcher shared by all threads. It is used when the context data map holds no
    * Dispatcher.
    */
   private static Dispatcher mock;
   
   public static ResourceMethod getMethod()
   {
      return method.get();
   }
   
   public static HttpRequest getRequest()
   {
      return request.get();
   }
   
   /**
    * Prefers the dispatcher captured for this thread, else the static mock, which stays null until
    * setMockDispatcher is called.
    */
   public static Dispatcher getDispatcher()
   {
      SynchronousDispatcher synchronousDispatcher = dispatcher.get();
      if(synchronousDispatcher == null)
         return mock;
      return synchronousDispatcher;
   }
   
   public static void setMockDispatcher(Dispatcher dispatcher)
   {
      mock = dispatcher;
   }

   @Override
   public synchronized ServerResponse preProcess(HttpRequest request, ResourceMethod _method) throws Failure,
         WebApplicationException
   {
      if(isIn.get() )
         return null;
      
      try
      {
         HttpHeaders headers = request.getHttpHeaders();
         
         String m = getHeaderString(headers,"X-HTTP-Method-Override");
         // Only a non-empty override naming another verb takes this path. For example, a POST with
         // override PATCH is replayed as PATCH, while a POST with override POST continues below.
         if(m != null && m.length() > 0 && !m.equals(request.getHttpMethod()))
         {
            // Wrong method
            // Prepare method override request
            this.method.remove();
            this.request.remove();
            dispatcher.remove();
            try
            {
               // The copy is replayed instead of the original. Its verb is written into the
               // private httpMethod field by reflection, and any reflection failure surfaces as
               // IllegalStateException.
               MockHttpRequest mockHttpRequest = MockHttpRequest.deepCopy(request);
               
               // set method
               try
               {
                  Field f = MockHttpRequest.class.getDeclaredField("httpMethod");
                  f.setAccessible(true);
                  f.set(mockHttpRequest, m);
               }
               catch(Exception e)
               {
                  throw new IllegalStateException();
               }
               
               MockHttpResponse response;
               
               Dispatcher d = (SynchronousDispatcher) ResteasyProviderFactory.getContextDataMap().get(Dispatcher.class);
               // in interceptor test we must wrap it
               if(d == null)
               {
                  d = mock;
               }
               ResourceMethodRegistry registry = (ResourceMethodRegistry) d.getRegistry();
               RootSegment root = registry.getRoot();
               // Matching starts at path offset 0. The matched invoker's ServerResponse becomes
               // preProcess's return value, which replaces the dispatch of the original method.
               ResourceInvoker invoker = root.matchRoot(mockHttpRequest, 0);

               response = new MockHttpResponse();
            
               // No multiple interception needed! 
               // So just invoke as entry point directly
               return invoker.invoke(mockHttpRequest, response);
            }
            catch(IOException err)
            {
               throw new WebApplicationException(err);
            }            
         }
         else
         {
            // The finally block clears isIn again, but method, request and dispatcher stay set for
            // the later interceptors on this thread.
            isIn.set(true);
            this.method.set(_method);
            this.request.set(request);

            Map<Class<?>, Object> map = ResteasyProviderFactory.getContextDataMap();
            dispatcher.set((SynchronousDispatcher) map.get(Dispatcher.class));
            
            String ifMatch = getHeaderString(headers,"If-Match");
            String ifNoneMatch = getHeaderString(headers,"If-None-Match");

            // Extract ETag for injection point
            if(ifMatch != null && ifMatch.length() > 0)
            {
               // Non-numeric values are skipped for injection but still reach the ETagCache
               // comparisons below.
               try
               {
                  int eTagAssumed = Integer.parseInt(ifMatch);
                  // Save eTag needed, will be injected if needed
                  CustomEtagInjector.setEtagForCurrentRequest(eTagAssumed);
               }
               catch(NumberFormatException e)
               {
                  
               }
            }
            if(ifNoneMatch != null && ifNoneMatch.length() > 0)
            {
               try 
               {
                  int eTagAssumed = Integer.parseInt(ifNoneMatch);
                  // Save eTag needed, will be injected if needed
                  CustomEtagInjector.setEtagForCurrentRequest(eTagAssumed);
               }
               catch(NumberFormatException e)
               {
                  
               }
            }
            // Only the null check gates this, so an empty If-Match is still compared; a mismatch
            // yields 412.
            if(ifMatch != null && !ETagCache.getInstance().match(ifMatch, request, _method))
            {
               ServerResponse rs = new ServerResponse();
               rs.setStatus(412); // Precondition failed
               return rs;
            }
            // A matching If-None-Match means the client holds the current version. A GET or HEAD
            // then gets 304, and a PUT or PATCH gets 412.
            if(ifNoneMatch != null && ETagCache.getInstance().match(ifNoneMatch, request, _method))
            {
               ServerResponse rs = new ServerResponse();
               
               if(request.getHttpMethod().equals("GET") || request.getHttpMethod().equals("HEAD"))
               {
                  rs.setStatus(304); // Unchanged for GET or HEAD methods
               }
               else
               {
                  rs.setStatus(412); // Precondition failed for other methods
               }
               return rs;
            }
            
         }
      }
      finally
      {
         // Runs on every return inside the try, including the override replay and the 412 and 304
         // returns.
         isIn.set(false);
      }
      
      return null;
   }
   
   /**
    * Returns the first value of the named header, or null when it is absent or empty.
    */
   private String getHeaderString(HttpHeaders headers, String name)
   {
      List<String> l = headers.getRequestHeader(name);
      if(l != null && l.size() > 0)
         return l.get(0);
      return null;
   }
}
