/*
 * Throws SQLFeatureNotSupportedException, with no message, for JDBC features left unsupported.
 */
package com.lanronia.etjdbc;

import java.sql.SQLFeatureNotSupportedException;

public class Util {
	public static void throwNotImplemented() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
