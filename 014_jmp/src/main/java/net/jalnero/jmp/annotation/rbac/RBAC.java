package net.jalnero.jmp.annotation.rbac;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The RBAC annotation is used to annotate a POJO or a service method for RBAC authentication/authorization.
 * <p>
 * The RBAC annotation uses CRUDEnum and capability names.
 * <p>
 * For example,
   .B
   @RBAC(type = { CRUDEnum.DELETE, CRUDEnum.UPDATE }, capability={RootCapabilityConstant.ALL, RbCapabilityConstant.RB_ALLBITS})
   public String deleteSubscriber() {...} 
   <BR>
   @RBAC(type = { CRUDEnum.DELETE , CRUDEnum.UPDATE}, capability={RootCapabilityConstant.ALL, RbCapabilityConstant.RB_OPERATOR_BITS})
   public String updateSubscriber() {...}
   .B
 * @see net.jalnero.jmp.annotation.rbac.CRUDEnum
 * 
 **/
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface RBAC
{
	// These are the CRUD operations the annotated target performs. CRUDEnum.isWriteOperation
	// treats any entry other than READ as a write.
	CRUDEnum[] type() ;
	// These are the capability names checked for the target. The examples list several
	// capabilities per target.
	String[] capability() ;
}
