/*
 * Keeps the same profile records at the same timer/emp.txt path as empSaveProfile, but as one
 * encoded block for the whole file rather than one block per line. Reads decode the full file and
 * split it into lines. insertEmpDetails appends the new record to the decoded text and re-encodes
 * the whole file, so every write replaces all stored data.
 */
package back;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Scanner;

public class empSaveProfile2 {
	private static final String FILENAME = "emp.txt";
	private String currentDir;
	private String filePath;
	private File file;
	
	/**
	 * Creates the timer folder and an empty emp.txt when they are missing, so the first read
	 * passes zero bytes to decrypt.
	 */
	public empSaveProfile2()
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
	
	public void writeEmpDetails(String details)
	{
		try
		{
			encryptDetails enc = new encryptDetails();
			
			// Opening the stream truncates the file, so details must already contain every record
			// that is to be kept.
			FileOutputStream fos = new FileOutputStream(file);
			
			ArrayList<Byte> data = enc.encrypt(details);
			byte[] bytes = new byte[data.size()];
			
			for (int i = 0; i < data.size(); i++) bytes[i] = data.get(i);
			
			fos.write(bytes);
			
			fos.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
	
	public ArrayList<parseEmpProfile> getEmpDetails()
	{
		String result = null;
		try
		{
			Path path = Paths.get(filePath);
			byte[] data = Files.readAllBytes(path);
			encryptDetails dec = new encryptDetails();
			result = new String(dec.decrypt(data));
			
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		
		ArrayList<parseEmpProfile> values = new ArrayList<parseEmpProfile>();
		
		Scanner scan = new Scanner(result);
		
		// Blank lines are skipped, which covers the empty line that the leading newline added by
		// insertEmpDetails can leave before a record.
		while (scan.hasNext())
		{
			String line = scan.nextLine();
			if (!line.isEmpty())
			{
				parseEmpProfile temp = new parseEmpProfile(line);
				values.add(temp);
			}
		}
		
		scan.close();
		
		return values;
	}
	
	private String getRawDetails()
	{
		String result = null;
		
		try
		{
			Path path = Paths.get(filePath);
			byte[] data = Files.readAllBytes(path);
			result = new String(new encryptDetails().decrypt(data));
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Returns the empId of the last record whose username and password both match, or null; each
	 * match is also printed.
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
				System.out.println("success"+temp.getEmpId());
			}
		}
		
		return id;
	}
	
	public void insertEmpDetails(String empId, String username, String password)
	{
		// The leading newline puts each record on its own line after the text already stored.
		String format = "\n["+empId+"]"+",["+username+"]"+",["+password+"]";
		ArrayList<parseEmpProfile> details = getEmpDetails();
		boolean result = true;
		
		for (int i = 0; i < details.size(); i++)
		{
			String empidCurrent = details.get(i).getEmpId();
			
			if (empId.equals(empidCurrent)) result = false;
		}
		
		if (result)
		{
			String previousValues = getRawDetails();
			String finalValue = previousValues+format;
			writeEmpDetails(finalValue);
		}
	}
}
