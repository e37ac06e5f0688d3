/*
 * Builds a Swing console panel with a menu bar, a split view (information panel on the left,
 * styled log pane on the right) and a command row with a text field and a run button. User actions
 * on menu items, the text field, logger radio items and the anonymous checkbox become "jp."
 * command strings that are run through JpDetailBean.JpCommandRunning, which in turn calls methods
 * here such as jarLoad or linkOpen. Log calls flow from info/debug/warn/error/fatal through
 * setLogPrint to setTxtArea. setTxtArea filters them by the level checkboxes, buffers them while
 * the log pane is not yet valid, and appends them on the event thread through insertString.
 * doAction creates the components once, and most other methods depend on it having run.
 */
package jp.brisarex.navigate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import jp.brisarex.JpDetailBean;
import jp.brisarex.LogPrint;
import jp.brisarex.UnitBaseImpl;
import jp.brisarex.UnitDetailBean;
import jp.brisarex.UnitLogBase;
import jp.brisarex.common;
import jp.brisarex.jplink.jplink;
import jp.brisarex.jsu.jsu;

/**
 * NaviGateの標準コンソールです。<br>
 * javaxクラスのSwingアプリケーションとして動作し、フレームと、ナビゲーション、コンソール表示のUIを提供します。
 */
public class NaviGateDefaultPanel extends JPanel implements UnitBaseImpl,
                                ActionListener, DropTargetListener, UnitLogBase {

    /**
     * Set to true at the end of doAction so that later calls return at once and the layout,
     * listeners and drop targets are built only once.
     */
    private boolean blnBoot = false;
    private JTextField txtJpScript;
    private JButton btnPrint;
    private JTextPane txtLogPrintArea;
    /**
     * Null until getMenu runs, so getAnonymousState and setAnonymousState throw
     * NullPointerException if called before then.
     */
    private JCheckBoxMenuItem chkAnonymous = null;

    /**
     * Reported by isUse; it stays false until doAction has built the log pane.
     */
    private boolean blnNgLog = false;

    /**
     * The frame exists from construction. initFrame puts this panel into it, and setAllVisible and
     * close show or hide it.
     */
    private NaviGateFrame meFrame = new NaviGateFrame();

    /** 閉じるメニュー */
    private JMenuItem close;
    private JMenuItem version;
    private JMenuItem SystemClose;

    /**
     * The level checkboxes are created in getMenu and read by setTxtArea and insertString.
     * setTxtArea first requires txtLogPrintArea, which doAction creates after getMenu, so it does
     * not reach these fields while they are still null.
     */
    private JCheckBoxMenuItem CheckDebug = null;
    private JCheckBoxMenuItem CheckInfo = null;
    private JCheckBoxMenuItem CheckError = null;
    private JCheckBoxMenuItem CheckFatal = null;
    private JCheckBoxMenuItem CheckWarn = null;
    /**
     * getMenu creates this menu only when it is null, so logger radio items added through
     * addLogger survive a rebuild of the menu bar; mnuLogGroup keeps those items mutually
     * exclusive.
     */
    JMenu mnuLog = null;
    ButtonGroup mnuLogGroup = new ButtonGroup();

    /**
     * Null until doAction runs; setRootNode, setNodeRepaint, setUnitViewUpdate and setInfomation
     * check for that and do nothing earlier.
     */
    InfomationPanel pnlInfomation;

    /**
     * パネルの定型処理です。
     */
    public NaviGateDefaultPanel() {
        // 詳細設定の取得
        UnitDetailBean myUdb = JpDetailBean.getUnitDetail(this);
        // viewVersion reads "UnitName", "version", "creator" and "since" back from this same
        // detail bean to fill its dialog.
        myUdb.setString("UnitName", "なびGate標準コンソール");
        // バージョン管理(手動)
        setString("version", "0.0.9");
        setString("creator", "サンプル作者");
        setString("since", "2008.9.27");

        // デフォルトロガーとロガー一覧の変更を受け取るリスナーを登録します。
        myUdb.addUnitListener("DEFAULT_LOGGER");
        // UnitInterfaceListener acts on exactly these two keywords and ignores any other.
        myUdb.addUnitListener("LOGGER_UNIT_LIST");
    }

    /**
     * このUnitの処理です。
     */
    public void doAction() {
        // A second call leaves the existing components untouched instead of stacking a new layout
        // on the panel.
        if (blnBoot) {
            // 再起動は即省略
            return;
        }

        // The panel uses a BorderLayout: the menu row goes North, the split view Center and the
        // command row South.
        setLayout(new BorderLayout());

        // 北フレーム実装
        JPanel pnlNorth = new JPanel();
        pnlNorth.setLayout(new BorderLayout());

        JMenuBar menuBerMain = getMenu();
        // The string form of add passes "North" as the BorderLayout constraint.
        pnlNorth.add("North", menuBerMain);

        add("North", pnlNorth);

        pnlInfomation = new InfomationPanel();

        txtLogPrintArea = new JTextPane();

        // The log pane, the command field and the panel itself each get a DropTarget with this
        // object as listener, so a file dropped on any of them reaches drop.
        new DropTarget(txtLogPrintArea, this);
        JScrollPane scrollPane = new JScrollPane(txtLogPrintArea);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                pnlInfomation, scrollPane);
        // The information panel starts 200 pixels wide; one-touch arrows let the user collapse
        // either side.
        split.setDividerLocation(200);
        split.setOneTouchExpandable(true);

        add("Center", split);

        JPanel pnlSouth = new JPanel();
        pnlSouth.setLayout(new BorderLayout());

        txtJpScript = new JTextField();
        // Pressing Enter in the field fires actionPerformed with the field as source, the same as
        // clicking btnPrint.
        txtJpScript.addActionListener(this);
        new DropTarget(txtJpScript, this);
        JLabel lblJpScript = new JLabel("JpCommand:");

        pnlSouth.add("West", lblJpScript);
        pnlSouth.add("Center", txtJpScript);

        btnPrint = new JButton("実行");
        btnPrint.addActionListener(this);
        pnlSouth.add("East", btnPrint);

        add("South", pnlSouth);

        new DropTarget(this, this);

        // Set only after every component exists, so an exception earlier in this method leaves a
        // later call free to try again.
        blnBoot = true;
        
        // isUse reports true from here on, once the log pane exists to receive output.
        blnNgLog = true;
    }

    /**
     * Returns a new bar on each call and replaces the level checkbox fields and chkAnonymous each
     * time. Every item's action command is a "jp." string that actionPerformed passes to the
     * command runner, except the logger radio items, which carry a logger value instead.
     */
    public JMenuBar getMenu() {

        JMenuBar menuBerMain = new JMenuBar();

        JMenu mnuSomething = new JMenu("全般");
        // Debug starts unchecked and the other four levels start checked. setTxtArea has no
        // checkbox for "T", so trace output never passes its filter.
        CheckDebug = new JCheckBoxMenuItem("Debugをログ出力する");
        CheckDebug.setState(false);
        mnuSomething.add(CheckDebug);
        CheckInfo = new JCheckBoxMenuItem("Infoをログ出力する");
        CheckInfo.setState(true);
        mnuSomething.add(CheckInfo);
        CheckWarn = new JCheckBoxMenuItem("Warnをログ出力する");
        CheckWarn.setState(true);
        mnuSomething.add(CheckWarn);
        CheckError = new JCheckBoxMenuItem("Errorをログ出力する");
        CheckError.setState(true);
        mnuSomething.add(CheckError);
        CheckFatal = new JCheckBoxMenuItem("Fatalをログ出力する");
        CheckFatal.setState(true);
        mnuSomething.add(CheckFatal);

        mnuSomething.addSeparator();

        // バージョン表記
        version = new JMenuItem("ヴァージョン");
        // Because this command starts with "jp.", actionPerformed runs it directly, which opens
        // viewVersion for the navigate unit.
        version.setActionCommand("jp.brisarex.viewVersion('jp.brisarex.navigate');");
        version.addActionListener(this);
        mnuSomething.add(version);

        mnuSomething.addSeparator();

        close = new JMenuItem("終了");
        // Ctrl+Q triggers the close command, which only hides the frame.
        close.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
                KeyEvent.CTRL_MASK));
        close.setActionCommand("jp.brisarex.navigate.close();");
        close.addActionListener(this);
        mnuSomething.add(close);

        mnuSomething.addSeparator();

        JMenu mnuSystem = new JMenu("JpSystem");
        SystemClose = new JMenuItem("強制終了");
        SystemClose.setActionCommand("jp.brisarex.forceout();");
        SystemClose.addActionListener(this);
        mnuSystem.add(SystemClose);
        mnuSomething.add(mnuSystem);

        menuBerMain.add(mnuSomething);

        JMenu mnuCommand = new JMenu("コマンド");

        // createJMenuItem turns "jarLoad" into a call on this unit. For example, if MyJpPath is
        // "brisarex.navigate", the command becomes "jp.brisarex.navigate.jarLoad();". MyJpPath
        // must therefore be set before getMenu runs.
        mnuCommand
                .add(createJMenuItem("JarのUnitを取り込む", KeyStroke
                        .getKeyStroke(KeyEvent.VK_F, KeyEvent.ALT_MASK),
                        "jarLoad"));
        mnuCommand
                .add(createJMenuItem("フォルダ内のUnitをセットで読み込む", KeyStroke
                        .getKeyStroke(KeyEvent.VK_F, KeyEvent.ALT_MASK
                                | KeyEvent.SHIFT_MASK), "folderRead"));
        mnuCommand.addSeparator();

        mnuCommand.add(createJMenuItem("Unitを下層に取り込む", KeyStroke
                .getKeyStroke(KeyEvent.VK_U, KeyEvent.ALT_MASK), "childRead"));
        mnuCommand
                .add(createJMenuItem("フォルダ内部のすべてのUnitを下層に取り込む", KeyStroke
                        .getKeyStroke(KeyEvent.VK_U, KeyEvent.ALT_MASK
                                | KeyEvent.SHIFT_MASK), "childFolder"));
        mnuCommand.addSeparator();

        mnuCommand.add(createJMenuItem("JavaScriptUnitの読込", KeyStroke
                .getKeyStroke(KeyEvent.VK_J, KeyEvent.ALT_MASK),
                "viewJsuDialog"));
        mnuCommand.add(createJMenuItem("JavaScriptUnitの実行", KeyStroke
                .getKeyStroke(KeyEvent.VK_J, KeyEvent.ALT_MASK
                        | KeyEvent.SHIFT_MASK), "execJsuDialog"));
        mnuCommand.addSeparator();

        mnuCommand.add(createJMenuItem("JpLinkの作成", KeyStroke.getKeyStroke(
                KeyEvent.VK_O, KeyEvent.ALT_MASK), "linkOpen"));
        mnuCommand.add(createJMenuItem("Link先へコマンド送付", KeyStroke.getKeyStroke(
                KeyEvent.VK_C, KeyEvent.ALT_MASK), "linkCommand"));
        mnuCommand.add(createJMenuItem("JpLinkの開放", KeyStroke.getKeyStroke(
                KeyEvent.VK_R, KeyEvent.ALT_MASK), "linkRemove"));
        mnuCommand.addSeparator();
        mnuCommand.add(createJMenuItem("JpLinkのアカウントの設定", KeyStroke
                .getKeyStroke(KeyEvent.VK_S, KeyEvent.ALT_MASK), "linkSetting"));
        // The checkbox starts in jplink's current anonymous setting. Toggling it sends the new
        // state back through actionPerformed.
        chkAnonymous = new JCheckBoxMenuItem("JpLinkのAnonymousでの接続を有効にする。");
        
        chkAnonymous.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,KeyEvent.ALT_MASK));

        chkAnonymous.addActionListener(this);
        // jplinkの設定を初期値として反映
        chkAnonymous.setSelected(jplink.getAnonymous());

        mnuCommand.add(chkAnonymous);

        menuBerMain.add(mnuCommand);

        // This method reuses an existing logger menu and group instead of replacing them.
        if (mnuLog == null) {
            mnuLog = new JMenu("ログ出力先");
        }
        if (mnuLogGroup == null) {
            mnuLogGroup = new ButtonGroup();
        }

        menuBerMain.add(mnuLog);

        return menuBerMain;
    }

    /**
     * Prefixes "jp." to this unit's MyJpPath detail. If getString returns null, string
     * concatenation yields "jp.null".
     */
    protected String getJpPath() {
        // 詳細設定の取得
        UnitDetailBean myUdb = JpDetailBean.getUnitDetail(this);
        String strMyJpPath = myUdb.getString("MyJpPath");
        String jppath = "jp." + strMyJpPath;

        return jppath;
    }

    /**
     * Built the same way as getJpPath, but from the ParentJpPath detail.
     */
    protected String getSuperUnit() {
        // 詳細設定の取得
        UnitDetailBean myUdb = JpDetailBean.getUnitDetail(this);
        String ParentJpPath = myUdb.getString("ParentJpPath");
        String superunit = "jp." + ParentJpPath;
        return superunit;
    }

    /**
     * Builds a no-argument call on this unit. For example, "linkOpen" becomes getJpPath() +
     * ".linkOpen();".
     */
    private String getMyJpCommand(String method) {

        String jpCommand = getJpPath() + ".";
        jpCommand += method;
        jpCommand += "();";
        return jpCommand;
    }

    /**
     * ActionEvent 部品と連動した動作を呼び出します。
     *
     */
    public void actionPerformed(ActionEvent evt) {

        // Menu items built by createJMenuItem return their command string here. The run button's
        // default action command is its label, which does not start with "jp.", so a button click
        // always reaches the text-field branch below.
        String jpCommand = evt.getActionCommand();

        // Any command starting with "jp." runs as-is before the source tests. Menu items from
        // createJMenuItem, version, close and SystemClose all take this path; the logger items,
        // whose action command is a logger path, do not. A JTextField's action command defaults
        // to its text, so script text starting with "jp." typed and entered in txtJpScript runs
        // here without being logged.
        if (jpCommand != null && jpCommand.indexOf("jp.") == 0
                && !(evt.getSource() instanceof JRadioButtonMenuItem)) {

            JpDetailBean.JpCommandRunning(jpCommand);
            return;
        }

        // Logger radio items are excluded from the first branch, so even a logger value that
        // begins with "jp." ends up here.
        if (evt.getSource() instanceof JRadioButtonMenuItem) {

            String strLogSelect = evt.getActionCommand();
            // Each radio item carries its logger value as its action command. For example, "xyz"
            // becomes "jp.brisarex.logprint.setDefaultLogger('xyz');".
            String strCommand = "jp.brisarex.logprint.setDefaultLogger('"
                    + strLogSelect + "');";
            JpDetailBean.JpCommandRunning(strCommand);
        } else if (btnPrint == evt.getSource()
                || txtJpScript == evt.getSource()) {
            // The command is read from the field, not from the event. Text that starts with "jp."
            // only reaches this branch through the button. An empty field is still passed on as an
            // empty string.
            String jpWord = txtJpScript.getText();
            // A leading "@" turns the input into a path check with semicolons removed. For
            // example, "@common.x;" becomes "jp.brisarex.navigate.checkJpPath(common.x);".
            if (jpWord.indexOf("@") == 0) {
                jpWord = jpWord.substring(1, jpWord.length());

                jpWord = "jp.brisarex.navigate.checkJpPath("
                        + jpWord.replaceAll(";", "") + ");";
                // Path checks are logged at Info with the "UnitData:" prefix, and plain scripts
                // with "JpScriptExec:", before they run.
                LogPrint.setLogPrint("UnitData:"+jpWord, "I");
                JpDetailBean.JpCommandRunning(jpWord);
            } else {
                LogPrint.setLogPrint("JpScriptExec:"+jpWord, "I");
                JpDetailBean.JpCommandRunning(jpWord);
            }
        } else if (chkAnonymous == evt.getSource()) {
            // The checkbox has already toggled when this runs, so the new state is sent; checking
            // it produces "jp.brisarex.jplink.setAnonymous(true);". Its action command defaults to
            // its label, which keeps it out of the first branch.
            JpDetailBean.JpCommandRunning("jp.brisarex.jplink.setAnonymous("
                    + getAnonymousState() + ");");
        }
    }

    /**
     * Registers this panel as the listener and stores the "jp." command produced by
     * getMyJpCommand, so every item built here runs through the first branch of actionPerformed.
     */
    private JMenuItem createJMenuItem(String menutitie, KeyStroke ks, String ac) {
        JMenuItem item = new JMenuItem(menutitie);
        item.addActionListener(this);
        item.setAccelerator(ks);
        item.setActionCommand(getMyJpCommand(ac));
        return item;
    }

    /**
     * JpLinkにコマンドを送付します。
     */
    public void linkCommand() {
        // Copies each jplink entry, index 0 through size()-1, into a Vector and casts each one to
        // String for the dialog. The dialog has no owner and is centered on the screen.
        Vector<String> vecLink = new Vector<String>();
        for (int i = 0; i < jplink.size(); i++) {
            vecLink.add((String) jplink.get(i));
        }

        dlgLinkCommond dialog = new dlgLinkCommond(null, vecLink);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    /**
     * JpLinkベースに接続しているものを開放します。
     */
    public void linkRemove() {
        // Builds the same link list as linkCommand, but for the release dialog.
        Vector<String> vecLink = new Vector<String>();
        for (int i = 0; i < jplink.size(); i++) {
            vecLink.add((String) jplink.get(i));
        }

        dlgLinkRemove dialog = new dlgLinkRemove(null, vecLink);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    /**
     * JpLinkのアカウント設定ダイアログを表示します。
     */
    public void linkSetting() {
        // This dialog and the link-open dialog take no data from this panel; they only receive a
        // null owner.
        dlgAccess dialog = new dlgAccess(null);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    /**
     * JpLinkの作成ダイアログを表示します。
     */
    public void linkOpen() {
        dlgLinkOpen dialog = new dlgLinkOpen(null);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    /**
     * フォルダ内部のすべてのUnitを下層に取り込む選択ダイアログを表示します。
     */
    public void childFolder() {

        // インスタンス
        JpDetailBean JpUnit = JpDetailBean.getInstance();
        // JpTreeの第一階層のUnitのリスト
        List<String> listJpUnitName = JpUnit.getJpUnitNameList();

        // Passes the unit name list to the dialog that loads every unit in a chosen folder below
        // one of them.
        dlgChildFolderUnit dialog = new dlgChildFolderUnit(null, listJpUnitName);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    /**
     * 直下のサブユニットを引き込む選択ダイアログを表示します。
     */
    public void childRead() {

        // インスタンス
        JpDetailBean JpUnit = JpDetailBean.getInstance();
        // JpTreeの第一階層のUnitのリスト
        List<String> listJpUnitName = JpUnit.getJpUnitNameList();

        // Uses the same unit name list as childFolder, but for a dialog that pulls in a single
        // unit.
        dlgChildUnit dialog = new dlgChildUnit(null, listJpUnitName);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    /**
     * Jarファイルを選択するダイアログを表示し、選択されたJarを読み込みます。<br>
     */
    public void jarLoad() {
        try {
            // The chooser opens in the JVM's working directory.
            JFileChooser chooser = new JFileChooser(System
                    .getProperty("user.dir"));
            chooser.setDialogTitle("JARファイル読込");
            JarFilter jf = new JarFilter();
            // The jar filter is added to the list of choices; the chooser's default filter stays
            // available too.
            chooser.addChoosableFileFilter(jf);
            int loadACcept = chooser.showOpenDialog(this);
            if (loadACcept == JFileChooser.APPROVE_OPTION) {
                try {
                    // A load failure is logged at Error level, and the repaint command below still
                    // runs so the tree shows whatever was loaded.
                    common.getInstance().setJarFile(chooser.getSelectedFile().toString());
                } catch (Exception e) {
                    LogPrint.setLogPrint("Unitの読込に失敗しました[" + chooser.getSelectedFile() + "] " + e, "E");
                }
                // 強制リペイント
                JpDetailBean
                        .JpCommandRunning("jp.brisarex.navigate.repaint();");
            } else if (loadACcept == JFileChooser.CANCEL_OPTION) {
                // Cancel and error results from the chooser are only logged at Info, and nothing
                // is loaded.
                LogPrint.setLogPrint("ファイル展開取消承諾", "I");
            } else if (loadACcept == JFileChooser.ERROR_OPTION) {
                LogPrint.setLogPrint("ファイル展開拒否承諾", "I");
            } else {
                // Any other return code is logged at Error with its value.
                LogPrint.setLogPrint("想定外の返答が帰ってきました:loadACcept = ["
                            + loadACcept + "]", "E");
            }
        } catch (Exception e) {
            // 例外の際はエラーを出力してそれだけ
            LogPrint
                    .setLogPrint(
                            "Unit展開時に致命的なエラーが発生しました。処理は中断しませんが、他のテキストツール等で速やかにデータを保存されることを勧告します",
                            "E");
        }

    }

    /**
     * フォルダから直下のプラグインを引き込む選択ダイアログを表示します。<br>
     */
    public void folderRead() {
        dlgPulgin dialog = new dlgPulgin(null);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    /**
     * JavaScriptUnitを読み込むダイアログを表示します。<br>
     */
    public void viewJsuDialog() {

        // インスタンス
        JpDetailBean JpUnit = JpDetailBean.getInstance();
        // JpTreeの第一階層のUnitのリスト
        List<String> listJpUnitName = JpUnit.getJpUnitNameList();

        // Gives the JavaScript unit dialog the same first-level unit names the child dialogs use.
        dlgJavaScriptUnit dialog = new dlgJavaScriptUnit(null, listJpUnitName);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    /**
     * JavaScriptを実行するダイアログを表示します。<br>
     */
    public void execJsuDialog() {
        // This dialog receives only a null owner.
        dlgExecJavaScriptUnit dialog = new dlgExecJavaScriptUnit(null);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    /**
     * Reads the new value from this unit's detail bean instead of the keyword, then updates the
     * logger menu to match.
     */
    public void UnitInterfaceListener(String strKeyWord) {
        UnitDetailBean myUdb = JpDetailBean.getUnitDetail(this);

        if ("DEFAULT_LOGGER".equals(strKeyWord)) {
            String strDefalutLog = myUdb.getString("DEFAULT_LOGGER");
            setLogger(strDefalutLog);

        } else if ("LOGGER_UNIT_LIST".equals(strKeyWord)) {

            String strLoggerList = myUdb.getString("LOGGER_UNIT_LIST");
            // Existing radio items are removed first so that a new list replaces the old one
            // rather than adding duplicates.
            clearLogger();
            setLoggerList(strLoggerList);

        }

    }

    /**
     * 文字データを登録します
     *
     */
    public void setString(String strKey, String strValue) {
        // Any exception while storing is swallowed, so a failed write leaves no trace.
        try {
            UnitDetailBean myUdb = JpDetailBean.getUnitDetail(this);
            myUdb.setString(strKey, strValue);
        } catch (Exception e) {
        }
        ;
    }

    /**
     * Every drag is accepted as a copy here. File type and count are checked only in drop.
     */
    public void dragEnter(DropTargetDragEvent dtde) {
        dtde.acceptDrag(DnDConstants.ACTION_COPY);
    }

    public void dragExit(DropTargetEvent dte) {
    }

    public void dragOver(DropTargetDragEvent dtde) {
    }

    /**
     * Handles exactly one dropped file that has an extension of "jar" or "jsu". Anything else
     * completes the drop as failed or rejects it.
     */
    public void drop(DropTargetDropEvent dtde) {
        try {
            Transferable tr = dtde.getTransferable();

            if (tr
                    .isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                // The drop has to be accepted before getTransferData can be called.
                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                // ファイル一覧を取り出す
                List myList = (List) tr
                        .getTransferData(DataFlavor.javaFileListFlavor);
                // 1ファイルのみ処理する
                if (myList.size() == 1) {
                    // The transfer list holds File objects; only the first and only entry is used.
                    File myFile = (File) myList.get(0);
                    //ファイルであり、かつ拡張子を持つものを処理の対象にする。
                    if (myFile.isFile() && myFile.isFile() && myFile.getName().indexOf(".") > 0) {

                        // The extension is the text after the last dot, so "a.b.jar" gives "jar".
                        // The check before this requires a dot after position 0, so ".jar" is
                        // skipped. The comparison is case-sensitive, so "X.JAR" is refused.
                        String extension = myFile.getName().substring(myFile.getName().lastIndexOf(".")+1);
                        // An unsupported type fails the drop, and setMassage with "W" both logs
                        // the notice and shows a warning dialog.
                        if (!extension.equals("jar") && !extension.equals("jsu")) {
                            dtde.getDropTargetContext().dropComplete(false);
                            JpDetailBean.JpCommandRunning("jp.brisarex.navigate.setMassage('対応できないファイルです。','W');");
                        } else {
                            if (extension.equals("jar")) {
                                try {
                                    // A jar load failure is only logged; the drop is still
                                    // completed as successful and the success message is still
                                    // sent.
                                    common.getInstance().setJarFile(myFile.getPath());
                                } catch (Exception e) {
                                    LogPrint.setLogPrint("Unitの読込に失敗しました[" + myFile.getPath() + "] " + e, "E");
                                }
                                JpDetailBean.JpCommandRunning("jp.brisarex.navigate.repaint();");
                                dtde.getDropTargetContext().dropComplete(true);
                                JpDetailBean.JpCommandRunning("jp.brisarex.navigate.setMassage('ルートにユニットを追加しました。','I');");
                            } else {
                                // The jsu unit is looked up by its path and cast. Its load result
                                // decides both the drop outcome and which message is sent.
                                boolean ret = ((jsu) JpDetailBean.getInstance().getUnit("jp.brisarex.jsu")).load(myFile.getPath());
                                dtde.getDropTargetContext().dropComplete(ret);
                                if (ret) {
                                    JpDetailBean.JpCommandRunning("jp.brisarex.navigate.setMassage('JavaScriptユニットを追加しました。','I');");
                                    JpDetailBean.JpCommandRunning("jp.brisarex.navigate.repaint();");
                                } else {
                                    JpDetailBean.JpCommandRunning("jp.brisarex.navigate.setMassage('ユニット追加に失敗しました。','W');");
                                }
                            }
                        }
                    } else {
                        // This covers directories and names without a usable extension.
                        dtde.getDropTargetContext().dropComplete(false);
                    }
                } else {
                    // Drops of more than one file, or of an empty list, are refused.
                    dtde.getDropTargetContext().dropComplete(false);
                }
            } else {
                // ファイル一覧以外は受け付けない
                dtde.rejectDrop();
            }
        } catch (IOException ioe) {
            // Read failures on the transferred data end in rejectDrop.
            dtde.rejectDrop();
        } catch (UnsupportedFlavorException ufe) {
            dtde.rejectDrop();
        }
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    /**
     * Selects the radio item whose action command equals strLogger; the ButtonGroup then clears
     * the previous selection. If no item matches, the selection stays as it was.
     */
    public void setLogger(String strLogger) {
        Component[] mesLogger = mnuLog.getMenuComponents();
        for (int iCount = 0; iCount < mesLogger.length; iCount++) {
            Component meNow = mesLogger[iCount];

            if (meNow instanceof JRadioButtonMenuItem) {
                JRadioButtonMenuItem radioNow = (JRadioButtonMenuItem) meNow;
                if (strLogger.equals(radioNow.getActionCommand())) {
                    radioNow.setSelected(true);
                }
            }
        }
    }

    /**
     * getMenuComponents returns an array, so removing items during the loop does not skip any.
     * Only radio items are removed, and other menu components stay.
     */
    public void clearLogger() {
        Component[] mesLogger = mnuLog.getMenuComponents();
        for (int iCount = 0; iCount < mesLogger.length; iCount++) {
            Component meNow = mesLogger[iCount];
            if (meNow instanceof JRadioButtonMenuItem) {
                JRadioButtonMenuItem radioNow = (JRadioButtonMenuItem) meNow;
                mnuLogGroup.remove(radioNow);
                mnuLog.remove(radioNow);
            }
        }
    }

    /**
     * Parses "display:logger" pairs separated by commas. For example, "Std:a,File:b" adds two
     * items. Entries without a colon, or with nothing after it, split into fewer than two parts
     * and are skipped. In "A:b:c" only "b" is used.
     */
    public void setLoggerList(String strLoggerList) {
        String[] Loggers = strLoggerList.split(","); // 「表示名:ロガー」をカンマ区切りで受け取ります。
        for (String Logger : Loggers) {
            String[] LogUnitData = Logger.split(":");

            if (LogUnitData.length > 1) {
                addLogger(LogUnitData[0], LogUnitData[1]);
            }
        }
    }

    /**
     * Each item is created selected. ButtonGroup.add deselects a button added while the group
     * already has a selection, so after a rebuild the first entry stays selected until setLogger
     * picks another.
     */
    public void addLogger(String strLoggerName, String strLogger) {
        JRadioButtonMenuItem radioNabiGate = new JRadioButtonMenuItem(
                strLoggerName, true);
        radioNabiGate.addActionListener(this);
        radioNabiGate.setActionCommand(strLogger);
        mnuLogGroup.add(radioNabiGate);

        mnuLog.add(radioNabiGate);
    }

    /**
     * 使用判定を行います。<br>
     */
    public boolean isUse() {

        // isUse returns false until doAction has finished building the panel.
        return getNgLog();
    }

    /**
     * NaviGate標準ログの実行判定を行います。<br>
     */
    protected boolean getNgLog() {
        return blnNgLog;
    }

    /**
     * info情報です。
     */
    public void info(String objTarget, Object strOut) {

        // The level wrappers only fix the level letter. Object and String arguments end up the
        // same, because setLogPrint joins them by string concatenation.
        setLogPrint(objTarget, strOut, "I");

    }

    /**
     * info情報です。
     */
    public void info(String objTarget, String strOut) {

        setLogPrint(objTarget, strOut, "I");

    }

    /**
     * debug情報です。
     */
    public void debug(String objTarget, Object strOut) {

        setLogPrint(objTarget, strOut, "D");

    }

    /**
     * debug情報です。
     */
    public void debug(String objTarget, String strOut) {
        setLogPrint(objTarget, strOut, "D");
    }

    /**
     * error情報です。
     */
    public void error(String objTarget, Object strOut) {
        setLogPrint(objTarget, strOut, "E");
    }

    /**
     * error情報です。
     */
    public void error(String objTarget, String strOut) {

        setLogPrint(objTarget, strOut, "E");

    }

    /**
     * fatal情報です。
     */
    public void fatal(String objTarget, Object strOut) {

        setLogPrint(objTarget, strOut, "F");
    }

    /**
     * fatal情報です。
     */
    public void fatal(String objTarget, String strOut) {

        setLogPrint(objTarget, strOut, "F");
    }

    /**
     * warn情報です。
     */
    public void warn(String objTarget, Object strOut) {
        setLogPrint(objTarget, strOut, "W");
    }

    public void warn(String objTarget, String strOut) {

        setLogPrint(objTarget, strOut, "W");

    }

    public void trace(String objTarget, Object strOut) {

        // "T" matches no level checkbox in setTxtArea, so trace entries are neither shown nor
        // buffered.
        setLogPrint(objTarget, strOut, "T");
    }

    public void trace(String objTarget, String strOut) {

        setLogPrint(objTarget, strOut, "T");
    }

    /**
     * ログを「[対象] 内容」の形式で画面に出力します。
     *
     * @param objTarget
     *            Object
     * @param strOut
     *            Object
     * @param strType
     *            String
     */
    public void setLogPrint(Object objTarget, Object strOut, String strType) {

        // Formats the line as "[target] text"; a target of "x" and a value of 5 give "[x] 5". A
        // null value prints as "null".
        setTxtArea("[" + objTarget + "] " + strOut, strType);
    }

    /**
     * Becomes true the first time a message passes the filter while the log pane is valid. From
     * then on nothing is buffered.
     */
    boolean isLogPrintValid = false;
    /**
     * Holds messages that arrived before the pane was valid, at most 255 of them, in arrival
     * order.
     */
    LinkedList<logData> lstLogData = new LinkedList<logData>();
    /**
     * Writes and clears the buffer only while isLogPrintValid is still false. setTxtArea calls it
     * just before printing its own message, and setAllVisible calls it when the frame is shown or
     * hidden.
     */
    protected void doOutLstLogData() {
        if (!isLogPrintValid) {
            for (logData data : lstLogData) {
                insertString(data.getAppend(),data.getType());
            }
            lstLogData.clear();
        }
        return;
    }

    /**
     * メイン画面に文字を表示させる
     * @param strAppend
     * @param strType
     */
    public void setTxtArea(String strAppend, String strType) {
        // Nothing is printed or buffered before doAction creates the log pane, and levels whose
        // checkbox is unchecked are dropped.
        if (txtLogPrintArea != null) {
            // レベル毎の出力フラグを見る
            if ("D".equals(strType) && getCheckDebugState() || "I".equals(strType) && getCheckInfoState() ||
                    "E".equals(strType) && getCheckErrorState() ||
            "F".equals(strType) && getCheckFatalState() || "W".equals(strType) && getCheckWarnState()) {
                // isValid becomes true once the pane has been laid out in a displayed hierarchy.
                // The buffer is flushed first so that older lines keep their order.
                if (txtLogPrintArea.isValid()) {
                    //フレームが出ていれば, 最初にリストがあればここで出力する
                    doOutLstLogData();
                    insertString(strAppend, strType);
                    isLogPrintValid = true;
                }
                //フレームが出ていない場合ログはリストに溜める
                if (!isLogPrintValid) {

                    logData data = new logData();
                    data.setAppend(strAppend);
                    data.setType(strType);


                    // Once the buffer holds 255 entries, new messages are discarded; the older
                    // entries are kept.
                    if (lstLogData.size() < 255) {
                        lstLogData.add(data);
                    }
                    // Buffered messages return here; the pane itself is written only through the
                    // valid-pane path above.
                    return;
                }
            }
        }

    }

    /**
     * Defers the write to the event dispatch thread, so callers on any thread are fine and entries
     * appear in the order they were queued.
     */
    private void insertString(final String strAppend, final String strType) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // sas styles the bold monospaced "[X]" level prefix, and sas2 styles the message
                // text.
                SimpleAttributeSet sas = new SimpleAttributeSet();
                SimpleAttributeSet sas2 = new SimpleAttributeSet();
                StyleConstants.setBold(sas, true);
                StyleConstants.setFontFamily(sas,"Monospaced");

                // The checkbox state is read again when the task runs. If a level was unchecked
                // after queueing, the line is still inserted but without its level colors.
                if ("D".equals(strType) && getCheckDebugState()) {
                    StyleConstants.setForeground(sas, Color.GRAY);
                    StyleConstants.setForeground(sas2, Color.GRAY);
                } else if ("I".equals(strType) && getCheckInfoState()) {
                    StyleConstants.setForeground(sas, Color.BLUE);
                } else if ("E".equals(strType) && getCheckErrorState()) {
                    StyleConstants.setForeground(sas, Color.RED);
                    StyleConstants.setBold(sas2, true);
                } else if ("F".equals(strType) && getCheckFatalState()) {
                    StyleConstants.setForeground(sas, Color.RED);
                    StyleConstants.setForeground(sas2, Color.RED);
                    StyleConstants.setBold(sas2, true);
                } else if ("W".equals(strType) && getCheckWarnState()) {
                    StyleConstants.setForeground(sas, Color.MAGENTA);
                }

                Document doc;
                try {
                    doc = txtLogPrintArea.getDocument();

                    // For example, an Error line shows a red "[E]" followed by the message in
                    // bold.
                    doc.insertString(doc.getLength(), "[" + strType + "]",
                            sas);
                    doc.insertString(doc.getLength(), strAppend + "\n",
                            sas2);

                    // Moving the caret to the end scrolls the pane to the newest line.
                    txtLogPrintArea.setCaretPosition(doc.getLength());
                } catch (BadLocationException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    public boolean getCheckDebugState() {
        // The level getters throw NullPointerException before getMenu has created their
        // checkboxes.
        return CheckDebug.getState();
    }

    public boolean getCheckInfoState() {
        return CheckInfo.getState();
    }

    public boolean getCheckErrorState() {
        return CheckError.getState();
    }

    public boolean getCheckFatalState() {
        return CheckFatal.getState();
    }

    public boolean getCheckWarnState() {
        return CheckWarn.getState();
    }

    public void setRootNode() {
        if (pnlInfomation == null) {
            return;
        }
        // The information-panel calls forward only once doAction has created the panel.
        pnlInfomation.setRootRepaint();
    }

    public void setNodeRepaint(String path) {
        if (pnlInfomation == null) {
            return;
        }
        pnlInfomation.setRepaint(path);
    }

    public void setUnitViewUpdate() {
        if (pnlInfomation == null) {
            return;
        }
        pnlInfomation.setUnitViewUpdate();
    }

    public void setInfomation(String jpPath) {
        if (pnlInfomation == null) {
            return;
        }
        pnlInfomation.setInfomation(jpPath);
    }

    // jplinkのアノニマスアクセスのチェックを取得します。
    public boolean getAnonymousState() {
        // Read after the user toggles the item, so it returns the new state.
        return chkAnonymous.getState();
    }

    public void setAnonymousState(boolean blnAnonymous) {
        // setState changes the checkbox without firing an ActionEvent, so setting it from outside
        // does not send a setAnonymous command back.
        chkAnonymous.setState(blnAnonymous);
    }

    /**
     * 指定パスのUnitのバージョン情報を表示します。
     *
     * @param strUnitPath
     *            String
     */
    public void viewVersion(String strUnitPath) {


        // The core "version" text comes from the common unit's detail bean, not from the unit
        // being viewed.
        UnitDetailBean thisUdb = JpDetailBean.getUnitDetail(common.getInstance());

        String strJpversion = "Build on jp tecnology ver "
                + thisUdb.getString("version");
        // 指定パスのUnitをさがす。
        UnitBaseImpl unitMy = JpDetailBean.getInstance().getUnit(strUnitPath);
        // If no unit exists at the path, no dialog is shown.
        if (unitMy != null) {
            // 詳細設定の取得
            UnitDetailBean myUdb = JpDetailBean.getUnitDetail(unitMy);

            String strUnitName = "";
            String strVersion = "";
            String strCreator = "";
            String strSince = "";

            // Missing details are shown as empty strings rather than "null".
            if (myUdb.getString("UnitName") != null) {
                strUnitName = myUdb.getString("UnitName");
            }

            if (myUdb.getString("version") != null) {
                strVersion = myUdb.getString("version");
            }

            if (myUdb.getString("creator") != null) {
                strCreator = myUdb.getString("creator");
            }

            if (myUdb.getString("since") != null) {
                strSince = myUdb.getString("since");
            }

            Object[] msg = { strUnitName + "  ver　" + strVersion,
                    "Creator ：" + strCreator, "Since " + strSince,
                    strJpversion };

            // DEFAULT_OPTION shows only an OK button, and the result is ignored.
            JOptionPane.showConfirmDialog(null, msg, "詳細情報",
                    JOptionPane.DEFAULT_OPTION);

        }
    }

    /**
     * ユーザへのメッセージをログに出力し、種別に応じてダイアログでも表示します。
     *
     * @param strMsg
     *            String
     * @param strMsgType
     *            String
     */
    public void setMassage(String strMsg, String strMsgType) {
        // ログ出力
        LogPrint.setLogPrint(strMsg, strMsgType);
        // 種別に応じたダイアログ表示
        setShowMsgDialog(strMsg, strMsgType);

    }
    /**
     * 重要なメッセージをダイアログで表示します。
     * @param message
     *            String
     * @param type
     *            String <br>
     * E: Error
     *
     * F: Fatal
     *
     * W: Warn
     */
    public void setShowMsgDialog(String message, String type) {
        // Only "E", "F" and "W" open a dialog; Info, Debug and Trace messages are only logged.
        if ("E".equals(type) || "F".equals(type)) {
            JOptionPane.showMessageDialog(null, new JLabel(message),
                    "Error", JOptionPane.ERROR_MESSAGE);
        } else if ("W".equals(type)) {
            JOptionPane.showMessageDialog(null, new JLabel(message),
                    "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Info種別でメッセージを発信します。
     *
     * @param strMsg
     */
    public void setMassage(String strMsg) {
        // Info messages are logged without any dialog.
        setMassage(strMsg, "I");
    }

    /**
     * フレームの表示を切り替え、溜まっているログを出力します。
     */
    public void setAllVisible(boolean visible) {
        if (meFrame != null) {
            meFrame.setVisible(visible);
            // The buffer is flushed without checking the pane's validity; the inserts themselves
            // run later on the event thread.
            doOutLstLogData();
        }
    }

    /**
     * このPanelをフレームに貼り付けます。
     */
    public void initFrame() {
        if (meFrame != null) {
            // setAllVisible only shows the frame; it does not add this panel to it, so this method
            // has to run before showing the frame.
            meFrame.getContentPane().add("Center", this);
        }
    }

    /**
     * フレームを非表示にします。
     */
    public void close() {
        // The frame is only hidden, not disposed, so setAllVisible(true) can show it again.
        if (meFrame != null) {
            meFrame.setVisible(false);
        }
    }
}
