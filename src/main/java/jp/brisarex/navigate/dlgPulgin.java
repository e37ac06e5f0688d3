/*
 * Dialog that reads every unit in a folder whose name the user types, through
 * common.setFolderUnit. A blank name only posts a warning and leaves the dialog open. Otherwise
 * the folder is read, and any exception is logged at level E with the folder name. In both
 * outcomes a repaint command then refreshes the main screen and the dialog closes.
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
import jp.brisarex.LogPrint;
import jp.brisarex.common;

/**
 * フォルダ内Unit読込みダイアログ
 */
class dlgPulgin extends JDialog implements ActionListener {

	JTextField txtFolder;

	JButton ok;
	JButton exit;

	/**
	 * フォルダ内Unit読込みダイアログ
	 *
	 * @param me
	 *            メインフレーム
	 */
	public dlgPulgin(javax.swing.JFrame me) {
		super(me);
		setTitle("フォルダ内のUnitをセットで読み込む");
		getContentPane().setLayout(new java.awt.FlowLayout());

		setBounds(0, 0, 400, 150);

		JPanel DialogJPanel = new JPanel();
		DialogJPanel.setLayout(new GridLayout(3, 1));

		JLabel lblMsg = new JLabel("フォルダ名を入力してください", javax.swing.SwingConstants.CENTER);
		DialogJPanel.add(lblMsg);

		txtFolder = new JTextField();
		DialogJPanel.add(txtFolder);

		JPanel ButtonJPanel = new JPanel();

		// OKボタンを追加
		ok = new JButton("読込");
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
			String strFolderName = txtFolder.getText();
			// The trim is only for this check; setFolderUnit receives the name exactly as typed.
			if ("".equals(strFolderName.trim())) {
				JpDetailBean.JpCommandRunning("jp.brisarex.navigate.setMassage('フォルダが未入力です','W');");
				return;
			}
			try {
				common.getInstance().setFolderUnit(strFolderName);
			} catch (Exception e) {
				LogPrint.setLogPrint("Unitの読込に失敗しました[" + strFolderName + "] " + e, "E");
			}

			// Main画面の再描画コマンド実行
			JpDetailBean.JpCommandRunning("jp.brisarex.navigate.repaint();");
			dispose();
		}
		// 閉じるボタンを押した
		else if (exit == evt.getSource()) {
			setVisible(false);
			dispose();
		}
	}
}
