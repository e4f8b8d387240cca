/*
 * Sends a form-encoded POST to the URL given by setUrl, with the body given by setParameters, and
 * returns the reply body as text. Both setters must be called before postConnect. The parameters
 * are written unchanged, so callers must encode them first. postConnect also stores the HTTP
 * status for getResponseCode.
 */
package back;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

// Posts a form body to the server and gives back its answer as text
public class post {
	private String url;
	private String parameters;
	private int responseCode;
	
	public void setUrl(String url)
	{
		this.url = url;
	}
	
	public void setParameters(String parameters)
	{
		this.parameters = parameters;
	}
	
	public int getResponseCode()
	{
		return responseCode;
	}
	
	public String postConnect() throws IOException
	{
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		
		try (OutputStream out = con.getOutputStream())
		{
			out.write(parameters.getBytes(StandardCharsets.UTF_8));
		}
		
		responseCode = con.getResponseCode();
		// For a status of 400 or more the body is read from the error stream, so the server's
		// error text is returned instead of getInputStream throwing.
		InputStream in = responseCode < 400 ? con.getInputStream() : con.getErrorStream();
		// The error stream can be null when the reply has no body, and this gives an empty string.
		if (in == null) return "";
		
		try (BufferedReader rd = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
		{
			// The lines are joined with "\n", so a final line break is dropped.
			return rd.lines().collect(Collectors.joining("\n"));
		}
	}
}
