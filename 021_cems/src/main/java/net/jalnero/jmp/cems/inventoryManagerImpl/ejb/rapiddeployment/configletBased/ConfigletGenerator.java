/*
 * Builds configlet XML through one shared generator: generateConfiglet creates an empty Configlet,
 * passes it in turn to a fixed list of facet handlers built around the single instance at class
 * load, and marshals it to formatted XML. The command and curly-brace lists are instance state,
 * reset on each generation and read afterwards through the getters. The repository is set
 * separately through its setter.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.Configlet;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.ObjectFactory;

import org.apache.log4j.Logger;

public class ConfigletGenerator {
	private static Logger logger = Logger.getLogger(ConfigletGenerator.class);
	public static String DEFAULT_KEY = "Sample Vendor";
	public static String CONFIGLET_VERSION_1 = "http://xml.vendor.example/dmi/configlet_v1.xsd";
	protected static List<ConfigletFacetHandler> handlers = new ArrayList<ConfigletFacetHandler>();
	/**
	 * Must stay declared after handlers and before the static block, because static initialisers
	 * run in textual order and the block hands this instance to each handler.
	 */
	protected static ConfigletGenerator instance = new ConfigletGenerator();
	protected ConfigletNodeValueRepositoryIf repository;
	protected Vector<String> clis = new Vector<String>();
	protected Vector<String> curlyBraces = new Vector<String>();

	private ConfigletGenerator() {
	}

	static {
		handlers.add(new HeaderFacetHandler(instance));
		handlers.add(new ConfigurationFacetHandler(instance));
		handlers.add(new DMIConnectionFacetHandler(instance));
		handlers.add(new InterfaceFacetHandler(instance));
		handlers.add(new RouteFacetHandler(instance));
		handlers.add(new SnmpFacetHandler(instance));
	}

	public static ConfigletGenerator instance() {
		return instance;
	}

	public void setConfigletNodeValueRepository(ConfigletNodeValueRepositoryIf repositoryImpl) {
		this.repository = repositoryImpl;
	}

	public ConfigletNodeValueRepositoryIf getConfigletNodeValueRepository() {
		return repository;
	}

	public String generateConfiglet() throws Exception {
		// Clearing both lists makes getCLIs and getCurlyBraces reflect only the latest generation;
		// the getters return these same Vector objects, not copies.
		clis.clear();
		curlyBraces.clear();
		JAXBContext context = JAXBContext.newInstance("net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated");
		Marshaller marshaller = context.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		marshaller.setProperty(Marshaller.JAXB_SCHEMA_LOCATION, CONFIGLET_VERSION_1);
		ObjectFactory factory = new ObjectFactory();
		Configlet configlet = factory.createConfiglet();
		// The edit command is added before any handler runs and the commit command after all of
		// them, so handler output sits between the two.
		clis.add(ConfigletFacetHandler.CLI_EDIT_COMMAND);
		for (ConfigletFacetHandler handler : handlers) {
			handler.handle(configlet);
		}
		clis.add(ConfigletFacetHandler.CLI_COMMIT_COMMAND);

		StringWriter configletString = new StringWriter();
		marshaller.marshal(configlet, configletString);

		return configletString.toString();
	}

	public Vector<String> getCLIs() throws Exception {
		return clis;
	}

	public Vector<String> getCurlyBraces() throws Exception {
		return curlyBraces;
	}

}
