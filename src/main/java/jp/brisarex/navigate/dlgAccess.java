/*
 * Lets the user type a connection name and password, then add or remove that connection setting
 * through the unit registered under "jp.brisarex.jplink". The constructor only builds the form.
 * All work happens in actionPerformed, which tells the buttons apart by event source. Empty input
 * is refused with a message sent through JpDetailBean.JpCommandRunning, and a successful add or
 * remove hides and disposes the dialog.
 */
package jp.brisarex.navigate;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.brisarex.JpDetailBean;
import jp.brisarex.jplink.jplink;

/**
 * Dialog for entering a connection name and password, then adding or removing that connection
 * setting on the jplink unit.
 */
class dlgAccess extends JDialog implements ActionListener {

	javax.swing.JButton add;
	javax.swing.JButton del;
	javax.swing.JButton exit;
	javax.swing.JButton cancel;
	javax.swing.JTextField txtName;
	javax.swing.JTextField txtPass;
	boolean blnActiuon = true;

	/**
	 * 接続設定ダイアログ
	 * 
	 * @param myFrame
	 *            メインフレーム
	 */
	public dlgAccess(java.awt.Frame myFrame) {
		// JDialog(Frame) creates a non-modal dialog owned by the frame, so the main window stays
		// usable while this one is open.
		super(myFrame);
		getContentPane().setLayout(new java.awt.FlowLayout());

		setBounds(0, 0, 400, 200);

		JPanel DialogJPanel = new JPanel();
		// Six rows are reserved but only four components are added (message, name, password,
		// buttons), so the last two grid rows stay empty.
		DialogJPanel.setLayout(new GridLayout(6, 1));

		javax.swing.JLabel mesg1 = new javax.swing.JLabel("　　接続アカウント、パスワードを入れてください　　　",
				javax.swing.SwingConstants.CENTER);
		DialogJPanel.add(mesg1);

		// 接続名パネル
		javax.swing.JPanel CenterJPanel3 = new JPanel();
		CenterJPanel3.setLayout(new java.awt.BorderLayout());
		txtName = new JTextField();
		txtName.setEditable(true);
		// Pressing Enter here fires an event whose source is the text field. That source matches
		// none of the button branches, so it does nothing.
		txtName.addActionListener(this);
		txtName.setText("");
		javax.swing.JLabel lblWest3 = new javax.swing.JLabel("接続名　　");
		javax.swing.JLabel lblEast3 = new javax.swing.JLabel("　");
		CenterJPanel3.add("Center", txtName);
		CenterJPanel3.add("West", lblWest3);
		CenterJPanel3.add("East", lblEast3);
		DialogJPanel.add(CenterJPanel3);

		// パスワードパネル
		javax.swing.JPanel CenterJPanel4 = new JPanel();
		CenterJPanel4.setLayout(new java.awt.BorderLayout());
		txtPass = new JTextField();
		txtPass.setEditable(true);
		txtPass.addActionListener(this);
		txtPass.setText("");
		javax.swing.JLabel lblWest4 = new javax.swing.JLabel("パスワード");
		javax.swing.JLabel lblEast4 = new javax.swing.JLabel("　");
		CenterJPanel4.add("Center", txtPass);
		CenterJPanel4.add("West", lblWest4);
		CenterJPanel4.add("East", lblEast4);
		DialogJPanel.add(CenterJPanel4);

		// ボタンパネル作成
		javax.swing.JPanel ButtonJPanel = new JPanel();

		// 設定追加ボタンを追加
		add = new javax.swing.JButton("設定追加");
		add.addActionListener(this);
		ButtonJPanel.add(add);

		// 設定削除ボタン
		del = new javax.swing.JButton("設定削除");
		del.addActionListener(this);
		ButtonJPanel.add(del);

		exit = new javax.swing.JButton("閉じる");
		exit.addActionListener(this);
		ButtonJPanel.add(exit);

		DialogJPanel.add(ButtonJPanel);
		getContentPane().add(DialogJPanel);
	}

	public void actionPerformed(java.awt.event.ActionEvent evt) {
		String strActionCommand = evt.getActionCommand();

		if (add == evt.getSource()) { // 設定追加ボタンを押した
			String steName = txtName.getText();
			String stePass = txtPass.getText();

			// Whitespace-only input counts as empty. The input is also refused when the event's
			// action command contains "change" in any letter case. A button's default action
			// command is its label, here "設定追加".
			if ("".equals(steName.trim()) || "".equals(stePass.trim())
					|| strActionCommand.toLowerCase().indexOf("change") >= 0) {
				JpDetailBean.JpCommandRunning(
						"jp.brisarex.navigate.setMassage('接続情報が未入力です','W');");
				return;
			}
			((jplink) JpDetailBean.getInstance().getUnit("jp.brisarex.jplink")).setNewAccessUnit(steName, stePass);
			setVisible(false);
			dispose();

		}
		// 設定削除ボタンを押した
		else if (del == evt.getSource()) {
			String steName = txtName.getText();

			// Removal needs only the name, so the password field is ignored on this path.
			if ("".equals(steName.trim()) || strActionCommand.toLowerCase().indexOf("change") >= 0) {
				JpDetailBean.JpCommandRunning(
						"jp.brisarex.navigate.setMassage('接続情報が未入力です','W');");
				return;
			}

			((jplink) JpDetailBean.getInstance().getUnit("jp.brisarex.jplink")).removeNewAccessUnit(steName);

			setVisible(false);
			dispose();
		} else if (exit == evt.getSource()) {
			setVisible(false);
			dispose();
		}
	}
}
