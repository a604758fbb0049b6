/*
 * Stand-in for the native etdb layer and the SQL Server it reaches, neither of which can be had
 * here: H2 in SQL Server mode behind H2's TCP server at the definition's host and port.
 */
package com.lanronia.etjdbc.driver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class ETDB {
	public static Connection connect(Properties definition) throws SQLException {
		// An instance name after the backslash picks no port here.
		String host = definition.getProperty("dbAlias").split("\\\\")[0];
		String url = "jdbc:h2:tcp://" + host + ":" + definition.getProperty("port", "1433") + "/mem:"
				+ definition.getProperty("DATABASE", "master") + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1";
		return DriverManager.getConnection(url, definition.getProperty("user"), definition.getProperty("password"));
	}
}
