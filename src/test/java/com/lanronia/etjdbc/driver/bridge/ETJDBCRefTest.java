/*
 * Checks ETJDBCRef against refs from this driver and from OtherRef. A target that is an Array, a
 * ResultSet or a Struct is read through a cursor. A missing target, or one of any other type,
 * gives a null cursor. toString renders getBytes as hex, otherwise falls back to the ref's own
 * text.
 */
package com.lanronia.etjdbc.driver.bridge;

import static org.junit.Assert.*;

import com.lanronia.etjdbc.StandIn;

import org.junit.ClassRule;
import org.junit.Test;

import java.sql.Array;
import java.sql.Connection;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.Map;

public class ETJDBCRefTest {
	@ClassRule
	public static StandIn db = new StandIn();
	
	// Another driver's ref
	public static class OtherRef implements Ref {
		private Object target;
		
		OtherRef(Object target){
			this.target = target;
		}
		
		public String getBaseTypeName(){
			return null;
		}
		
		public Object getObject(){
			return target;
		}
		
		public Object getObject(Map<String, Class<?>> map){
			return getObject();
		}
		
		public void setObject(Object value){
		}
	}
	
	/**
	 * Returns bytes 0x0a and -1, which toString must render as "0AFF".
	 */
	public static class BytesRef extends OtherRef {
		BytesRef(){
			super(null);
		}
		
		public byte[] getBytes(){
			return new byte[]{0x0a, -1};
		}
	}
	
	/**
	 * Each expected row must be the next one, compared column by column from index 1, and the
	 * cursor must then be exhausted.
	 */
	private static void assertRows(ETJDBCCursor cursor, Object[]... rows) throws SQLException {
		for (Object[] row : rows){
			assertTrue(cursor.next());
			for (int i = 0; i < row.length; i++){
				assertEquals(row[i], cursor.getObject(i + 1));
			}
		}
		assertFalse(cursor.next());
	}
	
	@Test
	public void cursorReadsWhatTheRefPointsTo() throws SQLException {
		try (Connection conn = db.connect("bridge", "sa")){
			ResultSet rs = conn.createStatement().executeQuery("SELECT (1, 'one')");
			rs.next();
			assertRows(new ETJDBCRef(rs.getRef(1), 3).getCursor(), new Object[]{1, "one"});
			
			Object array = conn.createArrayOf("INTEGER", new Object[]{7, 8});
			// Array rows hold a long 1-based index followed by the element, so [7, 8] reads as
			// (1L, 7), (2L, 8).
			assertRows(new ETJDBCRef(new OtherRef(array), 3).getCursor(), new Object[]{1L, 7}, new Object[]{2L, 8});
			
			ResultSet source = ((Array)array).getResultSet();
			// After its rows have been read through the cursor, the source result set must be
			// closed.
			assertRows(new ETJDBCRef(new OtherRef(source), 3).getCursor(), new Object[]{1L, 7}, new Object[]{2L, 8});
			assertTrue(source.isClosed());
		}
		// Built after the connection is closed, so a Struct target needs no open connection.
		Struct struct = new Struct(){
			public String getSQLTypeName(){
				return "PAIR";
			}
			
			public Object[] getAttributes(){
				return new Object[]{2, "two"};
			}
			
			public Object[] getAttributes(Map<String, Class<?>> map){
				return getAttributes();
			}
		};
		assertRows(new ETJDBCRef(new OtherRef(struct), 3).getCursor(), new Object[]{2, "two"});
	}
	
	@Test
	public void cursorIsNullWithoutATargetOfAKnownType() throws SQLException {
		assertNull(new ETJDBCRef(null, 3).getCursor());
		assertNull(new ETJDBCRef(new OtherRef(null), 3).getCursor());
		assertNull(new ETJDBCRef(new OtherRef("text"), 3).getCursor());
	}
	
	@Test
	public void toStringRendersTheRefsBytesAsHex(){
		// 0x0a gives "0A" and -1 gives "FF": two upper-case hex digits per byte.
		assertEquals("0AFF", new ETJDBCRef(new BytesRef(), 3).toString());
		Ref ref = new OtherRef(null);
		assertEquals(ref.toString(), new ETJDBCRef(ref, 3).toString());
		assertNull(new ETJDBCRef(null, 3).toString());
	}
}
