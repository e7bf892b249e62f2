/*
 * Velocity line directive named terminate that writes nothing. It stops template rendering by
 * throwing TerminateParseErrorException, whose message is the value of its first argument, so a
 * template can abort with its own error text.
 */
package net.jalnero.jmp.cems.shared.utils;

import java.io.IOException;
import java.io.Writer;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.directive.Directive;
import org.apache.velocity.runtime.parser.node.Node;

public class TerminateDirective extends Directive {

	public String getName() {
		return "terminate";
	}

	public int getType() {
		return LINE;
	}

	@Override
	public boolean render(InternalContextAdapter ica, Writer writer, Node node)
			throws IOException, ResourceNotFoundException, ParseErrorException,
			MethodInvocationException {
		String errorMessage = "";
		// Without an argument node the message stays empty.
		if(node.jjtGetChild(0)!=null)
			errorMessage = String.valueOf(node.jjtGetChild(0).value(ica));
		throw new  TerminateParseErrorException(errorMessage);
		 
	}
}
