/*
 * Serialises a RequestPacket into one outbound buffer. The packet first writes its fixed-width
 * fields into its own header buffer. Header and body then pass through the opcode-driven
 * encryption and compression, and are written after the opcode as total size, header size, header
 * and body. Any exception becomes an IllegalStateException, including a message that is not a
 * RequestPacket.
 */
package com.lansabex.mobile.servicebrokerLib.tcsp.client.codec;

import android.util.Log;

import com.lansabex.mobile.servicebrokerLib.tcsp.client.packet.RequestPacket;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

public class PacketEncoder extends OneToOneEncoder {
	private String tag = getClass().getSimpleName();
	@Override
	protected Object encode(ChannelHandlerContext ctx, Channel channel,
			Object msg) {

		ChannelBuffer buffer = null;
			
		try {
			buffer = ChannelBuffers.dynamicBuffer();
			RequestPacket packet = (RequestPacket)msg;
			// This must run before encodeHeader, which reads the header buffer these writes fill;
			// each call appends another copy of the fields.
			packet.packHeaderBuffers();
			
			ChannelBuffer headers =  packet.encodeHeader(packet.getHeader());
			ChannelBuffer bodys =  packet.encodeBody(packet.getBody());
			
			buffer.writeBytes(packet.getOpcode());
			int headerSize = headers.readableBytes();
			int bodySize = bodys.readableBytes();
			// The 4 is the header-size int written next. With no encryption or compression, a
			// 380-byte header and a 100-byte body give 484, and PacketDecoder subtracts the same
			// 4.
			int totalSize = headerSize + 4 + bodySize;
			buffer.writeInt(totalSize);
			buffer.writeInt(headerSize);
			// The sizes were taken from the encoded buffers, so exactly their readable bytes are
			// copied.
			buffer.writeBytes(headers,headerSize);
			buffer.writeBytes(bodys,bodySize);

			Log.d(tag, "Send To Server & Encoding ==========");
			Log.d(tag, "totalSize [" + totalSize + "] headerSize["
					+ headerSize + "] bodySize[" + bodySize + "]");
			Log.d(tag, "packet : [" + buffer.toString() + "]");
			Log.d(tag, "header : [" + packet.getHeader().toString() + "]");
			Log.d(tag, "body : [" + packet.getBody().toString() + "]");
			Log.d(tag, "===============================");
		} catch (Exception e) {
			Log.d(tag,"Error in ecode message :" + e);
			throw new IllegalStateException("Unable to encode message", e);
		}
		
		return buffer;
	}
}
