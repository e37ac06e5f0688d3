// Stand-in for the jp.brisarex framework (see ../shared/FRAMEWORK.md): a unit that LogPrint can write to.
package jp.brisarex;

public interface UnitLogBase {
	boolean isUse();

	void info(String objTarget, String strOut);

	void debug(String objTarget, String strOut);

	void warn(String objTarget, String strOut);

	void error(String objTarget, String strOut);

	void fatal(String objTarget, String strOut);

	void trace(String objTarget, String strOut);
}
