// Stand-in for the jp.brisarex framework (see ../shared/FRAMEWORK.md): writes a log line to the default logger.
package jp.brisarex;

public class LogPrint {
	public static void setLogPrint(String strMsg, String strType) {
		UnitBaseImpl printer = JpDetailBean.getInstance().getUnit("jp.brisarex.logprint");
		UnitBaseImpl unit = printer == null ? null
				: JpDetailBean.getInstance().getUnit(JpDetailBean.getUnitDetail(printer).getString("DEFAULT_LOGGER"));
		if (!(unit instanceof UnitLogBase) || !((UnitLogBase) unit).isUse()) {
			System.out.println("[" + strType + "] " + strMsg);
			return;
		}
		UnitLogBase log = (UnitLogBase) unit;
		String target = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass()
				.getSimpleName();
		switch (strType) {
		case "D": log.debug(target, strMsg); break;
		case "W": log.warn(target, strMsg); break;
		case "E": log.error(target, strMsg); break;
		case "F": log.fatal(target, strMsg); break;
		case "T": log.trace(target, strMsg); break;
		default: log.info(target, strMsg);
		}
	}
}
