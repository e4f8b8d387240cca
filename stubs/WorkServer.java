// Stand-in for the company's work tracking server, which can't be had here.
// Run with the JDK alone: java stubs/WorkServer.java [employees file] [record file]
// It listens on 127.0.0.1:80 and answers the program's posts to /appletfiles/*.php:
// login.php checks the employees file, getAwayStatus.php gives an employee's minutes between checks,
// inserStatus.php and updateEmpLogins.php record what they receive. Every request is printed
// and appended to the record file (stubs/received.txt by default).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class WorkServer {
	private static List<String[]> employees;
	private static Path record;

	public static void main(String[] args) throws IOException
	{
		employees = Files.readAllLines(Path.of(args.length > 0 ? args[0] : "stubs/employees.txt")).stream()
			.filter(line -> !line.isBlank() && !line.startsWith("#"))
			.map(line -> line.split(",")).toList();
		record = Path.of(args.length > 1 ? args[1] : "stubs/received.txt");

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		handle(server, "login.php", form -> find(form.get("username"), 1, 0, form.get("password")));
		handle(server, "getAwayStatus.php", form -> find(form.get("empid"), 0, 3, null));
		handle(server, "inserStatus.php", form -> "status saved");
		handle(server, "updateEmpLogins.php", form -> "logins saved");
		server.start();
		System.out.println("Stand-in server listening on 127.0.0.1:80");
	}

	// The column `answer` of the employee whose column `key` is value (and whose password matches), else "0"
	private static String find(String value, int key, int answer, String password)
	{
		for (String[] employee : employees)
			if (employee[key].equals(value) && (password == null || employee[2].equals(password)))
				return employee[answer];
		return "0";
	}

	private static void handle(HttpServer server, String name, Function<Map<String, String>, String> answer)
	{
		server.createContext("/appletfiles/" + name, exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> form = new HashMap<>();
			for (String pair : body.split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
			String reply = answer.apply(form);
			String shown = name.equals("login.php") ? "username=" + form.get("username") : body;
			log(name + " " + shown + " -> " + reply);
			send(exchange, reply);
		});
	}

	private static synchronized void log(String line) throws IOException
	{
		System.out.println(line);
		Files.writeString(record, line + System.lineSeparator(), StandardCharsets.UTF_8,
			StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	private static void send(HttpExchange exchange, String reply) throws IOException
	{
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
