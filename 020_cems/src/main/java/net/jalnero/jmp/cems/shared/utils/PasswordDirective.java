/*
 * Velocity line directive named password that writes an MD5-crypt hash of its first argument's
 * value in place of the directive, so templates emit the hashed form rather than the plain
 * password.
 */
package net.jalnero.jmp.cems.shared.utils;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.codec.digest.Md5Crypt;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.directive.Directive;
import org.apache.velocity.runtime.parser.node.Node;

public class PasswordDirective extends Directive {

	public String getName() {
		return "password";
	}

	public int getType() {
		return LINE;
	}

	@Override
	public boolean render(InternalContextAdapter ica, Writer writer, Node node)
			throws IOException, ResourceNotFoundException, ParseErrorException,
			MethodInvocationException {
		String password = "";
		// With no argument node the empty string is hashed. Md5Crypt picks a random salt, so the
		// same password yields a different hash on each render.
		if(node.jjtGetChild(0)!=null)
		password = String.valueOf(node.jjtGetChild(0).value(ica));
		// compute the hash for password and replace at the end of line
		String myHash = Md5Crypt.md5Crypt(password.getBytes());
		writer.write(myHash);

		return true;
	}
}
