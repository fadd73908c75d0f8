/*
 * Turns bytes read from the server into a ResponsePacket. decode reads an 8-byte opcode and two
 * ints, a total size and a header size. It then passes the header slice to decodeHeader and
 * setHeader, and the body slice to decodeBody. Each of those steps undoes compression and
 * encryption according to the flags in that opcode.
 */
package com.lansabex.mobile.servicebrokerLib.tcsp.client.codec;

import android.util.Log;

import com.lansabex.mobile.servicebrokerLib.tcsp.client.packet.ResponsePacket;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.FrameDecoder;

public class PacketDecoder extends FrameDecoder {
	private String tag = getClass().getSimpleName();
	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel,
			ChannelBuffer buffer) throws Exception {

		ResponsePacket res = null;
		
		// Returning null with nothing readable tells Netty's FrameDecoder to wait for more data.
		if (buffer.readableBytes() > 0)
		{
			res = new ResponsePacket();

			byte[] opcode = null;
			int totalSize = 0;
			int headerSize = 0;
			int bodySize = 0;

			opcode = buffer.readBytes(8).array();
			 
			totalSize = buffer.readInt();
			headerSize = buffer.readInt();

			// totalSize covers the header-size int, the header and the body, the same way
			// PacketEncoder counts them; e.g. total 170 with header 154 leaves a 12-byte body.
			bodySize = totalSize - headerSize - 4;

			// The opcode must be set first because decodeHeader and decodeBody read their flags
			// from it.
			res.setOpcode(opcode);
			res.setHeader(res.decodeHeader(buffer.readBytes(headerSize)));
			// The header fields are already filled by setHeader at this point, which advanced
			// decryption needs because its key is built from them.
			res.setBuffer(res.decodeBody(buffer.readBytes(bodySize)));
			
			Log.d(tag, "Recieved From Server & Decoding ==========");
			Log.d(tag, "totalSize [" + totalSize + "] headerSize["
					+ headerSize + "] bodySize[" + bodySize + "]");
			Log.d(tag, "packet : [" + buffer.toString() + "]");
			Log.d(tag, "header : [" + res.getHeader().toString() + "]");
			Log.d(tag, "===============================");
		}
		
		return res;
	}
}
