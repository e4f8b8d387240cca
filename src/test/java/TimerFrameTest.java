import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

// The presence checks of a session left idle, with the clock moved on a minute at a time
class TimerFrameTest extends WindowTest {
	// Waits for the next real minute when this one has less than that many seconds left
	private static void roomInMinute(int seconds) throws InterruptedException
	{
		int second = LocalTime.now(ZoneOffset.UTC).getSecond();
		if (second >= 60 - seconds) Thread.sleep((60 - second) * 1000L);
	}

	// Moves the clock, not at a real minute's end, which would move it once more
	private static void clockAtMinute(int minute) throws InterruptedException
	{
		roomInMinute(5);
		int offset = minute - LocalTime.now(ZoneOffset.UTC).getMinute();
		TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "moved"));
	}

	private long count(String text) throws Exception
	{
		return Pattern.compile(Pattern.quote(text)).matcher(received()).results().count();
	}

	@Test
	void idleSessionIsLoggedOutAfterSevenChecksAndTheNextStartsAfresh() throws Exception
	{
		TimeZone zone = TimeZone.getDefault();
		try
		{
			startServer();
			roomInMinute(30); // for the login
			clockAtMinute(10);
			MainTimer.main(new String[0]);
			login("ravi", "ravi456"); // checks every minute
			waitFor(() -> count("status=ONLINE&empId=102") == 1, "the ONLINE status");
			for (int check = 1; check <= 7; check++)
			{
				int away = check;
				find(JLabel.class, label -> label.getText().equals("" + (away - 1))); // the away count, shown once the next check is set
				clockAtMinute(10 + check);
				waitFor(() -> count("status=AWAY&empId=102") == away, "idle check " + check);
			}
			waitFor(() -> count("updateEmpLogins.php") == 1, "the session record");
			assertTrue(received().contains("status=LOGOUT&empId=102"));
			assertTrue(received().matches("(?s).*updateEmpLogins.php empid=102&logintime=\\S+ \\S+&logouttime=\\d{4}-\\S+ \\S+&awayCounter=7 .*"), received());

			message("Timer has logout click login to continue");
			click("login");
			login("ravi", "ravi456");
			waitFor(() -> count("status=ONLINE&empId=102") == 2, "the new session");
			click("Logout");
			waitFor(() -> count("updateEmpLogins.php") == 2, "the new session's record");
			assertTrue(received().endsWith("awayCounter=0 -> logins saved\n"), received());

			MainTimer.main(new String[0]); // a login after that logout, in the same process
			login("ravi", "ravi456");
			waitFor(() -> count("status=ONLINE&empId=102") == 3, "the third session");
			find(JLabel.class, label -> label.getText().matches("\\d+:\\d+:\\d+")); // its clock runs
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
	}
}
