package com.lanronia.etjdbc.driver.bridge;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The rows the engine reads, one at a time.
 */
public class ETJDBCCursor {
	private ResultSet rs;
	
	public ETJDBCCursor(ResultSet rs, int dbType){
		this.rs = rs;
	}
	
	public boolean next() throws SQLException {
		return rs.next();
	}
	
	public Object getObject(int column) throws SQLException {
		return rs.getObject(column);
	}
}
