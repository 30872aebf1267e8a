/*
 * Serializes records in the same binary layout the parser reads, into a ByteArrayBuilder. Each
 * record is written with a zero length placeholder, then its content, and then modifyLength
 * patches in the real size. Elements wrap attribute fields whose strings are stored as two bytes
 * per char.
 */
package com.garvolio.dms.player.old;

import com.garvolio.util.misc.ByteArrayBuilder;
import com.garvolio.util.misc.IntBytes;

public abstract class DMDStore {
	public DMDStore() {
	}

	/**
	 * Scratch buffers reused by writeFieldDmd and grown only when a longer value arrives.
	 */
	char[] buf = null;
	byte[] doubleBuf = null;

	/**
	 * The length bytes stay zero here; the id argument is written into the ID slot at bytes 5 to
	 * 8.
	 */
	protected void writeFileHeadDMD(ByteArrayBuilder out, int type, int id) {
		if ( out == null) {
			return;
		}
		//长度4	0~3
		out.appendByte(0);
		out.appendByte(0);
		out.appendByte(0);
		out.appendByte(0);

		//类型 4~4
		out.appendByte((type & 0xff));

		//号码/列表ID	5~8
		out.appendBytes(IntBytes.toBytes(id), 4);
	}


	/**
	 * 写入字段
	 * 先写头(长度占位、类型和名称)，再写入值，最后回填长度。
	 *
	 * @param out 输出缓冲
	 * @param value 属性值
	 * @param name 属性名称
	 */
	protected void writeFieldDmd(ByteArrayBuilder out, String value, int name) {
		if ( value == null || out == null ) {
			return;
		}

		if ( name < 0 ) {
			return;
		}

		int index = out.size;
		//长度占4个字节，随后2个字节：最高位为类型(0:Element, 1:Attribute)，其余15位为名称，最后是值
		appendHead(out, name, MetaData.EType.A);

		//值按每个字符2个字节(高位在前)写入
		if ( value.length() > 0) {
			if ( buf == null || buf.length < value.length()) {
				buf = new char[value.length()];
			}
			value.getChars(0, value.length(), buf, 0);
			if ( doubleBuf == null || doubleBuf.length < (buf.length << 1)) {
				doubleBuf = new byte[buf.length << 1];
			}
			for (int i = 0, len = value.length(); i < len; i++) {
				char ch = buf[i];
				doubleBuf[(i << 1) + 1] = (byte)(ch & 0xff);
				doubleBuf[(i << 1) + 0] = (byte)((ch >> 8) & 0xff);
			}
			out.appendBytes(doubleBuf, value.length() << 1);
		}
		modifyLength(out, index);
	}


	/*修改长度*/
	protected void modifyLength(ByteArrayBuilder out, int index) {
		// The length runs from index to the current end, header included; e.g. a field with value
		// "ab" is 6 header bytes plus 4 value bytes, patched as 00 00 00 0A.
		int length = out.size - index;
		out.setByte(index + 0, (byte)((length & 4278190080L) >> 24));
		out.setByte(index + 1, (byte)((length & 0xff0000) >> 16));
		out.setByte(index + 2, (byte)((length & 0xff00) >> 8));
		out.setByte(index + 3, (byte)((length & 0x00ff)));
	}


	protected void writeElementDmd(ByteArrayBuilder out, int name, String[] names, int[] ids) {
		if ( names == null || ids == null ) {
			return;
		}

		if ( names.length != ids.length ) {
			return;
		}

		if ( name < 0 ) {
			return;
		}

		int index = out.size;
		//长度占4个字节，随后2个字节：最高位为类型(0:Element, 1:Attribute)，其余15位为名称
		appendHead(out, name, MetaData.EType.E);

		for (int i = 0, len = names.length; i < len; i++) {
			// A null value or negative id skips that pair, so an element can hold fewer fields
			// than names.length.
			writeFieldDmd(out, names[i], ids[i]);
		}

		modifyLength(out, index);
	}


	protected void appendHead(ByteArrayBuilder out, int name, int kind) {
		out.appendByte(0);
		out.appendByte(0);
		out.appendByte(0);
		out.appendByte(0);

		//是否为属性:应为int值  最高位是1
		if ( kind == MetaData.EType.E ) {
			// Only the low 15 bits of name are kept; name 2 becomes 00 02 for an element and 80 02
			// for an attribute.
			out.appendByte(((name & 0x7f00) >> 8));
		}
		else {
			out.appendByte((((name & 0x7f00) | 0x8000) >> 8));
		}

		//名称低8位
		out.appendByte((name & 0xff));
	}
}
