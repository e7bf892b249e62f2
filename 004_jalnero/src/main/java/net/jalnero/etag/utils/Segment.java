/*
 * A node in a tree mapping slash-separated paths to registered Java methods. register walks or
 * creates one child per path piece. find walks the same way, trying literal names before the
 * single parameter child, and returns the node whose methods callers inspect.
 */
package net.jalnero.etag.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class Segment
{
   protected boolean isParam;
   protected String name;
   protected ArrayList<Method> methods = new ArrayList<Method>();
   
   public Segment(boolean isParam, String name)
   {
      this.isParam = isParam;
      this.name = name;
   }
   
   protected HashMap<String, Segment> childSegments = new HashMap<String, Segment>();
   /**
    * Every piece starting with { at this level shares this one node, which keeps its first name.
    * So {id} and {code} under the same parent are merged.
    */
   protected Segment paramSegment = null;

   public void register(String localhref, Method method)
   {
      if(localhref.isEmpty())
      {
         // set method at this level
         Segment root = getOrCreateSegment(localhref);
         root.setMethod(method);
         return;
      }
      
      // Strip leading
      while(!localhref.isEmpty() && localhref.charAt(0) == '/')
      {
         localhref = localhref.substring(1);
      }
      
      // For example, countries/{id} reuses or creates child countries, then recurses with {id},
      // which has no slash and so gets the method.
      int idx = localhref.indexOf('/');
      if(idx != -1)
      {
         String left = localhref.substring(0,idx);
         Segment root = getOrCreateSegment(left);
         root.register(localhref.substring(idx+1), method);
      }
      else
      {
         // Last segment, the method is set here
         Segment root = getOrCreateSegment(localhref);
         root.setMethod(method);
      }
   }

   private void setMethod(Method method)
   {
      // A node can hold several methods; RequestCaller chooses among them by parameter type.
      methods.add(method);
   }

   private Segment getOrCreateSegment(String name)
   {
      if(name.length() > 0 && name.charAt(0) == '{')
      {
         // This is a param
         if(paramSegment == null)
         {
            paramSegment = new Segment(true, name);
         }
         return paramSegment;
      }
      Segment root = childSegments.get(name);
      if(root == null)
      {
         root = new Segment(false, name);
         childSegments.put(name, root);
      }
      return root;
   }

   public Segment find(String path)
   {
      // path must be non-empty, since its first character is read, and only one leading slash is
      // removed. For example, in /countries/7 the piece 7 has no literal child and resolves to the
      // parameter node.
      if(path.charAt(0) == '/')
         path = path.substring(1);
      int idx = path.indexOf('/');
      String next = idx != -1 ? path.substring(0,idx) : path;
      Segment child = getSegment(next);
      if(idx != -1)
      {
         if(child == null)
         {
            // no segment found
            return child;
         }
         return child.find(path.substring(idx+1));
      }
      if(child != null)
         return child;
      return null;
   }

   private Segment getSegment(String next)
   {
      if(childSegments.containsKey(next))
         return childSegments.get(next);
      if(paramSegment != null)
         return paramSegment;
      // return param segment to check methods
      if(paramSegment != null)
      {
         return paramSegment;
      }
      return null;
   }

   public Method[] getMethods()
   {
      return methods.toArray(new Method[methods.size()]);
   }
}
