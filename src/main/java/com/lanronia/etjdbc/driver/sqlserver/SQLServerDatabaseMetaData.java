/*
 * Metadata that forwards to the underlying delegate connection's metadata while reporting
 * SQLServerConnection as its owner.
 */
package com.lanronia.etjdbc.driver.sqlserver;

import org.apache.commons.dbcp2.DelegatingDatabaseMetaData;

import java.sql.SQLException;

public class SQLServerDatabaseMetaData extends DelegatingDatabaseMetaData {
	SQLServerDatabaseMetaData(SQLServerConnection connection) throws SQLException {
		super(connection, connection.getDelegate().getMetaData());
	}
}
