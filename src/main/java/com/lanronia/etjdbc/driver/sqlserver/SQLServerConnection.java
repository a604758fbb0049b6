package com.lanronia.etjdbc.driver.sqlserver;

import com.lanronia.etjdbc.driver.ETConnection;

import java.sql.DatabaseMetaData;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Properties;

public class SQLServerConnection extends ETConnection {
    public static final String URL_PREFIX = "jdbc:et:sqlserver://";
		
	private static final String APPLICATIONNAME = "APP";
	private static final String APPLICATIONNAME2 = "applicationName";
	private static final String USER = "UID";
	private static final String USER2 = "user";
	private static final String PASSWORD = "PWD";
	private static final String PASSWORD2 = "password";
	private static final String PORT = "port";
	private static final String DATABASE = "DATABASE";
	private static final String PACKET_SIZE = "PacketSize";
	private static final String FORMAT = "Format";
	private static final String HOSTNAME = "WSID";
	private static final String HOSTNAME2 = "hostname";
	private static final String INSTANCE = "instance";
	private static final String BULKENABLED = "bulkenabled";
	private static final String DATASOURCEALIAS = "DATASOURCEALIAS";
	private static final String ENCRYPT = "encrypt";
	
	/**
	 * When both keys are set, applicationName overrides APP because it is read second; returns
	 * null when neither is present.
	 */
	protected static String GetApplicationName(Properties info){
		String appName = null;
		if (info.containsKey(APPLICATIONNAME)){
			appName = (String)info.get(APPLICATIONNAME);
		}
		
		if (info.containsKey(APPLICATIONNAME2)){
			appName = (String)info.get(APPLICATIONNAME2);
		}
		
		return appName;
	}
	
	/**
	 * As with the application name, user overrides UID when both are set.
	 */
	protected static String GetUserName(Properties info) {
		String userName = null;
		if (info.containsKey(USER)){
			userName = (String)info.get(USER);
		}
		
		if (info.containsKey(USER2)){
			userName = (String)info.get(USER2);
		}
		
		return userName;
	}

	/**
	 * password overrides PWD when both are set.
	 */
	protected static String GetPassword(Properties info) {
		String pwd = null;		
		if (info.containsKey(PASSWORD)){
			pwd = (String)info.get(PASSWORD);
		}
		
		if (info.containsKey(PASSWORD2)){
			pwd = (String)info.get(PASSWORD2);
		}
		return pwd;
	}
	
	/**
	 * hostname overrides WSID when both are set.
	 */
	protected static String GetClientHostName(Properties info){
		String clientHostName = null;
		if (info.containsKey(HOSTNAME)){
			clientHostName = (String)info.get(HOSTNAME);
		}
		
		if (info.containsKey(HOSTNAME2)){
			clientHostName = (String)info.get(HOSTNAME2);
		}	
		
		return clientHostName;
	}
	
	protected String getURLPrefix(){
		return URL_PREFIX;
	}
	
