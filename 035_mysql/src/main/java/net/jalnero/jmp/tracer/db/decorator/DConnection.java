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
    protected final DecoratorFactory factory;
    protected final Connection passthru;

    public DConnection(DecoratorFactory f, Connection passthru) throws SQLException {
        this.factory = f;
        this.passthru = passthru;
    }

    public void abort(Executor a0) throws SQLException {
        passthru.abort(a0);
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

    public Array createArrayOf(String a0, Object[] a1) throws SQLException {
        return passthru.createArrayOf(a0, a1);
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

    public Statement createStatement() throws SQLException {
        return passthru.createStatement();
    }

    public Statement createStatement(int a0, int a1) throws SQLException {
        return passthru.createStatement(a0, a1);
    }

    public Statement createStatement(int a0, int a1, int a2) throws SQLException {
        return passthru.createStatement(a0, a1, a2);
    }

    public Struct createStruct(String a0, Object[] a1) throws SQLException {
        return passthru.createStruct(a0, a1);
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

    public String getClientInfo(String a0) throws SQLException {
        return passthru.getClientInfo(a0);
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

    public boolean isValid(int a0) throws SQLException {
        return passthru.isValid(a0);
    }

    public boolean isWrapperFor(Class<?> a0) throws SQLException {
        return passthru.isWrapperFor(a0);
    }

    public String nativeSQL(String a0) throws SQLException {
        return passthru.nativeSQL(a0);
    }

    public CallableStatement prepareCall(String a0) throws SQLException {
        return passthru.prepareCall(a0);
    }

    public CallableStatement prepareCall(String a0, int a1, int a2) throws SQLException {
        return passthru.prepareCall(a0, a1, a2);
    }

    public CallableStatement prepareCall(String a0, int a1, int a2, int a3) throws SQLException {
        return passthru.prepareCall(a0, a1, a2, a3);
    }

    public PreparedStatement prepareStatement(String a0) throws SQLException {
        return passthru.prepareStatement(a0);
    }

    public PreparedStatement prepareStatement(String a0, int[] a1) throws SQLException {
        return passthru.prepareStatement(a0, a1);
    }

    public PreparedStatement prepareStatement(String a0, String[] a1) throws SQLException {
        return passthru.prepareStatement(a0, a1);
    }

    public PreparedStatement prepareStatement(String a0, int a1) throws SQLException {
        return passthru.prepareStatement(a0, a1);
    }

    public PreparedStatement prepareStatement(String a0, int a1, int a2) throws SQLException {
        return passthru.prepareStatement(a0, a1, a2);
    }

    public PreparedStatement prepareStatement(String a0, int a1, int a2, int a3) throws SQLException {
        return passthru.prepareStatement(a0, a1, a2, a3);
    }

    public void releaseSavepoint(Savepoint a0) throws SQLException {
        passthru.releaseSavepoint(a0);
    }

    public void rollback() throws SQLException {
        passthru.rollback();
    }

    public void rollback(Savepoint a0) throws SQLException {
        passthru.rollback(a0);
    }

    public void setAutoCommit(boolean a0) throws SQLException {
        passthru.setAutoCommit(a0);
    }

    public void setCatalog(String a0) throws SQLException {
        passthru.setCatalog(a0);
    }

    public void setClientInfo(Properties a0) throws SQLClientInfoException {
        passthru.setClientInfo(a0);
    }

    public void setClientInfo(String a0, String a1) throws SQLClientInfoException {
        passthru.setClientInfo(a0, a1);
    }

    public void setHoldability(int a0) throws SQLException {
        passthru.setHoldability(a0);
    }

    public void setNetworkTimeout(Executor a0, int a1) throws SQLException {
        passthru.setNetworkTimeout(a0, a1);
    }

    public void setReadOnly(boolean a0) throws SQLException {
        passthru.setReadOnly(a0);
    }

    public Savepoint setSavepoint() throws SQLException {
        return passthru.setSavepoint();
    }

    public Savepoint setSavepoint(String a0) throws SQLException {
        return passthru.setSavepoint(a0);
    }

    public void setSchema(String a0) throws SQLException {
        passthru.setSchema(a0);
    }

    public void setTransactionIsolation(int a0) throws SQLException {
        passthru.setTransactionIsolation(a0);
    }

    public void setTypeMap(Map<String, Class<?>> a0) throws SQLException {
        passthru.setTypeMap(a0);
    }

    public <T> T unwrap(Class<T> a0) throws SQLException {
        return passthru.unwrap(a0);
    }
}
