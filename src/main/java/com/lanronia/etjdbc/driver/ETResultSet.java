/*
 * Copies a query's rows into a cached row set when built, and answers getRef with an ETRef over
 * Fields bound to this set's current row.
 */
package com.lanronia.etjdbc.driver;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ETResultSet extends CachedRowSetImpl {
	private Fields fields;
	
	ETResultSet(ResultSet result, int maxTextLength, int dbType) throws SQLException {
		fields = new Fields(this, maxTextLength, dbType);
		populate(result);
	}
	
	@Override
	public Ref getRef(int columnIndex) throws SQLException {
		return new ETRef(fields, columnIndex);
	}
}
