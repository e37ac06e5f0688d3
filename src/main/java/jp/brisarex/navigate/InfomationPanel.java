/*
 * Displays a tree of units under a "jp" root beside a two-column table of information about the
 * selected unit. A tree selection is turned into a dotted path such as "jp.a.b". That path goes to
 * setInfomation, which refills the table from the unit's info data and remembers the path so
 * setUnitViewUpdate can replay it. setRootRepaint rebuilds the top-level nodes from the unit name
 * list. setUnitTreeNode then walks each unit's CHILD_UNIT entry recursively and records every node
 * in nodeMap under its dotted path, which lets setRepaint rebuild a single branch.
 */
package jp.brisarex.navigate;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.dnd.DropTarget;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import jp.brisarex.JpDetailBean;
import jp.brisarex.ProxyUnit;
import jp.brisarex.UnitBaseImpl;
import jp.brisarex.common;
import jp.brisarex.info.UnitInfoData;
import jp.brisarex.info.UnitInformation;

public class InfomationPanel extends NaviGateDefaultPanel implements TreeSelectionListener {

	/**
	 * Keys are dotted paths in the same form valueChanged produces, such as "jp.x" for a top-level
	 * node; setRepaint reads it to find the branch to rebuild.
	 */
	HashMap<String, DefaultMutableTreeNode> nodeMap = new HashMap<String, DefaultMutableTreeNode>();

	/**
	 * The root's label "jp" becomes the first element of every selected TreePath, so every derived
	 * path starts with "jp".
	 */
	private DefaultMutableTreeNode root = new DefaultMutableTreeNode("jp");

	private DefaultTreeModel treeModel = new DefaultTreeModel(root);

	// ユニットの情報ヘッダ
	private Object rowData[] = new Object[2];

	/**
	 * Written at the start of each setInfomation call, so a refresh repeats the last request even
	 * when that unit was not found.
	 */
	private String viewTreePath = "";

	private final JTable unitInfomation = new JTable();
	public InfomationPanel() {

		setLayout(new BorderLayout());

		// ユニットツリー内容の設定
		JTree treeUnit = new JTree(treeModel);
		treeUnit.addTreeSelectionListener(this);

		treeUnit.setRootVisible(true);
		// The same panel is the drop listener for both the tree and the table.
		new DropTarget(treeUnit,this);

		// ユニットツリーの設定
		JScrollPane scrPane = new JScrollPane();
		scrPane.getViewport().setView(treeUnit);
		scrPane.setPreferredSize(new Dimension(200,150));

		JPanel pnlWestSouth = new JPanel();
		pnlWestSouth.setLayout(new BorderLayout());
		JLabel lblUnit = new JLabel("ツリー構造");
		pnlWestSouth.add("Center",lblUnit);
		pnlWestSouth.add("South",scrPane);
		add("North",pnlWestSouth);

		JPanel pnlWestTable = new JPanel();
		pnlWestTable.setLayout(new BorderLayout());
		pnlWestTable.setSize(10,10);
		JLabel lblMethod = new JLabel("インフォメーション");
		pnlWestTable.add("North",lblMethod);

		rowData[0] = "項目種別";
		rowData[1] = "情報";


		// Column headers come from rowData and the model starts with zero rows.
		DefaultTableModel model = new DefaultTableModel(rowData,0);

		unitInfomation.setModel(model);
		new DropTarget(unitInfomation,this);

		JScrollPane paneTable = new JScrollPane(unitInfomation);
		paneTable.setPreferredSize(new Dimension(300,200));

		pnlWestTable.add("Center",paneTable);

		add("Center",pnlWestTable);

	}

