// Stand-in for the jp.brisarex framework (see ../shared/FRAMEWORK.md): the key/value store of one object,
// with listeners on keys and replies that copy a key's value into another unit's bean.
package jp.brisarex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.SwingUtilities;

public class UnitDetailBean {
	private final Object owner;
	final Map<String, Object> data = new LinkedHashMap<String, Object>();
	private final Set<String> listeners = new HashSet<String>();
	private final List<String[]> replies = new ArrayList<String[]>();

	UnitDetailBean(Object owner) {
		this.owner = owner;
	}

	public void setString(String strKey, String strValue) {
		set(strKey, strValue);
	}

	public String getString(String strKey) {
		return (String) data.get(strKey);
	}

	/** The value of strKey, whatever its type; null when unset. */
	public Object getData(String strKey) {
		return data.get(strKey);
	}

	public void setboolean(String strKey, boolean blnValue) {
		set(strKey, blnValue);
	}

	public boolean getboolean(String strKey) {
		return Boolean.TRUE.equals(data.get(strKey));
	}

	public void addUnitListener(String strKey) {
		listeners.add(strKey);
	}

	/** Copies the value of strKey now, and after each later change, to targetKey of the unit at targetPath. */
	public void setReply(String strKey, String targetPath, String targetKey) {
		String[] reply = { strKey, targetPath, targetKey };
		replies.add(reply);
		deliver(reply, data.get(strKey));
	}

	private void set(String strKey, Object value) {
		if (Objects.equals(data.get(strKey), value)) {
			return;
		}
		data.put(strKey, value);
		if (listeners.contains(strKey) && owner instanceof UnitBaseImpl) {
			((UnitBaseImpl) owner).UnitInterfaceListener(strKey);
		}
		for (String[] reply : replies) {
			if (reply[0].equals(strKey)) {
				deliver(reply, value);
			}
		}
	}

	private static void deliver(final String[] reply, final Object value) {
		SwingUtilities.invokeLater(() -> {
			UnitBaseImpl target = JpDetailBean.getInstance().getUnit(reply[1]);
			if (target != null) {
				JpDetailBean.getUnitDetail(target).set(reply[2], value);
			}
		});
	}
}
