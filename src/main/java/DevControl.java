import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/*
 * The link between the settings window and the unit ("newt").  It keeps
 * the unit's value of each setting, indexed as SettingsGUI's control[],
 * sends the window's changes to the unit, and polls the unit about once
 * a second, unless paused, so that a change made on the unit shows in
 * the window.  While the unit cannot be reached the controls are
 * disabled and an error is posted.
 *
 * The unit answers a line protocol: "get" gives the values on one line,
 * separated by spaces; "set I V" stores V as setting I and answers "ok".
 */
public
class DevControl extends Thread
{
	public
	DevControl(SettingsGUI g, String host, int port)
	{
		gui = g;
		this.host = (host == null) ? "localhost" : host;
		this.port = (port == -1) ? SettingsGUI.DEFAULT_PORT : port;

		setName("DevControl");
		// A daemon thread does not keep the JVM running after the window closes.
		setDaemon(true);
		// The first poll runs on the caller's thread, so the unit's values, or the disabled
		// controls and the error, are in place when the constructor returns.
		poll();
		start();
	}

	public void
	run()
	{
		while (true) {
			synchronized (this) {
				try {
					// A timed wait, not a sleep, releases the lock between polls so
					// gui_control_changed can run. It also lets poll_continue's notifyAll start a
					// poll at once.
					wait(POLL_INTERVAL);
					// A loop, since a wakeup can come while paused is still set.
					while (paused)
						wait();
				} catch (InterruptedException e) {
					// An interrupt ends the poller for good.
					return;
				}
			}
			poll();
		}
	}

	public synchronized void
	poll_pause()
	{
		paused = true;
	}

	public synchronized void
	poll_continue()
	{
		paused = false;
		notifyAll();
	}

	/*
	 * Records a value the window has set and sends it to the unit.
	 */
	public synchronized void
	gui_control_changed(int index, int value)
	{
		// Only the low 16 bits are kept and sent signed; 0x8000 (32768) is recorded and sent as
		// -32768.
		newt_value[index] = (short) value;
		try {
			exchange("set " + index + " " + newt_value[index]);
		} catch (IOException e) {
			Debug.printme("DevControl: " + e);
			// Only the connection is dropped here; reachable is left for the next poll to settle,
			// and that poll reconnects.
			disconnect();
		}
	}

	public synchronized int
	get_newt_value(int index)
	{
		return (newt_value[index]);
	}

	/*
	 * Prints the recorded value of a setting, or of each for -1.
	 */
	public synchronized void
	dump_a_rama(int index)
	{
		for (int i = 0; i < SettingsGUI.NUM_DEVS; i += 1)
			if (index == -1 || index == i)
				Debug.printme("setting " + i + " = "
					+ newt_value[i]);
	}

	/*
	 * Reads the unit's values and shows those that changed, all of
	 * them when the unit has just been reached.
	 */
	private void
	poll()
	{
		boolean[] changed = new boolean[SettingsGUI.NUM_DEVS];
		short[] values;
		boolean was_reachable;
		boolean first_poll;

		// Reading and recording under the lock keeps a set's request and reply from interleaving
		// with the get's on the shared socket.
		synchronized (this) {
			values = read_values();

			was_reachable = reachable;
			first_poll = first;
			reachable = (values != null);
			first = false;
			for (int i = 0; reachable && i < values.length; i += 1) {
				// After the unit is reached again, every control is refreshed, not just the
				// changed ones.
				changed[i] = !was_reachable
					|| values[i] != newt_value[i];
				newt_value[i] = values[i];
			}
		}
		if (!reachable) {
			// The error is posted only when the unit is lost or on the first poll, not every
			// second while it stays away.
			if (was_reachable || first_poll) {
				set_control_states(false);
				EventQueue.invokeLater(() -> gui.post_error(
					"Errors.Device.Unreachable"));
			}
			return;
		}
		if (!was_reachable) {
			EventQueue.invokeLater(() -> gui.unpost_all_errors());
			set_control_states(true);
		}
		for (int i = 0; i < values.length; i += 1)
			if (changed[i])
				gui.set_control_value(i, values[i]);
	}

	private void
	set_control_states(boolean state)
	{
		for (int i = 0; i < SettingsGUI.NUM_DEVS; i += 1)
			gui.set_control_state(i, state);
	}

	/*
	 * The unit's values, or null when it cannot be reached or answers
	 * with too few values or a word that is not a number.
	 */
	private short[]
	read_values()
	{
		try {
			StringTokenizer st = new StringTokenizer(exchange("get"));
			short[] values = new short[SettingsGUI.NUM_DEVS];

			// Words past NUM_DEVS are ignored; too few throw NoSuchElementException, and a short
			// answer such as "1 2 3" counts as unreachable.
			for (int i = 0; i < values.length; i += 1)
				values[i] = (short) Integer.parseInt(
					st.nextToken());
			return (values);
		} catch (IOException | NoSuchElementException
			| NumberFormatException e) {
			Debug.printme("DevControl: " + e);
			disconnect();
			return (null);
		}
	}

	/*
	 * Sends a request to the unit, connecting first if need be, and
	 * returns its answer.
	 */
	private String
	exchange(String request) throws IOException
	{
		if (sock == null) {
			sock = new Socket(host, port);
			// Without a timeout, a unit that stops answering would block readLine, with the lock
			// held, forever; the timeout is an IOException and drops the connection.
			sock.setSoTimeout(REPLY_TIMEOUT);
			in = new BufferedReader(new InputStreamReader(
				sock.getInputStream()));
			out = sock.getOutputStream();
		}
		out.write((request + "\n").getBytes());
		out.flush();

		String reply = in.readLine();

		// A null line means the unit closed its end.
		if (reply == null)
			throw new IOException("the unit closed the connection");
		return (reply);
	}

	private void
	disconnect()
	{
		try {
			if (sock != null)
				sock.close();
		} catch (IOException e) {
		}
		// in and out are not cleared: exchange tests only sock and replaces both on reconnect.
		sock = null;
	}

	private final SettingsGUI	gui;
	private final String		host;
	private final int		port;

	private Socket		sock;
	private BufferedReader	in;
	private OutputStream	out;

	/* the unit's values, as its 16-bit signed values */
	private short[]		newt_value = new short[SettingsGUI.NUM_DEVS];

	private boolean		reachable = false;
	private boolean		first = true;
	private boolean		paused = false;

	static final int	POLL_INTERVAL = 1000;	/* milliseconds */
	static final int	REPLY_TIMEOUT = 5000;	/* milliseconds */
}
