/*
 * Represents the top attribute of a plugin schema and loads its child attributes lazily.
 * getChildren holds the instance lock and first asks the SchemaService for persisted children of
 * the schema named by dmiSchemaName. If that yields nothing, it waits while the service reports a
 * schema in progress. Then, under a class-wide lock, it rebuilds the children from the XSD through
 * ADMOnlyAttrBuilder and asks the service to persist them. The loaded flag lets later calls skip
 * loading. reloadFromFile and reloadAdmOnly force a rebuild, and transferChildren swaps in another
 * attribute's children.
 */
package net.jalnero.jmp.apps.datastorage.attr.xsd;

import net.jalnero.jmp.apps.datastorage.attr.ADMOnlyAttrBuilder;
import net.jalnero.jmp.apps.datastorage.attr.AbstractAttribute;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.AttributeImp;
import net.jalnero.jmp.apps.datastorage.attr.SchemaPluginInfo;
import net.jalnero.jmp.apps.datastorage.attr.WeakifyParameter;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttributeImp;
import net.jalnero.jmp.cmp.schema.SchemaIdentifier;
import net.jalnero.jmp.cmp.schema.SchemaNode;
import net.jalnero.jmp.cmp.schema.SchemaService;

import org.apache.log4j.Logger;

/** This is an ADM Only class. It is associated to the top of the plugin 
 * that is in XSD file in the device schema. 
 * The primary purpose of this class is to facilitate and extend XSD functionality
 * to Plugin schemas if any.
 * 
 */
public class XMLAttributePlugin extends XMLAttributeImp {
	
	private static Logger logger = Logger.getLogger(XMLAttributePlugin.class);
	public SchemaPluginInfo pluginInfo = null;
	
	
	/**
	 * Passes pluginInfo.subSchemaName in three constructor positions and "set" in another. It also
	 * stores the name as dmiSchemaName, which getChildren and getSchemaId use to identify the
	 * schema.
	 */
	public XMLAttributePlugin(Attribute parentAttr, SchemaPluginInfo pluginInfo) {
		super(null, parentAttr, pluginInfo.subSchemaName, pluginInfo.subSchemaName, pluginInfo.subSchemaName, "set", null, null,null);
		
		this.pluginInfo = pluginInfo;
		setDmiSchemaName(pluginInfo.subSchemaName);
	}
	
	/**
	 * Clears the current children, then re-parents each child of attr to this node and adds it.
	 * Finally it marks the node loaded, so that getChildren will not load again from the service
	 * or the XSD. Every child must be an AttributeImp for the cast.
	 */
	public void transferChildren(AbstractAttribute attr) {
	    m_children.reset();
	    Attribute[] children = attr.getChildren();
	    
	    for (Attribute child : children) {
	        AttributeImp childImp =  (AttributeImp)child;
	        childImp.setParent(this);
	        addChild(childImp);
	    }
	    
	    setLoaded(true);
	}
	
	
	public String getDmiSchemaName() {
		return dmiSchemaName;
	}
	
	public void setDmiSchemaName(String dmiSchemaName) {
		this.dmiSchemaName = dmiSchemaName;
	}
	
	private String dmiSchemaName = null;
	
	public void weakify(WeakifyParameter para) {
	    m_children.weakify(para);
	}
	
	public static enum PersistenceState {
		INFILE,
		INDB
	}

	public PersistenceState getPersistenceState() {
		return persistenceState;
	}

	public void setPersistenceState(PersistenceState persistenceState) {
		this.persistenceState = persistenceState;
	}

	/**
	 * Package-private and starts as INFILE; within this class only the setter changes it.
	 */
	PersistenceState persistenceState = PersistenceState.INFILE;


	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	private boolean loaded = false;
	
	public Attribute[] reloadFromFile() {
	    
	    synchronized(this) {
            
            String mypath = "/deviceobj/*/" + getName();
            SchemaService schemaService = getSchemaService();
            if (schemaService != null) {
                synchronized(XMLAttributePlugin.class) {
                    ADMOnlyAttrBuilder.instance().loadPluginSchema(this);
                    if (schemaService != null) {
                        schemaService.persistPluginSchema(mypath, true);
                    }
                }
                
            }
    
            return super.getChildren();
	    }
	}
	
