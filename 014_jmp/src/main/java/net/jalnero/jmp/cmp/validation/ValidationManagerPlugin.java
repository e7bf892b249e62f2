package net.jalnero.jmp.cmp.validation;

import javax.ejb.EJBContext;
import javax.interceptor.InvocationContext;

import net.jalnero.jmp.annotation.validation.DontValidate;
import net.jalnero.jmp.annotation.validation.ValidateClass;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPlugin;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPluginChain;

import org.apache.log4j.Logger;

/**
 * implements JxInterceptor plugin for ManagedObject validation
 *
 */
public class ValidationManagerPlugin implements JxInterceptorPlugin {

	private final static Logger logger = Logger.getLogger(ValidationManagerPlugin.class);

	public static final String VALIDATION_KEY = "isValid";

	@Override
	public void doPlugin(InvocationContext ctx, EJBContext sessionCtx,
			JxInterceptorPluginChain pluginChain) throws Exception {

		// Only the declaring class's annotation counts; a subclass annotation is not checked.
		ValidateClass validateClass = ctx.getMethod().getDeclaringClass().getAnnotation(ValidateClass.class);
		
		if (validateClass != null) {
			
			ValidationExceptions vex = null; // used to stop further execution
			
			// DONT perform validations if DontValidate annotation
			DontValidate dontValidate = ctx.getMethod().getAnnotation(DontValidate.class);
			if (dontValidate == null) {	
				try {
					// A method marked DontValidate skips validation but still gets the "isValid"
					// flag below.
					new ManagedObjectValidator().validate(ctx);
				} catch (ValidationExceptions ex) {
					vex = ex;
				} catch (Exception e) {

					// a ManagedObject field defined as Integer and annotated with
					// NotEmpty makes the validator try to cast it to String
					if ("java.lang.Integer cannot be cast to java.lang.String".equals(e.getMessage())) {
						
						logger.error("ClassCastException: may be from @NotEmpty annotation on integer " +
								"type field in MO");
					}
					logger.error(e);
					throw new UnexpectedExceptionDuringValidationException(e);				
				}
				
			}
			
			if (vex != null) {
				// Failures stop the call here, before the rest of the plugin chain runs.
				throw vex;
			} 
			else {
				// set a key (isValid) into the ejb context to notify 
				// other plugins validation has taken place. Other plugins
				// may be impacted
				ctx.getContextData().put(VALIDATION_KEY, true);
			}
			
			
		} // end @ValidateClass
		
		// Reached for unannotated classes and after successful validation.
		pluginChain.doPlugin(ctx, sessionCtx);
	}
	
	@Override
	public void disposeResources() {		
	}
}
