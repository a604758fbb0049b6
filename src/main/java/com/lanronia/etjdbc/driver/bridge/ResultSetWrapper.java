package com.lanronia.etjdbc.driver.bridge;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The rows of another driver's result set.
 */
public class ResultSetWrapper extends CachedRowSetImpl {
	public ResultSetWrapper(ResultSet rs) throws SQLException {
		populate(rs);
	}
}
