package com.garvolio.util.misc;

import android.util.Xml;

import com.garvolio.util.tree.TreeNode;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;

public final class XmlParser {
	/**
	 * Builds a TreeNode tree under a synthetic root and returns the root's first child, the
	 * document element, or null when the parser fails partway.
	 */
	private static TreeNode parseStream(InputStream input) {
		TreeNode current = new TreeNode();
		try {
			// set on a start tag, cleared on an end tag; text is only kept inside elements
			int inElement = 1;
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(input, "UTF-8");
			// END_DOCUMENT ends the loop; START_DOCUMENT starts a fresh root, START_TAG opens a
			// child, END_TAG returns to the parent, TEXT is text.
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next())
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					current = new TreeNode();
					current.enabled = true;
					break;
				case XmlPullParser.START_TAG:
					TreeNode child = new TreeNode(current);
					child.setName(parser.getName());
					int attributeCount = parser.getAttributeCount();
					if (attributeCount > 0) {
						HashMap attributes = child.getAttributes();
						for (int n = 0; n < attributeCount; n++)
							attributes.put(
									parser.getAttributeName(n),
									parser.getAttributeValue(n));
					}
					inElement = 1;
					current = child;
					break;
				case XmlPullParser.END_TAG:
					// A text event after an end tag is dropped, so whitespace between sibling
					// elements does not overwrite a parent's value.
					current = current.getParent();
					inElement = 0;
					break;
				case XmlPullParser.TEXT:
					if (inElement != 0) {
						String text = parser.getText();
						current.setValue(text);
					}
					break;
				}
		} catch (Exception e) {
			System.out.println("KXML parser error : " + e);
			return null;
		}
		return current.getFirstChild();
	}

	/**
	 * Empty or null input gives an empty TreeNode instead of a parse.
	 */
	public static TreeNode parse(byte[] bytes) {
		if ((bytes == null) || (bytes.length == 0))
			return new TreeNode();
		try {
			// strip a UTF-8 byte order mark
			if (((bytes[0] & 0xFF) == 239)
					&& ((bytes[1] & 0xFF) == 187)
					&& ((bytes[2] & 0xFF) == 191)) {
				byte[] copy = new byte[bytes.length];
				System.arraycopy(bytes, 0, copy, 0,
						bytes.length);
				bytes = new byte[bytes.length - 3];
				System.arraycopy(copy, 3, bytes, 0,
						bytes.length);
			}
		} catch (Exception e) {
			System.out.println("xml parser error : " + e);
		}
		return parseStream(new ByteArrayInputStream(bytes));
	}
}
