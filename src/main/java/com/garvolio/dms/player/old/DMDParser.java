/*
 * Parses a binary tree of tagged records from a file and reports it to a DmdHandler as start and
 * end events. parseFile checks a 9-byte header of length, type and ID, calls startDocument, then
 * reads the body and passes it to readData. readData splits a byte range into records with
 * readElement. It recurses into elements and decodes attribute values with converStr.
 */
package com.garvolio.dms.player.old;

import com.garvolio.util.misc.IntBytes;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DMDParser {

	DmdHandler mHandler = null;
	String mPath = "";

	/*
	 * 总长度
	 */
	private int mAllLen = 0;

	char[] outStr = null;

	public DMDParser(String path, DmdHandler handler) {
		mPath = path;
		mHandler = handler;
	}


	public boolean parseFile() {
		boolean ret = false;
		File file = null;
		FileInputStream fStream = null;
		try {
			file = new File(mPath);
			if ( file.exists()) {
				ret = false;
				fStream = new FileInputStream(file);
				int contentLen = fStream.available();
				byte[] fileHead = new byte[9];
				int headLen = 9;
				int curLen = fStream.read(fileHead);
				if ( curLen == -1 ) {
					return ret;
				}
				else if ( curLen < headLen ) {
					for (int index = 0; index < headLen - curLen; index++) {
						fileHead[curLen + index] = (byte)(fStream.read() & 0xff);//文件头读取不足时逐字节补齐
					}
				}

				//头4个字节为文件长度，与实际长度不符直接退出
				int storedLen = IntBytes.toInt(fileHead[0], fileHead[1], fileHead[2], fileHead[3]);
				// The stored length must equal what available() reported before the header was
				// read, so the header is counted; on a mismatch, parsing stops before
				// startDocument.
				if ( storedLen != contentLen) {
					return ret;
				}

				//Type [列表:1,    用户信息:2]占1个字节
				int fileType = IntBytes.toInt(new byte[] { fileHead[4]});
				//ID 占4个字节。 号码/列表ID
				int fileId = IntBytes.toInt(fileHead[5] ,fileHead[6],fileHead[7] ,fileHead[8] );

				if ( mHandler != null ) {
					// A handler can veto the parse by returning false; endDocument is then not
					// called.
					if ( mHandler.startDocument(fileType, fileId) == false) {
						return ret;
					}
				}

				//总长度------去掉9个字节的文件头
				mAllLen = contentLen - headLen;
				byte[] content = this.getBytesForStream(fStream);
				readData(content, 0, mAllLen);
				if ( mHandler != null ) {
					mHandler.endDocument();
				}
				ret = true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ret = false;
		} catch (IOException e) {
			e.printStackTrace();
			ret = false;
		} finally {
			try {
				if ( fStream != null ) {
					fStream.close();
				}
			} catch (IOException e) {
			}
		}

		return ret;
	}


	public void readData(byte[] data, int Position, int Len) {

		if ( data == null || data.length <= 6 ) {
			return ;
		}

		List list = this.readElement(data, Position, Len);
		if ( list == null ) {
			return ;
		}
		for (int index = 0; index < list.size(); index++) {
			IntQuad quad = (IntQuad)list.get(index);
			// Elements get startElement with a null value, a recursive walk of their payload, then
			// endElement; attributes get only startElement with the decoded string.
			if ( quad.kind == MetaData.EType.E ) {//节点：name=int,value空
				if ( mHandler != null) {
					mHandler.startElement(quad.kind, quad.name, null);
				}
				readData(data, quad.offset, quad.length);
				if ( mHandler != null) {
					mHandler.endElement(quad.kind, quad.name);
				}
			}
			else {//属性：name=int ,value 非空
				if ( mHandler != null ) {
					mHandler.startElement(quad.kind, quad.name, converStr(data, quad.offset, quad.length));
				}
			}
		}
	}


	private byte[] getBytesForStream(InputStream stream) throws IOException {
		byte buffer[] = new byte[102400];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i = 0;
		do {
			i = stream.read(buffer);
			if (i < 0) {
				break;
			}
			if (i > 0) {
				out.write(buffer, 0, i);
			}
		} while (true);
		out.flush();
		return out.toByteArray();
	}


	/**
	 * Decodes UTF-16 big-endian, two bytes per char, so an odd last byte is dropped and a bad
	 * range gives an empty string; e.g. 00 41 00 42 with len 4 gives "AB".
	 */
	public String converStr(byte[] data, int position, int len) {
		int len2 = (len >> 1);
		if ( data == null || position < 0 || len2 < 0 || position > data.length - (len2 << 1) ) {
			len2 = 0;
		}
		if ( outStr == null || len2 > outStr.length ) {
			outStr = new char[len2];
		}

		for (int index = 0; index < len2; index++, position += 2) {
			outStr[index] = (char)((data[position] << 8 & 0xff00) | (data[position + 1] & 0xff));
		}

		return new String(outStr, 0, len2);
	}

	/**
	 * Each record is a 4-byte big-endian total length (header included), a byte whose top bit is
	 * the kind and whose low 7 bits plus the next byte form a 15-bit name, then the payload; e.g.
	 * 00 00 00 0A 80 02 plus 4 bytes gives kind 1, name 2, length 4, offset Position+6.
	 */
	public List readElement(byte[] data, int Position, int Len) {
		List list = null;
		if ( data == null || data.length < 6 || Position < 0 || Position > data.length ) {
			return list;
		}

		int end = Position + Len;
		list = new ArrayList(30);
		// Walking stops at the first record whose header or length does not fit or whose length is
		// under 6; records read before it are still returned.
		while ( Position <  end && Position <= data.length - 6 && Position <= end - 6 ) {
			int len = (data[Position] << 24 & 0xff000000) | (data[Position + 1] << 16 & 0xff0000) | (data[Position + 2] << 8 & 0xff00) | (data[Position + 3] & 0xff);//4
			if ( len < 6 || len > end - Position || len > data.length - Position ) {
				break;
			}
			IntQuad quad = new IntQuad();
			//是否为属性
			quad.kind = ((data[Position + 4] & 0xff) >> 7);//1
			//数据val
			quad.name = ((data[Position + 4] & 0xff) & 0x7f) << 8 | ((data[Position + 5] & 0xff));//2
			//数据长度
			quad.length = len - 4 - 2;
			//数据起始
			quad.offset = Position + 4 + 2;
			list.add(quad);
			Position += len;
		}

		return list;
	}
}
