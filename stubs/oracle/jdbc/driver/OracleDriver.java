/*
 * Stand-in for the Oracle JDBC driver, for machines with no Oracle database: takes the thin URL
 * that DBConnect builds, jdbc:oracle:thin:@HOST:PORT:SID, and hands it on to MariaDB Connector/J
 * at HOST:PORT, database SID, with the session in sql_mode=ORACLE and the given properties.
 */
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver {

    private static final String PREFIX = "jdbc:oracle:thin:@";

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        String[] parts = url.substring(PREFIX.length()).split(":");
        if (parts.length != 3)
            throw new SQLException("Expected " + PREFIX + "HOST:PORT:SID, got " + url);
        return DriverManager.getConnection("jdbc:mariadb://" + parts[0] + ":" + parts[1] + "/" + parts[2]
                + "?sessionVariables=sql_mode=ORACLE", info);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
