/*
 * Lets a file chooser list folders, so the user can browse, plus files whose names end exactly in
 * lowercase ".jsu".
 */
package jp.brisarex.navigate;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * JavaScriptユニットファイルのフィルタ(フォルダも表示する)
 */
class JsuFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().endsWith(".jsu");
	}

	public String getDescription() {
		return "JavaScriptユニット (*.jsu)";
	}
}
