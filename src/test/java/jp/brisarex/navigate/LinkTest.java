/*
 * Tests of JpLink driven through the console's dialogs and menus. Every link points back at this
 * same running system, so a linked subtree mirrors the local one. Added accounts, the anonymous
 * switch and a new access account decide which setLinkUnit calls succeed. Each test removes the
 * links it opened so later tests find no leftovers. openLink fills the create dialog and checks
 * that it closed, and select walks the tree by child names as a click would.
 */
package jp.brisarex.navigate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import jp.brisarex.JpDetailBean;
import jp.brisarex.jplink.jplink;

/** JpLink through its dialogs and menus; every link leads back to this same system. */
class LinkTest extends ConsoleTestSupport {

	/**
	 * The dialog disappearing is the only sign checked here that setLinkUnit returned true.
	 */
	static void openLink(String link, String account, String password) throws Exception {
		JDialog dialog = open("JpLinkの作成");
		edt(() -> { fill(dialog, "作成", link, account, password).run(); return null; });
		assertFalse(dialog.isShowing());
	}

	/** Selects a node of the tree by its path below jp, as a click does. */
	static TreeNode select(String... names) throws Exception {
		return edt(() -> {
			JTree tree = find(panel(), JTree.class, null);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
			// A name with no matching child is skipped and the walk stays where it is, so a wrong
			// path selects the deepest node it did match.
			for (String name : names) {
				for (int i = 0; i < node.getChildCount(); i++) {
					if (name.equals(node.getChildAt(i).toString())) {
						node = (DefaultMutableTreeNode) node.getChildAt(i);
						break;
					}
				}
			}
			TreePath path = new TreePath(node.getPath());
			tree.setSelectionPath(path);
			tree.expandPath(path);
			return node;
		});
	}

	@Test
	void accountsDecideWhoMayOpenALink() throws Exception {
		JDialog dialog = open("JpLinkのアカウントの設定");
		// A blank account of one space is refused with a message, and the same dialog is then
		// filled again.
		assertEquals("接続情報が未入力です", messageOf(fill(dialog, "設定追加", " ", "pw")));
		edt(() -> { fill(dialog, "設定追加", "acc", "pw").run(); return null; });
		// Once the account is added, a link opened with it succeeds.
		assertEquals(true, run("jp.brisarex.jplink.setLinkUnit('A1','acc','pw');"));

		JDialog remove = open("JpLinkのアカウントの設定");
		edt(() -> { fill(remove, "設定削除", "acc").run(); return null; });
		// After the account is deleted, the same credentials are refused and logged with the link
		// name.
		assertEquals(false, run("jp.brisarex.jplink.setLinkUnit('A2','acc','pw');"));
		assertLogged("JpLinkの接続が拒否されました[A2]");
		run("jp.brisarex.jplink.removeLinkUnit('A1');");

		JDialog quoted = open("JpLinkのアカウントの設定");
		// Quotes and a comma in the password must survive the dialog, so the later direct call
		// with the same text succeeds.
		edt(() -> { fill(quoted, "設定追加", "acc2", "p', w").run(); return null; });
		jplink link = (jplink) JpDetailBean.getInstance().getUnit("jp.brisarex.jplink");
		assertEquals(true, edt(() -> link.setLinkUnit("A3", "acc2", "p', w")));
		run("jp.brisarex.jplink.removeLinkUnit('A3');");
	}

	@Test
	void anonymousLinksOpenWithAnyAccountOnlyWhileOn() throws Exception {
		JCheckBoxMenuItem anonymous = edt(() -> find(panel(), JCheckBoxMenuItem.class, "JpLinkのAnonymousでの接続を有効にする。"));
		// While anonymous is on, any account can open a link; the finally block turns it off
		// again.
		click(anonymous);
		try {
			assertTrue(jplink.getAnonymous());
			assertEquals(true, run("jp.brisarex.jplink.setLinkUnit('N1','anyone','any');"));
		} finally {
			click(anonymous);
		}
		assertFalse(jplink.getAnonymous());
		assertEquals(false, run("jp.brisarex.jplink.setLinkUnit('N2','anyone','any');"));
		// With anonymous off, even the name N1, opened above, is refused.
		assertEquals(false, run("jp.brisarex.jplink.setLinkUnit('N1','anyone','any');"));
		run("jp.brisarex.jplink.removeLinkUnit('N1');");
	}

