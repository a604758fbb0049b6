/*
 * Exposes one field of a Fields row as a JDBC Ref whose getObject() builds a new ETResultSet from
 * the dereferenced data, carrying over the text-length limit and database type.
 */
package com.lanronia.etjdbc.driver;

import com.lanronia.etjdbc.Util;

import java.sql.Ref;
import java.sql.SQLException;
import java.util.Map;

public class ETRef implements Ref{
	private Fields fields;
	private int field;
	
    ETRef(Fields fields, int field) {
		super();
		this.fields = fields;
		this.field = field;
	}

	public Object getObject() throws SQLException {
		return new ETResultSet(fields.etdbRefDeref(field), fields.getMaxTextLength(), fields.getDBType());
   }

    public String getBaseTypeName() throws SQLException {
		return null;
   }

	/**
	 * The type map is ignored.
	 */
	public Object getObject(Map<String, Class<?>> map) throws SQLException {
		return this.getObject();
	}

	public void setObject(Object value) throws SQLException {
		Util.throwNotImplemented();
	}
}
