/*
 * Time helpers that give a formatted current timestamp and a future minute of the hour, plus plain
 * int equality checks.
 */
package back;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class timingFunctions {
	
	public String getCurrentTime()
	{
		String formatDate = null;
		
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formatDate = sdf.format(dt);
		
		return formatDate;
	}
	
	/**
	 * Adds advance to the current minute and wraps past the hour; e.g. minute 55 with advance 10
	 * gives 65 % 60 = 5.
	 */
	public int nextCheck(int advance)
	{
		int nextMinute = 0;
		Calendar cal = Calendar.getInstance();
		int minute =  cal.get(Calendar.MINUTE);
		int sum = minute+advance;
		
		if (sum >= 60)
			nextMinute = sum % 60;
		else
			nextMinute = minute+advance;
		
		return nextMinute;
	}
	
	public boolean checkTime(int currentMin, int nextMinute)
	{
		if (currentMin == nextMinute) return true;
		return false;
	}
	
	public boolean checkXPosition(int firstX, int secondX)
	{
		if (firstX == secondX) return true;
		return false;
	}
	
	public boolean checkYPosition(int firstY, int secondY)
	{
		if (firstY == secondY) return true;
		return false;
	}
}
