package back;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

// The encoding of the saved credentials file: each byte is mixed with a key, then written as Base64,
// so that an encrypted record is one line of printable ASCII
public class encryptDetails {
	private static final byte[] KEY = "timer".getBytes(StandardCharsets.US_ASCII);
	
	private static byte[] mix(byte[] data)
	{
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) result[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
		return result;
	}
	
	public ArrayList<Byte> encrypt(String details)
	{
		byte[] encoded = Base64.getEncoder().encode(mix(details.getBytes(StandardCharsets.UTF_8)));
		ArrayList<Byte> result = new ArrayList<>();
		for (byte b : encoded) result.add(b);
		return result;
	}
	
	public byte[] decrypt(byte[] data)
	{
		return mix(Base64.getDecoder().decode(data));
	}
	
	public String decrypt(String line)
	{
		return new String(decrypt(line.getBytes(StandardCharsets.US_ASCII)), StandardCharsets.UTF_8);
	}
}
