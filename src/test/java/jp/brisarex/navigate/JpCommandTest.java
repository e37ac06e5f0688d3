/*
 * Tests of the JpCommand text runner. They use a Probe unit, registered once at "jp.probe", whose
 * overloads of m show which one a command picked and whose heard list records doAction and
 * listener calls. The cases cover how arguments are parsed, built-in commands, failures that
 * return null and are logged, and replies that are delivered only when a value changes.
 */
package jp.brisarex.navigate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jp.brisarex.JpDetailBean;
import jp.brisarex.UnitBaseImpl;
import jp.brisarex.UnitDetailBean;
import jp.brisarex.jpcommand.JpPath;

/** The rules of the JpCommand runner and of replies, on which every menu and typed command rests. */
class JpCommandTest extends ConsoleTestSupport {

	public static class Probe implements UnitBaseImpl {
		/**
		 * Filled in call order, so tests read its last entry or compare the whole list.
		 */
		final List<String> heard = new ArrayList<String>();

		public void doAction() {
			heard.add("doAction");
		}

		public void UnitInterfaceListener(String strKeyWord) {
			heard.add(strKeyWord);
		}

		public String m(String text) {
			return "String:" + text;
		}

		public String m(boolean flag) {
			return "boolean:" + flag;
		}

		public String m(JpPath path) {
			return "JpPath:" + path.getDataObject();
		}

		public String m(String a, String b) {
			return a + "|" + b;
		}
	}

	/**
	 * One static probe for the whole class, so its heard entries build up across tests.
	 */
	static final Probe probe = new Probe();

	@BeforeAll
	static void register() throws Exception {
		edt(() -> JpDetailBean.getInstance().addUnit("jp.probe", probe));
	}

	@Test
	void argumentKindsChooseTheOverload() throws Exception {
		// A quoted argument keeps inner quotes, commas, a newline and a tab as written, and picks
		// the String overload.
		assertEquals("String:it's, a\n\tb", run("jp.probe.m('it's, a\n\tb');"));
		assertEquals("boolean:true", run("jp.probe.m(true);"));
		// An unquoted dotted path arrives as a JpPath, whose data here is the navigate version
		// string.
		assertEquals("JpPath:1.5.9", run("jp.probe.m(brisarex.navigate.version);"));
		// Spaces around arguments are dropped, and the comma inside quotes does not split the
		// argument.
		assertEquals("x|y, z", run("jp.probe.m( 'x' , 'y, z' );"));
		// A bare unit path with no method runs the unit's doAction.
		run("jp.probe;");
		assertEquals("doAction", probe.heard.get(probe.heard.size() - 1));
	}

	@Test
	void builtInsServeWhereTheUnitHasNoPublicMethod() throws Exception {
		run("jp.brisarex.navigate.setString('builtin','value');");
		assertEquals("value", run("jp.brisarex.navigate.getString('builtin');"));
		// The reply copies the value of builtin into the probe's key named copy.
		run("jp.brisarex.navigate.setReply('builtin','jp.probe','copy');");
		assertEquals("value", JpDetailBean.getUnitDetail(probe).getString("copy"));
	}

	@Test
	void failuresAreLoggedAndGiveNull() throws Exception {
		assertNull(run("jp.nowhere.m('a');"));
		assertLogged("[jp.nowhere.m('a');] java.lang.IllegalArgumentException");
		// Three arguments match no overload of m, giving NoSuchMethodException.
		assertNull(run("jp.probe.m('a','b','c');"));
		assertLogged("[jp.probe.m('a','b','c');] java.lang.NoSuchMethodException: m");
		// An unclosed quote cannot be parsed and is logged as an IllegalArgumentException.
		assertNull(run("jp.probe.m('open);"));
		assertLogged("[jp.probe.m('open);] java.lang.IllegalArgumentException");
	}

	@Test
	void repliesArriveLaterAndOnlyOnChange() throws Exception {
		Probe later = new Probe();
		UnitDetailBean source = JpDetailBean.getUnitDetail(probe);
		String before = edt(() -> {
			source.setString("r", "1");
			// The reply is set before jp.later exists, so nothing reaches it yet; registering it
			// and adding the listener delivers the pending value once.
			source.setReply("r", "jp.later", "r");
			String now = JpDetailBean.getUnitDetail(later).getString("r");
			JpDetailBean.getInstance().addUnit("jp.later", later);
			JpDetailBean.getUnitDetail(later).addUnitListener("r");
			return now;
		});
		assertNull(before);
		assertEquals(List.of("r"), later.heard);
		// Setting the same value 1 again sends nothing, while changing to 2 causes exactly one
		// more call.
		edt(() -> { source.setString("r", "1"); return null; });
		edt(() -> { source.setString("r", "2"); return null; });
		assertEquals(List.of("r", "r"), later.heard);
		assertEquals("2", JpDetailBean.getUnitDetail(later).getString("r"));
	}
}
