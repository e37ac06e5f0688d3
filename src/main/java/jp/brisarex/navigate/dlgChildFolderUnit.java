/*
 * Lets the user pick a parent unit from a list and type a folder name, then passes the
 * "jp."-prefixed parent and the folder name to common.setSubFolderUnit. A request command then
 * redraws the main screen. Load errors are only logged, and the dialog is disposed after any OK
 * that gets past the empty check.
 */
package jp.brisarex.navigate;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.brisarex.JpDetailBean;
import jp.brisarex.LogPrint;
import jp.brisarex.common;

/**
 * 下層Unit群読込みダイアログ
 */
class dlgChildFolderUnit extends JDialog implements ActionListener {

	JTextField txtFolder;

	JButton ok;
	JButton exit;
	JButton cancel;

	JComboBox MyNameList;

	/**
	 * 下層フォルダ群読込みボックス
	 * 
	 * @param me
	 *            メインフレーム
	 */
	public dlgChildFolderUnit(javax.swing.JFrame me, List<String> vecNameListData) {
		super(me);
		setTitle("下層Unit群読込");
		getContentPane().setLayout(new java.awt.FlowLayout());

		setBounds(0, 0, 400, 200);

		txtFolder = new javax.swing.JTextField();
		txtFolder.addActionListener(this);

		JPanel DialogJPanel = new JPanel();
		DialogJPanel.setLayout(new GridLayout(4, 1));

		JLabel lblMsg = new JLabel("親となるUnitを選択後、フォルダ名を入力してください",
				javax.swing.SwingConstants.CENTER);
		DialogJPanel.add(lblMsg);

		// Unit選択パネル
		javax.swing.JPanel JpPanel = new JPanel();
		JpPanel.setLayout(new java.awt.BorderLayout());
		// ComboBox 作成
		MyNameList = new JComboBox(vecNameListData.toArray());
		JpPanel.add(MyNameList, "Center");
		DialogJPanel.add(JpPanel);

		JPanel FileSelectPanel = new JPanel();
		FileSelectPanel.setLayout(new java.awt.BorderLayout());
		FileSelectPanel.add(txtFolder, "Center");
		DialogJPanel.add(FileSelectPanel);

		JPanel ButtonJPanel = new JPanel();

		// OKボタンを追加
		ok = new JButton("下層設定");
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
			/**
			 * 下層にUnitを追加する
			 */
			String strFolderName = txtFolder.getText();
			// Only emptiness is checked, and whitespace-only input counts as empty. The untrimmed
			// text is what gets passed on, and whether the folder exists is left to
			// setSubFolderUnit.
			if ("".equals(strFolderName.trim())) {
				JpDetailBean
						.JpCommandRunning("jp.brisarex.navigate.setMassage('フォルダが未入力です','W');");
				return;
			}

			// Example: selecting "brisarex" gives "jp.brisarex". With an empty list,
			// getSelectedItem returns null and the string becomes "jp.null".
			String strJp = "jp." + MyNameList.getSelectedItem();
			try {
				common.getInstance().setSubFolderUnit(strJp, strFolderName);
			} catch (Exception e) {
				// A failure is only written to the log with level "E", not shown to the user. The
				// repaint and dispose below still run.
				LogPrint.setLogPrint("Unitの読込に失敗しました[" + strFolderName + "] " + e, "E");
			}

			// Main画面の再描画コマンド実行
			JpDetailBean.JpCommandRunning("jp.brisarex.navigate.repaint();");

			// dispose both hides the dialog and releases its resources.
			dispose();
		}
		// 閉じるボタンを押した
		else if (exit == evt.getSource()) {
			setVisible(false);
			dispose();
		}
	}

}
