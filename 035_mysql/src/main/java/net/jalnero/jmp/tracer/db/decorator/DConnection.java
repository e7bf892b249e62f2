/*
 * Implements java.sql.Connection by forwarding each method to passthru with the same arguments and
 * returning its result unchanged. Exceptions from the driver propagate as thrown. Transaction,
 * statement and LOB state all live in the wrapped connection, so this class holds no state beyond
 * its two references. The objects it returns, such as statements, metadata and savepoints, are the
 * driver's own and are not wrapped. A subclass that wants to decorate them must override the
 * matching methods.
 */
package net.jalnero.jmp.tracer.db.decorator;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Connection decorator: every call goes to the wrapped driver connection (passthru); subclasses add
 * what a driver offers beyond java.sql.Connection.
 */
public class DConnection implements Connection {
    /**
     * The factory is set once in the constructor and is protected, so subclasses can reach it when
     * they override methods.
     */
    protected final DecoratorFactory factory;
    /**
     * passthru is the target of every call. The constructor does not check it, so a null here
     * shows up as a NullPointerException on the first forwarded call.
     */
    protected final Connection passthru;

    /**
     * Stores both references as given, with no checks and no calls to the driver.
     */
    public DConnection(DecoratorFactory f, Connection passthru) throws SQLException {
        this.factory = f;
        this.passthru = passthru;
    }

    /**
     * abort, close and isClosed all act on the wrapped connection. Closing through this decorator
     * closes the driver connection, and isClosed reports the driver's state.
     */
    public void abort(Executor executor) throws SQLException {
        passthru.abort(executor);
    }

    public void clearWarnings() throws SQLException {
        passthru.clearWarnings();
    }

    public void close() throws SQLException {
        passthru.close();
    }

    public void commit() throws SQLException {
        passthru.commit();
    }

    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        return passthru.createArrayOf(typeName, elements);
    }

    public Blob createBlob() throws SQLException {
        return passthru.createBlob();
    }

    public Clob createClob() throws SQLException {
        return passthru.createClob();
    }

    public NClob createNClob() throws SQLException {
        return passthru.createNClob();
    }

    public SQLXML createSQLXML() throws SQLException {
        return passthru.createSQLXML();
    }

    /**
     * Returns the driver's Statement as is. Work done through it bypasses this decorator unless a
     * subclass overrides this method and its overloads.
     */
    public Statement createStatement() throws SQLException {
        return passthru.createStatement();
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        return passthru.createStatement(resultSetType, resultSetConcurrency);
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return passthru.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        return passthru.createStruct(typeName, attributes);
    }

    public boolean getAutoCommit() throws SQLException {
        return passthru.getAutoCommit();
    }

    public String getCatalog() throws SQLException {
        return passthru.getCatalog();
    }

    public Properties getClientInfo() throws SQLException {
        return passthru.getClientInfo();
    }

    public String getClientInfo(String name) throws SQLException {
        return passthru.getClientInfo(name);
    }

    public int getHoldability() throws SQLException {
        return passthru.getHoldability();
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        return passthru.getMetaData();
    }

    public int getNetworkTimeout() throws SQLException {
        return passthru.getNetworkTimeout();
    }

    public String getSchema() throws SQLException {
        return passthru.getSchema();
    }

    public int getTransactionIsolation() throws SQLException {
        return passthru.getTransactionIsolation();
    }

    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return passthru.getTypeMap();
    }

    public SQLWarning getWarnings() throws SQLException {
        return passthru.getWarnings();
    }

    public boolean isClosed() throws SQLException {
        return passthru.isClosed();
    }

    public boolean isReadOnly() throws SQLException {
        return passthru.isReadOnly();
    }

    public boolean isValid(int timeout) throws SQLException {
        return passthru.isValid(timeout);
    }

    /**
     * The answer comes from passthru alone, so isWrapperFor(DConnection.class) is whatever the
     * driver says rather than a check on this decorator.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return passthru.isWrapperFor(iface);
    }

    public String nativeSQL(String sql) throws SQLException {
        return passthru.nativeSQL(sql);
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        return passthru.prepareCall(sql);
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return passthru.prepareCall(sql, resultSetType, resultSetConcurrency);
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return passthru.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return passthru.prepareStatement(sql);
    }

    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        return passthru.prepareStatement(sql, columnIndexes);
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        return passthru.prepareStatement(sql, columnNames);
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        return passthru.prepareStatement(sql, autoGeneratedKeys);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return passthru.prepareStatement(sql, resultSetType, resultSetConcurrency);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return passthru.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        passthru.releaseSavepoint(savepoint);
    }

    public void rollback() throws SQLException {
        passthru.rollback();
    }

    public void rollback(Savepoint savepoint) throws SQLException {
        passthru.rollback(savepoint);
    }

    /**
     * Auto-commit and the transaction belong to passthru. Commit, rollback and savepoint calls
     * made here, or directly on passthru, affect the same transaction.
     */
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        passthru.setAutoCommit(autoCommit);
    }

    public void setCatalog(String catalog) throws SQLException {
        passthru.setCatalog(catalog);
    }

    /**
     * Both setClientInfo overloads declare SQLClientInfoException, as the interface requires, and
     * rethrow the driver's exception as is.
     */
    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        passthru.setClientInfo(properties);
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        passthru.setClientInfo(name, value);
    }

    public void setHoldability(int holdability) throws SQLException {
        passthru.setHoldability(holdability);
    }

    /**
     * The executor and the milliseconds value are forwarded unchanged, so any range checks are
     * left to the driver.
     */
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        passthru.setNetworkTimeout(executor, milliseconds);
    }

    public void setReadOnly(boolean readOnly) throws SQLException {
        passthru.setReadOnly(readOnly);
    }

    /**
     * Returns the driver's Savepoint. It can be passed back to rollback or releaseSavepoint here,
     * since those calls also go to passthru.
     */
    public Savepoint setSavepoint() throws SQLException {
        return passthru.setSavepoint();
    }

    public Savepoint setSavepoint(String name) throws SQLException {
        return passthru.setSavepoint(name);
    }

    public void setSchema(String schema) throws SQLException {
        passthru.setSchema(schema);
    }

    public void setTransactionIsolation(int level) throws SQLException {
        passthru.setTransactionIsolation(level);
    }

    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        passthru.setTypeMap(map);
    }

    /**
     * Delegates entirely to the driver, so the result is whatever the driver's connection returns
     * for iface.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return passthru.unwrap(iface);
    }
}
