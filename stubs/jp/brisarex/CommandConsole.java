// Stand-in for the jp.brisarex framework (see ../shared/FRAMEWORK.md): the console that Simplex shows.
package jp.brisarex;

public interface CommandConsole extends UnitBaseImpl {
	void show();

	void viewVersion(String strUnitPath);

	void setShowMsgDialog(String strMsg, String strType);

	void viewInfomation(String jppath);
}
