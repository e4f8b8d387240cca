/*
 * Keeps employee login profiles in timer/emp.txt under the working directory, one encoded line per
 * employee in the form [empId],[username],[password]. insertEmpDetails decodes all lines to reject
 * a known empId, then writeEmpDetails rewrites the existing lines unchanged and appends the new
 * one. canLogin decodes every line and matches on username and password. The constructor creates
 * the folder and file that the other methods read.
 */
package back;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class empSaveProfile {
	private static final String FILENAME = "emp.txt";
	private String currentDir;
	private String filePath;
	private File file;
	 
	
	/**
	 * Creates the timer folder and an empty emp.txt when they are missing; a creation error is
	 * printed and not thrown.
	 */
	public empSaveProfile()
	{
		String dir = System.getProperty("user.dir");
		currentDir = dir+"/timer";
		File timerDir = new File(currentDir);
		if (!timerDir.exists()) timerDir.mkdir();
		
		filePath = currentDir+"/"+FILENAME;
		
		File createFile = new File(currentDir+"/"+FILENAME);
		if (!createFile.exists())
		{
			try
			{
				createFile.createNewFile();	
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
			
		}
		file = createFile;
	}
	
	public String getFilePath()
	{
		return filePath;
	}
	
	
	/**
	 * The lines already in the file are read first because FileWriter truncates it, then written
	 * back before the new encoded line.
	 */
	private void writeEmpDetails(String details)
	{
		ArrayList<String> raw = getRawDetails();
		encryptDetails enc = new encryptDetails();
		ArrayList<Byte> data = enc.encrypt(details);
		byte[] bytes = new byte[data.size()];
		
		for (int i = 0; i < data.size(); i++) bytes[i] = data.get(i);
		
		try
		{
			BufferedWriter wr = new BufferedWriter(new FileWriter(file));
			for (int i = 0; i < raw.size(); i++)
			{
				wr.write(raw.get(i));
				wr.newLine();
			}
			wr.write(new String(bytes));
			wr.newLine();
			wr.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
	
	private ArrayList<parseEmpProfile> getEmpDetails()
	{
		ArrayList<parseEmpProfile> result = new ArrayList<parseEmpProfile>();
		try
		{
			BufferedReader rd = new BufferedReader(new FileReader(file));
			String line;
			while ((line = rd.readLine())!=null)
			{
				// Each line is decoded on its own, so every stored line must be a single encoded
				// record.
				encryptDetails dec = new encryptDetails();
				String details = dec.decrypt(line);
				
				parseEmpProfile temp = new parseEmpProfile(details);
				result.add(temp);
			}
			
			rd.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}
	
	private ArrayList<String> getRawDetails()
	{
		ArrayList<String> result = new ArrayList<>();
		
		try
		{
			BufferedReader rd = new BufferedReader(new FileReader(file));
			String line;
			while ((line = rd.readLine())!=null)
				result.add(line);
			rd.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}
	
	public void insertEmpDetails(String empId, String username, String password)
	{
		String format = "["+empId+"]"+",["+username+"]"+",["+password+"]";
		ArrayList<parseEmpProfile> details = getEmpDetails();
		boolean result = true;
		
		for (int i = 0; i < details.size(); i++)
		{
			String empidCurrent = details.get(i).getEmpId();
			
			// A record with the same empId blocks the insert, so this method never adds a second
			// line for an empId already stored.
			if (empId.equals(empidCurrent)) result = false;
		}
		
		if (result)
		{
			writeEmpDetails(format);
		}
	}
	
	/**
	 * Returns the empId of the last matching record, or null when none matches or the file is
	 * empty.
	 */
	public String canLogin(String username, String password)
	{
		String id = null;
		ArrayList<parseEmpProfile> details = getEmpDetails();
		
		for (int i = 0; i < details.size(); i++)
		{
			parseEmpProfile temp = details.get(i);
			
			if (temp.getUsername().equals(username) && temp.getPassword().equals(password))
			{
				id = temp.getEmpId();
			}
		}
		
		return id;
	}
	
	

}
