/*
 * Base for RxJava subscribers that receive ClassInfo items; subclasses report through
 * isProcessingNeeded whether they need to run.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins.annotation.scanner;

import javassist.bytecode.annotation.MemberValue;

import rx.Subscriber;

public abstract class JmpAnnotationScannerSubscriber extends Subscriber<ClassInfo>{
		
	abstract public boolean isProcessingNeeded();

	protected String getAnnotationMemberValue(MemberValue memberValue){
		// Example: a member value whose text is "abc" with its quotes comes back as abc, because
		// every double quote is removed; null stays null.
		return (memberValue != null)? memberValue.toString().replace("\"", ""):null;
	}
		
}
