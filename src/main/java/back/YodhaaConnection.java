/*
 * Checks whether a fixed web host can be reached and pushes the login records kept in
 * timer/sync.txt to that host. syncNow reads the file through unSync and sends each record with
 * updateLogins. It then writes back only the records whose post did not get an HTTP 200 reply.
 */
package back;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class YodhaaConnection {
	
	/**
	 * Returns true only when a TCP connection to port 80 of the host opens within 3000 ms; an
	 * unknown host yields false without a stack trace.
	 */
	public boolean isNetworkAvailable()
	{
		boolean status = false;
    	int port = 80;
 
    	String site = "www.worktracker.example";
 
    	try {
    		try (Socket socket = new Socket()) {
    			InetSocketAddress socketAddress = new InetSocketAddress(site, port);
    			socket.connect(socketAddress, 3000);
    			status = true;
    		}
     
    	} catch (UnknownHostException exception) {
    		status = false;
    	} catch (IOException exception) {
    		exception.printStackTrace();
    		status = false;
    	}
    	return status;
	}
	
	// Sends the locally stored login records to the server, then keeps in the local file only those it did not take
	public void syncNow()
	{
		unSync un = new unSync();
		String timerDirectory = un.getTimerDir();

		String filePath = timerDirectory+"/sync.txt";
		File file = new File(filePath);

		if (file.exists())
		{
			ArrayList<empLoginDetails> data = un.getEmpData(file);
			ArrayList<empLoginDetails> unsent = new ArrayList<empLoginDetails>();

			for (int i = 0; i < data.size(); i++)
			{
				empLoginDetails temp = data.get(i);
				if (!updateLogins(temp.getEmpId(), temp.getLoginTime(), temp.getLogoutTime(), temp.getAwayCounter()))
					unsent.add(temp);
			}

			// The file is removed before the loop, so the first createFile call starts a new file
			// and later calls append to it; when every record was sent, no file is left.
			file.delete();
			for (empLoginDetails temp : unsent)
				un.createFile(filePath, temp.getLoginTime(), temp.getLogoutTime(), temp.getEmpId(), temp.getAwayCounter());
		}
	}
	
	private boolean updateLogins(String empid, String loginTime, String logoutTime, String awayCounter)
	{
		String url = "http://www.worktracker.example/appletfiles/updateEmpLogins.php";
		String params = "empid="+empid+"&logintime="+loginTime+"&logouttime="+logoutTime+"&awayCounter="+awayCounter;
		post p = new post();
		p.setUrl(url);
		p.setParameters(params);
		try
		{
			String response = p.postConnect();
			int code = p.getResponseCode();
			System.out.println("Closing Update: "+response+", code: "+code);
			// Only status 200 counts as sent; any exception from the post is logged and the record
			// stays unsent.
			return code == 200;
		}
		catch (Exception ex)
		{
			System.out.println("Error at closing function: "+ex.getMessage());
			return false;
		}
	}
}
