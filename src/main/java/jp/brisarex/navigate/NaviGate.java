/*
 * Controls the navigator GUI as a unit of its own: it writes its detail values at construction,
 * and most calls look up the panel unit at "jp.brisarex.navigate.default" and forward to it.
 * doAction runs one-time setup through script commands passed to JpCommandRunning. That setup
 * registers reply and listener keys, installs the default panel and sets a static flag so later
 * calls only show the window. UnitInterfaceListener reacts to the registered keys.
 * returnUnitInformation and setUnitInformation work as a pair: the first sends a unit's
 * information text through jplink as a call to setUnitInformation, and the second rebuilds it as a
 * ProxyUnit and repaints that node.
 */
package jp.brisarex.navigate;

import jp.brisarex.CommandConsole;
import jp.brisarex.JpDetailBean;
import jp.brisarex.LogPrint;
import jp.brisarex.ProxyUnit;
import jp.brisarex.UnitBaseImpl;
import jp.brisarex.UnitDetailBean;
import jp.brisarex.common;
import jp.brisarex.info.UnitInformation;
import jp.brisarex.jpcommand.JpPath;

/**
 * 「なぴ」ゲート
 *
 * jp.brisarex.navigate パッケージ
 *
 * パッケージ jp.brisarex.navigate は、jpC アプリケーションとしての GUI プログラムである。
 *
 * 管理クラス
 * jp.brisarex.navigate.NaviGate
 *
 */
public class NaviGate implements CommandConsole {

		public static final String JP_COMMON_NAVIGATE = "jp.brisarex.navigate";
		public static final String JP_COMMON_DEFALT_CONSOLE_NAME = "default";
		/**
		 * Built from JP_COMMON_NAVIGATE plus "." plus JP_COMMON_DEFALT_CONSOLE_NAME; every panel
		 * lookup in this class uses this path.
		 */
		public static final String JP_COMMON_DEFULT_CONSOLE = "jp.brisarex.navigate.default";

		private static final String NaviGateDefaultPanel =
			"jp.brisarex.navigate.NaviGateDefaultPanel";

	public NaviGate() {

		UnitDetailBean myUdb = JpDetailBean.getUnitDetail(this);
		myUdb.setString("UnitName","なびGate");
		myUdb.setString("version","1.5.9");
		myUdb.setString("creator","作者一&作者二&作者三");
		myUdb.setString("since","2005.5.23");
	}

	/**
	 * information を設定する
	 */
	public void show(String strMsg){
		// Messages without a type are logged with type "I".
		show(strMsg, "I");
	}

	/**
	 * information を設定する
	 */
	public void show(String strMsg, String strMsgType) {
		// The window is made visible before the message is logged.
		setVisible(true);
		LogPrint.setLogPrint(strMsg, strMsgType);
	}
	/**
	 * ウィンドウを表示する
	 */
	public void show() {
		setVisible(true);
	}
	/**
	 * ウィンドウ可視化の設定
	 * */
	public void setVisible(boolean visible){

    NaviGateDefaultPanel console = getNaviGatePanel();
		console.setAllVisible(visible);
		// After the visibility change, the tree root is rebuilt through repaint.
		repaint();
	}

	/**
	 * なびゲートパネルを返す
	 */
	public NaviGateDefaultPanel setFrameLayout() {
	  // Only looks up and returns the panel; no layout is done here.
	  NaviGateDefaultPanel console = getNaviGatePanel();
		return console;
	}

	/**
	 * ユニットからなびゲートパネルを取得する
	 * @return
	 */
	public NaviGateDefaultPanel getNaviGatePanel(){

		 NaviGateDefaultPanel console = null;

			// Returns null when no unit exists at the default path or when that unit is not a
			// NaviGateDefaultPanel.
			UnitBaseImpl ngconsole = JpDetailBean.getInstance().getUnit(JP_COMMON_DEFULT_CONSOLE);
	    if(ngconsole instanceof NaviGateDefaultPanel){
	      console = (NaviGateDefaultPanel) ngconsole;
	    }
	    return console;
	}

