import java.io.FileWriter;
import java.io.IOException;

/*
 * Debugging traces, off by default.  SettingsGUI turns them on from the
 * system property SETTINGS_DEBUG.
 */
public
class Debug
{
	static final String	DEBUG_FILE = System.getProperty("java.io.tmpdir")
				+ "/utsettings.debug";

	private static boolean	debug = false;

	public static void
	set_debug_string(String debug_str)
	{
		debug = true;
	}

	public static void
	printme(String msg)
	{
		if (debug)
			System.err.println(msg);
	}

	/*
	 * Appends the message as it is to DEBUG_FILE.
	 */
	public static void
	printfile(String msg)
	{
		if (!debug)
			return;
		try (FileWriter fw = new FileWriter(DEBUG_FILE, true)) {
			fw.write(msg);
		} catch (IOException e) {
			System.err.println(e);
		}
	}
}