	 /**
     * Reload the plugin schema through the ADM only builder.
     * @return children attributes.
     */
    public Attribute[] reloadAdmOnly() {
        synchronized(this) {            
            if (schemaService != null) {
                synchronized(XMLAttributePlugin.class) {
                    boolean b_isLoaded = isLoaded();
                    ADMOnlyAttrBuilder.instance().reloadPluginSchema(this, b_isLoaded);
                }
            }
            
            return super.getChildren();
        }
    }
	
	/**
	 * Loads only when the loaded flag is false. If the service knows the schema but
	 * getChildren(schemaId, "") returns null, the three warnings are logged and control falls
	 * through to the XSD load below.
	 */
	@Override
	public Attribute[] getChildren() {
		synchronized (this) {
			if (!isLoaded()) {
				String mypath = "/deviceobj/*/" + getName();
				SchemaService schemaService = getSchemaService();
				if (schemaService != null) {
				    SchemaIdentifier schemaId = new SchemaIdentifier (getDmiSchemaName(), null, null);
				    if (schemaService.checkSchema(schemaId, pluginInfo)) {
				        final SchemaNode[] children = schemaService.getChildren(schemaId, "");
				        if (children != null) {
				            setLoaded(true);  				  
				            for (SchemaNode child : children) {
				                ((XMLAttributeImp)child).setParent(this);	
				                addChild((AbstractAttribute)child);
				            }
				            
				            // Only the service path starts the weakify timer for this node's path;
				            // the XSD path persists the schema instead.
				            schemaService.startWeakifyTimer(mypath);
				            return super.getChildren();
				        }
				        else {
				            logger.warn("Found schema entity but could not load the children of plugin attribute of path: " + mypath);			            
				            logger.warn("This can happen in space cluster case while some other node is in the middle of persisting schema.");
				            logger.warn("Will try loading the schema from text schema xsd file.");
				        }
				    }
				}
					
				//The schema could not be loaded from the schema service, so load it from the xsd file
				//and persist it. If the schema is still being persisted, wait for that first.
				    
				waitForSchemaToPersist();
					
				// Even when the schema service is null, the XSD is still loaded; it is just not
				// persisted.
				synchronized(XMLAttributePlugin.class) {
					ADMOnlyAttrBuilder.instance().loadPluginSchema(this);
					if (schemaService != null) {
						schemaService.persistPluginSchema(mypath, true);
					}
				}
			}			
			return super.getChildren();
		}
	}

	/**
	 * Polls every 10 seconds while the service reports a schema in progress, and gives up after 20
	 * polls, which is 200 seconds. An interrupt is printed and the loop keeps going. With no
	 * schema service it returns at once.
	 */
	private void waitForSchemaToPersist() {
		SchemaService schemaService = getSchemaService();
		
		int count = 0;
		if (schemaService != null) {
			while (schemaService.isSchemaInProgress()) {
				
				//wait up to 20 times 10 seconds for the schema service to be ready for plugin schema
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The error is logged only if the service is still busy after the 20th sleep.
				// Before that, each poll logs 10, 20, and so on, in seconds waited.
				if (++count >= 20) {
					if (schemaService.isSchemaInProgress()) {
						logger.error("!!!! waitForSchemaToPersist :  still not ready to be accessed from Schema Service after 2 minutes wait!");
					}
					break;
				} else {
					logger.info("Waited " + 10 * count + " seconds in testSchemaReady for schema service to be ready for the plugin schema: ");
				}
			}
		}
	}

	/**
	 * Roots child paths directly under the plugin schema, so "iface" becomes "/iface".
	 */
	@Override
	protected String getChildSchemaPath(String childRelativePath) {
		return "/" + childRelativePath;		
	}

	/**
	 * The id carries only dmiSchemaName; getChildren instead builds one with null for the other
	 * two constructor arguments.
	 */
	@Override
	protected SchemaIdentifier getSchemaId() {
		SchemaIdentifier schemaId = new SchemaIdentifier();
		schemaId.setName(dmiSchemaName);
		return schemaId;
	}	
}
