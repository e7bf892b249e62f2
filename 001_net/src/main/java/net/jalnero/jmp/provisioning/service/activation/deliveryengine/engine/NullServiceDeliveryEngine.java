package net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine;

/**
 * The Class NullServiceDeliveryEngine.
 */
public final class NullServiceDeliveryEngine extends ServiceDeliveryEngine {
	
	/** The shared instance. */
	public static NullServiceDeliveryEngine INSTANCE = new NullServiceDeliveryEngine();

	/**
	 * Gets the single instance of NullServiceDeliveryEngine.
	 *
	 * @return single instance of NullServiceDeliveryEngine
	 */
	public static NullServiceDeliveryEngine getInstance() {
		// Returns the one shared instance; the constructor is private.
		return INSTANCE;
	}

	/**
	 * Instantiates a new null service delivery engine.
	 */
	private NullServiceDeliveryEngine() {
	}

	/* (non-Javadoc)
	 * @see net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine#execute()
	 */
	public String execute() {
		// Never runs delivery; it only returns this failure text.
		return "Failed to run delivery engine.Please check input";
	}

}