	/**
	 * なびGateデフォルトパネルに変更する
	 */
	public void setNaviGateDefaultPanel() {
	  // The panel unit is created first and its path is run as a command; only then can the lookup
	  // find it and call initFrame.
	  JpDetailBean.JpCommandRunning(
	      "jp.brisarex.setUnit('default','jp.brisarex.navigate.NaviGateDefaultPanel','jp.brisarex.navigate');");
	  JpDetailBean.JpCommandRunning(
	  JP_COMMON_DEFULT_CONSOLE+";");

	  NaviGateDefaultPanel console = getNaviGatePanel();
	  console.initFrame();
	}

	/**
	 * メッセージ表示
	 * @param strMsg
	 * @param strPath
	 */
	public void setMassage(String strMsg,String strPath){

		NaviGateDefaultPanel ngdpnl = getNaviGatePanel();
		ngdpnl.setMassage(strMsg, strPath);
	}

	@Override
	public void setShowMsgDialog(String strMsg,String strPath){
		NaviGateDefaultPanel ngdpnl = getNaviGatePanel();
		// Does the same as the two-argument setMassage.
		ngdpnl.setMassage(strMsg, strPath);
	}

	/**
	 * メッセージ表示
	 * @param strMsg
	 */
	public void setMassage(String strMsg){
		NaviGateDefaultPanel ngdpnl = getNaviGatePanel();
		ngdpnl.setMassage(strMsg);
	}

	/**
	 * インストールユニットの情報を表示する
	 */
	public void viewVersion(String strUnitPath) {
		NaviGateDefaultPanel ngdpnl = getNaviGatePanel();
		ngdpnl.viewVersion(strUnitPath);
	}

	/**
	 * ユニット情報の書き込み
	 * */
	protected void setString(String strKey,String strValue){
		// Any failure is swallowed, so a failed write has no visible effect.
		try{
			UnitDetailBean myUdb = JpDetailBean.getUnitDetail(this);
			myUdb.setString(strKey, strValue);
		}catch (Exception e) {}
	}
	/**
	 * ユニット情報の読み出し
	 * String型の指定
	 * */
	public Object getString(String strKey){
		// Stays null when the key is missing or the lookup fails.
		Object objRet = null;
		try{
			UnitDetailBean myUdb = JpDetailBean.getUnitDetail(this);
			objRet = myUdb.getString(strKey);
		}catch (Exception e) {}
		return objRet;
	}

	/**
	 * ユニットツリー描画
	 * */
	public void repaint(){
		NaviGateDefaultPanel console = getNaviGatePanel();
		if(console != null){
			console.setRootNode();
		}
	}

	/**
	 * ユニットツリー描画
	 */
	public void setTreeRepaint() {
		repaint();
	}

	/**
	 * ノードの再生成
	 * @param path
	 */
	public void setNodeRepaint(String path) {
		NaviGateDefaultPanel console = getNaviGatePanel();
		if(console != null){
			console.setNodeRepaint(path);
		}
	}

	/**
	 * Static, so it is shared by every instance: the first doAction does setup and sets it, and
	 * later calls only show the window.
	 */
	static boolean action = false;

