// Stand-in for the jp.brisarex framework (see ../shared/FRAMEWORK.md): starts the framework and the
// application's own unit, and shows it as the console.
package jp.brisarex;

import java.io.File;

import javax.swing.SwingUtilities;

import jp.brisarex.jplink.jplink;
import jp.brisarex.jsu.jsu;
import jp.brisarex.logprint.logprint;

public class Simplex {
	static CommandConsole console;

	public static void main(final Simplex app, final String[] args) {
		SwingUtilities.invokeLater(() -> {
			try {
				JpDetailBean tree = JpDetailBean.getInstance();
				tree.addUnit("jp.brisarex", common.getInstance());
				tree.addUnit("jp.brisarex.logprint", new logprint());
				tree.addUnit("jp.brisarex.jplink", new jplink());
				tree.addUnit("jp.brisarex.jsu", new jsu());

				String path = common.packagePath(app.getClass());
				File source = new File(app.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
				for (Class<?> unitClass : common.unitClasses(source, app.getClass().getClassLoader())) {
					if (unitClass.getPackage() == app.getClass().getPackage()) {
						tree.addUnit(path, (UnitBaseImpl) unitClass.getDeclaredConstructor().newInstance());
					}
				}
				JpDetailBean.JpCommandRunning(path + ";");
				console = (CommandConsole) tree.getUnit(path);
				console.show();
				LogPrint.setLogPrint("JpSystemを起動しました[" + path + "]", "I");
				for (String arg : args) {
					JpDetailBean.JpCommandRunning(arg);
				}
			} catch (Exception e) {
				LogPrint.setLogPrint("起動に失敗しました " + e, "F");
			}
		});
	}
}