	@Test
	void linkOpensBrowsesRunsCommandsAndIsReleased() throws Exception {
		// Adds user with password secret as an account allowed to open links.
		run("jp.brisarex.jplink.setNewAccessUnit('user','secret');");
		JDialog refused = open("JpLinkの作成");
		// The wrong password is refused with a message, and the dialog stays open.
		assertEquals("JpLinkの接続が拒否されました", messageOf(fill(refused, "作成", "L", "user", "wrong")));
		assertTrue(refused.isShowing());
		edt(() -> { refused.dispose(); return null; });

		openLink("L", "user", "secret");
		TreeNode linked = select("L");
		// The linked node lists the same units as local brisarex, because the link leads back to
		// this system.
		assertTrue(ConsoleTest.children(linked).startsWith("logprint,jplink,jsu,navigate"));
		JTable table = edt(() -> find(panel(), JTable.class, null));
		assertEquals("common", table.getValueAt(0, 1));

		// The tree's views learn of the fetched children only through the model's events.
		List<Object> changed = new ArrayList<Object>();
		edt(() -> {
			find(panel(), JTree.class, null).getModel().addTreeModelListener(new TreeModelListener() {
				public void treeStructureChanged(TreeModelEvent e) {
					changed.add(e.getTreePath().getLastPathComponent());
				}

				public void treeNodesChanged(TreeModelEvent e) {
				}

				public void treeNodesInserted(TreeModelEvent e) {
				}

				public void treeNodesRemoved(TreeModelEvent e) {
				}
			});
			return null;
		});
		// Selecting the linked navigate node fetches its children and should report a structure
		// change for that node.
		TreeNode navigate = select("L", "navigate");
		assertEquals("なびGate", table.getValueAt(0, 1));
		assertEquals("default", ConsoleTest.children(navigate));
		assertTrue(changed.contains(navigate));

		// A command addressed to jp.L runs across the link, here on this same system, and shows
		// its message.
		assertEquals("over the link", messageOf(() -> JpDetailBean.JpCommandRunning(
				"jp.L.navigate.setMassage('over the link','W');")));

		JDialog send = open("Link先へコマンド送付");
		// The send dialog places the command under the selected link L, so the message comes back
		// over the link.
		assertEquals("sent", messageOf(fill(send, "送付", "jp.brisarex.navigate.setMassage('sent','W');")));
		edt(() -> { send.dispose(); return null; });

		JDialog remove = open("JpLinkの開放");
		// The remove dialog's first listed name is selected by default, which the test expects to
		// be L.
		edt(() -> { fill(remove, "開放").run(); return null; });
		// Release must clear L from the jplink list, from the unit registry and from the tree.
		for (int i = 0; i < jplink.size(); i++) {
			assertFalse("L".equals(jplink.get(i)));
		}
		assertNull(JpDetailBean.getInstance().getUnit("jp.L"));
		assertFalse(ConsoleTest.children((TreeNode) edt(() -> find(panel(), JTree.class, null).getModel().getRoot()))
				.contains("L"));
	}

	@Test
	void aProxyKeepsJpInTheMiddleOfItsTreePath() throws Exception {
		// Anonymous stays on only long enough to open P with an arbitrary account.
		run("jp.brisarex.jplink.setAnonymous(true);");
		run("jp.brisarex.jplink.setLinkUnit('P','a','b');");
		run("jp.brisarex.jplink.setAnonymous(false);");
		select("P", "jplink");
		// getTreePath gives the route through sendUnit.P and common, while getProxyPath keeps the
		// short address used in commands.
		assertEquals("jp.brisarex.jplink.sendUnit.P.common.jplink",
				JpDetailBean.getUnitInformation(JpDetailBean.getInstance().getUnit("jp.P.jplink")).getTreePath());
		assertEquals("jp.P.jplink", JpDetailBean.getUnitInformation(JpDetailBean.getInstance().getUnit("jp.P.jplink"))
				.getProxyPath());
		run("jp.brisarex.jplink.removeLinkUnit('P');");
	}
}
