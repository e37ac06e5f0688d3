// Stand-in for the jp.brisarex framework (see ../shared/FRAMEWORK.md): a bare dotted path in a JpCommand,
// such as brisarex.navigate.version (key "version" of the unit jp.brisarex.navigate).
package jp.brisarex.jpcommand;

import jp.brisarex.JpDetailBean;
import jp.brisarex.UnitBaseImpl;

public class JpPath {
	private final String path;

	public JpPath(String path) {
		this.path = "jp." + path;
	}

	private UnitBaseImpl owner() {
		int dot = path.lastIndexOf('.');
		return JpDetailBean.getInstance().getUnit(path.substring(0, dot));
	}

	/** True when the path names a key of a unit, not a unit. */
	public boolean isData() {
		return JpDetailBean.getInstance().getUnit(path) == null && owner() != null;
	}

	public Object getDataObject() {
		UnitBaseImpl unit = owner();
		return unit == null ? null : JpDetailBean.getUnitDetail(unit).getData(path.substring(path.lastIndexOf('.') + 1));
	}
}
