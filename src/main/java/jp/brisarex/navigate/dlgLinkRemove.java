/*
 * Dialog that releases a JpLink the user picks from the link names the caller passes in. The
 * release button puts the selected name in single quotes inside a removeLinkUnit command, runs it
 * through JpDetailBean and disposes the dialog. When nothing is selected, it only posts a warning.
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

import jp.brisarex.JpDetailBean;

/**
 * JpLinkの開放ダイアログ
 */
class dlgLinkRemove extends JDialog implements ActionListener {

	JButton ok;
	JButton exit;

	JComboBox<String> MyLinkList;

	/**
	 * JpLinkの開放ダイアログ
	 *
	 * @param me
	 *            メインフレーム
	 * @param vecLink
	 *            リンク名の一覧
	 */
	public dlgLinkRemove(javax.swing.JFrame me, Vector<String> vecLink) {
		super(me);
		setTitle("JpLinkの開放");
		getContentPane().setLayout(new java.awt.FlowLayout());

		setBounds(0, 0, 400, 150);

		JPanel DialogJPanel = new JPanel();
		DialogJPanel.setLayout(new GridLayout(3, 1));

		JLabel lblMsg = new JLabel("開放するリンクを選択してください", javax.swing.SwingConstants.CENTER);
		DialogJPanel.add(lblMsg);

		// The combo box uses the caller's Vector as its list; an empty vector leaves no selection,
		// which the release button reports as a warning.
		MyLinkList = new JComboBox<String>(vecLink);
		DialogJPanel.add(MyLinkList);

		JPanel ButtonJPanel = new JPanel();

		// 開放ボタンを追加
		ok = new JButton("開放");
		ok.addActionListener(this);

		// 閉じるボタンを追加
		exit = new JButton("閉じる");
		exit.addActionListener(this);

		ButtonJPanel.add(ok);
		ButtonJPanel.add(exit);

		DialogJPanel.add(ButtonJPanel);

		getContentPane().add(DialogJPanel);
	}

	public void actionPerformed(java.awt.event.ActionEvent evt) {

		if (ok == evt.getSource()) {
			if (MyLinkList.getSelectedItem() == null) {
				JpDetailBean.JpCommandRunning("jp.brisarex.navigate.setMassage('リンクが未選択です','W');");
				return;
			}
			// For link L the command is "jp.brisarex.jplink.removeLinkUnit('L');"; the dialog is
			// disposed right after, whatever the command returns.
			JpDetailBean.JpCommandRunning(
					"jp.brisarex.jplink.removeLinkUnit('" + MyLinkList.getSelectedItem() + "');");
			dispose();
		}
		// 閉じるボタンを押した
		else if (exit == evt.getSource()) {
			setVisible(false);
			dispose();
		}
	}
}
