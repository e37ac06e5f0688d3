// Stand-in for the jp.brisarex framework (see ../shared/FRAMEWORK.md): a unit made of a JavaScript file;
// a JpCommand to it calls the script's function of that name.
package jp.brisarex.jsu;

import javax.script.Invocable;
import javax.script.ScriptEngine;

import jp.brisarex.UnitBaseImpl;

public class ScriptUnit implements UnitBaseImpl {
	private final ScriptEngine engine;

	ScriptUnit(ScriptEngine engine) {
		this.engine = engine;
	}

	public Object call(String name, Object[] args) throws Exception {
		return ((Invocable) engine).invokeFunction(name, args);
	}

	public void doAction() {
		if (engine.get("doAction") != null) {
			try {
				call("doAction", new Object[0]);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public void UnitInterfaceListener(String strKeyWord) {
	}
}
