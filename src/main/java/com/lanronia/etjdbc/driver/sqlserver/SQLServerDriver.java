/*
 * JDBC driver for URLs that start with SQLServerConnection.URL_PREFIX. It registers itself with
 * DriverManager when the class loads, and each accepted connect call builds a new
 * SQLServerConnection. Property info comes from the list that a SQLServerConnection fills during
 * construction.
 */
package com.lanronia.etjdbc.driver.sqlserver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.LinkedList;
import java.util.Properties;
import java.util.logging.Logger;

public class SQLServerDriver implements Driver {
	static {
		try{
			DriverManager.registerDriver(new SQLServerDriver());
		}catch (SQLException e){
			// A failed registration fails the class load itself.
			throw new ExceptionInInitializerError(e);
		}
	}
	
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)){
			// Per the Driver contract, null tells DriverManager to try other drivers.
			return null;
		}
		return new SQLServerConnection(url, info);
	}
	
	public boolean acceptsURL(String url){
		return url.startsWith(SQLServerConnection.URL_PREFIX);
	}
	
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		LinkedList<DriverPropertyInfo> ll = new LinkedList<DriverPropertyInfo>();
		new SQLServerConnection(url, info, ll);
		return ll.toArray(new DriverPropertyInfo[ll.size()]);
	}
	
	public int getMajorVersion(){
		return 1;
	}
	
	public int getMinorVersion(){
		return 0;
	}
	
	public boolean jdbcCompliant(){
		return false;
	}
	
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
