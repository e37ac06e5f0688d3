/*
 * Dialog that collects a link name, an account and a password and asks the jplink unit to open a
 * JpLink with them. If any field is blank after trimming, the create button posts a warning
 * command and stops. Otherwise it calls setLinkUnit directly on the unit registered at
 * "jp.brisarex.jplink". The dialog closes only when that call returns Boolean.TRUE; a refusal
 * posts a warning and leaves the fields in place for another try.
 */
package jp.brisarex.navigate;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.brisarex.JpDetailBean;
import jp.brisarex.jplink.jplink;

/**
 * JpLinkの作成ダイアログ
 */
class dlgLinkOpen extends JDialog implements ActionListener {

	JTextField txtLink;
	JTextField txtName;
	/**
	 * A plain text field, so the password shows as typed.
	 */
	JTextField txtPass;

	JButton ok;
	JButton exit;

	/**
	 * JpLinkの作成ダイアログ
	 *
	 * @param myFrame
	 *            メインフレーム
	 */
	public dlgLinkOpen(java.awt.Frame myFrame) {
		super(myFrame);
		setTitle("JpLinkの作成");
		getContentPane().setLayout(new java.awt.FlowLayout());

		setBounds(0, 0, 400, 200);

		JPanel DialogJPanel = new JPanel();
		DialogJPanel.setLayout(new GridLayout(5, 1));

		JLabel lblMsg = new JLabel("リンク名、接続アカウント、パスワードを入れてください",
				javax.swing.SwingConstants.CENTER);
		DialogJPanel.add(lblMsg);

		txtLink = new JTextField();
		DialogJPanel.add(getFieldPanel("リンク名　", txtLink));
		txtName = new JTextField();
		DialogJPanel.add(getFieldPanel("接続名　　", txtName));
		txtPass = new JTextField();
		DialogJPanel.add(getFieldPanel("パスワード", txtPass));

		JPanel ButtonJPanel = new JPanel();

		// 作成ボタンを追加
		ok = new JButton("作成");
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
	 * Builds one row of the grid, with the label on the West side and the field stretched over the
	 * remaining width.
	 */
	private JPanel getFieldPanel(String strLabel, JTextField txtField) {
		JPanel pnlField = new JPanel();
		pnlField.setLayout(new java.awt.BorderLayout());
		pnlField.add("West", new JLabel(strLabel));
		pnlField.add("Center", txtField);
		return pnlField;
	}

	public void actionPerformed(java.awt.event.ActionEvent evt) {

		if (ok == evt.getSource()) {
			String strLink = txtLink.getText();
			String strName = txtName.getText();
			String strPass = txtPass.getText();
			// The trimmed copies are used only for this check; the untrimmed text is what reaches
			// setLinkUnit, spaces included.
			if ("".equals(strLink.trim()) || "".equals(strName.trim()) || "".equals(strPass.trim())) {
				JpDetailBean.JpCommandRunning("jp.brisarex.navigate.setMassage('接続情報が未入力です','W');");
				return;
			}
			Object ret = ((jplink) JpDetailBean.getInstance().getUnit("jp.brisarex.jplink")).setLinkUnit(strLink, strName,
					strPass);
			// Any return other than Boolean.TRUE, such as FALSE or null, counts as a refusal.
			if (Boolean.TRUE.equals(ret)) {
				dispose();
			} else {
				JpDetailBean.JpCommandRunning("jp.brisarex.navigate.setMassage('JpLinkの接続が拒否されました','W');");
			}
		}
		// 閉じるボタンを押した
		else if (exit == evt.getSource()) {
			setVisible(false);
			dispose();
		}
	}
}
