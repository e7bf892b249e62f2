package net.jalnero.jmp.cmp.system.appinit.plugins;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;
import net.jalnero.jmp.cmp.system.utils.SystemStartupLogger;
import net.jalnero.jmp.cmp.systemService.connection.RemoteEJBConnectionCreaterInterface;

import org.jboss.as.network.SocketBinding;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;

/**
 * The class is used for create connections of server to server remote EJB invocation.
 * At first the local IP and port of the remoting socket binding of current server is detected. If the port is not
 * 4447, the RemoteEJBConnectionCreaterBean is asked to create the remote EJB connection for that IP and port.
 */
public class RemoteEJBConnectionCreaterPlugin extends AppInitPluginAdapter {


    @Override
    public void onDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception {
        ServiceController<?> socketBindingService = CurrentServiceContainer.getServiceContainer()
                .getService(ServiceName.JBOSS.append("binding", "remoting"));
        
        // Without a remoting socket binding the connection step and the startup progress increment
        // are both skipped.
        if (socketBindingService != null)
        {
            SocketBinding socketBinding = (SocketBinding) socketBindingService.getValue();
            String ip = socketBinding.getSocketAddress().getAddress().getHostAddress();
            // The absolute port includes any port offset, so an offset server never equals 4447
            // and gets a connection created.
            String port = String.valueOf(socketBinding.getAbsolutePort());
            if(!port.equals("4447"))
            {
                // non-default remoting port: create the remote ejb connection
                RemoteEJBConnectionCreaterInterface creater =  (RemoteEJBConnectionCreaterInterface) JxServiceLocator
                        .lookup("cmp.RemoteEJBConnectionCreaterBean");
                creater.createRemoteEJBConnection(ip, port);
            }
            
            // Progress is bumped whenever the binding exists, whether or not a connection was
            // created.
            SystemStartupLogger.increasePercent(1);
        }
          
        super.onDeployed(ctx, chain);
    }
}
