/*
 * Adds a single default static route to the configlet's routing options, unless neither a gateway
 * nor a supported connection type gives a next hop. The next hop is chosen in this order: a
 * non-blank gateway, then a PPPoA interface name with ".0" appended, then the PP0 constant for
 * PPPoE. configureStaticRoute builds the IPv4 or IPv6 form of the route based on the connection
 * profile IP type. It also appends matching CLI and curly-brace lines to the lists shared through
 * the base class.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased;

import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.Configlet;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.Configurationtexttype;

public class RouteFacetHandler extends ConfigletFacetHandler {

    public RouteFacetHandler(ConfigletGenerator generator) {
        super(generator);
    }

    @Override
    public void handle(Configlet configlet) throws Exception {
        
        String nextHop = getRepository().getConfigletNodeValue(ConfigletNodesEnum.GATEWAY);
        String connectionType = getRepository().getConfigletNodeValue(ConfigletNodesEnum.CONNECTION_TYPE);
        
        // This is the IPv4 default route. configureStaticRoute replaces it with "::/0" when the
        // profile is IPv6.
        String route = "0.0.0.0/0";

        // A configured gateway always wins; otherwise derive the next hop from the connection type
        if (!isBlank(nextHop)) {
        	configureStaticRoute(route, nextHop, configlet);
        } else if (ConfigletNodesEnum.CONNECTION_TYPE_PPPOA.toString().equalsIgnoreCase(connectionType)) {
            // For example, an interface name "at-1/0/0" gives the next hop "at-1/0/0.0". A null
            // interface name would give "null.0" through string concatenation.
            nextHop = getRepository().getConfigletNodeValue(ConfigletNodesEnum.INTERFACENAME) + ".0";
            configureStaticRoute(route, nextHop, configlet);
        } else if (ConfigletNodesEnum.CONNECTION_TYPE_PPPOE.toString().equalsIgnoreCase(connectionType)) {
            nextHop = ConfigletNodesEnum.PP0.toString();
            configureStaticRoute(route, nextHop, configlet);
        }
    }
    
    /**
     * Sets a new routing-options element on the configuration, replacing any that was already
     * there. It then adds one CLI line and one curly-brace line. The configlet's data and
     * configuration must already exist, and the profile IP type must not be null, because it is
     * dereferenced with equals.
     */
    private void configureStaticRoute(String route, String nextHop, Configlet configlet) throws Exception{
    	String connectionProfileType = getRepository().getConnectionProfileIPType();
    	String cli_Gateway = ConfigletConfigurationCLIs.GATEWAY;
    	String curlyBrace_Gateway = ConfigletConfigurationCurlyBrace.GATEWAY;
    	/*
    	 <configuration> 
    	     <routing-options>
    	         <static>
    	             <route>
    	                 <name>0.0.0.0/0</name>
    	                 <next-hop>pp0</next-hop>
    	             </route>
    	         </static>
    	     </routing-options>
    	 </configuration> 
    	*/
    	
    	Configurationtexttype.Configuration.RoutingOptions routingOptions =
    			factory.createConfigurationtexttypeConfigurationRoutingOptions();
    	configlet.getData().getConfiguration().setRoutingOptions(routingOptions);
    	
    	// Only the exact lowercase "ipv6" selects the IPv6 form. Anything else, including "IPv6",
    	// builds an IPv4 route.
    	if (connectionProfileType.equals("ipv6")){
    		/*
    		  <configuration> 
    		      <routing-options>
    		          <rib>
    		              <name>inet6.0</name>
    		              <static>
    		                  <route>
    		                      <name> ::/0</name>
    		                      <next-hop>gateway_ipv6_address</next-hop>
    		                  </route>
    		              </static>
    		          </rib>
    		      </routing-options>
    		  </configuration> 
    		 */
    		route = "::/0";
    		// The route text and both gateway templates switch together, so the generated CLI and
    		// curly-brace text match the XML.
    		cli_Gateway = ConfigletConfigurationCLIs.GATEWAY_V6;
    	    curlyBrace_Gateway = ConfigletConfigurationCurlyBrace.GATEWAY_V6;
    	    
    	    Configurationtexttype.Configuration.RoutingOptions.Rib rib =
    	            factory.createConfigurationtexttypeConfigurationRoutingOptionsRib();
    	    // An IPv6 static route is nested inside a rib named inet6.0, not placed directly under
    	    // routing-options as in the IPv4 branch.
    	    routingOptions.setRib(rib);
    	    rib.setName("inet6.0");
    	    
    	    
    	    Configurationtexttype.Configuration.RoutingOptions.Rib.Static staticRoutingOption =
    	    		factory.createConfigurationtexttypeConfigurationRoutingOptionsRibStatic();
    	    
    	    rib.setStatic(staticRoutingOption);
    	    
    	    Configurationtexttype.Configuration.RoutingOptions.Rib.Static.Route route1 =
    	            factory.createConfigurationtexttypeConfigurationRoutingOptionsRibStaticRoute();
    	    
    	    staticRoutingOption.getRoute().add(route1);
    	    
    	    route1.setName(route);
    	    route1.getNextHop().add(nextHop);
    	}
    	else{
    		// In the IPv4 branch the static block sits directly under routing-options, and there
    		// is no rib.
    		Configurationtexttype.Configuration.RoutingOptions.Static staticRoutingOption =
        			factory.createConfigurationtexttypeConfigurationRoutingOptionsStatic();

        	routingOptions.setStatic(staticRoutingOption);

        	Configurationtexttype.Configuration.RoutingOptions.Static.Route route1 =
        			factory.createConfigurationtexttypeConfigurationRoutingOptionsStaticRoute();
        	staticRoutingOption.getRoute().add(route1);

        	route1.setName(route);
        	route1.getNextHop().add(nextHop);
    	}
    	
        //********************
    	// Collect generated CLI and curly-brace configuration
    	//*********************
    	getCLIList().add(ConfigletConfigurationCLIs.generateCLI(cli_Gateway, route, nextHop));
    	getCurlyBraceList().add(ConfigletConfigurationCurlyBrace.generateCurlyBrace(curlyBrace_Gateway, route, nextHop));
    }
}
