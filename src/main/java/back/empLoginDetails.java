/*
 * Holds one login record parsed from a line read by unSync.getEmpData, and exposes its four fields
 * as strings.
 */
package back;

public class empLoginDetails {
	private String empId;
	private String loginTime;
	private String logoutTime;
	private String awayCounter;
	
	public empLoginDetails(String data)
	{
		parseData(data);
	}
	
	/**
	 * Each field is the text between a '[' and the next ']' found after the previous field's ']',
	 * so values cannot hold ']'; e.g. "[7],[a],[b],[2]" gives empId "7" and awayCounter "2".
	 */
	private void parseData(String data)
	{
		// Format: [empId],[loginTime],[logoutTime],[awayCounter]
		int empidIndex = data.indexOf("[")+1;
		int empidEnd = data.indexOf("]");
		empId = data.substring(empidIndex, empidEnd);
		
		int loginTimeStart = data.indexOf("[", empidEnd+1);
		int loginTimeEnd = data.indexOf("]", empidEnd+1);
		loginTime = data.substring(loginTimeStart+1, loginTimeEnd);
		
		int logoutTimeStart = data.indexOf("[",loginTimeEnd+1);
		int logoutTimeEnd = data.indexOf("]", loginTimeEnd+1);
		logoutTime = data.substring(logoutTimeStart+1, logoutTimeEnd);
		
		int awayStart = data.indexOf("[", logoutTimeEnd+1);
		int awayEnd = data.indexOf("]", logoutTimeEnd+1);
		awayCounter = data.substring(awayStart+1, awayEnd);
	}
	
	public String getEmpId()
	{
		return empId;
	}
	
	public String getLoginTime()
	{
		return loginTime;
	}
	
	public String getLogoutTime()
	{
		return logoutTime;
	}
	
	public String getAwayCounter()
	{
		return awayCounter;
	}
}
