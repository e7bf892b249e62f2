package net.jalnero.jmp.tracer.db.mysql;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;

import net.jalnero.jmp.tracer.db.decorator.DConnection;
import net.jalnero.jmp.tracer.db.decorator.DecoratorFactory;

/**
 * Decorates a driver Connection so MySQL-specific calls can reach the wrapped driver object.
 */
public class MysqlConnection extends DConnection {

	public MysqlConnection(DecoratorFactory f, Connection passthru) throws SQLException {
		super(f, passthru);
	}

	public void ping() throws Exception {
		// ping() is not part of java.sql.Connection, so call the driver's own method reflectively
		Method m = passthru.getClass().getMethod("ping");
		// Any failure inside the driver's ping surfaces wrapped in InvocationTargetException.
		m.invoke(passthru);
	}
}
