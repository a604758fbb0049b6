import com.lanronia.etjdbc.driver.bridge.ETJDBCCursor;
import com.lanronia.etjdbc.driver.bridge.ETJDBCRef;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

/**
 * Plays the native ET engine's part: hands a REF to ETJDBCRef, then reads its cursor and its
 * string form. Needs the stand-in server of the README running.
 */
public class RefCursor {
	public static void main(String[] args) throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:et:sqlserver://localhost", "sa", "sa")){
			ResultSet rs = conn.createStatement().executeQuery("SELECT (1, 'one')");
			rs.next();
			ETJDBCRef ref = new ETJDBCRef(rs.getRef(1), 3);
			ETJDBCCursor cursor = ref.getCursor();
			while (cursor.next()){
				System.out.println(cursor.getObject(1) + " " + cursor.getObject(2));
			}
			System.out.println(ref);
		}
	}
}
