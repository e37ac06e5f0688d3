// Stand-in for the jp.brisarex framework (see ../shared/FRAMEWORK.md): the logprint unit, the System.out
// logger, which keeps the list of loggers and the default one.
package jp.brisarex.logprint;

import jp.brisarex.JpDetailBean;
import jp.brisarex.UnitBaseImpl;
import jp.brisarex.UnitDetailBean;
import jp.brisarex.UnitLogBase;

public class logprint implements UnitBaseImpl, UnitLogBase {
	private static final String PATH = "jp.brisarex.logprint";

	public logprint() {
		UnitDetailBean udb = JpDetailBean.getUnitDetail(this);
		udb.setString("UnitName", "System.out");
		udb.setString("DEFAULT_LOGGER", PATH);
		udb.setString("LOGGER_UNIT_LIST", "System.out:" + PATH);
	}

	/** Adds a logger to the list and makes it the default. */
	public void setLogger(String path) {
		UnitDetailBean udb = JpDetailBean.getUnitDetail(this);
		UnitBaseImpl unit = JpDetailBean.getInstance().getUnit(path);
		String name = unit == null ? path : JpDetailBean.getUnitDetail(unit).getString("UnitName");
		udb.setString("LOGGER_UNIT_LIST", udb.getString("LOGGER_UNIT_LIST") + "," + name + ":" + path);
		setDefaultLogger(path);
	}

	public void setDefaultLogger(String path) {
		JpDetailBean.getUnitDetail(this).setString("DEFAULT_LOGGER", path);
	}

	public void doAction() {
	}

	public void UnitInterfaceListener(String strKeyWord) {
	}

	public boolean isUse() {
		return true;
	}

	private void print(String type, String target, String out) {
		System.out.println("[" + type + "][" + target + "] " + out);
	}

	public void info(String objTarget, String strOut) {
		print("I", objTarget, strOut);
	}

	public void debug(String objTarget, String strOut) {
		print("D", objTarget, strOut);
	}

	public void warn(String objTarget, String strOut) {
		print("W", objTarget, strOut);
	}

	public void error(String objTarget, String strOut) {
		print("E", objTarget, strOut);
	}

	public void fatal(String objTarget, String strOut) {
		print("F", objTarget, strOut);
	}

	public void trace(String objTarget, String strOut) {
		print("T", objTarget, strOut);
	}
}
