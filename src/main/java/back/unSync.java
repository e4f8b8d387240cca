/*
 * Manages the timer folder and the line file of unsent login records, one
 * [empId],[loginTime],[logoutTime],[awayCounter] line each. createFile either starts the file or
 * appends a line by rewriting the file in full. getEmpData reads the lines back as empLoginDetails
 * for syncing.
 */
package back;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class unSync {
	/**
	 * Static, so each new instance overwrites the folder status seen by all instances.
	 */
	private static boolean TIMERDIR = false;
	private String timerDirPath;
	
	/**
	 * When the folder cannot be made, TIMERDIR is false and the path is null, so createFile
	 * returns false until another instance sets TIMERDIR again.
	 */
	public unSync()
	{
		String dir = System.getProperty("user.dir");
		File timerDir = new File(dir+"/timer");
		
		if (!timerDir.exists())
		{
			TIMERDIR = timerDir.mkdir();
		}
		else TIMERDIR = true;
		
		if (TIMERDIR)
			timerDirPath = dir+"/timer";
		else
			timerDirPath = null;
	}
	
	public boolean isTimerDir()
	{
		return TIMERDIR;
	}
	
	public String getTimerDir()
	{
		return timerDirPath;
	}
	
	/**
	 * Returns true when the line was written, and false when the timer folder was unavailable or
	 * writing failed. The parameter order differs from the line order, which puts empId first.
	 */
	public boolean createFile(String filename, String loginTime, String logoutTime, String empId, String away)
	{
		if (TIMERDIR)
		{
			File file = new File(filename);
			if (file.exists())
			{
				return updateUnSync(file,empId, loginTime, logoutTime, away);
			}
			else
			{
				return createUnSync(file, empId, loginTime,  logoutTime,  away);
			}
		}
		else
			return false;
	}
	
	private boolean createUnSync(File path, String empid, String loginTime, String logoutTime, String away)
	{
		try
		{
			
			BufferedWriter wr = new BufferedWriter(new FileWriter(path));
			String format = "["+empid+"]"+",["+loginTime+"]"+",["+logoutTime+"]"+",["+away+"]";
			wr.write(format);
			wr.newLine();
			wr.close();
			return true;
		}
		catch(IOException ex)
		{
			return false;
		}
	}
	
	private boolean updateUnSync(File path, String empid, String loginTime, String logoutTime, String away)
	{
		try
		{
			String format = "["+empid+"]"+",["+loginTime+"]"+",["+logoutTime+"]"+",["+away+"]";
			
			// FileWriter truncates the file, so all current lines are read first and written back
			// with the new line at the end.
			ArrayList<String> data = retrieve(path);
			
			data.add(format);
			
			BufferedWriter wr = new BufferedWriter(new FileWriter(path));
			for (int i = 0; i < data.size(); i++)
			{
				wr.write(data.get(i));
				wr.newLine();
			}
			wr.close();
			return true;
		}
		catch (IOException ex)
		{
			return false;
		}
	}
	
	private ArrayList<String> retrieve (File file)
	{
		ArrayList<String> result = new ArrayList<>();
		try
		{
			BufferedReader rd = new BufferedReader(new FileReader(file));
			String line;
			
			while ((line = rd.readLine()) != null)
				result.add(line);
			
			rd.close();
		}
		catch (IOException ex)
		{
			System.out.println("Error in list retriveing: "+ex.getMessage());
		}
		
		return result;
	}
	
	public ArrayList<empLoginDetails> getEmpData(File file)
	{
		ArrayList<empLoginDetails> result = new ArrayList<empLoginDetails>();
		
		try
		{
			BufferedReader rd = new BufferedReader(new FileReader(file));
			String line;
			while ((line = rd.readLine()) != null)
			{
				// Empty lines are skipped so they never reach the bracket parser.
				if (!line.isEmpty())
				{
					empLoginDetails temp = new empLoginDetails(line);
					result.add(temp);
				}
			}
			rd.close();
		}
		catch (IOException ex)
		{
			System.out.println("Error: at retreiving the emp data: "+ex.getMessage());
		}
		
		return result;
	}
}
