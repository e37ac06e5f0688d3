// Stand-in for the jp.brisarex framework (see ../shared/FRAMEWORK.md): the unit tree, the beans of objects,
// unit information and the JpCommand runner.
package jp.brisarex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.brisarex.info.UnitInfoData;
import jp.brisarex.info.UnitInformation;
import jp.brisarex.jpcommand.JpPath;
import jp.brisarex.jsu.ScriptUnit;

public class JpDetailBean {
	private static final JpDetailBean instance = new JpDetailBean();
	private static final Map<Object, UnitDetailBean> details = new IdentityHashMap<Object, UnitDetailBean>();
	private final Map<String, UnitBaseImpl> units = new LinkedHashMap<String, UnitBaseImpl>();

	public static JpDetailBean getInstance() {
		return instance;
	}

	/** The name of this system: a path starting with jp.common means jp.brisarex. */
	public static String getlocalunit() {
		return "common";
	}

	public static synchronized UnitDetailBean getUnitDetail(Object obj) {
		return details.computeIfAbsent(obj, UnitDetailBean::new);
	}

	private static String normalize(String path) {
		String local = "jp." + getlocalunit();
		if (path.equals(local) || path.startsWith(local + ".")) {
			return "jp.brisarex" + path.substring(local.length());
		}
		return path;
	}

	public UnitBaseImpl getUnit(String path) {
		return path == null ? null : units.get(normalize(path));
	}

	/** The names of the units directly below jp, in order of registration. */
	public List<String> getJpUnitNameList() {
		return children("jp");
	}

	private List<String> children(String path) {
		List<String> names = new ArrayList<String>();
		for (String key : units.keySet()) {
			if (key.lastIndexOf('.') == path.length() && key.startsWith(path + ".")) {
				names.add(key.substring(path.length() + 1));
			}
		}
		return names;
	}

	/** Registers a unit at a path; a path that is taken is left as it is, with a warning. */
	public boolean addUnit(String path, UnitBaseImpl unit) {
		path = normalize(path);
		if (units.containsKey(path)) {
			LogPrint.setLogPrint("既に登録されているパスです[" + path + "]", "W");
			return false;
		}
		units.put(path, unit);
		UnitDetailBean udb = getUnitDetail(unit);
		String parent = path.substring(0, path.lastIndexOf('.'));
		udb.setString("MyJpPath", path.substring(3));
		udb.setString("ParentJpPath", parent.length() > 2 ? parent.substring(3) : "");
		refresh();
		return true;
	}

	/** Removes the unit at a path and all below it. */
	public void removeUnit(String path) {
		String prefix = normalize(path);
		units.keySet().removeIf(key -> key.equals(prefix) || key.startsWith(prefix + "."));
		refresh();
	}

	private void refresh() {
		UnitDetailBean udb = getUnitDetail(common.getInstance());
		udb.setString("JarRootUnitList", String.join(",", getJpUnitNameList()));
		List<String> all = new ArrayList<String>();
		for (String key : units.keySet()) {
			all.add(key.substring(3));
		}
		udb.setString("JarUnitNameList", String.join(",", all));
	}

	public static UnitInformation getUnitInformation(UnitBaseImpl unit) {
		if (unit instanceof ProxyUnit) {
			return ((ProxyUnit) unit).info;
		}
		UnitInformation info = new UnitInformation(null, false);
		UnitDetailBean udb = getUnitDetail(unit);
		for (Map.Entry<String, Object> entry : udb.data.entrySet()) {
			info.getInfoData().add(data(entry.getKey(), String.valueOf(entry.getValue())));
		}
		info.getInfoData().add(data("CLASS", unit.getClass().getName()));
		UnitInfoData methods = data("METHOD");
		for (Method method : unit.getClass().getDeclaredMethods()) {
			if (Modifier.isPublic(method.getModifiers())) {
				methods.getDataList().add(method.getName());
			}
		}
		info.getInfoData().add(methods);
		List<String> children = instance.children("jp." + udb.getString("MyJpPath"));
		if (!children.isEmpty()) {
			info.getInfoData().add(data("CHILD_UNIT", String.join(",", children)));
		}
		return info;
	}

