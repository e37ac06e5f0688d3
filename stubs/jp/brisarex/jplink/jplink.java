// Stand-in for the jp.brisarex framework (see ../shared/FRAMEWORK.md): the jplink unit. It opens no network
// connection: every link leads back to this same system.
package jp.brisarex.jplink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.brisarex.JpDetailBean;
import jp.brisarex.LogPrint;
import jp.brisarex.ProxyUnit;
import jp.brisarex.UnitBaseImpl;
import jp.brisarex.common;
import jp.brisarex.info.UnitInformation;

public class jplink implements UnitBaseImpl {
	private static final String SEND_UNIT = "jp.brisarex.jplink.sendUnit.";
	private static boolean anonymous = false;
	private static final List<String> links = new ArrayList<String>();
	private final Map<String, String> accounts = new HashMap<String, String>();

	public jplink() {
		JpDetailBean.getUnitDetail(this).setString("ConnList", "");
	}

	public static boolean getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean blnAnonymous) {
		anonymous = blnAnonymous;
	}

	public static int size() {
		return links.size();
	}

	public static Object get(int index) {
		return links.get(index);
	}

	public void setNewAccessUnit(String name, String password) {
		accounts.put(name, password);
	}

	public void removeNewAccessUnit(String name) {
		accounts.remove(name);
	}

	/** Opens a link; refused unless anonymous links are on or the account matches, and when the name is in use. */
	public Boolean setLinkUnit(String name, String account, String password) {
		if (!anonymous && !password.equals(accounts.get(account))) {
			LogPrint.setLogPrint("JpLinkの接続が拒否されました[" + name + "]", "E");
			return false;
		}
		if (links.contains(name)) {
			LogPrint.setLogPrint("JpLinkの名前は使用中です[" + name + "]", "E");
			return false;
		}
		UnitInformation info = new UnitInformation(null, false);
		info.setProxyPath(SEND_UNIT + name);
		info.setTreePath("jp");
		common.getInstance().setUnit(null, new ProxyUnit(info, name), name);
		links.add(name);
		setConnList();
		JpDetailBean.JpCommandRunning(SEND_UNIT + name + ".common.navigate.returnUnitInformation('" + name
				+ "','jp.common','jp." + name + "');");
		return true;
	}

	public void removeLinkUnit(String name) {
		links.remove(name);
		JpDetailBean.getInstance().removeUnit(SEND_UNIT + name);
		JpDetailBean.getInstance().removeUnit("jp." + name);
		setConnList();
	}

	private void setConnList() {
		JpDetailBean.getUnitDetail(this).setString("ConnList", String.join(",", links));
	}

	public void doAction() {
	}

	public void UnitInterfaceListener(String strKeyWord) {
	}
}
