// Stand-in for the jp.brisarex framework (see ../shared/FRAMEWORK.md): the framework's common unit at
// jp.brisarex; registers units, loads unit classes from jars and class folders, ends the program.
package jp.brisarex;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.brisarex.jsu.jsu;

public class common implements UnitBaseImpl {
	private static final common instance = new common();

	private common() {
		UnitDetailBean udb = JpDetailBean.getUnitDetail(this);
		udb.setString("UnitName", "common");
		udb.setString("version", "1.0");
		udb.addUnitListener("SystemExit");
	}

	public static common getInstance() {
		return instance;
	}

	public void doAction() {
	}

	public void UnitInterfaceListener(String strKeyWord) {
		if ("SystemExit".equals(strKeyWord)) {
			System.exit(0);
		}
	}

	public void setUnit(String name, String className, String parentPath) throws Exception {
		UnitBaseImpl unit = (UnitBaseImpl) Class.forName(className).getDeclaredConstructor().newInstance();
		JpDetailBean.getInstance().addUnit(parentPath + "." + name, unit);
	}

	/** Registers a proxy at its information's proxy path. */
	public void setUnit(ProxyUnit parent, ProxyUnit unit, String name) {
		JpDetailBean.getInstance().addUnit(unit.info.getProxyPath(), unit);
	}

	/** Asks the linked system that parent stands for for its child name. */
	public void setSubUnit(ProxyUnit parent, String name) {
		String tree = parent.info.getTreePath().substring("jp.brisarex.jplink.sendUnit.".length());
		String link = tree.substring(0, tree.indexOf('.'));
		JpDetailBean.JpCommandRunning("jp.brisarex.jplink.sendUnit." + link + ".common.navigate.returnUnitInformation('"
				+ link + "','jp" + tree.substring(link.length()) + "." + name + "','"
				+ parent.info.getProxyPath() + "." + name + "');");
	}

	public void viewVersion(String path) {
		Simplex.console.viewVersion(path);
	}

	public void forceout() {
		Runtime.getRuntime().halt(0);
	}

	public void setJarFile(String file) throws Exception {
		setUnits(new File(file), null);
	}

	public void setSubUnit(String parentPath, String file) throws Exception {
		setUnits(new File(file), parentPath);
	}

	public void setFolderUnit(String folder) throws Exception {
		setSubFolderUnit("jp", folder);
	}

	/** Loads every .jar and .jsu of the folder below parentPath. */
	public void setSubFolderUnit(String parentPath, String folder) throws Exception {
		File[] files = new File(folder).listFiles();
		if (files == null) {
			LogPrint.setLogPrint("フォルダがありません[" + folder + "]", "E");
			return;
		}
		for (File file : files) {
			if (file.getName().endsWith(".jar")) {
				setUnits(file, "jp".equals(parentPath) ? null : parentPath);
			} else if (file.getName().endsWith(".jsu")) {
				((jsu) JpDetailBean.getInstance().getUnit("jp.brisarex.jsu")).load(file.getPath(), parentPath);
			}
		}
	}

	/** Registers the unit classes of a jar or class folder at their package's path, or below parentPath. */
	private void setUnits(File file, String parentPath) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, common.class.getClassLoader());
		for (Class<?> unitClass : unitClasses(file, loader)) {
			String pkg = unitClass.getPackage().getName();
			String path = parentPath == null ? packagePath(unitClass)
					: parentPath + "." + pkg.substring(pkg.lastIndexOf('.') + 1);
			JpDetailBean.getInstance().addUnit(path, (UnitBaseImpl) unitClass.getDeclaredConstructor().newInstance());
		}
	}

	/** The tree path of a unit class's package: jp.hello.Hello is at jp.hello. */
	static String packagePath(Class<?> unitClass) {
		String pkg = unitClass.getPackage().getName();
		return pkg.startsWith("jp.") ? pkg : "jp." + pkg;
	}

	/** The concrete UnitBaseImpl classes whose simple name is their package's last segment, ignoring case. */
	static List<Class<?>> unitClasses(File file, ClassLoader loader) throws Exception {
		List<String> names;
		if (file.isDirectory()) {
			try (Stream<Path> walk = Files.walk(file.toPath())) {
				names = walk.map(p -> file.toPath().relativize(p).toString().replace(File.separatorChar, '/'))
						.collect(Collectors.toList());
			}
		} else {
			try (JarFile jar = new JarFile(file)) {
				names = jar.stream().map(e -> e.getName()).collect(Collectors.toList());
			}
		}
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (String name : names) {
			String[] parts = name.replaceAll("\\.class$", "").split("/");
			if (name.endsWith(".class") && parts.length > 1
					&& parts[parts.length - 1].equalsIgnoreCase(parts[parts.length - 2])) {
				Class<?> unitClass = loader.loadClass(String.join(".", parts));
				if (UnitBaseImpl.class.isAssignableFrom(unitClass)
						&& !Modifier.isAbstract(unitClass.getModifiers())) {
					classes.add(unitClass);
				}
			}
		}
		return classes;
	}
}
