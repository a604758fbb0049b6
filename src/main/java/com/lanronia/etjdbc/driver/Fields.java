package com.lanronia.etjdbc.driver;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The current row of a result as the back end returns it.
 */
class Fields {
	private ResultSet row;
	private int maxTextLength;
	private int dbType;
	
	Fields(ResultSet row, int maxTextLength, int dbType){
		this.row = row;
		this.maxTextLength = maxTextLength;
		this.dbType = dbType;
	}
	
	int getMaxTextLength(){
		return maxTextLength;
	}
	
	int getDBType(){
		return dbType;
	}
	
	/**
	 * The back end gives a referenced value as a result set of its own; it is rewound so that
	 * each call reads it anew.
	 */
	ResultSet etdbRefDeref(int field) throws SQLException {
		ResultSet ret = (ResultSet)row.getObject(field);
		ret.beforeFirst();
		return ret;
	}
}