	private static UnitInfoData data(String title, String... values) {
		return new UnitInfoData(title, new ArrayList<String>(Arrays.asList(values)));
	}

	/**
	 * Runs a JpCommand: "jp.a.b;" runs doAction() of the unit at jp.a.b, "jp.a.b.method(args);" calls its
	 * method. Failures are logged as errors and give null.
	 */
	public static Object JpCommandRunning(String strCommand) {
		try {
			return instance.run(strCommand.trim());
		} catch (InvocationTargetException e) {
			LogPrint.setLogPrint("JpCommandの実行に失敗しました[" + strCommand + "] " + e.getCause(), "E");
		} catch (Exception e) {
			LogPrint.setLogPrint("JpCommandの実行に失敗しました[" + strCommand + "] " + e, "E");
		}
		return null;
	}

	private Object run(String command) throws Exception {
		int open = command.indexOf('(');
		int dot = open < 0 ? command.length() : command.lastIndexOf('.', open);
		String path = normalize(command.substring(0, dot).replaceAll(";$", "").trim());
		String tail = open < 0 ? ";" : command.substring(dot);

		String found = path;
		while (!units.containsKey(found) && found.indexOf('.') > 0) {
			found = found.substring(0, found.lastIndexOf('.'));
		}
		UnitBaseImpl unit = units.get(found);
		if (unit instanceof ProxyUnit) {
			return run(((ProxyUnit) unit).info.getTreePath() + path.substring(found.length()) + tail);
		}
		if (unit == null || !found.equals(path)) {
			throw new IllegalArgumentException("Unitがありません");
		}
		if (open < 0) {
			unit.doAction();
			return null;
		}
		String name = command.substring(dot + 1, open).trim();
		Object[] args = arguments(command.substring(open + 1, command.lastIndexOf(')')));
		for (Method method : unit.getClass().getMethods()) {
			if (method.getName().equals(name) && fits(method.getParameterTypes(), args)) {
				method.trySetAccessible();
				return method.invoke(unit, args);
			}
		}
		UnitDetailBean udb = getUnitDetail(unit);
		if ("setString".equals(name) && fits(new Class<?>[] { String.class, String.class }, args)) {
			udb.setString((String) args[0], (String) args[1]);
			return null;
		}
		if ("setReply".equals(name) && fits(new Class<?>[] { String.class, String.class, String.class }, args)) {
			udb.setReply((String) args[0], (String) args[1], (String) args[2]);
			return null;
		}
		if (unit instanceof ScriptUnit) {
			return ((ScriptUnit) unit).call(name, args);
		}
		throw new NoSuchMethodException(name);
	}

	private static boolean fits(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			if (!types[i].isInstance(args[i]) && !(types[i] == boolean.class && args[i] instanceof Boolean)) {
				return false;
			}
		}
		return true;
	}

	/** 'text' is a String, true and false are booleans, a bare dotted path is a JpPath. */
	private static Object[] arguments(String text) {
		List<Object> args = new ArrayList<Object>();
		int i = 0;
		while (i < text.length()) {
			if (Character.isWhitespace(text.charAt(i))) {
				i++;
			} else if (text.charAt(i) == '\'') {
				int end = i;
				do {
					end = text.indexOf('\'', end + 1);
					if (end < 0) {
						throw new IllegalArgumentException("文字列が閉じていません");
					}
				} while (!text.substring(end + 1).matches("(?s)\\s*(,.*)?"));
				args.add(text.substring(i + 1, end));
				i = text.indexOf(',', end) < 0 ? text.length() : text.indexOf(',', end) + 1;
			} else {
				int end = text.indexOf(',', i) < 0 ? text.length() : text.indexOf(',', i);
				String word = text.substring(i, end).trim();
				if (!word.isEmpty()) {
					args.add("true".equals(word) || "false".equals(word) ? (Object) Boolean.valueOf(word)
							: new JpPath(word));
				}
				i = end + 1;
			}
		}
		return args.toArray();
	}
}
