package net.jalnero.jmp.utils;

import javax.persistence.OptimisticLockException;

import org.apache.log4j.Logger;
import org.hibernate.StaleObjectStateException;
import org.hibernate.exception.LockAcquisitionException;

/*
* This class is responsible for wrapping the execution of EJB calls with
* retry logic. The class holds the default values for retry count (3) and
* yield time (100)
* Exceptions that can be retried (e.g. optimistic locking and Hibernate 
* lock acquisition) are captured in the execute() method. The method takes
* 2 arguments, an array of classes that store these exceptions and the
* code containing the EJB call
*/
public class ExecutorWithRetryLogic{
    private static Logger logger = Logger.getLogger(ExecutorWithRetryLogic.class);
    private int retryCount = 3;
    private int yieldTime = 100;
    
    public ExecutorWithRetryLogic() {}
    
    public ExecutorWithRetryLogic (int retryCount, int yieldTime) {
      this.retryCount = retryCount;
      this.yieldTime = yieldTime;
    }
    
    
    /*
     * This method kicks off the process of retrying on certain types of exceptions
     * 
     * @param logic - a class that implements Retriable interface and wraps an EJB call
     * @return Object
     * */
    public Object executeRetriableTxnLogic(Retriable logic) throws Exception {
    	Class[] retriableDbExceptions = { LockAcquisitionException.class, 
    			StaleObjectStateException.class, OptimisticLockException.class };
    	return execute( retriableDbExceptions, logic );
    }
    
    /*
     * This method encloses EJB call and catches the exceptions that can be retried.
     * When called through executeRetriableTxnLogic, these are Hibernate
     * LockAcquisitionException, StaleObjectStateException and OptimisticLockException
     * 
     * @param retryExceptions - list of exception to check for
     * @param logic - EJB call
     * @return Object
     * */
    public Object execute( Class[] retryExceptions, Retriable logic )
    		throws Exception {
    	// retryCount is the total number of attempts, not retries after the first; with the
    	// default 3, logic.run() is called at most three times. A retryCount of zero or less skips
    	// the loop and returns null without running the logic.
    	for ( int i=0; i<retryCount; i++ ) {
    		try {
    			return logic.run();
    		} catch (Exception ex) {
    			if ( isRootCause(ex, retryExceptions) ) {
    				// On the last attempt a retriable failure is wrapped instead of rethrown, so
    				// callers see a plain Exception whose cause is the final failure.
    				if ( i == retryCount-1 ) {
	    				throw new Exception("EJB call failed after "+retryCount+" retries", ex);
    	    		}
    				// The pause comes before the next attempt and is skipped after the last one,
    				// so a run that keeps failing sleeps (retryCount - 1) * yieldTime ms, 200 ms
    				// with the defaults.
    				yield( yieldTime );
    				logger.warn("Retry logic: "+logic.getClass().getName());
    			}
    			else {
    				// Non-retriable exceptions escape on the first occurrence, unwrapped.
    				throw ex;
    			}
    		}
    	}
    	// Reached only when retryCount is zero or less; every path inside the loop returns or
    	// throws.
    	return null;
    }
    
    /*
     * Utility method to traverse the chain of an exception to check for 
     * the root cause of the exception
     * 
     * @param ex
     * @param retryExceptions - list of exceptions as root causes
     * @return boolean
     */
    public static boolean isRootCause( Throwable ex, Class[] retryExceptions ) {
    	for ( Class cls : retryExceptions ) {
    		if ( isRootCause(ex, cls) ) return true;
    	}
    	return false;
    }
    
    /*
     * Utility method to traverse the chain of an exception to check for 
     * the root cause of the exception
     * 
     * @param ex
     * @param retryException - exception to check as the root cause
     * @return boolean
     */
    public static boolean isRootCause( Throwable ex, Class retryException ) {
    	// Ends the walk down the cause chain; a chain that loops back on itself would recurse
    	// without end.
    	if ( ex == null ) return false;
    	// isInstance also matches subclasses of the listed exception, and any exception anywhere
    	// in the chain counts, not only the innermost.
    	if ( retryException.isInstance(ex) ) return true;
    	
    	return isRootCause( ex.getCause(), retryException );
    }
    
    
    private void yield( int yieldTime ) {
    	try {
    		// An interrupt is swallowed and clears the thread's interrupt flag; the retry
    		// continues at once.
    		Thread.sleep( yieldTime );
    	} catch (InterruptedException ie) {
    	}
    }
    
    /*
     * EJB call wrapper interface
     */
    public static interface Retriable {
    	Object run() throws Exception;
    }
}