	/**
	 * アクション処理
	 * */
	public void doAction(){

		if(JpDetailBean.getUnitDetail(this)!= null){

			if(action == false){

				UnitDetailBean myUdb = JpDetailBean.getUnitDetail(this);
				String naviPath = JP_COMMON_NAVIGATE;
		      // Script commands register reply targets for the logger keys and ConnList, and make
		      // the default console the logger.
		      JpDetailBean.JpCommandRunning(naviPath+".setString('JarUnitList','JarUnitList');");
		      JpDetailBean.JpCommandRunning(
		          "jp.brisarex.logprint.setReply('DEFAULT_LOGGER','"+JP_COMMON_DEFULT_CONSOLE+"','DEFAULT_LOGGER');");
		      JpDetailBean.JpCommandRunning(
          "jp.brisarex.logprint.setReply('LOGGER_UNIT_LIST','"+JP_COMMON_DEFULT_CONSOLE+"','LOGGER_UNIT_LIST');");
          JpDetailBean.JpCommandRunning("jp.brisarex.logprint.setLogger('"+JP_COMMON_DEFULT_CONSOLE+"');");
          JpDetailBean.JpCommandRunning(
	          "jp.brisarex.jplink.setReply('ConnList','"+naviPath+"','ConnList');");

		      // UnitFarst lives in this unit's detail bean and is set true once the listener keys
		      // are added, so the keys are added only while it is still false.
		      if(!myUdb.getboolean("UnitFarst")){
					myUdb = JpDetailBean.getUnitDetail(this);
					myUdb.addUnitListener("JarRootUnitList");
					myUdb.addUnitListener("JarUnitNameList");
					myUdb.addUnitListener("ConnList");

					JpDetailBean.JpCommandRunning("jp.brisarex.setReply('JarRootUnitList','jp.brisarex.navigate','JarRootUnitList');");
					JpDetailBean.JpCommandRunning("jp.brisarex.setReply('JarUnitNameList','jp.brisarex.navigate','JarUnitNameList');");

		      myUdb.setboolean("UnitFarst", true);
		      }

					// The panel is installed only after the wiring above is done.
					setNaviGateDefaultPanel();
					action = true;
			} else {
				setVisible(true);
			}
		}
	}

	/**
	 * JpRootイベントが起こった際の処理
	 * @param strKeyWord
	 */
	public void UnitInterfaceListener(String strKeyWord){

		// These keys are the ones added as unit listeners in doAction; JarUnitNameList changes
		// nothing.
		if("JarRootUnitList".equals(strKeyWord)){
			repaint();

		}else if("JarUnitNameList".equals(strKeyWord)){

		}else if("ConnList".equals(strKeyWord)){
			NaviGateDefaultPanel console = getNaviGatePanel();
			if(console != null){
				console.setUnitViewUpdate();
			}
		}
	}

	@Override
	public void viewInfomation(String jppath){
		// A null path is ignored, and an empty path or "jp" is shown as "jp.brisarex".
		if(jppath == null){
			return;
		}else{
			if("".equals(jppath) || "jp".equals(jppath)){
				jppath = "jp.brisarex";
			}
		}

		NaviGateDefaultPanel console = getNaviGatePanel();
		if(console != null){
			console.setInfomation(jppath);
		}
	}

	/**
	 * ウィンドウクローズ
	 */
	public void close() {
		NaviGateDefaultPanel console = getNaviGatePanel();
		console.close();

		// The SystemExit command is issued only when the local unit is "common" or "navigate".
		if(	("common".equals(JpDetailBean.getlocalunit())) ||
			("navigate".equals(JpDetailBean.getlocalunit()))){
			JpDetailBean.JpCommandRunning("jp.brisarex.setString('SystemExit','"+JpDetailBean.getlocalunit()+"');");
		}
	}

	public void checkJpPath(JpPath jpPath){
		try{
			if(jpPath.isData()){
				LogPrint.setLogPrint("情報パスの内容 = " + jpPath.getDataObject().toString() +
						" (" + jpPath.getDataObject().getClass().getName() +")","I");
			}
		}catch(NullPointerException e){
			LogPrint.setLogPrint("情報パスの内容 = " + "null","I");
		}
	}

