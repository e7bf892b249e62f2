package net.jalnero.jmp.constant;

/**
 * 
 * CommonMessageCode.
 *
 */
public final class CommonMessageCode extends MessageCode {
	
	//Do NOT change the value of this constant because it's a sequence number associated with the resource bundle of this module.
	private static final int START_INDX = 0;
	//Do NOT change the value of this constant if you don't know what you are doing
	private static int index = START_INDX;
	
	/**
	 * Each code takes the next value of index in declaration order, so inserting or reordering a
	 * constant shifts every later code and its resource-bundle key.
	 */
	public static int ERR_TEST_LOAD_ERROR = index++;
	public static int ERR_TEST_SUBMIT_ERROR = index++;
	public static int MSG_EMPTY_STRING = index++;
	public static int ERR_UI_GRID_NOSELECTION = index++;
        /**
         * Codes run from START_INDX upward, here 0 to 5; six constants make index 6, which sizes
         * msgPool in init().
         */
        public static int ERR_UI_GRID_SINGLESELECTION = index++;
	public static int ERR_UNCAUGHT_EXCEPTION = index++;
	
	@Override
	protected void init() {
		//This array stores all the error codes defined in this class
		msgPool = new String[index];
		//Do NOT change the constant names.  
		//Because they're associated with the resource bundle of each module.
		
		msgPool[getIndex(ERR_TEST_LOAD_ERROR)] = "ERR_TEST_LOAD_ERROR";
		// Each key string must match its constant name, because it is the key looked up in this
		// package's Message bundle.
		msgPool[getIndex(ERR_TEST_SUBMIT_ERROR)] = "ERR_TEST_SUBMIT_ERROR";
		msgPool[getIndex(MSG_EMPTY_STRING)] = "MSG_EMPTY_STRING";
		msgPool[getIndex(ERR_UI_GRID_NOSELECTION)] = "ERR_UI_GRID_NOSELECTION";
		msgPool[getIndex(ERR_UI_GRID_SINGLESELECTION)] = "ERR_UI_GRID_SINGLESELECTION";
		msgPool[getIndex(ERR_UNCAUGHT_EXCEPTION)] = "ERR_UNCAUGHT_EXCEPTION";
	}
	
	@Override
	protected int getStartIndex(){
		// A start of 0 makes each code equal its msgPool index.
		return START_INDX;
	}
}
