/*
 * Loads a JavaScript unit file beneath a parent unit picked from a list, under a unit name the
 * user types. The path is typed in or copied from a chooser. On OK, the file path, the
 * "jp."-prefixed parent and the unit name go to the jsu unit's three-argument load, and its
 * boolean result picks the message. Once both fields pass the empty check, the dialog is disposed
 * whether or not the load succeeded.
 */
package jp.brisarex.navigate;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.brisarex.JpDetailBean;
import jp.brisarex.jsu.jsu;

/**
 * ユニット読み込みダイアログ
 */
class dlgJavaScriptUnit extends JDialog implements ActionListener {

	JButton ok;
	JButton exit;
	JButton select;
	JButton cancel;

	JTextField txtFile;
	JTextField txtUnitName;

	JComboBox MyNameList;

	/**
	 * ユニット選択ダイアログ
	 * 
	 * @param me
	 *            メインフレーム
	 * @param vecNameListData
	 *            親Unitの候補
	 */
	public dlgJavaScriptUnit(javax.swing.JFrame me, List<String> vecNameListData) {
		super(me);
		setTitle("JavaScriptUnit読込");
		getContentPane().setLayout(new java.awt.FlowLayout());
		setBounds(0, 0, 400, 230);

		// メインパネル作成
		JPanel pnlMain = new JPanel();
		// Five rows hold the message, parent list, file row, unit-name row and buttons. Adding a
		// row means raising this count.
		pnlMain.setLayout(new java.awt.GridLayout(5, 1));

		// メッセージパネル作成
		JLabel lblMsg = new javax.swing.JLabel("親Unitを選択後、ファイル名、ユニット名を入力してください",
				javax.swing.SwingConstants.CENTER);
		pnlMain.add(lblMsg);

		// Unit選択パネル作成
		javax.swing.JPanel JpPanel = new JPanel();
		JpPanel.setLayout(new java.awt.BorderLayout());
		// ComboBox 作成
		MyNameList = new JComboBox(vecNameListData.toArray());
		JpPanel.add(MyNameList, "Center");
		pnlMain.add(JpPanel);

		// ファイル選択パネル作成
		javax.swing.JPanel pnlFileSelect = new JPanel();
		pnlFileSelect.setLayout(new java.awt.BorderLayout());
		// ファイルを選択するボタンを追加
		select = new JButton("Jsu選択");
		select.addActionListener(this);
		pnlFileSelect.add(select, java.awt.BorderLayout.WEST);
		// ファイル名テキスト作成
		txtFile = new javax.swing.JTextField();
		txtFile.addActionListener(this);
		pnlFileSelect.add(txtFile, java.awt.BorderLayout.CENTER);
		pnlMain.add(pnlFileSelect);

		// ユニット名パネル作成
		javax.swing.JPanel pnlUnitName = new JPanel();
		pnlUnitName.setLayout(new java.awt.BorderLayout());
		// ユニット名ラベル
		javax.swing.JLabel lblUnitName = new JLabel("ユニット名称",
				javax.swing.SwingConstants.CENTER);
		pnlUnitName.add(lblUnitName, java.awt.BorderLayout.WEST);
		// ユニット名テキスト
		txtUnitName = new javax.swing.JTextField();
		pnlUnitName.add(txtUnitName, java.awt.BorderLayout.CENTER);
		pnlMain.add(pnlUnitName);

		// ボタンパネル作成
		JPanel ButtonJPanel = new JPanel();
		// OKボタンを追加
		ok = new JButton("下層設定");
		ok.addActionListener(this);
		// 閉じるボタンを追加
		exit = new JButton("閉じる");
		exit.addActionListener(this);
		ButtonJPanel.add(ok);
		ButtonJPanel.add(exit);
		pnlMain.add(ButtonJPanel);

		// ダイアログにメインパネルを追加
		getContentPane().add(pnlMain);
	}

	public void actionPerformed(java.awt.event.ActionEvent evt) {

		if (ok == evt.getSource()) {
			// 親Unitの下層にJavaScriptユニットを読込む
			String strFileName = txtFile.getText().trim();
			String strUnitName = txtUnitName.getText().trim();
			// The checks run in order, so with both fields empty only the file warning appears.
			// Both values are trimmed, and the trimmed forms are what load receives.
			if ("".equals(strFileName)) {
				JpDetailBean
						.JpCommandRunning("jp.brisarex.navigate.setMassage('ファイルが未選択です。','W');");
				return;
			}
			if ("".equals(strUnitName)) {
				JpDetailBean
						.JpCommandRunning("jp.brisarex.navigate.setMassage('ユニット名称が未入力です。','W');");
				return;
			}

			// Example: selecting "brisarex" gives "jp.brisarex", which becomes load's second
			// argument.
			String strJp = "jp." + MyNameList.getSelectedItem();
			// Unlike dlgChildUnit, load gets a third argument, the unit name.
			boolean ret = ((jsu) JpDetailBean.getInstance().getUnit("jp.brisarex.jsu")).load(strFileName, strJp,
					strUnitName);
			if (ret) {
				JpDetailBean
						.JpCommandRunning("jp.brisarex.navigate.setMassage('JavaScriptユニットを追加しました。','I');");
				// A repaint is requested only after a successful load; a failure shows just the
				// warning.
				JpDetailBean.JpCommandRunning("jp.brisarex.navigate.repaint();");
			} else {
				JpDetailBean
						.JpCommandRunning("jp.brisarex.navigate.setMassage('ユニット追加に失敗しました。','W');");
			}
			dispose();

		}
		// Jsu選択ボタンを押した
		else if (select == evt.getSource()) {
			JFileChooser chooser = new javax.swing.JFileChooser(
					System.getProperty("user.dir"));
			chooser.setDialogTitle("jsu選択");

			// Jsuファイルのフィルタを追加
			chooser.addChoosableFileFilter(new JsuFilter());

			// Approval copies the chosen path into the file field without loading anything.
			// Loading waits for the OK button.
			int openAcept = chooser.showSaveDialog(this);

			if (openAcept == javax.swing.JFileChooser.APPROVE_OPTION) {
				// 選択したファイル情報を取得する
				File fileSendFile = chooser.getSelectedFile();

				// 選択したファイル名をテキストに表示
				String strSetFile = fileSendFile.toString();
				txtFile.setText(strSetFile);

			}
		}
		// 閉じるボタンを押した
		else if (exit == evt.getSource()) {
			setVisible(false);
			dispose();
		}
	}

}
