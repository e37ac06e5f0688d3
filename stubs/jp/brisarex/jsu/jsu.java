// Stand-in for the jp.brisarex framework (see ../shared/FRAMEWORK.md): the jsu unit, which loads and runs
// JavaScript files on the Nashorn engine.
package jp.brisarex.jsu;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

import javax.script.ScriptEngine;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

import jp.brisarex.JpDetailBean;
import jp.brisarex.LogPrint;
import jp.brisarex.UnitBaseImpl;

public class jsu implements UnitBaseImpl {

	public Boolean load(String file) {
		return load(file, "jp");
	}

	public Boolean load(String file, String parentPath) {
		String name = new File(file).getName();
		return load(file, parentPath, name.indexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
	}

	/** Evaluates the file in an engine of its own and registers it as a unit at parentPath.name. */
	public Boolean load(String file, String parentPath, String name) {
		try {
			ScriptEngine engine = eval(file);
			if (JpDetailBean.getInstance().addUnit(parentPath + "." + name, new ScriptUnit(engine))) {
				return true;
			}
			LogPrint.setLogPrint("JavaScriptユニットのパスは使用中です[" + parentPath + "." + name + "]", "E");
		} catch (Exception e) {
			LogPrint.setLogPrint("JavaScriptユニットの読込に失敗しました[" + file + "] " + e, "E");
		}
		return false;
	}

	/** Evaluates the file once. */
	public Boolean execScript(String file) {
		try {
			eval(file);
			return true;
		} catch (Exception e) {
			LogPrint.setLogPrint("JavaScriptの実行に失敗しました[" + file + "] " + e, "E");
			return false;
		}
	}

	private static ScriptEngine eval(String file) throws Exception {
		ScriptEngine engine = new NashornScriptEngineFactory().getScriptEngine();
		try (Reader reader = new FileReader(file, java.nio.charset.StandardCharsets.UTF_8)) {
			engine.eval(reader);
		}
		return engine;
	}

	public void doAction() {
	}

	public void UnitInterfaceListener(String strKeyWord) {
	}
}
