/*
 * Static helpers for the job manager, with no state shared between calls. They read job
 * annotations into JobMethodData, serialize job arguments and results, and run a job method by
 * reflection behind an optional prevalidator that can fail, cancel or reschedule it. They also
 * send JMS notifications and search exception cause chains. Arguments written by serialize leave
 * out the ScheduleContext slot, which execute rebuilds through JobUtils and then refills with the
 * live context. Results pass through setResult and getResult as serialized bytes held by the
 * JobManager bean found under "cmp.JobManagerEJB".
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJBContext;
import javax.ejb.EJBException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.persistence.OptimisticLockException;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cmp.notification.NotificationUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

public class InfoSender {
	private static final Logger logger = Logger.getLogger( InfoSender.class );

	static public JobMethodData getMethodData ( Object bean, String jobMethod ) {
		JobMethodData ret = new JobMethodData();

		Method[] methods = bean.getClass().getMethods();
		for( Method method : methods ) {
			if( method.getName().equals( jobMethod ) ) {
				JobData rawData = method.getAnnotation( JobData.class );

				if( rawData != null ) {
					return getJobMethodDataFromAnnotation( rawData, method );
				}
			}
		}
		return ret;
	}

	static public List<JobMethodData> getMethodData ( Object bean ) {
		List<JobMethodData> dataList = new ArrayList<JobMethodData>();
		Method[] methods = bean.getClass().getMethods();
		for( Method method : methods ) {
			Schedulable schedulable = method.getAnnotation( Schedulable.class ); // grab
																					// annotation...
			if( schedulable != null ) // if it's annotated and can be scheduled
			{
				JobData rawData = method.getAnnotation( JobData.class );
				JobMethodData data = getJobMethodDataFromAnnotation( rawData, method );

				dataList.add( data );
			}
		}
		return dataList;
	}

	/**
	 * Either argument may be null, and each null leaves its fields at their defaults.
	 */
	protected static JobMethodData getJobMethodDataFromAnnotation ( JobData rawData, Method method ) {
		JobMethodData data = new JobMethodData();

		if( rawData != null ) {
			data.detailsActionType = rawData.detailsActionType();
			data.detailsActionURL = rawData.detailsActionURL();
			data.iconFileName = rawData.iconFileName();
			data.name = rawData.name();
			data.oneTimeOnly = rawData.oneTimeOnly();
			data.prevalidateMethod = rawData.prevalidateMethod();
			data.prevalidateRescheduleIntervalInMillis = rawData.prevalidateRescheduleIntervalInMillis();
			data.nodePolicy = rawData.nodePolicy();

			String updateAsyncValue = rawData.isUpdateAsynchronous();

			// The string "default" leaves isUpdateAsynchronous untouched. Any other value goes
			// through Boolean.valueOf, so only "true" in any letter case gives true; for example,
			// "yes" gives false.
			if( (updateAsyncValue != null) &&
					(!updateAsyncValue.equals( "default" )) ) {
				data.isUpdateAsynchronous = Boolean.valueOf( updateAsyncValue );
			}
		}

		if( method != null )
			data.methodName = method.getName();

		return data;
	}

	/**
	 * If index of context or callback > -1, it is not persisted
	 * When passing in -1 for these indices, everything is persisted
	 *
	 * @param params
	 * @param scheduleIndex
	 * @param callbackIndex
	 * @return
	 * @throws IOException
	 */
	public static byte[ ] serialize ( Object[ ] params, int scheduleIndex, int callbackIndex ) throws IOException {
		// Writes the parameters in order into one object stream, skipping the two given indices.
		// For example, three params with scheduleIndex 1 write params[0] then params[2]. An index
		// of -1 never matches, so nothing is skipped.
		ObjectOutputStream objectOut = null;
		ByteArrayOutputStream byteOut = null;
		try {
			byteOut = new ByteArrayOutputStream();
			objectOut = new ObjectOutputStream( byteOut );
			for( int index = 0; index < params.length; index++ ) {
				if( (index != scheduleIndex) && (index != callbackIndex) ) {
					objectOut.writeObject( params[index] );
				}
			}
		}
		catch( IOException e ) {
			throw e;
		}
		finally {
			// Closing flushes the object stream's buffered bytes into byteOut; toByteArray is only
			// complete after this.
			try {
				if( objectOut != null )
					objectOut.close();
			}
			catch( IOException e ) {/* do nothing */}
		}
		return byteOut.toByteArray();
	}

	public static void execute ( ScheduleContext context, Serializable arguments, String jobMethod, boolean isSimple, Object bean ) throws Exception {
		InfoSender.execute( context, arguments, jobMethod, isSimple, bean, false );
	}

	@SuppressWarnings( { "rawtypes" } )
	public static void execute ( ScheduleContext context, Serializable arguments, String jobMethod, boolean isSimple, Object bean, boolean deserializeOnly ) throws Exception {
		InternalScheduleContext sctx = (InternalScheduleContext)context;
		int jobInstanceId = sctx.getJobInstanceId();
		// While the context says run-now, the prevalidator is skipped entirely.
		boolean isPrevalidated = sctx.isRunNow(); // proxy for whether the job
													// has been prevalidated
													// before
		boolean runJobNow = true;
		ObjectInputStream objectIn = null;

		try {
			Method[] methods = bean.getClass().getMethods();

			for( Method method : methods ) {
				if( method.getName().equals( jobMethod ) ) {
					Class[ ] paramType = method.getParameterTypes();
					int numArg = paramType.length;
					int scheduleIndex = getContextIndex( paramType );

					String[ ] argClss = new String[numArg];

					// get cannonical names of arguments
					for( int i = 0; i < numArg; i++ ) {
						// Canonical type names let JobUtils rebuild each argument slot; the slot
						// at scheduleIndex is not read from the bytes and is filled with the live
						// context just below.
						argClss[i] = paramType[i].getCanonicalName();
					}

					// The arguments must be the byte[] produced by serialize, with the
					// ScheduleContext slot left out in the same position.
					Object[ ] varArgs = JobUtils.deserializeObjects( bean.getClass().getClassLoader(), ( byte[ ])arguments, argClss, scheduleIndex );

					if( scheduleIndex >= 0 )
						varArgs[scheduleIndex] = sctx;

					JobData jobData = method.getAnnotation( JobData.class );
					String prevalidateMethod = null;

					if( jobData != null )
						prevalidateMethod = jobData.prevalidateMethod();

					// prevalidation code
					JobPrevalidationResult prevalResult = null;
					// try prevalidation if deserializing and executing instead
					// of deserializing only
					if( !deserializeOnly ) {

						if( !isPrevalidated ) {
							// The prevalidator is looked up by name among the same public methods
							// and called with the same varArgs, so its parameter list must accept
							// the job's arguments. It must return a JobPrevalidationResult.
							if( (prevalidateMethod != null) && !prevalidateMethod.equals( "" ) ) {
								for( Method m : methods ) {
									if( m.getName().equals( prevalidateMethod ) ) {
										// Throws
										// IllegalAccessException
										// and
										// IllegalArgumentException
										// if the invoked method is
										// not accessible or
										// arguments are wrong
										// InvocationTargetException
										// if any exception occurs
										prevalResult = ( JobPrevalidationResult)m.invoke( bean, varArgs );
										// FAILURE aborts with the summary as the message, and
										// CANCEL records the instance as CANCELLED and skips the
										// job. QUEUED tries to reschedule, and any other result
										// leaves runJobNow true.
										if( prevalResult.getResult() == JobPrevalidationResult.ResultEnum.FAILURE )
											throw new JobManagerRuntimeException( prevalResult.getSummary() );
										else if( prevalResult.getResult() == JobPrevalidationResult.ResultEnum.CANCEL ) {
											runJobNow = false;
											JobManager jobMgr = ( JobManager)JxServiceLocator.lookup( "cmp.JobManagerEJB" );
											jobMgr.setJobInstanceResult( jobInstanceId, null, JobStatus.CANCELLED, prevalResult.getSummary(), null );

											break;
										}
										else if( prevalResult.getResult() == JobPrevalidationResult.ResultEnum.QUEUED ) {
											// A non-positive retry time from the prevalidator
											// falls back to the annotation's interval. For
											// example, 0 with an interval of 60000 sets the start
											// one minute from now. jobData is non-null here
											// because the prevalidator name came from it.
											long retryTime = prevalResult.getRetryTimeInMillis();
											if( retryTime <= 0 )
												retryTime = jobData.prevalidateRescheduleIntervalInMillis();

											// we'll schedule it to start in
											// the
											// future
											Date later = new Date( Calendar.getInstance().getTime().getTime() + retryTime );

											// The current schedule is reused with only its start
											// time moved, and the result is stored on the context
											// before rescheduling so that the rescheduled run
											// carries it.
											ScheduleTO newScheduleTO = sctx.getSchedule();

											if( newScheduleTO == null ) {
												newScheduleTO = new ScheduleTO();
											}

											newScheduleTO.setStartTime( later );
											sctx.setSchedule( newScheduleTO );
											sctx.setInitialPrevalidationResult( prevalResult );

											JobManager jobMgr = ( JobManager)JxServiceLocator.lookup( "cmp.JobManagerEJB" );
											JobInfoTO info = jobMgr.rescheduleJobInstanceFromPrevalidator( jobInstanceId, sctx );

											// A null return means the reschedule did not happen,
											// so the job runs now instead of being lost.
											if( info == null ) {
												// couldn't reschedule the job
												// so we'll just run it for
												// now
												runJobNow = true;
											}
											else {
												// we have successfully
												// rescheduled the job
												runJobNow = false;
											}
										}

										// Only the first method matching the prevalidator name is
										// tried.
										break;
									}
								}
							}
						}
					}

					// reset prevalidation status to be the selected one's
					// result
					sctx.setInitialPrevalidationResult( prevalResult );

					if( !deserializeOnly && runJobNow ) {
						// In deserialize-only mode the arguments are still rebuilt, which checks
						// that they can be decoded without running the job.
						method.invoke( bean, varArgs );
					}

					return;
				}
			}
		}
		catch( InvocationTargetException e ) {
			Throwable cause = e.getCause();

			if( (cause != null) && (cause instanceof Exception) ) {
				throw( Exception)cause;
			}
			else
				throw e;
		}
		catch( Exception e ) {
			throw e;
		}
		finally {
			if( objectIn != null ) {
				try {
					objectIn.close();
				}
				catch( IOException e ) {
					throw e;
				}
			}
		}

		return;
	}

	@SuppressWarnings( "rawtypes" )
	private static int getContextIndex ( Class[ ] paramType ) {

		// Returns the first parameter whose type is ScheduleContext or a subtype, or -1 when there
		// is none, which serialize and the deserializer treat as nothing to skip.
		for( int i = 0; i < paramType.length; i++ ) {
			if( ScheduleContext.class.isAssignableFrom( paramType[i] ) ) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * @param jobInstanceId -
	 *            need this to get result
	 * @param clss -
	 *            this is the type the method generates
	 * @return
	 * @throws Exception
	 */
	public static <T> T getResult ( int jobInstanceId, Class<T> clss ) throws Exception {
		boolean isSimple = false;

		JobManager mgr = ( JobManager)JxServiceLocator.lookup( "cmp.JobManagerEJB" );
		// setResult stores results as serialized bytes, so one object is read back here. The cast
		// to T is unchecked, so a type mismatch only shows where the caller uses the value.
		Serializable result = mgr.getJobResult( jobInstanceId );

		// no need to deserialize simple results
		if( isSimple )
			return ( T)result;

		if( result == null )
			return null;

		ObjectInputStream objectIn = null;
		try {
			ByteArrayInputStream byteIn = null;
			byte[ ] byteResult = ( byte[ ])result;

			byteIn = new ByteArrayInputStream( byteResult );
			objectIn = new ObjectInputStream( byteIn );

			Object finalResult = objectIn.readObject();
			return ( T)finalResult;
		}
		catch( Exception e ) {
			throw e;
		}
		finally {
			if( objectIn != null ) {
				try {
					objectIn.close();
				}
				catch( IOException e ) {
					throw e;
				}
			}
		}
	}

	/**
	 * Serializes via serialize with nothing skipped. chunkSize must be positive, because the chunk
	 * count divides by it.
	 */
	public static Object serializeAndChunkResult ( Serializable result, int chunkSize, boolean leaveSmallObjectUnserialized ) throws IOException {
		if( result == null )
			return null;

		Object[ ] objArray = new Object[1];
		objArray[0] = result;
		byte[ ] byteArray = InfoSender.serialize( objArray, -1, -1 );

		// there is no need to do additional manipulation if the result is
		// relatively small
		if( (byteArray.length <= chunkSize) && leaveSmallObjectUnserialized ) {
			// A result whose serialized form fits in one chunk is handed back as the original
			// object, not as bytes.
			return result;
		}
		// subdivide result array into arrays of size chunkSize
		int outLen = (byteArray.length - 1) / chunkSize + 1;
		Serializable[ ] outArray = new Serializable[outLen];
		int i = 0;

		// The loop runs at least once, and the serialized bytes are never empty because the stream
		// header is always written.
		do {
			int high = i + chunkSize;
			if( high > byteArray.length )
				high = byteArray.length;

			// i is always a multiple of chunkSize at this point, so i / chunkSize is the chunk
			// number. The last chunk may be shorter, and its length is what
			// deChunkAndDeserializeResult needs as finalChunkSize.
			outArray[i / chunkSize] = Arrays.copyOfRange( byteArray, i, high );
			i = high;
		}
		while( i < byteArray.length );

		return outArray;
	}

	/**
	 * De-chunk and deserialize a result. This function can return objects other than byte[],
	 * but must return byte[] as the result if a byte array comes in
	 *
	 * @param result -
	 *            should be in the form Serializable[], containing byte[] as elements
	 * @param chunkSize
	 * @param finalChunkSize -
	 *            last chunk has variable size
	 * @param leaveSmallObjectUnserialized
	 * @return the deserialized object, or the input itself when it is not chunked
	 * @throws Exception
	 */
	public static Object deChunkAndDeserializeResult ( Serializable result, int chunkSize, int finalChunkSize, boolean leaveSmallObjectUnserialized ) throws Exception {

		// not chunked, return as is
		if( !(result instanceof Object[]) ) {
			// Non-array results are small results that were left unserialized.
			return result;
		}

		Object[ ] resultObjectChunk = ( Object[ ])result;
		// a small result left unserialized, even an array, is not a Serializable[] of byte[] chunks
		if( (resultObjectChunk.length < 2 || resultObjectChunk.getClass() != Serializable[ ].class || !(resultObjectChunk[0] instanceof byte[ ])) && leaveSmallObjectUnserialized ) {
			return result;
		}

		// Total length is the full chunks plus the last one. For example, 3 chunks of 1000 with a
		// final size of 500 give 2000 + 500 = 2500 bytes.
		byte[ ] byteArray = new byte[( (resultObjectChunk.length - 1) * chunkSize + finalChunkSize)];

		for( int i = 0; i < resultObjectChunk.length; i++ ) {
			byte[ ] resultChunk = ( byte[ ])resultObjectChunk[i];

			// Only finalChunkSize bytes of the last chunk are copied. Each full chunk must hold at
			// least chunkSize bytes.
			int high = (i == resultObjectChunk.length - 1) ? finalChunkSize : chunkSize;
			for( int j = 0; j < high; j++ ) {
				byteArray[i * chunkSize + j] = resultChunk[j];
			}
		}

		// deserialize result
		return decodeSerializedObject( byteArray );
	}

	public static void setResult ( int jobInstanceId, Serializable result, JobStatus status ) throws Exception {
		// isSimple is fixed to false, so the result is always serialized into a byte[] before
		// storing, which matches what getResult expects. A null result is stored as the serialized
		// bytes of null.
		boolean isSimple = false;
		Serializable finalResult = result;

		// Short circuit if result is simple
		if( !isSimple ) {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream objectOut = new ObjectOutputStream( byteOut );
			objectOut.writeObject( result );
			objectOut.close();
			byte[ ] byteOutput = byteOut.toByteArray();

			finalResult = byteOutput;
		}

		JobManager mgr = ( JobManager)JxServiceLocator.lookup( "cmp.JobManagerEJB" );
		mgr.setJobInstanceResult( jobInstanceId, finalResult, status, null );

	}

	/**
	 * Handles only an ObjectMessage whose payload is a JobManagerCallerMessage; other payloads are
	 * ignored without logging. The bean method named by the operation is found with exact
	 * parameter types (Integer, the body's runtime class), so a method declared with a supertype
	 * of the body is not found. Lookup or invocation failures, including a null body, become
	 * EJBException.
	 */
	public static void onMessage ( Message message, Object bean, Logger logger ) {
		if( message instanceof ObjectMessage ) {
			ObjectMessage objectMessage = ( ObjectMessage)message;
			Object obj;
			try {
				obj = objectMessage.getObject();
			}
			catch( Exception e ) {
				logger.error( "Can't get message object in incoming message" );
				return;
			}

			if( obj instanceof JobManagerCallerMessage ) {
				JobManagerCallerMessage msg = ( JobManagerCallerMessage)obj;
				int jobId = msg.getJobInstanceId();
				Serializable body = msg.getBody();
				String operation = msg.getOperation();

				try {
					@SuppressWarnings( "rawtypes" )
					Class[ ] argTypes = { Integer.class, body.getClass() };
					Method method = bean.getClass().getMethod( operation, argTypes );
					method.invoke( bean, jobId, body );
				}
				catch( Exception e ) {
					logger.error( "Couldn't invoke " + operation + "(int,int)" );
					e.printStackTrace();
					throw new EJBException( e );
				}
			}
		}
		else {
			logger.error( "Received message of class " + message.getClass() + " which this MDB cannot handle" );
		}
	}

	/**
	 * A null queue name sends nothing. The JMS resources from NotificationUtils are cleaned up in
	 * finally on every path, and send failures are rethrown as EJBException.
	 */
	public static void sendStartMessage ( EJBContext ctx, String queueName, Serializable msg ) {
		if( queueName == null )
			return;

		NotificationUtils util = new NotificationUtils();
		try {
			Session session = util.createJMS( ctx, queueName, null );
			ObjectMessage objMsg = session.createObjectMessage();
			objMsg.setObject( msg );
			util.sendJMS( objMsg );
		}
		catch( Exception e ) {
			e.printStackTrace();
			throw new EJBException( e );
		}
		finally {
			util.cleanupJMS();
		}
	}

	@SuppressWarnings( { "rawtypes", "unchecked" } )
	public static void sendInfo ( EJBContext ctx, int id, HashMap params ) {
		// Only the keys "jobInstanceState", "jobInstanceStatus" and "percentComplete" are copied,
		// besides the id, and other keys are dropped. Keys must be Strings, and the values must be
		// String for the first two and Double for the last; otherwise the cast fails and becomes
		// an EJBException.
		String queueName = "topic/JobNotificationTopic"; // TODO: Better to
															// make this
															// configurable...?
		NotificationUtils util = new NotificationUtils();
		try {
			Session session = util.createJMS( ctx, queueName, null );
			MapMessage mapMsg = session.createMapMessage();
			mapMsg.setInt( "id", id );

			if( params != null ) {
				Iterator i = params.keySet().iterator();
				while( i.hasNext() ) {
					String key = ( String)i.next();
					Object value = params.get( key );

					if( key.equals( "jobInstanceState" ) || key.equals( "jobInstanceStatus" ) ) {
						mapMsg.setString( key, ( String)value );
					}
					else if( key.equals( "percentComplete" ) ) {
						mapMsg.setDouble( key, ( Double)value );
					}
				}
			}

			util.sendJMS( mapMsg );
		}
		catch( Exception e ) {
			e.printStackTrace();
			throw new EJBException( e );
		}
		finally {
			util.cleanupJMS();
		}
	}

	/**
	 * Wraps the id and result in a JobInstanceResultTO and publishes it on the same topic as
	 * sendInfo.
	 */
	public static void sendResult ( EJBContext ctx, int id, Serializable result ) {
		String queueName = "topic/JobNotificationTopic"; // TODO: Better to
															// make this
															// configurable...?
		NotificationUtils util = new NotificationUtils();
		try {
			Session session = util.createJMS( ctx, queueName, null );
			ObjectMessage objMsg = session.createObjectMessage();

			JobInstanceResultTO info = new JobInstanceResultTO();
			info.setId( id );
			info.setResult( result );

			objMsg.setObject( info );
			util.sendJMS( objMsg );
		}
		catch( Exception e ) {
			e.printStackTrace();
			throw new EJBException( e );
		}
		finally {
			util.cleanupJMS();
		}
	}

	/**
	 * Walks the cause chain from the outermost exception inward, stopping at a null or
	 * self-referencing cause.
	 */
	public static boolean isOptimisticLockException ( Throwable e ) {
		while( e != null ) {
			if( e instanceof OptimisticLockException ) {
				return true;
			}
			else if( e == e.getCause() ) {
				return false;
			}

			e = e.getCause();
		}
		return false;
	}

	public static boolean containsException ( Throwable e, Class[ ] exceptionTypes ) {
		return getContainedException( e, exceptionTypes ) != null;
	}

	/**
	 * Returns the outermost throwable in the cause chain that is an instance of any listed type.
	 * An empty type array always gives null.
	 */
	public static Throwable getContainedException ( Throwable e, Class[ ] exceptionTypes ) {
		while( e != null ) {
			for( Class eType : exceptionTypes ) {
				if( eType.isInstance( e ) )
					return e;
			}

			if( e == e.getCause() ) {
				return null;
			}

			e = e.getCause();
		}

		return null;
	}

	/**
	 * Returns true if the exception is created by the InfinitePool class
	 */
	public static boolean isSystemDownException ( Throwable e ) {
		// Looks only at the top stack frame, so the throwable must have at least one frame
		// recorded.
		StackTraceElement ste = e.getStackTrace()[0];
		if( ste.getClassName().endsWith( "InfinitePool" ) && ste.getMethodName().endsWith( "remove" ) )
			return true;
		else
			return false;
	}

	/**
	 * The first line is the outer exception's text, but the frames listed are the root cause's.
	 */
	public static String compressExceptionTrace ( Throwable e ) {
		String trace = e.toString() + "\n";
		// walk down to the root cause
		while( e.getCause() != null && e.getCause() != e ) {
			e = e.getCause();
		}

		int nonConformCt = 0;
		for( StackTraceElement ste : e.getStackTrace() ) {
			// Frames mentioning "net.jalnero." are always kept. In each run of other frames, the
			// first is kept, the second becomes "...", and the rest are dropped. For example, app,
			// lib, lib, lib, app becomes app, lib, ..., app.
			boolean conforms = ste.toString().indexOf( "net.jalnero." ) > -1;
			if( conforms ) {
				nonConformCt = 0;
			}
			else {
				nonConformCt++;
			}

			if( nonConformCt < 2 ) {
				trace = trace + ste.toString() + "\n";
			}
			else if( nonConformCt == 2 ) {
				trace = trace + "...\n";
			}
		}

		return trace;
	}

	/**
	 * Reads exactly one object from the bytes. Errors while closing either stream are ignored, so
	 * only read failures reach the caller.
	 */
	public static Object decodeSerializedObject ( byte[ ] input ) throws Exception {
		ObjectInputStream objectIn = null;
		ByteArrayInputStream byteIn = null;

		try {
			byte[ ] byteResult = input;

			byteIn = new ByteArrayInputStream( byteResult );
			objectIn = new ObjectInputStream( byteIn );

			return objectIn.readObject();
		}
		catch( Exception e ) {
			throw e;
		}
		finally {
			if( byteIn != null ) {
				try {
					byteIn.close();
				}
				catch( IOException e ) {}
			}

			if( objectIn != null ) {
				try {
					objectIn.close();
				}
				catch( IOException e ) {}
			}
		}
	}
}
