// Stand-in for the jp.brisarex framework (see ../shared/FRAMEWORK.md): one titled entry of a unit's information.
package jp.brisarex.info;

import java.util.List;

public class UnitInfoData {
	private final String title;
	private final List<String> dataList;

	public UnitInfoData(String title, List<String> dataList) {
		this.title = title;
		this.dataList = dataList;
	}

	public String getTitle() {
		return title;
	}

	public List<String> getDataList() {
		return dataList;
	}
}
