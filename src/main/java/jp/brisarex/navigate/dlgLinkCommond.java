/*
 * Dialog that sends a typed JpCommand to a link the user picks from the names the caller passes
 * in. The send button rewrites the command under the link's sendUnit path and runs it through
 * JpDetailBean. If the link or the command is missing, it posts a warning command instead. Sending
 * leaves the dialog open, and only the close button hides and disposes it.
 */
package jp.brisarex.navigate;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.brisarex.JpDetailBean;

/**
 * Link先へのコマンド送付ダイアログ
 */
class dlgLinkCommond extends JDialog implements ActionListener {

	JTextField txtCommand;

	JButton ok;
	JButton exit;

	/**
	 * The selected name becomes one path segment of every command sent from this dialog.
	 */
	JComboBox<String> MyLinkList;

	/**
	 * Link先へのコマンド送付ダイアログ
	 *
	 * @param me
	 *            メインフレーム
	 * @param vecLink
	 *            リンク名の一覧
	 */
	public dlgLinkCommond(javax.swing.JFrame me, Vector<String> vecLink) {
		super(me);
		setTitle("Link先へコマンド送付");
		getContentPane().setLayout(new java.awt.FlowLayout());

		setBounds(0, 0, 400, 200);

		JPanel DialogJPanel = new JPanel();
		DialogJPanel.setLayout(new GridLayout(4, 1));

		JLabel lblMsg = new JLabel("リンク先を選択後、JpCommandを入力してください",
				javax.swing.SwingConstants.CENTER);
		DialogJPanel.add(lblMsg);

		// The combo box uses the caller's Vector as its list, so it starts with the first name
		// selected, or with nothing when the vector is empty.
		MyLinkList = new JComboBox<String>(vecLink);
		DialogJPanel.add(MyLinkList);

		txtCommand = new JTextField();
		DialogJPanel.add(txtCommand);

		JPanel ButtonJPanel = new JPanel();

		// 送付ボタンを追加
		ok = new JButton("送付");
		ok.addActionListener(this);

		// 閉じるボタンを追加
		exit = new JButton("閉じる");
		exit.addActionListener(this);

		ButtonJPanel.add(ok);
		ButtonJPanel.add(exit);

		DialogJPanel.add(ButtonJPanel);

		getContentPane().add(DialogJPanel);
	}

	/**
	 * The dialog stays open after sending, so further commands can follow.
	 */
	public void actionPerformed(java.awt.event.ActionEvent evt) {

		if (ok == evt.getSource()) {
			String strCommand = txtCommand.getText().trim();
			// The command was trimmed above, so whitespace alone counts as empty; either gap only
			// posts a warning and the dialog stays open.
			if (MyLinkList.getSelectedItem() == null || "".equals(strCommand)) {
				JpDetailBean.JpCommandRunning("jp.brisarex.navigate.setMassage('リンク先、コマンドが未入力です','W');");
				return;
			}
			// "jp.a.b();" to link L becomes "jp.brisarex.jplink.sendUnit.L.a.b();"
			if (strCommand.indexOf("jp.") == 0) {
				strCommand = strCommand.substring(3);
			}
			JpDetailBean.JpCommandRunning(
					"jp.brisarex.jplink.sendUnit." + MyLinkList.getSelectedItem() + "." + strCommand);
		}
		// 閉じるボタンを押した
		else if (exit == evt.getSource()) {
			setVisible(false);
			dispose();
		}
	}
}
