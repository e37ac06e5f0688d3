/*
 * Loads a unit file beneath a parent unit chosen from a list. The path is either typed in or
 * copied into the text field by the chooser behind the select button. On OK, the file extension
 * decides the loader: "jar" goes to common.setSubUnit and "jsu" goes to the jsu unit's
 * two-argument load. Once the file check passes, the dialog is disposed whatever the outcome.
 */
package jp.brisarex.navigate;

import java.awt.GridLayout;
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
import jp.brisarex.LogPrint;
import jp.brisarex.common;
import jp.brisarex.jsu.jsu;

/**
 * 下層Unit読込みダイアログ
 */
class dlgChildUnit extends JDialog implements ActionListener {

	JTextField txtFile;

	JButton ok;
	JButton exit;
	JButton select;
	JButton cancel;

	JComboBox MyNameList;

	/**
	 * 下層Unit読込みダイアログ
	 * 
	 * @param me
	 *            メインフレーム
	 * @param vecNameListData
	 *            親Unitの候補
	 */
	public dlgChildUnit(javax.swing.JFrame me, List<String> vecNameListData) {
		super(me);
		setTitle("下層Unit読込");
		getContentPane().setLayout(new java.awt.FlowLayout());

		setBounds(0, 0, 400, 200);

		txtFile = new javax.swing.JTextField();
		txtFile.addActionListener(this);

		JPanel DialogJPanel = new JPanel();
		DialogJPanel.setLayout(new GridLayout(4, 1));

		JLabel lblMsg = new JLabel("親となるUnitを選択後、ファイル名を入力してください",
				javax.swing.SwingConstants.CENTER);
		DialogJPanel.add(lblMsg);

		// Unit選択パネル
		javax.swing.JPanel JpPanel = new JPanel();
		JpPanel.setLayout(new java.awt.BorderLayout());
		// ComboBox 作成
		MyNameList = new JComboBox(vecNameListData.toArray());
		JpPanel.add(MyNameList, "Center");
		DialogJPanel.add(JpPanel);

		JPanel pnlFileSelect = new JPanel();
		pnlFileSelect.setLayout(new java.awt.BorderLayout());
		// ファイルを選択するボタンを追加
		select = new JButton("Unit選択");
		select.addActionListener(this);
		pnlFileSelect.add(select, "West");
		pnlFileSelect.add(txtFile, "Center");
		DialogJPanel.add(pnlFileSelect);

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
			String strFileName = txtFile.getText();
			File file = new File(strFileName);
			// The path must name an existing regular file whose name has a dot after its first
			// character. "unit.jar" passes, while ".jar" fails because indexOf returns 0.
			if (!file.isFile() || file.getName().indexOf(".") <= 0) {
				JpDetailBean
						.JpCommandRunning("jp.brisarex.navigate.setMassage('ファイルが未選択です','W');");
				return;
			}

			// 拡張子を判断する
			String extension = file.getName()
					.substring(file.getName().lastIndexOf(".") + 1);
			// Example: choosing "brisarex" yields the parent identifier "jp.brisarex" for either
			// loader.
			String strJp = "jp." + MyNameList.getSelectedItem();
			if ("jar".equals(extension)) {
				try {
					// Exceptions are only logged, and the repaint command below runs even after a
					// failure.
					common.getInstance().setSubUnit(strJp, strFileName);
				} catch (Exception e) {
					LogPrint.setLogPrint("Unitの読込に失敗しました[" + strFileName + "] " + e, "E");
				}
				JpDetailBean.JpCommandRunning("jp.brisarex.navigate.repaint();");
			} else if ("jsu".equals(extension)) {
				// The jsu loader reports success as a boolean rather than throwing, so the message
				// shown is chosen from its return value.
				boolean ret = ((jsu) JpDetailBean.getInstance().getUnit("jp.brisarex.jsu")).load(strFileName, strJp);
				if (ret) {
					JpDetailBean.JpCommandRunning(
							"jp.brisarex.navigate.setMassage('JavaScriptユニットを追加しました。','I');");
					JpDetailBean.JpCommandRunning("jp.brisarex.navigate.repaint();");
				} else {
					JpDetailBean.JpCommandRunning(
							"jp.brisarex.navigate.setMassage('ユニット追加に失敗しました。','W');");
				}
			}
			dispose();

		}
		// Unit選択ボタンを押した
		else if (select == evt.getSource()) {
			// The chooser opens in the JVM's working directory. showSaveDialog serves only to pick
			// a path, which is copied into the text field, so OK must still be pressed to load.
			JFileChooser chooser = new JFileChooser(
					System.getProperty("user.dir"));
			chooser.setDialogTitle("Unit選択");

			// Jarファイルのフィルタを追加
			chooser.addChoosableFileFilter(new JarFilter());

			int openAcept = chooser.showSaveDialog(this);

			if (openAcept == JFileChooser.APPROVE_OPTION) {
				// 選択したファイル情報を取得する
				File fileSendFile = chooser.getSelectedFile();

				String strSetFile = fileSendFile.toString();

				// 選択したファイル名をテキストに表示
				txtFile.setText(strSetFile);

			}
		} else if (exit == evt.getSource()) {
			setVisible(false);
			dispose();
		}
	}

}
