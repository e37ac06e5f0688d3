/*
 * Tests that drive the running console through its own Swing components, found by type and text,
 * and then read its log pane, tree, table and dialogs. Every test shares the single system started
 * by ConsoleTestSupport. Tests that change a shared switch, such as a log-level check box, the
 * logger radio item or the security manager, therefore restore it in a finally block. The type
 * helper enters a command as if Enter were pressed, and children renders a node's child names for
 * order checks.
 */
package jp.brisarex.navigate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/** The console's jobs, driven through its own components. */
class ConsoleTest extends ConsoleTestSupport {

	/**
	 * Uses the first JTextField found in the panel as the command entry and fires its action
	 * listeners, as pressing Enter would.
	 */
	static void type(String text) throws Exception {
		edt(() -> {
			JTextField field = find(panel(), JTextField.class, null);
			field.setText(text);
			field.postActionEvent();
			return null;
		});
	}

	/**
	 * Joins the direct children in order: children a and b give "a,b", and a leaf gives the empty
	 * string.
	 */
	static String children(TreeNode node) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < node.getChildCount(); i++) {
			names.add(node.getChildAt(i).toString());
		}
		return String.join(",", names);
	}

	@Test
	void startShowsWindowTreeAndLog() throws Exception {
		JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(panel());
		assertEquals("JpSystemConsole:なびGate", frame.getTitle());
		assertTrue(frame.isShowing());
		TreeNode root = (TreeNode) edt(() -> find(panel(), JTree.class, null).getModel().getRoot());
		// Only a prefix is checked, so units that other tests add while the system stays up do not
		// break this assertion.
		assertTrue(children(root).startsWith("brisarex"));
		TreeNode brisarex = root.getChildAt(0);
		assertTrue(children(brisarex).startsWith("logprint,jplink,jsu,navigate"));
		// Index 3 is navigate, the fourth name in the prefix checked above.
		assertEquals("default", children(brisarex.getChildAt(3)));
		assertLogged("JpSystemを起動しました");
	}

	@Test
	void typedCommandsRunAndAnUnknownUnitIsLogged() throws Exception {
		String message = messageOf(() -> {
			JTextField field = find(panel(), JTextField.class, null);
			field.setText("jp.brisarex.navigate.setMassage('テスト','W');");
			find(panel(), JButton.class, "実行").doClick();
		});
		assertEquals("テスト", message);
		assertLogged("[W][NaviGateDefaultPanel] テスト");

		// An unknown unit path does not throw to the caller; the test expects an E-level log line,
		// and the next command still runs.
		type("jp.nothing.here();");
		assertLogged("[E][JpDetailBean] JpCommandの実行に失敗しました[jp.nothing.here();]");
		type("jp.brisarex.navigate.setMassage('続行','I');");
		assertLogged("[I][NaviGateDefaultPanel] 続行");
	}

	@Test
	void atPathLogsTheValueOrNull() throws Exception {
		// A leading @ reads an information path instead of calling a method; a trailing semicolon
		// is tolerated, and an unset path logs null.
		type("@brisarex.navigate.version");
		assertLogged("情報パスの内容 = 1.5.9 (java.lang.String)");
		type("@brisarex.navigate.notset;");
		assertLogged("情報パスの内容 = null");
	}

	@Test
	void treeClickAndViewInfomationFillTheTable() throws Exception {
		JTable table = edt(() -> find(panel(), JTable.class, null));
		edt(() -> {
			JTree tree = find(panel(), JTree.class, null);
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
			// Selecting brisarex, the root's first child, is enough to fill the table, as a mouse
			// click would.
			tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(0)).getPath()));
			return null;
		});
		assertEquals("UnitName", table.getValueAt(0, 0));
		assertEquals("common", table.getValueAt(0, 1));

		type("jp.brisarex.navigate.viewInfomation('jp.brisarex.navigate');");
		assertEquals("なびGate", table.getValueAt(0, 1));
		assertEquals("CHILD_UNIT", table.getValueAt(table.getRowCount() - 1, 0));
		assertEquals("default", table.getValueAt(table.getRowCount() - 1, 1));
	}

	@Test
	void levelCheckBoxesChooseWhatReachesTheLog() throws Exception {
		JCheckBoxMenuItem info = edt(() -> find(panel(), JCheckBoxMenuItem.class, "Infoをログ出力する"));
		JCheckBoxMenuItem debug = edt(() -> find(panel(), JCheckBoxMenuItem.class, "Debugをログ出力する"));
		// Each click toggles its check box, turning Info logging off and Debug logging on; the
		// finally block clicks both again to restore them for later tests.
		click(info);
		click(debug);
		try {
			run("jp.brisarex.navigate.setMassage('info-off','I');");
			run("jp.brisarex.navigate.setMassage('debug-on','D');");
		} finally {
			click(info);
			click(debug);
		}
		assertFalse(log().contains("info-off"));
		assertLogged("[D][NaviGateDefaultPanel] debug-on");
	}

	@Test
	void loggerMenuMovesTheOutput() throws Exception {
		JRadioButtonMenuItem out = edt(() -> find(panel(), JRadioButtonMenuItem.class, "System.out"));
		// The console item is expected to be selected at start; the test moves output to
		// System.out and then switches back.
		JRadioButtonMenuItem console = edt(() -> find(panel(), JRadioButtonMenuItem.class, NaviGate.JP_COMMON_DEFULT_CONSOLE));
		assertTrue(console.isSelected());
		PrintStream saved = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures standard output as UTF-8 so the logged line can still be searched after
		// System.out is restored.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			click(out);
			run("jp.brisarex.navigate.setMassage('to-stdout','I');");
		} finally {
			System.setOut(saved);
			click(console);
		}
		assertTrue(printed.toString("UTF-8").contains("[I][NaviGateDefaultPanel] to-stdout"));
		assertFalse(log().contains("to-stdout"));
		assertTrue(console.isSelected());
	}

	@Test
	void versionDialogShowsNaviGateAndFramework() throws Exception {
		JMenuItem version = edt(() -> find(panel(), JMenuItem.class, "ヴァージョン"));
		String message = messageOf(version::doClick);
		assertEquals("[なびGate  ver　1.5.9, Creator ：作者一&作者二&作者三, Since 2005.5.23, Build on jp tecnology ver 1.0]",
				message);
	}

	/** Records the status of System.exit and Runtime.halt instead of ending the test run. */
	static class ExitGuard extends SecurityManager {
		/**
		 * Status codes in call order; checkExit records each one and then throws, so the process
		 * never ends.
		 */
		final List<Integer> codes = new ArrayList<Integer>();

		/**
		 * The empty override lets every other permission check pass, so this manager changes
		 * nothing except exits.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			codes.add(status);
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	void closeHidesAndEndsAndForceoutEnds() throws Exception {
		JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(panel());
		JMenuItem close = edt(() -> find(panel(), JMenuItem.class, "終了"));
		JMenuItem force = edt(() -> find(panel(), JMenuItem.class, "強制終了"));
		ExitGuard guard = new ExitGuard();
		// Removed in the finally block so the guard does not outlive this test.
		System.setSecurityManager(guard);
		try {
			click(close);
			assertFalse(frame.isShowing());
			// Closing from the menu hides the frame and requests exit status 0 exactly once.
			assertEquals(List.of(0), guard.codes);
			// A new value of SystemExit is what ends the program, so the test sets another one first.
			run("jp.brisarex.setString('SystemExit','');");
			// Shows the frame again so the window-close path can be tried as well.
			run("jp.brisarex.navigate.show();");
			guard.codes.clear();
			edt(() -> {
				// Sends WINDOW_CLOSING directly, as the title bar's close button would.
				frame.dispatchEvent(new java.awt.event.WindowEvent(frame, java.awt.event.WindowEvent.WINDOW_CLOSING));
				return null;
			});
			assertFalse(frame.isShowing());
			assertEquals(List.of(0), guard.codes);
			click(force);
			// The forced end records a second 0 even though SystemExit was not set again.
			assertEquals(List.of(0, 0), guard.codes);
		} finally {
			System.setSecurityManager(null);
			// Leaves the frame showing for the test classes that run afterwards.
			run("jp.brisarex.navigate.show();");
		}
	}
}