	protected SQLServerConnection(String url, Properties info, int context, boolean connect) throws SQLException{
		super(url, info, context);
		supportsMultiStmts = false;
		Properties connInfo = (info == null) ? new Properties() : info;
		String dbAlias = url.substring(getURLPrefix().length());
		
		if (connInfo.containsKey(INSTANCE)){
			dbAlias = dbAlias + "\\" + connInfo.get(INSTANCE);
		}
		
		boolean sslOption = false;
		// Any value other than exactly the String "false" turns SSL on, including "FALSE" or a
		// Boolean object.
		if (connInfo.containsKey(ENCRYPT)){
			Object sslOn = connInfo.get(ENCRYPT);
			if (!sslOn.equals("false")){
				sslOption = true;
			}
		}
		
		String dsAlias = (String)connInfo.get(DATASOURCEALIAS);
		
		createConnectionDef(dsAlias, null, dbAlias, GetUserName(connInfo), GetPassword(connInfo),
				(String)connInfo.get(PORT), sslOption, false, connInfo.getProperty(DATABASE),
				false, GetApplicationName(connInfo));
		
		
		
		if (connInfo.containsKey(PACKET_SIZE)){
			String packetSize = (String)connInfo.get(PACKET_SIZE);
			// Integer.parseInt throws NumberFormatException for a non-numeric value.
			etdbSetPacketSize(Integer.parseInt(packetSize));
		}

		if (connInfo.containsKey(FORMAT)){
			etdbSetDefaultDatetimeFormat((String)connInfo.get(FORMAT));
		}

		String clientHostName = GetClientHostName(connInfo);
		if (clientHostName != null){
			etdbSetHostName(clientHostName);
		}
		
		if (connInfo.containsKey(BULKENABLED)){
			Object bulkEnabled = connInfo.get(BULKENABLED);
			// As with encrypt, only the exact String "false" leaves bulk mode unset.
			if (!bulkEnabled.equals("false")){
				etdbSetBulkEnabled(true);
			}
		}
		
		// Any property not handled above is passed on as a key/value pair
		Properties customProps = (Properties)connInfo.clone();
		
		// Every key consumed above is removed so it is not sent a second time as a custom option.
		customProps.remove(INSTANCE);
		customProps.remove(ENCRYPT);
		customProps.remove(DATASOURCEALIAS);
		customProps.remove(USER);
		customProps.remove(USER2);
		customProps.remove(PASSWORD);
		customProps.remove(PASSWORD2);
		customProps.remove(PORT);
		customProps.remove(DATABASE);
		customProps.remove(APPLICATIONNAME);
		customProps.remove(APPLICATIONNAME2);
		customProps.remove(PACKET_SIZE);
		customProps.remove(FORMAT);
		customProps.remove(HOSTNAME);
		customProps.remove(HOSTNAME2);
		customProps.remove(BULKENABLED);
		
		if (!customProps.isEmpty()){
			// The options are flattened into alternating key and value entries; for example {a=1,
			// b=2} becomes [a, 1, b, 2], in propertyNames order.
			LinkedList<String> ll = new LinkedList<String>();
			for (Enumeration<?> e = customProps.propertyNames(); e.hasMoreElements(); ) {
			    String key =(String) e.nextElement();
			    ll.add(key);
			    ll.add(customProps.getProperty(key));
			}
			String[] customOptions = new String[ll.size()];
			ll.toArray(customOptions);
			etdbSetCustomProperties(customOptions);
		}
		
				
		// A false value defers the physical connect, which the property-listing constructor relies
		// on.
		if (connect){
			createConnection();
		}
	}
	
	protected SQLServerConnection(String url, Properties info, int context) throws SQLException{
		this(url, info, context, true);
	}
	/**
	 * Builds the definition without connecting, fills ll with the possible driver properties, then
	 * closes, so no session is opened.
	 */
	protected SQLServerConnection(String url, Properties info, int context, LinkedList<DriverPropertyInfo> ll) throws SQLException{
		this(url, info, context, false);
		getPossibleDriverProperties(ll);
		close();
	}
	
	public SQLServerConnection(String url, Properties info) throws SQLException{
		this(url, info, 3);
	}
	public SQLServerConnection(String url, Properties info, LinkedList<DriverPropertyInfo> ll) throws SQLException{
		this(url, info, 3, ll);
	}	
	/**
	 * Opens a new connection from the same url and info and copies the current catalog. A failure
	 * there is ignored, so the clone keeps its default catalog. The clone is then registered
	 * through addConnection.
	 */
	public ETConnection cloneConnection() throws SQLException{
		ETConnection ret = new SQLServerConnection(url, info);
		try{
			ret.setCatalog(this.getCatalog());
		}catch (SQLException e){
		}
		addConnection(ret);
		return ret;
	}	
	
	public DatabaseMetaData getMetaData() throws SQLException {
    	// The metadata object is created on first use and cached for later calls.
    	if (metaData == null) {
    		metaData = new SQLServerDatabaseMetaData(this);
    	}
    	return metaData;
	}
}
