/*
 * Subclasses MysqlConnection without adding behaviour; the constructor hands the factory and
 * wrapped connection unchanged to the parent.
 */
package net.jalnero.jmp.tracer.db.mysql;

import java.sql.Connection;
import java.sql.SQLException;

import net.jalnero.jmp.tracer.db.decorator.DecoratorFactory;

public class TracerMysqlConnection extends MysqlConnection {

	public TracerMysqlConnection(DecoratorFactory f, Connection passthru) throws SQLException {
		super(f, passthru);
	}
	
}
