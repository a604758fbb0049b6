/*
 * Wraps a JDBC Ref for the bridge layer. getCursor dereferences it and turns an Array, Struct or
 * ResultSet result into a ResultSet inside an ETJDBCCursor tagged with the stored database type.
 * toString renders the ref as uppercase hex when its class has a public no-argument getBytes
 * method.
 */
package com.lanronia.etjdbc.driver.bridge;

import com.sun.rowset.CachedRowSetImpl;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Array;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;

import javax.sql.rowset.CachedRowSet;

public class ETJDBCRef {
	private final static char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
	
	private Ref ref;
	private int dbType;
	
	public ETJDBCRef(Ref ref, int dbType){
		this.ref = ref;
		this.dbType = dbType;
	}
	
	public int getDBType(){
		return dbType;
	}
	
	public ETJDBCCursor getCursor() throws SQLException {
		if (ref == null){
			return null;
		}
		
		Object obj = ref.getObject();
		if (obj == null){
			return null;
		}
		ResultSet rs = null;
		if (obj instanceof Array){
			rs = new ArrayResultSetWrapper((Array)obj, getDBType());
		}else if (obj instanceof Struct){
			rs = new StructResultSetWrapper((Struct)obj, getDBType());
		}else if (obj instanceof ResultSet){
			// A dereferenced ResultSet is copied into a CachedRowSet, so all its rows are read
			// into memory before the cursor is built; the source is closed once copied.
			CachedRowSet nrs = new CachedRowSetImpl();
			try (ResultSet src = (ResultSet)obj){
				nrs.populate(new ResultSetWrapper(src));
			}
			rs = nrs;
		}
		
		// Any other dereferenced type yields null rather than a cursor.
		if (rs == null){
			return null;
		}
		
		return new ETJDBCCursor(rs, getDBType());
	}
	
	@Override
	public String toString(){
		if (ref == null){
			return null;
		}
		
		// Use the driver-specific getBytes() of the ref, if any, to render it as hex
		Method method = null; 
		try{
			// getMethod finds only public methods; when there is none, method stays null and the
			// plain Ref.toString() is returned.
			method = ref.getClass().getMethod("getBytes", (Class<?>[])null);
			AccessibleObject.setAccessible(new AccessibleObject[]{method}, true);
		}catch (SecurityException ex){	
		}catch (NoSuchMethodException ex2){
		}
		
		if (method == null){
			return ref.toString();
		}
		
		byte[] data = null;
		try{
			// Any invocation failure leaves data null and falls back to Ref.toString().
			data = (byte[])method.invoke(ref, (Object[])null);	
		}catch (IllegalArgumentException ex){	
		}catch (IllegalAccessException ex2){
		}catch (InvocationTargetException ex3){	
		}
		
		if (data == null){
			return ref.toString();
		}
		
		// An empty byte array yields an empty string.
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < data.length; i++){
	        // Masking with 0xFF maps a signed byte into 0..255, giving two digits per byte; for
	        // example byte -1 becomes 255, written as FF.
	        int v = data[i] & 0xFF;
	        ret.append(HEX_CHARS[v >>> 4]);
	        ret.append(HEX_CHARS[v & 0x0F]);
	    }

		return ret.toString();
	}
}
