/*
 * Lets a file chooser list folders, so the user can browse, plus files whose names end in
 * lowercase ".jar"; a name like "A.JAR" is not listed.
 */
package jp.brisarex.navigate;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Jarファイルのフィルタ(フォルダも表示する)
 */
class JarFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().endsWith(".jar");
	}

	public String getDescription() {
		return "Jarファイル (*.jar)";
	}
}
