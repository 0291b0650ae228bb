import java.awt.AWTEvent;
import java.awt.AWTException;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/*
 * What the tests share: the unit's stand-in, the program run as a child
 * process, and ways to work the window's controls and dialogs as the
 * user's clicks would, through the window's own listeners.  Each test
 * class runs with the unit's stand-in listening; a test that opens the
 * window as g has it closed after.
 */
public
class TestSupport
{
	static final ResourceBundle	rb = ResourceBundle.getBundle("UTSettings");
	static final String	STORE = "/var/opt/SUNWut/utprefs.store";

	static Process	unit;

	SettingsGUI	g;

	@BeforeClass
	public static void
	before_all() throws Exception
	{
		start_unit();
	}

	@AfterClass
	public static void
	after_all() throws Exception
	{
		stop_unit();
	}

	@After
	public void
	close_window()
	{
		if (g != null) {
			g.set_visible(false);
			g.dispose();
		}
	}

	/*
	 * A child that opens the window and closes it at once.
	 */
	public static void
	main(String[] args)
	{
		SettingsGUI g = new SettingsGUI(args);

		// dispatchEvent delivers the close on this thread, so the child exits as closing the
		// window does.
		g.dispatchEvent(new WindowEvent(g, WindowEvent.WINDOW_CLOSING));
	}

	/*
	 * Starts the unit's stand-in on the default port.
	 */
	static void
	start_unit() throws Exception
	{
		unit = java("NewtDevice");
		for (int i = 0; ; i += 1) {
			try {
				unit("get");
				return;
			} catch (IOException e) {
				if (i == 100)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	static void
	stop_unit() throws Exception
	{
		unit.destroy();
		unit.waitFor();
	}

	/*
	 * Sends a line to the unit, as a shell would, and returns its answer.
	 */
	static String
	unit(String request) throws IOException
	{
		// Each request uses its own connection, so it never mixes with DevControl's.
		try (Socket s = new Socket("localhost", SettingsGUI.DEFAULT_PORT)) {
			s.getOutputStream().write((request + "\n").getBytes());
			return (new BufferedReader(new InputStreamReader(
				s.getInputStream())).readLine());
		}
	}

	static int
	unit_value(int index) throws IOException
	{
		// Values come back signed: a stored 0x8000 reads as -32768.
		return (Integer.parseInt(unit("get").split(" ")[index]));
	}

	/*
	 * Runs java with the tests' class and library paths.
	 */
	static Process
	java(String... args) throws IOException
	{
		// The child runs this JVM's java with the same class and library paths, so it finds the
		// test classes and the JNI library.
		List<String> cmd = new ArrayList<String>(Arrays.asList(
			System.getProperty("java.home") + "/bin/java",
			"-cp", System.getProperty("java.class.path"),
			"-Djava.library.path="
				+ System.getProperty("java.library.path")));

		cmd.addAll(Arrays.asList(args));
		return (new ProcessBuilder(cmd).start());
	}

	static String
	stderr(Process p) throws IOException
	{
		// This reads until the child closes its error stream, which normally happens at exit.
		return (new String(p.getErrorStream().readAllBytes()));
	}

	static SettingsGUI
	open(String... args) throws Exception
	{
		SettingsGUI g = new SettingsGUI(args);

		// Events queued while the window was built are handled before the test looks at it.
		idle();
		return (g);
	}

	static Object
	field(Object o, String name)
	{
		try {
			Field f = o.getClass().getDeclaredField(name);

			f.setAccessible(true);
			return (f.get(o));
		} catch (ReflectiveOperationException e) {
			// A renamed or missing field fails the test rather than giving null.
			throw new AssertionError(e);
		}
	}

	static Component
	control(SettingsGUI g, int index)
	{
		return (((Component[]) field(g, "control"))[index]);
	}

	static String
	display(SettingsGUI g, int index)
	{
		return (((Label) ((Component[]) field(g, "display"))[index])
			.getText());
	}

	/*
	 * Waits until everything posted so far has been handled.
	 */
	static void
	idle() throws Exception
	{
		EventQueue.invokeAndWait(() -> { });
	}

	static void
	post(AWTEvent e) throws Exception
	{
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
		idle();
	}

	static void
	slide(SettingsGUI g, int index, int value) throws Exception
	{
		Scrollbar sb = (Scrollbar) control(g, index);

		// The scrollbar is moved first, as a drag leaves it, then the event the drag would post is
		// sent.
		sb.setValue(value);
		post(new AdjustmentEvent(sb, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
			AdjustmentEvent.TRACK, value));
	}

	static void
	click(Checkbox cb) throws Exception
	{
		// The state flips before the event, as with a real click, so the event reports the new
		// state.
		cb.setState(!cb.getState());
		post(new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, cb.getLabel(),
			cb.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	static void
	choose(Choice ch, int position) throws Exception
	{
		ch.select(position);
		post(new ItemEvent(ch, ItemEvent.ITEM_STATE_CHANGED,
			ch.getItem(position), ItemEvent.SELECTED));
	}

	/*
	 * Waits for the dialog to show the message, then presses a button,
	 * ok_button or cancel_button.
	 */
	static void
	answer(CDialog d, String message, String button) throws Exception
	{
		// 15 s covers the confirmation dialog's 10 s countdown.
		if (!wait_for(() -> says(d, message), 15000))
			throw new AssertionError("no dialog saying: " + message);
		Button b = (Button) field(d, button);

		post(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	/*
	 * Whether the dialog shows with the message.
	 */
	static boolean
	says(CDialog d, String message)
	{
		// The dialog's field may still be null before it is first made.
		return (d != null && d.isVisible()
			&& ((Label) field(d, "message")).getText().equals(message));
	}

	static boolean
	wait_for(BooleanSupplier condition, long msecs) throws Exception
	{
		long end = System.currentTimeMillis() + msecs;

		while (!condition.getAsBoolean()) {
			// The condition is always checked at least once, even with 0 msecs.
			if (System.currentTimeMillis() > end)
				return (false);
			Thread.sleep(50);
		}
		return (true);
	}

	/*
	 * Whether a window shows on the screen, which is black without one.
	 */
	static boolean
	shown()
	{
		BufferedImage img;
		int lit = 0;

		try {
			img = new Robot().createScreenCapture(new Rectangle(
				Toolkit.getDefaultToolkit().getScreenSize()));
		} catch (AWTException e) {
			throw new AssertionError(e);
		}
		// Every fourth pixel each way is sampled, one in 16. A 1280x1024 screen gives 81920
		// samples, of which more than 1000 must be lit. The mask drops alpha.
		for (int y = 0; y < img.getHeight(); y += 4)
			for (int x = 0; x < img.getWidth(); x += 4)
				if ((img.getRGB(x, y) & 0xffffff) != 0)
					lit += 1;
		return (lit > 1000);
	}
}
