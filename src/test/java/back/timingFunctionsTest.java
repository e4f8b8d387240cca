/*
 * Moves the default time zone so the local minute is 55, checks that nextCheck(5) wraps to minute
 * 0, and restores the zone afterwards.
 */
package back;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class timingFunctionsTest {
	@Test
	void nextCheckWrapsPastTheHour()
	{
		TimeZone zone = TimeZone.getDefault();
		try
		{
			// a zone in which the clock now stands at minute 55
			int offset = 55 - LocalTime.now(ZoneOffset.UTC).getMinute();
			// The offset is in milliseconds. For example, UTC minute 20 gives 35 minutes, or
			// 2,100,000 ms.
			TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "minute 55"));
			assertEquals(0, new timingFunctions().nextCheck(5));
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
	}
}
