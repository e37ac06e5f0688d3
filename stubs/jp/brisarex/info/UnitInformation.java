// Stand-in for the jp.brisarex framework (see ../shared/FRAMEWORK.md): a unit's information, as a list of
// entries and as text (one line an entry, title and values separated by tabs).
package jp.brisarex.info;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnitInformation {
	private final List<UnitInfoData> infoData = new ArrayList<UnitInfoData>();
	private String proxyPath;
	private String treePath;

	/** With blnParse, fills the entries from text made by getInformation(). */
	public UnitInformation(String strInformation, boolean blnParse) {
		if (blnParse) {
			for (String line : strInformation.split("\n")) {
				String[] fields = line.split("\t", -1);
				if (!line.isEmpty()) {
					infoData.add(new UnitInfoData(fields[0],
							new ArrayList<String>(Arrays.asList(fields).subList(1, fields.length))));
				}
			}
		}
	}

	public List<UnitInfoData> getInfoData() {
		return infoData;
	}

	public UnitInfoData getUnitInfoData(String title) {
		for (UnitInfoData data : infoData) {
			if (data.getTitle().equals(title)) {
				return data;
			}
		}
		return null;
	}

	public String getInformation() {
		StringBuilder text = new StringBuilder();
		for (UnitInfoData data : infoData) {
			text.append(data.getTitle());
			for (String value : data.getDataList()) {
				text.append('\t').append(value);
			}
			text.append('\n');
		}
		return text.toString();
	}

	public String getProxyPath() {
		return proxyPath;
	}

	public void setProxyPath(String proxyPath) {
		this.proxyPath = proxyPath;
	}

	public String getTreePath() {
		return treePath;
	}

	public void setTreePath(String treePath) {
		this.treePath = treePath;
	}
}
