/*
 * Stand-in for the desktop unit ("newt"), a device that is not rebuilt
 * here: a TCP server on localhost holding the unit's 24 settings, for
 * DevControl and for a shell that changes a value as the unit's keys
 * would.  It answers a line protocol:
 *	get		the 24 values on one line, separated by spaces
 *	set I V		stores V as setting I (16 bits), answers "ok"
 * and "error" to any other line.
 *
 * Usage: java NewtDevice [port]	(5496 by default)
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public
class NewtDevice extends Thread
{
	/* mid-range levels, balance 32, treble and bass 6, the rest 0 */
	private static final short[]	values = {
		37, 8, 8, 0, 32, 16, 32, 6, 6, 0, 0, 0,
		0, 0, 0, 0, 0, 128, 32, 64, 128, 2, 0, 0
	};

	public static void
	main(String[] args) throws IOException
	{
		int port = (args.length > 0) ? Integer.parseInt(args[0])
			: SettingsGUI.DEFAULT_PORT;
		ServerSocket server = new ServerSocket(port, 50,
			InetAddress.getByName("localhost"));

		while (true)
			new NewtDevice(server.accept()).start();
	}

	NewtDevice(Socket s)
	{
		sock = s;
	}

	public void
	run()
	{
		try (Socket s = sock) {
			BufferedReader in = new BufferedReader(
				new InputStreamReader(s.getInputStream()));
			PrintWriter out = new PrintWriter(s.getOutputStream(),
				true);
			String line;

			while ((line = in.readLine()) != null)
				out.println(answer(line.trim().split("\\s+")));
		} catch (IOException e) {
		}
	}

	static synchronized String
	answer(String[] words)
	{
		if (words.length == 1 && words[0].equals("get")) {
			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < values.length; i += 1)
				sb.append(i == 0 ? "" : " ").append(values[i]);
			return (sb.toString());
		}
		if (words.length == 3 && words[0].equals("set")) {
			try {
				values[Integer.parseInt(words[1])] =
					(short) Integer.parseInt(words[2]);
				return ("ok");
			} catch (NumberFormatException
				| ArrayIndexOutOfBoundsException e) {
			}
		}
		return ("error");
	}

	private final Socket	sock;
}
