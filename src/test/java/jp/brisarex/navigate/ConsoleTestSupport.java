/*
 * Shared base for the console tests. start boots the program once per JVM and waits for its
 * startup log line. The other helpers run work on the Swing event thread, search component trees
 * by type and button text, and catch dialogs as they open. edt is the core helper: it runs a task
 * with invokeAndWait and rethrows the task's exception on the test thread. It then drains two more
 * event-thread turns, so replies and log lines the task queued arrive before assertions read them.
 */
package jp.brisarex.navigate;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;

import jp.brisarex.JpDetailBean;
import jp.brisarex.Simplex;

/** Starts the program once, as boot does, and drives its Swing components on the event thread. */
abstract class ConsoleTestSupport {

	@BeforeAll
	static void start() throws Exception {
		// Booting is skipped when the console unit is already registered, since every test class
		// runs this and the system stays up across classes.
		if (JpDetailBean.getInstance().getUnit(NaviGate.JP_COMMON_DEFULT_CONSOLE) == null) {
			Simplex.main(new boot(), new String[0]);
		}
		// Polls up to 100 times at 100 ms, about ten seconds, and then carries on even without the
		// line, so a later assertion fails instead.
		for (int i = 0; i < 100 && !log().contains("JpSystemを起動しました"); i++) {
			Thread.sleep(100);
		}
	}

	static <T> T edt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		// Only an Exception is caught and rethrown as is; an Error from the task escapes
		// invokeAndWait wrapped in an InvocationTargetException.
		if (failure.get() != null) {
			throw failure.get();
		}
		// Lets the replies and log lines queued by the task arrive.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		return result.get();
	}

	static Object run(String command) throws Exception {
		return edt(() -> JpDetailBean.JpCommandRunning(command));
	}

	static NaviGateDefaultPanel panel() {
		return (NaviGateDefaultPanel) JpDetailBean.getInstance().getUnit(NaviGate.JP_COMMON_DEFULT_CONSOLE);
	}

	static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			// The text filter casts to AbstractButton, so pass text only when searching for button
			// types; the first match in depth-first component order wins.
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
				return type.cast(c);
			}
			T found = c instanceof Container ? find((Container) c, type, text) : null;
			// A JMenu keeps its items in its popup menu, not among its components, so the popup is
			// searched too.
			if (found == null && c instanceof javax.swing.JMenu) {
				found = find(((javax.swing.JMenu) c).getPopupMenu(), type, text);
			}
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String log() throws Exception {
		return edt(() -> find(panel(), JTextPane.class, null).getText());
	}

	static List<Window> dialogs() throws Exception {
		return edt(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing())
				.collect(Collectors.toList()));
	}

	/** Runs the action later on the event thread and waits for the dialog that it opens. */
	static JDialog dialogOf(Runnable action) throws Exception {
		// Dialogs already showing are noted first, so only a newly opened one is returned.
		List<Window> before = dialogs();
		// invokeLater, not edt, because a modal dialog would block invokeAndWait until it closed.
		SwingUtilities.invokeLater(action);
		// Up to 100 polls at 50 ms, about five seconds, before failing.
		for (int i = 0; i < 100; i++) {
			List<Window> now = dialogs();
			now.removeAll(before);
			if (!now.isEmpty()) {
				return (JDialog) now.get(0);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog opened");
	}

	/** The message of the option pane that the action shows; the pane is closed. */
	static String messageOf(Runnable action) throws Exception {
		JDialog dialog = dialogOf(action);
		JOptionPane pane = find(dialog.getContentPane(), JOptionPane.class, null);
		Object message = pane.getMessage();
		edt(() -> { dialog.dispose(); return null; });
		// An array message prints like "[a, b]", a JLabel as its text, and anything else through
		// String.valueOf.
		return message instanceof Object[] ? Arrays.toString((Object[]) message)
				: message instanceof javax.swing.JLabel ? ((javax.swing.JLabel) message).getText() : String.valueOf(message);
	}

	static JDialog open(String menu) throws Exception {
		return dialogOf(() -> find(panel(), JMenuItem.class, menu).doClick());
	}

	/** Fills a dialog's text fields in order, chooses the parent brisarex where there is a list, and presses the button. */
	static Runnable fill(JDialog dialog, String button, String... texts) {
		return () -> {
			// Only the first combo box found is set, and always to brisarex.
			JComboBox<?> parents = find(dialog.getContentPane(), JComboBox.class, null);
			if (parents != null) {
				parents.setSelectedItem("brisarex");
			}
			List<JTextField> fields = new ArrayList<JTextField>();
			collect(dialog.getContentPane(), fields);
			// Texts fill the fields in component order; extra fields keep their text, and more
			// texts than fields throws IndexOutOfBoundsException.
			for (int i = 0; i < texts.length; i++) {
				fields.get(i).setText(texts[i]);
			}
			find(dialog.getContentPane(), JButton.class, button).doClick();
		};
	}

	static void collect(java.awt.Container root, List<JTextField> fields) {
		for (java.awt.Component c : root.getComponents()) {
			// A text field is taken before the Container test, so its own children are never
			// searched.
			if (c instanceof JTextField) {
				fields.add((JTextField) c);
			} else if (c instanceof java.awt.Container) {
				collect((java.awt.Container) c, fields);
			}
		}
	}

	static void click(AbstractButton button) throws Exception {
		edt(() -> { button.doClick(); return null; });
	}

	static void assertLogged(String text) throws Exception {
		String log = log();
		assertTrue(log.contains(text), () -> "log lacks [" + text + "]:\n" + log);
	}
}
