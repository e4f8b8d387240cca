/*
 * Base class for the Swing tests. Each test gets a JUnit temporary folder set as user.dir. On
 * request it starts stubs/WorkServer.java as a separate java process, which writes each request to
 * received.txt in that folder. The helpers poll the showing windows for components, click buttons
 * and fill in the login on the event thread. waitFor retries a check every 100 ms, up to 150 times
 * (about 15 s). After each test, closeAll stops the server and disposes every window.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

// Runs the program's windows with timer/ in a temporary folder, and the server stand-in from stubs/ on demand
abstract class WindowTest {
	@TempDir
	Path dir;
	private Process server;

	@BeforeEach
	void useTemporaryFolder()
	{
		System.setProperty("user.dir", dir.toString());
	}

	@AfterEach
	void closeAll() throws Exception
	{
		stopServer();
		// Waits until every window is disposed on the event thread, so a window from one test
		// cannot match find in the next.
		SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	void startServer() throws Exception
	{
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		// The stubs/ paths resolve against the process's working directory, not the user.dir
		// property set above.
		server = new ProcessBuilder(java, "stubs/WorkServer.java", "stubs/employees.txt", dir.resolve("received.txt").toString())
			.redirectErrorStream(true).redirectOutput(dir.resolve("server.out").toFile()).start();
		// The connection is refused until the server listens; waitFor treats that exception as not
		// yet.
		waitFor(() -> { new Socket("127.0.0.1", 80).close(); return true; }, "the stand-in server");
	}

	void stopServer() throws InterruptedException
	{
		if (server == null) return;
		server.destroy();
		// Waiting for the exit frees port 80 before another server, or a failing one, binds it.
		server.waitFor();
		server = null;
	}

	// What the stand-in server received so far
	String received() throws IOException
	{
		Path record = dir.resolve("received.txt");
		// Before the first request there is no record file, which counts as nothing received.
		return Files.exists(record) ? Files.readString(record) : "";
	}

	interface Check { boolean test() throws Exception; }

	static void waitFor(Check condition, String what) throws InterruptedException
	{
		for (int i = 0; i < 150; i++)
		{
			// A check that throws, such as one reading a file that does not exist yet, counts as
			// false and is tried again.
			try { if (condition.test()) return; } catch (Exception notYet) { }
			Thread.sleep(100);
		}
		throw new AssertionError("waited in vain for " + what);
	}

	// The first showing component of that type that passes the test, waited for
	static <T extends Component> T find(Class<T> type, Predicate<T> test) throws InterruptedException
	{
		// An array holds the result because the lambda cannot assign to a local variable.
		Object[] found = new Object[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) if (w.isShowing() && (found[0] = search(w, type, test)) != null) return true;
			return false;
		}, "a " + type.getSimpleName());
		return type.cast(found[0]);
	}

	private static <T extends Component> T search(Component c, Class<T> type, Predicate<T> test)
	{
		if (type.isInstance(c) && c.isShowing() && test.test(type.cast(c))) return type.cast(c);
		if (c instanceof Container) for (Component child : ((Container) c).getComponents())
		{
			T found = search(child, type, test);
			if (found != null) return found;
		}
		return null;
	}

	static void click(String text) throws InterruptedException
	{
		AbstractButton button = find(AbstractButton.class, b -> text.equals(b.getText()));
		// invokeLater rather than invokeAndWait, so a modal dialog opened by the click does not
		// block the test thread.
		SwingUtilities.invokeLater(button::doClick);
	}

	// Types into the Login window and presses Login, as a user would
	static void login(String user, String password) throws Exception
	{
		// JPasswordField extends JTextField, so it is excluded here to find the name field.
		JTextField name = find(JTextField.class, f -> !(f instanceof JPasswordField));
		JPasswordField secret = find(JPasswordField.class, f -> true);
		SwingUtilities.invokeAndWait(() -> { name.setText(user); secret.setText(password); });
		click("Login");
	}

	// A message dialog, once it has the focus: the dialog forgets a choice made before it is on screen
	static JOptionPane message(String text) throws InterruptedException
	{
		JOptionPane pane = find(JOptionPane.class, p -> text.equals(p.getMessage()));
		waitFor(() -> SwingUtilities.getWindowAncestor(pane).isFocused(), "the focus on " + text);
		return pane;
	}
}
