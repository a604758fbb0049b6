/*
 * Turns a Struct into a one-row set with one column per attribute. The row is built through the
 * insert row, and moveToCurrentRow puts the cursor back before it, so the first next() lands on
 * it.
 */
package com.lanronia.etjdbc.driver.bridge;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.sql.Struct;

import javax.sql.rowset.RowSetMetaDataImpl;

/**
 * One row, an attribute a column.
 */
public class StructResultSetWrapper extends CachedRowSetImpl {
	public StructResultSetWrapper(Struct struct, int dbType) throws SQLException {
		Object[] attributes = struct.getAttributes();
		RowSetMetaDataImpl md = new RowSetMetaDataImpl();
		md.setColumnCount(attributes.length);
		setMetaData(md);
		moveToInsertRow();
		for (int i = 0; i < attributes.length; i++){
			updateObject(i + 1, attributes[i]);
		}
		insertRow();
		moveToCurrentRow();
	}
}
