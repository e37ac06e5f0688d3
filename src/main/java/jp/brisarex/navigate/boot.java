/*
 * Starts the program by passing a new boot instance and arguments to Simplex.
 */
package jp.brisarex.navigate;

import jp.brisarex.Simplex;

public class boot extends Simplex {
	public static void main(String[] args){
		boot util = new boot();
		main(util,args);
	}
}
