/*
 * JUnit class rule that starts an H2 TCP server on a port the OS picks, creating databases on
 * demand. It stops the server after the class's tests. connect needs before to have run, because
 * the real port is only known once the server has started.
 */
package com.lanronia.etjdbc;

import org.h2.tools.Server;
import org.junit.rules.ExternalResource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * The stand-in server on a free port, for a test class.
 */
public class StandIn extends ExternalResource {
	public static final String URL = "jdbc:et:sqlserver://localhost";
	private Server server;
	
	@Override
	protected void before() throws SQLException {
		// Port "0" asks for any free port.
		server = Server.createTcpServer("-tcpPort", "0", "-ifNotExists").start();
	}
	
	@Override
	protected void after(){
		server.stop();
	}
	
	public Connection connect(String database, String password) throws SQLException {
		Properties info = new Properties();
		info.setProperty("UID", "sa");
		info.setProperty("PWD", password);
		info.setProperty("port", String.valueOf(server.getPort()));
		info.setProperty("DATABASE", database);
		return DriverManager.getConnection(URL, info);
	}
}
