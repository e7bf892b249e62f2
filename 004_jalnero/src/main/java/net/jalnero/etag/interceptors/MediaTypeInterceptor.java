/*
 * Forces every message body read to use one fixed vendor XML media type, whatever Content-Type the
 * request carried.
 */
package net.jalnero.etag.interceptors;

import java.io.IOException;

import javax.ws.rs.WebApplicationException;

import org.jboss.resteasy.annotations.interception.ServerInterceptor;
import org.jboss.resteasy.plugins.delegates.MediaTypeHeaderDelegate;
import org.jboss.resteasy.spi.interception.MessageBodyReaderContext;
import org.jboss.resteasy.spi.interception.MessageBodyReaderInterceptor;

@ServerInterceptor
public class MediaTypeInterceptor implements MessageBodyReaderInterceptor
{
   @Override
   public Object read(MessageBodyReaderContext context) throws IOException, WebApplicationException
   {
      context.setMediaType(MediaTypeHeaderDelegate.parse("application/vnd.jssdk.hello-world.world.countries+xml;version=1;charset=UTF-8"));
      
      // proceed continues to the next reader interceptor or to the message body reader, with the
      // replaced type.
      return context.proceed();
   }
}
