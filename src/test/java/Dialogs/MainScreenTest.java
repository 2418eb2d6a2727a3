/*
 * Exercises the TTF loader's main window end to end against a live database: one login before all
 * tests, then each add test picks the mode, encoding and path, clicks Add TTF, reads the log pane,
 * dismisses the Status frame and checks the new rows in PLPDF_TTF_FILE, PLPDF_TTF_AFM and
 * PLPDF_TTF_STORED against the font and the metric files left in the work folder. All tests share
 * Main.manager and the database, so a new row is found as the current maximum id rather than by a
 * fixed value.
 */
package Dialogs;

import static common.TestGui.*;
import static org.junit.jupiter.api.Assertions.*;

import common.DBConnect;
import common.Main;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainScreenTest {

    /**
     * Font used by every add and browse test; it has to exist on the machine running the tests.
     */
    static final File FONT = new File("/usr/share/fonts/truetype/dejavu/DejaVuSansMono.ttf");

    /**
     * Runs once for the class, so every test works in the same logged-in main window.
     */
    @BeforeAll
    static void login() throws Exception {
        Main.main(new String[0]);
        connect(PASS);
        assertTrue(Main.manager.isVisible());
    }

    static int maxId() throws Exception {
        // nvl turns the null max of an empty table into 0, so the first added font is expected as
        // id 1.
        ResultSet rs = DBConnect.DBconnect.createStatement().executeQuery("select nvl(max(id),0) from PLPDF_TTF_FILE");
        rs.next();
        return rs.getInt(1);
    }

    /**
     * Fails the test when no row matches, and returns the result set already on that first row.
     */
    static ResultSet row(String sql, int id) throws Exception {
        PreparedStatement ps = DBConnect.DBconnect.prepareStatement(sql);
        ps.setInt(1, id);
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        return rs;
    }

    /**
     * All clicks run in one event-thread task, in this order: mode first, then the first combo box
     * and the first text field in tree order, then Add TTF.
     */
    static String addFont(String path, String mode, String encoding) throws Exception {
        onEdt(() -> {
            button(Main.manager, mode).doClick();
            find(Main.manager, JComboBox.class, c -> true).setSelectedItem(encoding);
            find(Main.manager, JTextField.class, f -> true).setText(path);
            button(Main.manager, "Add TTF").doClick();
        });
        // Read after invokeAndWait has returned; the pane holds the whole log, not just this add.
        return find(Main.manager, JTextPane.class, p -> true).getText();
    }

    /**
     * The Status frame keeps the main window disabled until its OK button closes it.
     */
    static void closeStatus(String text) throws Exception {
        Frame status = visibleFrame("Status");
        assertEquals(text, find(status, JTextArea.class, a -> true).getText());
        assertFalse(Main.manager.isEnabled());
        onEdt(() -> button(status, "OK").doClick());
        assertFalse(status.isVisible());
        assertTrue(Main.manager.isEnabled());
    }

    static byte[] work(String name) throws Exception {
        return Files.readAllBytes(workFile(name).toPath());
    }

    @Test
    void addNonUnicodeStoresFontAfmAndEncoding() throws Exception {
        int before = maxId();
        String log = addFont(FONT.getPath(), "Non-Unicode", "cp1250");
        // Only the last log line is checked, so an earlier "Done: " cannot make this pass.
        assertTrue(log.substring(log.lastIndexOf('\n') + 1).startsWith("Done: "), log);
        closeStatus("New font, DejaVuSansMono added!");

        int id = maxId();
        // Exactly one row was added by this test.
        assertEquals(before + 1, id);
        ResultSet file = row("select * from PLPDF_TTF_FILE where id = ?", id);
        assertEquals("DejaVuSansMono.ttf", file.getString(2));
        assertArrayEquals(Files.readAllBytes(FONT.toPath()), file.getBytes(3));
        assertArrayEquals(work("DejaVuSansMono.afm"), file.getBytes(4));
        // A Non-Unicode add stores no UFM data in column 5.
        assertNull(file.getBytes(5));
        // One PLPDF_TTF_AFM row is expected per line of the AFM file.
        assertEquals(Files.readAllLines(workFile("DejaVuSansMono.afm").toPath()).size(),
                row("select count(*) from PLPDF_TTF_AFM where id = ?", id).getInt(1));
        ResultSet stored = row("select FONT_NAME, ENCODING from PLPDF_TTF_STORED where id = ?", id);
        assertEquals("DejaVuSansMono", stored.getString(1));
        assertEquals("cp1250", stored.getString(2));
    }

    @Test
    void addUnicodeStoresUfmAndAfm() throws Exception {
        String log = addFont(FONT.getPath(), "Unicode", "utf16");
        assertTrue(log.contains("\nDone: "), log);
        closeStatus("New font, DejaVuSansMono added!");

        int id = maxId();
        ResultSet file = row("select AFMFILE_DATA, UFMFILE_DATA from PLPDF_TTF_FILE where id = ?", id);
        assertArrayEquals(work("DejaVuSansMono.afm"), file.getBytes(1));
        assertArrayEquals(work("DejaVuSansMono.ufm"), file.getBytes(2));
        // For a Unicode add the metric rows follow the UFM file, not the AFM file.
        assertEquals(Files.readAllLines(workFile("DejaVuSansMono.ufm").toPath()).size(),
                row("select count(*) from PLPDF_TTF_AFM where id = ?", id).getInt(1));
    }

    /** The loader waits about 90 s for a metric file that never comes. */
    @Test
    void addFileThatIsNoFileFails() throws Exception {
        int before = maxId();
        // The path fails before any metric data exists, so the log carries the exception and a
        // final line starting with "failed. ".
        String log = addFont("/nonexistent/missing.ttf", "Non-Unicode", "cp1252");
        assertTrue(log.contains("class java.io.FileNotFoundException"), log);
        assertTrue(log.substring(log.lastIndexOf('\n') + 1).startsWith("failed. "), log);
        // A failed add inserts nothing and opens no Status frame.
        assertEquals(before, maxId());
        assertNull(visibleFrame("Status"));
    }

    @Test
    void browsePutsApprovedFileInFontFile() throws Exception {
        JTextField fontFile = find(Main.manager, JTextField.class, f -> true);
        onEdt(() -> button(Main.manager, "Browse").doClick());
        Frame chooserFrame = visibleFrame("Select TTF");
        JFileChooser chooser = find(chooserFrame, JFileChooser.class, c -> true);
        // While the chooser is open the main window is disabled.
        assertFalse(Main.manager.isEnabled());
        assertTrue(java.util.Arrays.stream(chooser.getChoosableFileFilters())
                .anyMatch(f -> f instanceof ExtensionFilter && f.accept(FONT)));
        onEdt(() -> {
            chooser.setSelectedFile(FONT);
            chooser.approveSelection();
        });
        assertFalse(chooserFrame.isVisible());
        assertTrue(Main.manager.isEnabled());
        assertEquals(FONT.getPath(), fontFile.getText());

        // Reopening and cancelling, even with another file selected, must leave the field
        // unchanged.
        onEdt(() -> button(Main.manager, "Browse").doClick());
        onEdt(() -> {
            chooser.setSelectedFile(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"));
            chooser.cancelSelection();
        });
        assertFalse(chooserFrame.isVisible());
        assertEquals(FONT.getPath(), fontFile.getText());
    }

    @Test
    void extensionFilterPassesTtfFilesAndDirectories(@TempDir Path dir) throws Exception {
        ExtensionFilter ttf = new ExtensionFilter("ttf", "True Type Font (*.ttf)");
        // Matching ignores case: "Font.TTF" passes, ".ttc" does not, and directories pass.
        assertTrue(ttf.accept(Files.createFile(dir.resolve("Font.TTF")).toFile()));
        assertFalse(ttf.accept(Files.createFile(dir.resolve("font.ttc")).toFile()));
        assertTrue(ttf.accept(dir.toFile()));
    }

    @Test
    void simpleMessageShowsTextUntilOk() throws Exception {
        msgPopUp popup = new msgPopUp();
        onEdt(() -> popup.showMsg("Font stored"));
        assertTrue(popup.isVisible());
        assertEquals("Font stored", find(popup, JLabel.class, l -> true).getText());
        onEdt(() -> button(popup, "OK").doClick());
        assertFalse(popup.isVisible());
    }
}
