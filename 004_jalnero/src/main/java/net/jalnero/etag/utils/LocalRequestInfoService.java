/*
 * Keeps one tree of resource paths per HTTP verb, built from the Path annotations of reported
 * methods, so RequestCaller can find the Java methods serving a URL and verb.
 */
package net.jalnero.etag.utils;

import java.lang.reflect.Method;
import java.util.HashMap;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;

import net.jalnero.patch.core.PATCH;

public class LocalRequestInfoService
{
   String getMediaType(String url)
   {
      return null;
   }
   
   /**
    * Holds one root Segment per verb name, created on first registration and shared statically.
    */
   static HashMap<String, Segment> rootSegments = new HashMap<String, Segment>();
   
   public static void report(Method m)
   {
      Path mPath = m.getAnnotation(Path.class);
      // Only methods with their own Path are registered. A class Path is joined with a slash, so
      // class countries plus method {id} registers countries/{id}.
      if(mPath != null)
      {
         Path cPath = m.getDeclaringClass().getAnnotation(Path.class);
         
         String method = getMethod(m);
         if(method != null)
         {
            Segment root = rootSegments.get(method);
            if(root == null)
            {
               root = new Segment(false, "");
               rootSegments.put(method, root);
            }
            
            root.register((cPath != null ? cPath.value()+"/" : "") + mPath.value(), m);
         }
      }
   }
   
   public static Segment findSegment(String url, String httpMethod)
   {
      Segment root = rootSegments.get(httpMethod);
      if(root != null)
      {
         return root.find(url);
      }
      
      return null;
   }
   
   private static String getMethod(Method method)
   {
      // A method carrying several verb annotations is filed under the first one found, in the
      // order PUT, GET, POST, PATCH, DELETE.
      PUT put = method.getAnnotation(PUT.class);
      if(put != null)
         return "PUT";
      GET get = method.getAnnotation(GET.class);
      if(get != null)
         return "GET";
      POST post = method.getAnnotation(POST.class);
      if(post != null)
         return "POST";
      PATCH patch = method.getAnnotation(PATCH.class);
      if(patch != null)
         return "PATCH";
      DELETE delete = method.getAnnotation(DELETE.class);
      if(delete != null)
         return "DELETE";
      
      return null;
   }
}
