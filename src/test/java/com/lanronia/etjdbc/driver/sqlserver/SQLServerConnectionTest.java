/*
 * Tests the driver against the H2 server: connecting to a named database and rejecting a wrong
 * password, and the definition that getPropertyInfo reports. It also checks that a clone reaches
 * the same database and closes with its parent, and that metadata finds tables and is returned as
 * the same object each time.
 */
package com.lanronia.etjdbc.driver.sqlserver;

import static org.junit.Assert.*;

import com.lanronia.etjdbc.StandIn;

import org.junit.ClassRule;
import org.junit.Test;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SQLServerConnectionTest {
	@ClassRule
	public static StandIn db = new StandIn();
	
	@Test
	public void connectsToTheNamedDatabase() throws SQLException {
		try (Connection conn = db.connect("sales", "sa")){
			conn.createStatement().execute("CREATE TABLE t(id INT, name VARCHAR(10))");
			PreparedStatement ps = conn.prepareStatement("INSERT INTO t VALUES(?, ?)");
			ps.setInt(1, 1);
			ps.setString(2, "one");
			ps.executeUpdate();
			// H2 reports the catalog in upper case, so "sales" reads back as SALES.
			assertEquals("SALES", conn.getCatalog());
			ps = conn.prepareStatement("SELECT name FROM t WHERE id = ?");
			ps.setInt(1, 1);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals("one", rs.getString(1));
		}
		// The database now exists with user sa and password "sa", so "wrong" is refused.
		assertThrows(SQLException.class, () -> db.connect("sales", "wrong"));
	}
	
	@Test
	public void propertyInfoReportsTheParsedDefinition() throws SQLException {
		Properties info = new Properties();
		info.setProperty("APP", "app");
		info.setProperty("applicationName", "name");
		info.setProperty("UID", "sa");
		info.setProperty("encrypt", "FALSE");
		info.setProperty("instance", "one");
		info.setProperty("colour", "red");
		Map<String, String> found = new HashMap<String, String>();
		// Expects applicationName to win over APP, UID to become user, encrypt to report "true"
		// even when given "FALSE", the instance to join the host as "localhost\one", and an
		// unknown key to pass through.
		for (DriverPropertyInfo p : DriverManager.getDriver(StandIn.URL).getPropertyInfo(StandIn.URL, info)){
			found.put(p.name, p.value);
		}
		assertEquals("name", found.get("applicationName"));
		assertEquals("sa", found.get("user"));
		assertEquals("true", found.get("encrypt"));
		assertEquals("localhost\\one", found.get("dbAlias"));
		assertEquals("red", found.get("colour"));
		assertNull(found.get("APP"));
	}
	
	@Test
	public void cloneReachesTheSameDatabaseAndClosesWithIt() throws SQLException {
		// The clone can read table c only if it reaches the same database, and closing conn must
		// close the clone too.
		SQLServerConnection conn = (SQLServerConnection)db.connect("clones", "sa");
		conn.createStatement().execute("CREATE TABLE c(id INT)");
		Connection clone = conn.cloneConnection();
		clone.createStatement().execute("SELECT id FROM c");
		conn.close();
		assertTrue(clone.isClosed());
	}
	
	@Test
	public void metaDataListsTablesAndIsCached() throws SQLException {
		try (Connection conn = db.connect("meta", "sa")){
			conn.createStatement().execute("CREATE TABLE m(id INT)");
			DatabaseMetaData md = conn.getMetaData();
			// Unquoted names are stored in upper case, so table m is looked up as "M".
			assertTrue(md.getTables(null, null, "M", null).next());
			assertSame(md, conn.getMetaData());
		}
	}
}
