/*
 * Provides the navigator's 640x480 window, centered on screen and titled for the system console.
 * Its icon is loaded from a resource beside the class. Closing the window runs the navigate close
 * command instead of handling the close here.
 */
package jp.brisarex.navigate;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;

import javax.swing.JFrame;

import jp.brisarex.JpDetailBean;

/**
 * なぴゲートフレーム
 */
public class NaviGateFrame extends JFrame implements WindowListener{

	public NaviGateFrame(){

		super("JpSystemConsole:なびGate");
		setSize(640,480);
		setLocationRelativeTo(null);
		
		setLayout(new BorderLayout());
		
		Image NaviLogoImage = getImage("navigate.png",this);
		setIconImage(NaviLogoImage);
		
		addWindowListener(this);
	}
	
	/**
	 * 指定イメージを取得する
	 * @param tmpImagePath
	 * @param objTmp
	 * @return
	 */
	protected static Image getImage(String tmpImagePath,Object objTmp){
		// The resource is resolved relative to the given object's class, and any exception leaves
		// the result null.
		Image retImage = null;
		URL resourceURL = null;
		try {
			resourceURL = objTmp.getClass().getResource(tmpImagePath);
			retImage = Toolkit.getDefaultToolkit().getImage(resourceURL);
		}catch (Exception e) {
		}
		return retImage;
	}

	@Override
	public void windowActivated(WindowEvent e) {}

	@Override
	public void windowClosed(WindowEvent e) {}

	@Override
	public void windowClosing(WindowEvent e) {
		// The close goes through the script command to NaviGate.close.
		JpDetailBean.JpCommandRunning("jp.brisarex.navigate.close();");
	}
	@Override
	public void windowDeactivated(WindowEvent e) {}

	@Override
	public void windowDeiconified(WindowEvent e) {}

	@Override
	public void windowIconified(WindowEvent e) {}

	@Override
	public void windowOpened(WindowEvent e) {}

}
