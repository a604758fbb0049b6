/*
 * Base for the driver's connections. A subclass records settings into the property definition
 * through the define-based setters, then createConnection passes that definition to ETDB.connect
 * and makes the result the delegate that DelegatingConnection forwards to. The delegate is null
 * until then, so createStatement only works after createConnection. Queries run through
 * createStatement come back as ETResultSet copies carrying the statement's maximum field size and
 * the context value.
 */
package com.lanronia.etjdbc.driver;

import org.apache.commons.dbcp2.DelegatingConnection;
import org.apache.commons.dbcp2.DelegatingStatement;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.Properties;

public abstract class ETConnection extends DelegatingConnection<Connection> {
	protected String url;
	protected Properties info;
	/**
	 * Handed to each ETResultSet as its dbType.
	 */
	protected int context;
	protected DatabaseMetaData metaData;
	protected boolean supportsMultiStmts = true;
	
	// The connection definition, under the property names it is read from
	private Properties def = new Properties();
	/**
	 * Closed by close before this connection; filled only through addConnection.
	 */
	private LinkedList<ETConnection> clones = new LinkedList<ETConnection>();
	
	protected ETConnection(String url, Properties info, int context){
		super(null);
		this.url = url;
		this.info = info;
		this.context = context;
	}
	
	protected abstract String getURLPrefix();
	
	public abstract ETConnection cloneConnection() throws SQLException;
	
	/**
	 * Null values are skipped and others are stored via String.valueOf, so true becomes "true" and
	 * 4096 becomes "4096"; a repeated name overwrites the earlier value.
	 */
	private void define(String name, Object value){
		if (value != null){
			def.put(name, String.valueOf(value));
		}
	}
	
	protected void createConnectionDef(String dsAlias, String serverName, String dbAlias, String user, String password,
			String port, boolean encrypt, boolean trusted, String database, boolean readOnly, String appName){
		define("DATASOURCEALIAS", dsAlias);
		define("dbAlias", dbAlias);
		define("user", user);
		define("password", password);
		define("port", port);
		define("encrypt", encrypt);
		define("DATABASE", database);
		define("applicationName", appName);
	}
	
	protected void etdbSetPacketSize(int packetSize){
		define("PacketSize", packetSize);
	}
	
	protected void etdbSetDefaultDatetimeFormat(String format){
		define("Format", format);
	}
	
	protected void etdbSetHostName(String hostName){
		define("hostname", hostName);
	}
	
	protected void etdbSetBulkEnabled(boolean bulkEnabled){
		define("bulkenabled", bulkEnabled);
	}
	
	protected void etdbSetCustomProperties(String[] options){
		// Reads options as name/value pairs, so {"a", "1", "b", null} defines a=1 and skips b; the
		// length must be even, or options[i + 1] runs past the end.
		for (int i = 0; i < options.length; i += 2){
			define(options[i], options[i + 1]);
		}
	}
	
	protected void createConnection() throws SQLException {
		setDelegate(ETDB.connect(def));
	}
	
	protected void getPossibleDriverProperties(LinkedList<DriverPropertyInfo> ll){
		// One entry per defined name, in no set order.
		for (String name : def.stringPropertyNames()){
			ll.add(new DriverPropertyInfo(name, def.getProperty(name)));
		}
	}
	
	protected void addConnection(ETConnection conn){
		clones.add(conn);
	}
	
	@Override
	public void close() throws SQLException {
		// Clones are closed first; a clone that throws ends the loop before super.close runs.
		for (ETConnection conn : clones){
			conn.close();
		}
		super.close();
	}
	
	@Override
	public Statement createStatement() throws SQLException {
		// Only executeQuery(String) is overridden, so only its rows are copied into an
		// ETResultSet.
		return new DelegatingStatement(this, getDelegate().createStatement()){
			@Override
			public ResultSet executeQuery(String sql) throws SQLException {
				return new ETResultSet(getDelegate().executeQuery(sql), getMaxFieldSize(), context);
			}
		};
	}
}
