package com.garvolio.dms.player.old;

/**
 * Callback for DMDParser; events arrive in document order, nested element events between a start
 * and its end.
 */
public interface DmdHandler {
	/**
	 * 开始解析
	 *
	 * @return 真假
	 */
	boolean startDocument(int fileType, int fileId);

	/**
	 * 解析完成
	 */
	void endDocument();

	/**
	 * 成员开始 如:<name> 或 <name id="1234">,
	 *
	 * @param type
	 * @param name
	 * @param attrVal 为null表示节点，为"" 或其它表示属性
	 * @return
	 */
	boolean startElement(int type, int name, String attrVal);

	/**
	 * 每个成员结束  </name>
	 */
	void endElement(int type, int name);
}
