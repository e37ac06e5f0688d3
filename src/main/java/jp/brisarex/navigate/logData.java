/*
 * Mutable holder for two strings, a line's appended text and its type; both stay null until set.
 */
package jp.brisarex.navigate;

/**
 * フレーム表示前に溜めておくログ1行
 */
class logData {

	private String append;
	private String type;

	public String getAppend() {
		return append;
	}

	public void setAppend(String append) {
		this.append = append;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
