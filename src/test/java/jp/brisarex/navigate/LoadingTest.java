/*
 * Tests of loading units from jars and .jsu JavaScript files through menus, their dialogs, direct
 * jsu commands and the panel's drop handler. makeUnits compiles small classes with the system
 * compiler into a temporary folder and packs them into jars, so every test works on real files.
 * Some of these classes qualify as units and some deliberately do not. Paths built with QUOTED
 * check that quotes and commas in a folder name survive the commands the dialogs build. Units stay
 * registered after each test, so the tests use distinct jars, scripts and unit names.
 */
package jp.brisarex.navigate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.brisarex.JpDetailBean;

/** Loading jar and JavaScript units through the menus, their dialogs and the drop handler. */
class LoadingTest extends ConsoleTestSupport {

	/**
	 * Static, so JUnit creates the folder once for the whole class and deletes it after the last
	 * test.
	 */
	@TempDir
	static Path dir;

	/** A folder whose name holds quotes and a comma. */
	static final String QUOTED = "parents', teachers'/";

	/**
	 * Defines hi, which logs a setMassage line through JpDetailBean reached by Java.type and
	 * returns the same text; hi('y') returns "hi y".
	 */
	static final String SCRIPT = "function hi(x) { Java.type('jp.brisarex.JpDetailBean')"
			+ ".JpCommandRunning(\"jp.brisarex.navigate.setMassage('hi \" + x + \"','I');\"); return 'hi ' + x; }";

	/** Compiles small unit classes and packs them into jars: a class per package, named by the last segment. */
	@BeforeAll
	static void makeUnits() throws Exception {
		Path src = Files.createDirectories(dir.resolve("src"));
		List<String> files = new ArrayList<String>();
		// Each row is package, class name, class keyword and implements clause; World lacks the
		// unit interface, Abs is abstract, and Other shares package hello with Hello.
		String[][] classes = { { "hello", "Hello", "class", "implements jp.brisarex.UnitBaseImpl" },
				{ "hello", "Other", "class", "implements jp.brisarex.UnitBaseImpl" },
				{ "world", "World", "class", "" }, { "abs", "Abs", "abstract class", "implements jp.brisarex.UnitBaseImpl" },
				{ "fold", "Fold", "class", "implements jp.brisarex.UnitBaseImpl" },
				{ "sub", "Sub", "class", "implements jp.brisarex.UnitBaseImpl" },
				{ "dropped", "Dropped", "class", "implements jp.brisarex.UnitBaseImpl" },
				{ "dotted", "Dotted", "class", "implements jp.brisarex.UnitBaseImpl" } };
		for (String[] c : classes) {
			Path file = Files.createDirectories(src.resolve("jp/" + c[0])).resolve(c[1] + ".java");
			// doAction and say log with the class name, so each log line shows which class ran;
			// the listener does nothing.
			Files.writeString(file, "package jp." + c[0] + "; public " + c[2] + " " + c[1] + " " + c[3] + " {"
					+ " public void doAction() { jp.brisarex.LogPrint.setLogPrint(\"" + c[1] + " doAction\", \"I\"); }"
					+ " public void say(String s) { jp.brisarex.LogPrint.setLogPrint(\"" + c[1] + " says \" + s, \"I\"); }"
					+ " public void UnitInterfaceListener(String k) { } }");
			files.add(file.toString());
		}
		// Compiler options follow the source files, and the test classpath supplies UnitBaseImpl
		// and LogPrint.
		files.addAll(List.of("-d", dir.resolve("classes").toString(), "-cp", System.getProperty("java.class.path")));
		// The compiler returns 0 on success; any other result fails setup before the tests run.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, files.toArray(new String[0])));
		jar("hello.jar", "hello", "world", "abs");
		jar("folder/fold.jar", "fold");
		jar("subfolder/sub.jar", "sub");
		jar("dropped.jar", "dropped");
		// The jar name has extra dots and sits in the quoted folder; the unit is expected at
		// dotted, the package's name.
		jar(QUOTED + "dotted.v1.jar", "dotted");
		Files.writeString(dir.resolve(QUOTED + "quoted.jsu"), SCRIPT);
		Files.writeString(dir.resolve("folder/a.jsu"), SCRIPT);
		Files.writeString(dir.resolve("subfolder/b.jsu"), SCRIPT);
		Files.writeString(dir.resolve("scr.jsu"), SCRIPT);
		// Not valid script, for the failure cases below.
		Files.writeString(dir.resolve("broken.jsu"), "this is ( broken");
		// Neither a jar nor a script, for the refused drop.
		Files.writeString(dir.resolve("other.txt"), "text");
	}

