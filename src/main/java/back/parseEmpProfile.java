/*
 * Splits one decoded profile line of the form [empId],[username],[password] into its three fields.
 */
package back;

public class parseEmpProfile {
	private String empId;
	private String username;
	private String password;
	
	public parseEmpProfile(String details)
	{
		parse(details);
	}
	
	/**
	 * Each field runs from a '[' to the next ']'; e.g. "[7],[ann],[pw]" gives empId "7", username
	 * "ann" and password "pw".
	 */
	private void parse(String data)
	{
		int empIdIndex = data.indexOf("[")+1;
		int empIdLast = data.indexOf("]");
		empId = data.substring(empIdIndex, empIdLast);
		
		int userStart = data.indexOf("[", empIdLast+1);
		int userEnd = data.indexOf("]", empIdLast+1);
		username = data.substring(userStart+1, userEnd);
		
		int passStart = data.indexOf("[", userEnd+1);
		int passEnd = data.indexOf("]", userEnd+1);
		password = data.substring(passStart+1, passEnd);
	}
	
	public String getEmpId() {
		return empId;
	}
	
	public String getUsername() {
		return username;
	}
	
	public String getPassword() {
		return password;
	}
}
