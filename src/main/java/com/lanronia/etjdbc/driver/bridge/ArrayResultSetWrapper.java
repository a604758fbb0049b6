package com.lanronia.etjdbc.driver.bridge;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.Array;
import java.sql.SQLException;

/**
 * A row an element: its index, then its value.
 */
public class ArrayResultSetWrapper extends CachedRowSetImpl {
	public ArrayResultSetWrapper(Array array, int dbType) throws SQLException {
		populate(array.getResultSet());
	}
}