	/**
	 * ユニットツリーのクリックイベント
	 * */
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		// Trace: a path printed as "[jp, a, b]" becomes "[jp. a. b]", then "[jp.a.b]", and the
		// brackets are cut off to give "jp.a.b"; selecting the root alone gives "jp".
		TreePath path = e.getNewLeadSelectionPath();
		if(path == null)return;
		String strTreePath = path.toString();
		strTreePath = strTreePath.replaceAll(",",".");
		strTreePath = strTreePath.replaceAll(" ","");
		// The length check skips a bracket-only string such as "[]", where nothing is left to
		// show.
		if(strTreePath.length() > 2){
			strTreePath = strTreePath.substring(1,strTreePath.length()-1);
			setInfomation(strTreePath);
		}
	}

	@Override
	public void setUnitViewUpdate() {
		setInfomation(viewTreePath);
	}

	/**
	 * インストールユニットの情報を show する
	 * */
	@Override
	public void setInfomation(String jpPath){

		viewTreePath = jpPath;

		// A new model on every call drops the rows of the previously shown unit before new rows
		// are added.
		DefaultTableModel model = new DefaultTableModel(rowData,0);
		model.setColumnCount(2);

		unitInfomation.setModel(model);

		// インフォメーション情報セット
		UnitBaseImpl unit = JpDetailBean.getInstance().getUnit(jpPath);
		if(unit != null){
			UnitInformation infoUnit = JpDetailBean.getUnitInformation(unit);
			// Each value becomes its own row with the title repeated, so a title with three values
			// fills three rows.
			for(UnitInfoData info : infoUnit.getInfoData()){
				for(String value :info.getDataList()){
					showProperty(info.getTitle(), value);
				}
			}
		}else {

			// The unit is unknown here, and nothing is added to the table. For example,
			// "jp.remote.sub" splits into the parent "jp.remote" and the name "sub". Only a
			// ProxyUnit parent gets asked for that sub-unit through common.
			if(!"jp".equalsIgnoreCase(jpPath) && jpPath.indexOf(".") > 0){
				String strParent = jpPath.substring(0,jpPath.lastIndexOf("."));
				String unitName  = jpPath.substring(jpPath.lastIndexOf(".")+1);
				UnitBaseImpl parentUnit = JpDetailBean.getInstance().getUnit(strParent);
				if(parentUnit instanceof ProxyUnit){
					common.getInstance().setSubUnit((ProxyUnit)parentUnit, unitName);
				}
			}
		}
	}

	/**
	 * 項目と値を1行としてテーブルに追加する
	 * @param propName
	 * @param propValue
	 */
	private void showProperty(String propName, String propValue) {

		// Appends one empty row, then writes the title and value into its two cells.
		DefaultTableModel model = (DefaultTableModel)unitInfomation.getModel();
		int row = model.getRowCount();
		model.setRowCount(row+1);
		unitInfomation.setValueAt(propName, row, 0);
		unitInfomation.setValueAt(propValue, row, 1);
	}

	/**
	 * ルートノード描画
	 */
	public void setRootRepaint(){

		JpDetailBean JpUnit = JpDetailBean.getInstance();

		List<String> listNodeName =
			JpUnit.getJpUnitNameList();

		// Children are cleared before being re-added, so repeated calls do not duplicate top-level
		// nodes; reload makes the tree redraw the whole root.
		root.removeAllChildren();
		for(String strUnit :listNodeName){
			addRootNode(strUnit);
		}
		treeModel.reload(root);
	}

	private void addRootNode(String strNode){
		DefaultMutableTreeNode nodeSwing = new DefaultMutableTreeNode(strNode);
		// This key matches the dotted path that selecting this node produces, so setRepaint can
		// find it.
		String strNodePath = "jp." + strNode;
		root.add(nodeSwing);
		// マップに登録
		setUnitTreeNode(strNodePath,nodeSwing);
	}

	public void setRepaint(String path) {
		// The table refreshes even when the path has no node in nodeMap.
		setInfomation(path);
		DefaultMutableTreeNode node = nodeMap.get(path);
		if (node != null){
			node.removeAllChildren();
			// Re-running the recursion on the emptied node rebuilds its whole subtree from the
			// current CHILD_UNIT data.
			setUnitTreeNode(path,node);
			treeModel.reload(node);
		}
	}

	private void setUnitTreeNode(String strKey,DefaultMutableTreeNode node){

		nodeMap.put(strKey, node);

		UnitBaseImpl unit = JpDetailBean.getInstance().getUnit(strKey);

		if(unit != null){

			UnitInformation infoUnit = JpDetailBean.getUnitInformation(unit);

			// The first CHILD_UNIT value is a comma-separated list of names. For example, "a,b"
			// under "jp.x" adds nodes keyed "jp.x.a" and "jp.x.b" and recurses into each.
			// Recursion stops where a unit is unknown or has no CHILD_UNIT entry.
			UnitInfoData info = infoUnit.getUnitInfoData("CHILD_UNIT");

			if(info != null){
				String[] unitNames = info.getDataList().get(0).split(",");
				for (String unitName : unitNames){
					DefaultMutableTreeNode nodeSwing = new DefaultMutableTreeNode(unitName);
					node.add(nodeSwing);
					String strJpPath = strKey + "." + unitName;
					setUnitTreeNode(strJpPath,nodeSwing);
				}
			}
		}
	}
}
