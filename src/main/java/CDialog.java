import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
 * A modal dialog over the settings window: a message, an optional icon
 * beside it, and an OK and a Cancel button.  get_answer() tells how the
 * last showing ended: 1 OK, 0 Cancel or the window closed, -1 hidden
 * without an answer.
 */
public
class CDialog extends Dialog
	implements ActionListener
{
	public
	CDialog(Frame frame, String ok_label, String cancel_label)
	{
		super(frame, true);

		icon = new Canvas();	/* a blank placeholder */
		icon.setPreferredSize(new Dimension(32, 32));
		add(icon, BorderLayout.WEST);
		message = new Label("", Label.CENTER);
		add(message, BorderLayout.CENTER);

		Panel buttons = new Panel(new FlowLayout());

		ok_button = new Button(ok_label);
		ok_button.addActionListener(this);
		buttons.add(ok_button);
		cancel_button = new Button(cancel_label);
		cancel_button.addActionListener(this);
		buttons.add(cancel_button);
		add(buttons, BorderLayout.SOUTH);

		addWindowListener(new WindowAdapter() {
			public void
			windowClosing(WindowEvent e)
			{
				answer = 0;
				setVisible(false);
			}
		});
	}

	public void
	actionPerformed(ActionEvent e)
	{
		answer = (e.getSource() == ok_button) ? 1 : 0;
		setVisible(false);
	}

	public int
	get_answer()
	{
		return (answer);
	}

	public void
	set_title(String title)
	{
		setTitle(title);
	}

	public void
	set_message_text(String text, boolean show_icon)
	{
		message.setText(text);
		icon.setVisible(show_icon);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/*
	 * Showing blocks until the dialog is hidden again.
	 */
	public void
	setVisible(boolean state)
	{
		if (state)
			answer = -1;
		super.setVisible(state);
	}

	private Canvas	icon;
	private Label	message;
	private Button	ok_button;
	private Button	cancel_button;

	private volatile int	answer = -1;
}