	/**
	 *指定されたリンク先に、ユニットの情報を送信する。
	 * 受信コントロール(jplink)は、設定された送信返信先が自動設定される。
	 * @param linkname
	 * @param unitPath
	 * @param proxyPath
	 */
	public void returnUnitInformation(String linkname,String unitPath,String proxyPath){

		LogPrint.setLogPrint("linkname = "+linkname,"D");
		LogPrint.setLogPrint("unitPath = "+unitPath,"D");
		LogPrint.setLogPrint("proxyPath = "+proxyPath,"D");

		// ループバック処理
		UnitBaseImpl unit = JpDetailBean.getInstance().getUnit(unitPath);

		// Loopback: with linkname "peer", unitPath "jp.peer.x" and proxyPath "jp.peer.y", when no
		// unit is found at unitPath, "jp.peer" is replaced by "jp." plus the local unit name and
		// the lookup is tried again.
		String jpPath = "jp."+linkname;
		if((unit == null) && (unitPath.indexOf(jpPath) == 0)){
			if(proxyPath.indexOf(jpPath) == 0){
				String targetUNitName = unitPath.replaceAll(jpPath,"jp."+JpDetailBean.getlocalunit());
				unit = JpDetailBean.getInstance().getUnit(targetUNitName);
			}
		}

		if(unit != null){
			UnitInformation info = JpDetailBean.getUnitInformation(unit);

			String strInformation = info.getInformation();
			// Commas are replaced by a marker here and restored at the start of
			// setUnitInformation.
			strInformation = strInformation.replaceAll(",","JpWordCanma2");

			// The resulting command calls setUnitInformation through
			// jplink.sendUnit.<linkname>.common.navigate, passing proxyPath, unitPath, linkname
			// and the escaped text.
			String jpCommand = "jp.brisarex.jplink.sendUnit."+linkname+".common.navigate"+
			".setUnitInformation('"+proxyPath+"','"+unitPath+"','"+linkname+"','"+strInformation+"');";

			JpDetailBean.JpCommandRunning(jpCommand);
		}else{
			LogPrint.setLogPrint("指定されたユニット情報の取得に失敗しました["+unitPath+"]", "E");
		}
	}

	/**
	 * 指定されたユニットの情報を元に、ProxyUnit を生成し、commonに追加する。
	 * @param strInformation
	 */
	public void setUnitInformation(String proxyPath,String unitPath,String linkname,String strInformation){

		strInformation = strInformation.replaceAll("JpWordCanma2",",");
		// Every occurrence of unitPath in the text is rewritten to proxyPath, so the rebuilt
		// information refers to the proxy location.
		strInformation = strInformation.replaceAll(unitPath, proxyPath);

		// For example, linkname "peer" and unitPath "jp.a.b" give
		// "jp.brisarex.jplink.sendUnit.peer.a.b".
		String refrect = "jp.brisarex.jplink.sendUnit."+linkname+"."+unitPath.replaceFirst("^jp\\.","");

		LogPrint.setLogPrint("unitPath  ="+unitPath,"D");
		LogPrint.setLogPrint("proxyPath ="+proxyPath,"D");
		LogPrint.setLogPrint("linkname ="+linkname,"D");

		LogPrint.setLogPrint("refrect ="+refrect,"D");

		LogPrint.setLogPrint("strInformation = "+strInformation,"D");

		UnitInformation info = new UnitInformation(strInformation,true);
		info.setProxyPath(proxyPath);
		info.setTreePath(refrect);

		// proxyPath must contain a dot. For example, "jp.peer.y" splits into the parent "jp.peer"
		// and the name "y".
		String superUnitPath = proxyPath.substring(0,proxyPath.lastIndexOf("."));
		String unitName = proxyPath.substring(proxyPath.lastIndexOf(".")+1);

		UnitBaseImpl baseUnit = JpDetailBean.getInstance().getUnit(superUnitPath);

		// A proxy is added only when the parent is missing or is itself a ProxyUnit; a missing
		// parent is passed on as null.
		if((baseUnit == null) || (baseUnit instanceof ProxyUnit)){

			ProxyUnit superProxyUnit = (ProxyUnit)baseUnit;
			LogPrint.setLogPrint(unitName, "D");
			ProxyUnit ctrlProxy = new ProxyUnit(info,unitName);
			common.getInstance().setUnit(superProxyUnit, ctrlProxy, unitName);

			// The tree node is refreshed through a script command to setNodeRepaint.
			JpDetailBean.JpCommandRunning("jp.brisarex.navigate.setNodeRepaint('"+proxyPath+"');");
		}
	}
}
