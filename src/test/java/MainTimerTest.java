/*
 * Runs MainTimer end to end through the WindowTest helpers, then checks what the stub server
 * recorded, the saved credentials and timer/sync.txt. Online tests start the server before main.
 * Offline tests never start it or stop it before logging out, so the program must use credentials
 * saved by empSaveProfile2 or write the session to sync.txt. failingServerFallsBackToOffline
 * covers a server that answers 500 or drops the connection.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import back.empSaveProfile2;
import back.unSync;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

// The program as a user meets it: MainTimer opens the Login window, the user types and clicks
class MainTimerTest extends WindowTest {
	/**
	 * A regex for the recorded session of employee 101 with any two timestamps of the form
	 * yyyy-MM-dd HH:mm:ss and awayCounter 0. The doubled backslashes are Java escapes, so \\d
	 * reaches the pattern as \d.
	 */
	private static final String SESSION = "updateEmpLogins.php empid=101&logintime=\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d&logouttime=\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d&awayCounter=0";

	private void loginOnline() throws Exception
	{
		startServer();
		MainTimer.main(new String[0]);
		login("asha", "asha123");
		// The tests read received() right after this, so they rely on the ONLINE post arriving
		// after the login's other posts.
		waitFor(() -> received().contains("inserStatus.php status=ONLINE&empId=101"), "the ONLINE status");
	}

	private void timerShowsOnline() throws InterruptedException
	{
		find(JLabel.class, l -> "ONLINE".equals(l.getText()));
	}

	@Test
	void onlineLoginOpensTheTimerAndSavesTheCredentials() throws Exception
	{
		loginOnline();
		timerShowsOnline();
		assertTrue(received().contains("login.php username=asha -> 101"));
		assertTrue(received().contains("getAwayStatus.php empid=101 -> 5"));
		assertEquals("101", new empSaveProfile2().canLogin("asha", "asha123"));
		// The saved file must not hold the username as plain text.
		assertFalse(Files.readString(dir.resolve("timer/emp.txt")).contains("asha"));
	}

	@Test
	void passwordWithFormCharactersLogsInOnline() throws Exception
	{
		startServer();
		MainTimer.main(new String[0]);
		// A password with +, & and = checks that the form is encoded. The server splits the body
		// on & and decodes it, so a raw & or = would break the fields and a raw + would become a
		// space.
		login("meera", "a+b&c=d");
		timerShowsOnline();
		assertTrue(received().contains("login.php username=meera -> 103"));
	}

	@Test
	void logoutPostsTheSession() throws Exception
	{
		loginOnline();
		click("Logout");
		// (?s) lets .* cross line breaks, since the record has one line per request.
		waitFor(() -> received().matches("(?s).*" + SESSION + " -> logins saved.*"), "the session record");
		assertTrue(received().contains("inserStatus.php status=LOGOUT&empId=101"));
	}

	@Test
	void logoutOfflineWritesTheSessionToSyncFile() throws Exception
	{
		loginOnline();
		stopServer();
		click("Logout");
		Path sync = dir.resolve("timer/sync.txt");
		// Exactly one line is allowed: the bracketed id, two 19-character timestamps and away
		// count 0. \\R matches the line end on any platform.
		waitFor(() -> Files.readString(sync).matches("\\[101\\],\\[.{19}\\],\\[.{19}\\],\\[0\\]\\R"), "timer/sync.txt");
	}

	@Test
	void offlineLoginUsesTheSavedCredentials() throws Exception
	{
		new empSaveProfile2().insertEmpDetails("101", "asha", "asha123");
		MainTimer.main(new String[0]);
		login("asha", "asha123");
		timerShowsOnline();
	}

	@Test
	void nextOnlineLoginSendsAndRemovesTheSyncFile() throws Exception
	{
		Path sync = dir.resolve("timer/sync.txt");
		// A pending session with away count 2, which the next online login must post and then
		// delete.
		new unSync().createFile(sync.toString(), "2026-12-01 09:00:00", "2026-12-01 17:00:00", "101", "2");
		loginOnline();
		assertTrue(received().contains("updateEmpLogins.php empid=101&logintime=2026-12-01 09:00:00&logouttime=2026-12-01 17:00:00&awayCounter=2"));
		assertFalse(Files.exists(sync));
	}

	@Test
	void wrongPasswordGetsTheServersRefusal() throws Exception
	{
		startServer();
		MainTimer.main(new String[0]);
		login("asha", "wrong");
		// The server answers 0 for a wrong password, so no away lookup follows and nothing is
		// saved.
		message("Error:Alert while retriving details");
		assertTrue(received().contains("login.php username=asha -> 0"));
		assertFalse(received().contains("getAwayStatus"));
		assertNull(new empSaveProfile2().canLogin("asha", "wrong"));
		click("OK");
	}

	@Test
	void offlineWithoutSavedCredentialsIsRefused() throws Exception
	{
		MainTimer.main(new String[0]);
		login("asha", "asha123");
		message("No internet connection and previous data available");
		click("OK");
	}

	// The login falls back to the saved credentials, and no session record is lost
	private void failingServerFallsBackToOffline(HttpHandler failure) throws Exception
	{
		new empSaveProfile2().insertEmpDetails("101", "asha", "asha123");
		Path sync = dir.resolve("timer/sync.txt");
		new unSync().createFile(sync.toString(), "2026-12-01 09:00:00", "2026-12-01 17:00:00", "101", "2");
		// Binds the same address and port as the stub server, so the program's posts reach this
		// handler instead.
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		failing.createContext("/", failure);
		failing.start();
		try
		{
			MainTimer.main(new String[0]);
			login("asha", "asha123");
			timerShowsOnline();
			click("Logout");
			// The old pending line must stay first and the new session must be added after it. A
			// failed upload must not delete either one.
			waitFor(() -> Files.readAllLines(sync).size() == 2, "the new session in timer/sync.txt");
			assertTrue(Files.readString(sync).startsWith("[101],[2026-12-01 09:00:00],[2026-12-01 17:00:00],[2]"));
		}
		finally
		{
			failing.stop(0);
		}
	}

	@Test
	void serverErrorFallsBackToOffline() throws Exception
	{
		// Status 500 with length -1 sends no body, so post reads the error stream.
		failingServerFallsBackToOffline(exchange -> { exchange.sendResponseHeaders(500, -1); exchange.close(); });
	}

	@Test
	void droppedConnectionFallsBackToOffline() throws Exception
	{
		// Closing without any response makes the program's request fail with an exception.
		failingServerFallsBackToOffline(exchange -> exchange.close());
	}
}