	static void jar(String name, String... packages) throws Exception {
		// Creates parent folders such as folder, subfolder or the quoted one before writing.
		Files.createDirectories(dir.resolve(name).getParent());
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(dir.resolve(name).toFile()))) {
			for (String pkg : packages) {
				// Every compiled file of each listed package goes in under jp/<package>/, so a jar
				// holds only the packages it was given.
				for (File cls : dir.resolve("classes/jp/" + pkg).toFile().listFiles()) {
					out.putNextEntry(new ZipEntry("jp/" + pkg + "/" + cls.getName()));
					out.write(Files.readAllBytes(cls.toPath()));
				}
			}
		}
	}

	static String file(String name) {
		return dir.resolve(name).toString();
	}

	static boolean unit(String path) {
		return JpDetailBean.getInstance().getUnit(path) != null;
	}

	@Test
	void jarLoadRegistersOnlyTheUnitClassesOfTheJar() throws Exception {
		JDialog chooserDialog = open("JarのUnitを取り込む");
		edt(() -> {
			JFileChooser chooser = find(chooserDialog.getContentPane(), JFileChooser.class, null);
			chooser.setSelectedFile(new File(file("hello.jar")));
			chooser.approveSelection();
			return null;
		});
		assertTrue(unit("jp.hello"));
		// Only Hello becomes a unit: World is no unit class, Abs is abstract, and Other gets no
		// path of its own.
		assertFalse(unit("jp.world") || unit("jp.abs") || unit("jp.hello.other"));
		run("jp.hello;");
		run("jp.hello.say('x');");
		assertLogged("[Hello] Hello doAction");
		assertLogged("[Hello] Hello says x");

		Object first = JpDetailBean.getInstance().getUnit("jp.hello");
		// Loading the same jar again logs the duplicate path and keeps the first instance.
		run("jp.brisarex.setJarFile('" + file("hello.jar") + "');");
		assertLogged("既に登録されているパスです[jp.hello]");
		assertEquals(first, JpDetailBean.getInstance().getUnit("jp.hello"));
	}

	@Test
	void folderReadLoadsEveryUnitAtTheRoot() throws Exception {
		JDialog dialog = open("フォルダ内のUnitをセットで読み込む");
		// A blank folder name is refused with a message, and the dialog stays open for the real
		// attempt.
		assertEquals("フォルダが未入力です", messageOf(fill(dialog, "読込", " ")));
		edt(() -> { fill(dialog, "読込", file("folder")).run(); return null; });
		// Both the jar's unit and the script a.jsu load at the root, named after the package and
		// the file.
		assertTrue(unit("jp.fold") && unit("jp.a"));
		assertFalse(dialog.isShowing());
	}

	@Test
	void childReadLoadsAJarOrAScriptBelowTheParent() throws Exception {
		JDialog dialog = open("Unitを下層に取り込む");
		// A path to a file that does not exist counts as no file chosen.
		assertEquals("ファイルが未選択です", messageOf(fill(dialog, "下層設定", file("missing.jar"))));
		edt(() -> { fill(dialog, "下層設定", file("hello.jar")).run(); return null; });
		// The unit loads under brisarex, the parent that fill picks in the list.
		assertTrue(unit("jp.brisarex.hello"));
		TreeNode brisarex = edt(() -> ((TreeNode) find(panel(), JTree.class, null).getModel().getRoot()).getChildAt(0));
		assertTrue(List.of(ConsoleTest.children(brisarex).split(",")).contains("hello"));

		JDialog second = open("Unitを下層に取り込む");
		edt(() -> { fill(second, "下層設定", file("scr.jsu")).run(); return null; });
		// The script's function is called as a method of the unit named after the file, scr.
		assertEquals("hi y", run("jp.brisarex.scr.hi('y');"));

		JDialog third = open("Unitを下層に取り込む");
		edt(() -> { fill(third, "下層設定", file(QUOTED + "dotted.v1.jar")).run(); return null; });
		JDialog fourth = open("Unitを下層に取り込む");
		edt(() -> { fill(fourth, "下層設定", file(QUOTED + "quoted.jsu")).run(); return null; });
		// Both quoted-folder files load, named after the package and the script file.
		assertTrue(unit("jp.brisarex.dotted") && unit("jp.brisarex.quoted"));
	}

	@Test
	void childFolderLoadsEveryJarAndScriptBelowTheParent() throws Exception {
		JDialog dialog = open("フォルダ内部のすべてのUnitを下層に取り込む");
		edt(() -> { fill(dialog, "下層設定", file("subfolder")).run(); return null; });
		// The folder variant loads both the jar and the script under brisarex.
		assertTrue(unit("jp.brisarex.sub") && unit("jp.brisarex.b"));
	}

	@Test
	void javaScriptUnitLoadsUnderTheGivenName() throws Exception {
		JDialog dialog = open("JavaScriptUnitの読込");
		// An empty unit name is refused with a message.
		assertEquals("ユニット名称が未入力です。", messageOf(fill(dialog, "下層設定", file("scr.jsu"), "")));
		edt(() -> { fill(dialog, "下層設定", file("scr.jsu"), "named").run(); return null; });
		assertEquals("hi x", run("jp.brisarex.named.hi('x');"));
		assertLogged("[NaviGateDefaultPanel] hi x");

		JDialog quoted = open("JavaScriptUnitの読込");
		edt(() -> { fill(quoted, "下層設定", file(QUOTED + "quoted.jsu"), "named2").run(); return null; });
		assertTrue(unit("jp.brisarex.named2"));
	}

	@Test
	void javaScriptExecutionReportsTheResult() throws Exception {
		Files.writeString(dir.resolve("run.jsu"), SCRIPT + " hi('run');");
		JDialog dialog = open("JavaScriptUnitの実行");
		edt(() -> { fill(dialog, "実行", file("run.jsu")).run(); return null; });
		// Execution reports true, after the script's own top-level hi call has logged.
		assertLogged("実行結果:true");
		assertLogged("hi run");
		edt(() -> { fill(dialog, "実行", file("broken.jsu")).run(); return null; });
		// A script that cannot be parsed reports false.
		assertLogged("実行結果:false");
		Files.writeString(dir.resolve(QUOTED + "run.jsu"), SCRIPT + " hi('teachers');");
		edt(() -> { fill(dialog, "実行", file(QUOTED + "run.jsu")).run(); return null; });
		assertLogged("hi teachers");
		edt(() -> { dialog.dispose(); return null; });
	}

	/**
	 * Builds a drop event on a throwaway DropTarget and overrides getTransferable, so the panel's
	 * drop handler runs without a real drag.
	 */
	static Runnable drop(String name) {
		return () -> {
			DropTarget target = new DropTarget(new JPanel(), panel());
			panel().drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(), DnDConstants.ACTION_COPY,
					DnDConstants.ACTION_COPY) {
				@Override
				public Transferable getTransferable() {
					return new Transferable() {
						public DataFlavor[] getTransferDataFlavors() {
							return new DataFlavor[] { DataFlavor.javaFileListFlavor };
						}

						public boolean isDataFlavorSupported(DataFlavor flavor) {
							return DataFlavor.javaFileListFlavor.equals(flavor);
						}

						public Object getTransferData(DataFlavor flavor) {
							// A one-file list, the javaFileListFlavor form that a file drop
							// supplies.
							return List.of(new File(file(name)));
						}
					};
				}
			});
		};
	}

	@Test
	void droppedJarOrScriptLoadsAtTheRoot() throws Exception {
		edt(() -> { drop("dropped.jar").run(); return null; });
		edt(() -> { drop("scr.jsu").run(); return null; });
		assertTrue(unit("jp.dropped") && unit("jp.scr"));
		// An unsupported extension is refused with a message, read through messageOf because that
		// dialog is modal.
		assertEquals("対応できないファイルです。", messageOf(drop("other.txt")));
	}

	@Test
	void jsuRefusesMissingBrokenAndTakenScripts() throws Exception {
		// A missing file gives false rather than an exception.
		assertEquals(false, run("jp.brisarex.jsu.load('" + file("none.jsu") + "');"));
		// The arguments are the file, the parent path and the unit name; a script that does not
		// parse registers nothing.
		assertEquals(false, run("jp.brisarex.jsu.load('" + file("broken.jsu") + "','jp.brisarex','broken');"));
		assertNull(JpDetailBean.getInstance().getUnit("jp.brisarex.broken"));
		assertEquals(true, run("jp.brisarex.jsu.load('" + file("scr.jsu") + "','jp.brisarex','taken');"));
		Object first = JpDetailBean.getInstance().getUnit("jp.brisarex.taken");
		// A name already taken is refused, and the first unit stays registered.
		assertEquals(false, run("jp.brisarex.jsu.load('" + file("scr.jsu") + "','jp.brisarex','taken');"));
		assertEquals(first, JpDetailBean.getInstance().getUnit("jp.brisarex.taken"));
		// execScript on a missing file also returns false.
		assertEquals(false, run("jp.brisarex.jsu.execScript('" + file("none.jsu") + "');"));
		assertNotNull(first);
	}
}
