/*
 * Keeps Oracle connection settings in static fields and opens one shared JDBC connection from
 * them. Callers set the user and password, build the thin URL with createURL, then call
 * connectAsSYSDBA or connectAsNormalUser. Each of those rebuilds props and calls InitDBConnection,
 * which stores the new connection in DBconnect.
 */
package common;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdbc.driver.OracleDriver;

public class DBConnect {

    public static Connection DBconnect = null;
    private static Properties props = null;
    private static String url = null;
    private static String user = null;
    private static String pass = null;
    private static String hostname = null;
    private static String port = null;
    private static String sid = null;

    public static void InitDBConnection() throws SQLException {
        DriverManager.registerDriver(new OracleDriver());
        // Needs url and props set first. Each call replaces DBconnect with a new connection
        // without closing the earlier one.
        DBconnect = DriverManager.getConnection(url, props);
    }

    public static void connectAsSYSDBA() throws SQLException {
        props = new Properties();
        props.put("user", user);
        props.put("password", pass);
        // This property asks the Oracle driver to log in with SYSDBA privilege.
        props.put("internal_logon", "sysdba");
        InitDBConnection();
    }

    public static void connectAsNormalUser() throws SQLException {
        props = new Properties();
        props.put("user", user);
        props.put("password", pass);
        InitDBConnection();
    }

    public static void createURL(String HostAddress, String Port, String SID) {
        hostname = HostAddress;
        port = Port;
        sid = SID;
        // For example, ("localhost", "1521", "ORCL") gives jdbc:oracle:thin:@localhost:1521:ORCL.
        url = "jdbc:oracle:thin:@" + HostAddress + ":" + Port + ":" + SID;
    }

    public static String getURL() {
        return url;
    }

    public static void setUser(String User) {
        user = User;
    }

    public static void setPass(char[] Pass) {
        pass = toStr(Pass);
    }

    public static String getUser() {
        return user;
    }

    public static String getPort() {
        return port;
    }

    /**
     * Changes only the stored value; url keeps the old URL until createURL runs again.
     */
    public static void setPort(String Port) {
        port = Port;
    }

    public static String getSid() {
        return sid;
    }

    public static void setSid(String Sid) {
        sid = Sid;
    }

    public static void setHostname(String Hostname) {
        hostname = Hostname;
    }

    public static String getHostname() {
        return hostname;
    }

    /**
     * Appends the chars one by one. An empty array gives "", and a null array throws
     * NullPointerException.
     */
    private static String toStr(char[] in) {
        String result = new String();

        for (int i = 0; i < in.length; i++) {
            result = result + in[i];
        }

        return result;
    }
}
