/*
 * Checks start-up, login and shutdown: how ttfload.cfg prefills the login form and the logging
 * flag, that only the right password opens the main window, a SYSDBA connection, and, through
 * TestGui.runChild in a separate JVM, that Cancel and Exit end the process with status 0 and what
 * Exit leaves in the config and log files.
 */
package common;

import static common.TestGui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class MainTest {

    /**
     * Texts of all login text fields in tree order, read by the assertions as host, port, SID,
     * user, password.
     */
    private static List<String> loginFields() {
        return all(Main.login, JTextField.class).stream().map(JTextField::getText).collect(Collectors.toList());
    }

    @Test
    void startPrefillsLoginFromConfigElseDefaults() throws Exception {
        // With no config file the form shows defaults and logging starts on.
        Files.deleteIfExists(workFile("ttfload.cfg").toPath());
        Main.main(new String[0]);
        assertTrue(Main.login.isVisible());
        assertEquals("Connection Information", Main.login.getTitle());
        assertEquals(List.of("localhost", "1521", "", "", ""), loginFields());
        assertTrue(Main.logStatus);
        Main.login.setVisible(false);

        // Lines are host, port, SID, user and the log flag; the password is never read from the
        // file, so its field stays empty.
        Files.writeString(workFile("ttfload.cfg").toPath(), "dbhost\n1600\nORCL\nscott\nnoLog");
        Main.main(new String[0]);
        assertEquals(List.of("dbhost", "1600", "ORCL", "scott", ""), loginFields());
        assertFalse(Main.logStatus);
        Main.login.setVisible(false);
    }

    @Test
    void connectShowsMainWindowOnlyWithTheRightPassword() throws Exception {
        Main.main(new String[0]);
        // Cleared so assertNull proves the wrong password created no main window.
        Main.manager = null;
        connect("wrong");
        assertTrue(all(Main.login, JLabel.class).stream().anyMatch(l -> "Connection Failed!".equals(l.getText())));
        assertTrue(Main.login.isVisible());
        assertNull(Main.manager);

        connect(PASS);
        assertFalse(Main.login.isVisible());
        assertTrue(Main.manager.isVisible());
        assertEquals("PL/PDF TTF Loader", Main.manager.getTitle());
        Main.manager.setVisible(false);
    }

    @Test
    void sysdbaConnects() throws Exception {
        DBConnect.createURL(HOST, PORT, SID);
        DBConnect.setUser(USER);
        DBConnect.setPass(PASS.toCharArray());
        DBConnect.connectAsSYSDBA();
        // The current database name must equal the SID given to createURL.
        ResultSet rs = DBConnect.DBconnect.createStatement().executeQuery("select database() from dual");
        rs.next();
        assertEquals(SID, rs.getString(1));
    }

    @Test
    void cancelEndsTheProgram() throws Exception {
        // Cancel ends the process, so it runs in a child JVM that has to exit with 0 within 60 s.
        runChild("cancel");
    }

    @Test
    void exitWritesConfigAndLogOnlyWhileEnabled() throws Exception {
        Files.writeString(workFile("ttfload.cfg").toPath(), "x\n1\ny\nz\nnoLog");
        workFile("fontLog.txt").createNewFile();
        // Only text appended by this run is checked, from this offset on.
        long logSize = workFile("fontLog.txt").length();
        runChild("log");

        // The child turns logging on, then off before Exit, so Exit writes the login values with
        // "noLog".
        assertEquals(List.of(HOST, PORT, SID, USER, "noLog"), Files.readAllLines(workFile("ttfload.cfg").toPath()));
        String written = Files.readString(workFile("fontLog.txt").toPath()).substring((int) logSize);
        assertTrue(written.contains("class java.lang.StringIndexOutOfBoundsException"), written);
        // The split keeps trailing empty parts, so parts minus one counts the occurrences: one
        // "failed." means only the add made while logging was on was logged.
        assertEquals(1, written.split("failed\\.", -1).length - 1, written);

        // The log cannot be opened: adding and Exit still work, and Exit writes the config.
        Files.delete(workFile("fontLog.txt").toPath());
        // A directory at the log path cannot be opened as a file.
        Files.createDirectory(workFile("fontLog.txt").toPath());
        Files.writeString(workFile("ttfload.cfg").toPath(), "x\n1\ny\nz\nLog");
        try {
            runChild("log");
        } finally {
            Files.delete(workFile("fontLog.txt").toPath());
        }
        // Although the log could not be opened, Exit still wrote the config.
        assertEquals(List.of(HOST, PORT, SID, USER, "noLog"), Files.readAllLines(workFile("ttfload.cfg").toPath()));
    }
}
