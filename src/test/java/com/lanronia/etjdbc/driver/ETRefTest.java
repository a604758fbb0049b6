/*
 * Runs a query whose second column is a row value for X = 1 and 2. For each outer row, it checks
 * that the Ref dereferences to a one-row result set matching that row, that setObject is
 * unsupported, and that exactly two rows were seen.
 */
package com.lanronia.etjdbc.driver;

import static org.junit.Assert.*;

import com.lanronia.etjdbc.StandIn;

import org.junit.ClassRule;
import org.junit.Test;

import java.sql.Connection;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

public class ETRefTest {
	@ClassRule
	public static StandIn db = new StandIn();
	
	@Test
	public void refReadsItsRowOnEveryCall() throws SQLException {
		try (Connection conn = db.connect("refs", "sa")){
			ResultSet rs = conn.createStatement().executeQuery("SELECT X, (X, 'n' || X) FROM SYSTEM_RANGE(1, 2)");
			int rows = 0;
			while (rs.next()){
				Ref ref = rs.getRef(2);
				// The second pass only finds a row if each dereference starts before the first row
				// again.
				for (int call = 0; call < 2; call++){
					ResultSet target = (ResultSet)ref.getObject();
					assertTrue(target.next());
					assertEquals(rs.getInt(1), target.getInt(1));
					assertEquals("n" + rs.getInt(1), target.getString(2));
					assertFalse(target.next());
				}
				assertThrows(SQLFeatureNotSupportedException.class, () -> ref.setObject(null));
				rows++;
			}
			assertEquals(2, rows);
		}
	}
}
