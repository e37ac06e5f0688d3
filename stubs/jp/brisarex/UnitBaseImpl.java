// Stand-in for the jp.brisarex framework (see ../shared/FRAMEWORK.md): the interface of a unit.
package jp.brisarex;

public interface UnitBaseImpl {
	void doAction();

	void UnitInterfaceListener(String strKeyWord);
}
