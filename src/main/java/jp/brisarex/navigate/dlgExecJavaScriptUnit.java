/*
 * Runs a JavaScript unit file through the jsu unit's execScript and shows the boolean result as a
 * message. The path is typed in or copied from a chooser. Unlike the loading dialogs, OK leaves
 * this dialog open, so a script can be run again until Close is pressed.
 */
package jp.brisarex.navigate;

import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.brisarex.JpDetailBean;
import jp.brisarex.jsu.jsu;

/**
 * JavaScriptユニット実行ダイアログ
 */
class dlgExecJavaScriptUnit extends JDialog implements ActionListener {

	JButton ok;
	JButton exit;
	JButton select;
	JButton cancel;

	JTextField txtFile;

	public dlgExecJavaScriptUnit(javax.swing.JFrame me) {
		super(me);
		setTitle("JavaScriptUnit実行");
		getContentPane().setLayout(new java.awt.FlowLayout());
		setBounds(0, 0, 400, 180);

		// メインパネル作成
		JPanel pnlMain = new JPanel();
		pnlMain.setLayout(new java.awt.GridLayout(3, 1));

		// メッセージパネル作成
		JLabel lblMsg = new javax.swing.JLabel("　　　　　ファイル名を入力してください　　　　　",
				javax.swing.SwingConstants.CENTER);
		pnlMain.add(lblMsg);

		// ファイル選択パネル作成
		javax.swing.JPanel pnlFileSelect = new JPanel();
		pnlFileSelect.setLayout(new java.awt.BorderLayout());
		// ファイルを選択するボタンを追加
		select = new JButton("Jsu選択");
		select.addActionListener(this);
		pnlFileSelect.add(select, java.awt.BorderLayout.WEST);
		// ファイル名テキスト作成
		txtFile = new javax.swing.JTextField();
		// Enter in this field fires an event whose source matches no branch, so it neither runs
		// the script nor closes the dialog.
		txtFile.addActionListener(this);
		pnlFileSelect.add(txtFile, java.awt.BorderLayout.CENTER);
		pnlMain.add(pnlFileSelect);

		// ボタンパネル作成
		JPanel ButtonJPanel = new JPanel();
		// OKボタンを追加
		ok = new JButton("実行");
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
			// JavaScriptを実行する
			String strFileName = txtFile.getText().trim();
			// The path is trimmed first, so whitespace-only input counts as empty. Whether the
			// file exists is not checked here and is left to execScript.
			if ("".equals(strFileName)) {
				JpDetailBean
						.JpCommandRunning("jp.brisarex.navigate.setMassage('ファイルが未選択です。','W');");
				return;
			}

			boolean ret = ((jsu) JpDetailBean.getInstance().getUnit("jp.brisarex.jsu")).execScript(strFileName);
			// The boolean is concatenated into the command text, so a successful run produces
			// setMassage('実行結果:true','I').
			JpDetailBean.JpCommandRunning(
					"jp.brisarex.navigate.setMassage(" + "'実行結果:" + ret +
							"','I');");

		}
		// Jsu選択ボタンを押した
		else if (select == evt.getSource()) {

			JFileChooser chooser = new javax.swing.JFileChooser(
					System.getProperty("user.dir"));
			chooser.setDialogTitle("jsu選択");

			// Jsuファイルのフィルタを追加
			chooser.addChoosableFileFilter(new JsuFilter());

			// If the chooser is cancelled or fails, the text field keeps its previous contents.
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
