package common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the program's real windows for the tests: finds components in the window tree and runs
 * user actions on the event thread. Its main runs the program in a child JVM for the actions that
 * end the process (Cancel, Exit).
 */
public class TestGui {

    public static final String HOST = "localhost", PORT = "3306", SID = "plpdf", USER = "plpdf", PASS = "plpdf";

    public interface Action {
        void run() throws Exception;
    }

    public static void onEdt(Action action) throws Exception {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception ex) {
                failure[0] = ex;
            }
        });
        if (failure[0] != null)
            throw failure[0];
    }

    public static <T> List<T> all(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof Container)
            for (Component child : ((Container) root).getComponents())
                found.addAll(all(child, type));
        return found;
    }

    public static <T> T find(Component root, Class<T> type, Predicate<T> test) {
        return all(root, type).stream().filter(test).findFirst().orElseThrow();
    }

    public static AbstractButton button(Component root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    public static Frame visibleFrame(String title) {
        for (Frame frame : Frame.getFrames())
            if (frame.isVisible() && title.equals(frame.getTitle()))
                return frame;
        return null;
    }

    public static File workFile(String name) {
        return new File(System.getProperty("user.dir"), "work" + File.separator + name);
    }

    /** Fills the login (host, port, SID, user, password in tree order) and clicks Connect. */
    public static void connect(String password) throws Exception {
        onEdt(() -> {
            List<JTextField> fields = all(Main.login, JTextField.class);
            String[] values = {HOST, PORT, SID, USER, password};
            for (int i = 0; i < values.length; i++)
                fields.get(i).setText(values[i]);
            button(Main.login, "Connect").doClick();
        });
    }

    /** Runs main(action) in a new JVM in the working folder and asserts that it ends with 0. */
    public static void runChild(String action) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process child = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                TestGui.class.getName(), action).inheritIO().start();
        boolean ended = child.waitFor(60, TimeUnit.SECONDS);
        if (!ended)
            child.destroyForcibly();
        assertTrue(ended, "the program did not end");
        assertEquals(0, child.exitValue());
    }

    /** cancel: clicks Cancel at the login. log: logs in, adds a bad font with logging on, then off, and exits. */
    public static void main(String[] args) throws Exception {
        Main.main(args);
        if (args[0].equals("cancel")) {
            onEdt(() -> button(Main.login, "Cancel").doClick());
        } else {
            connect(PASS);
            onEdt(() -> {
                AbstractButton logCheck = all(Main.manager, javax.swing.JCheckBox.class).get(0);
                if (!logCheck.isSelected())
                    logCheck.doClick();
                all(Main.manager, JTextField.class).get(0).setText("/nonexistent/font");
                button(Main.manager, "Add TTF").doClick();
                logCheck.doClick();
                button(Main.manager, "Add TTF").doClick();
                button(Main.manager, "Exit").doClick();
            });
        }
        Thread.sleep(30000);
        System.exit(3);
    }
}
