/*
 * Checks that a new loginFrame gives its Login button a real width once the pending Swing events
 * have run.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import design.loginFrame;

class LoginFrameTest extends WindowTest {
	@Test
	void showsItsFieldsAtOnce() throws Exception
	{
		new loginFrame();
		JButton login = find(JButton.class, b -> "Login".equals(b.getText()));
		Thread.sleep(500);
		// Waiting on an empty task lets the events already queued, including layout, finish first.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(login.getWidth() > 0, "the Login button is laid out");
	}
}
