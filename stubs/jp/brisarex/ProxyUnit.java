// Stand-in for the jp.brisarex framework (see ../shared/FRAMEWORK.md): a unit that stands for a unit of a
// linked system; JpDetailBean forwards the commands addressed to it along its information's tree path.
package jp.brisarex;

import jp.brisarex.info.UnitInformation;

public class ProxyUnit implements UnitBaseImpl {
	final UnitInformation info;

	public ProxyUnit(UnitInformation info, String name) {
		this.info = info;
		JpDetailBean.getUnitDetail(this).setString("UnitName", name);
	}

	public void doAction() {
	}

	public void UnitInterfaceListener(String strKeyWord) {
	}
}
