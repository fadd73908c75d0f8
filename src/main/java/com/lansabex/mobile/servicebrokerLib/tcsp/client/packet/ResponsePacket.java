/*
 * The server reply. It adds result code, result message and return type to the base fields.
 * PacketDecoder calls setHeader with the decoded header, which fills seven fields in a fixed
 * order. packHeaderBuffers writes the same order with fixed widths.
 */
package com.lansabex.mobile.servicebrokerLib.tcsp.client.packet;

import com.lansabex.mobile.servicebrokerLib.tcsp.client.common.ValueConstants;

import org.jboss.netty.buffer.ChannelBuffer;

public class ResponsePacket extends Packet {

	private byte[] resultCodeBytes = new byte[ValueConstants.LEN_RESULTCODE];
	private byte[] returnTypeBytes = new byte[ValueConstants.LEN_RETURNTYPE];
	private byte[] resultMsgBytes = new byte[ValueConstants.LEN_RESULTMSG];

	public ResponsePacket(){}
	
	public ResponsePacket(byte[] opcode) {
		super(opcode);
	}
	
	public String getResultCode() {
		return getTrimString(resultCodeBytes);
	}

	public void setResultCode(String resultCode) {
		this.resultCodeBytes = resultCode.getBytes();
	}

	public String getReturnType() {
		return getTrimString(returnTypeBytes);
	}

	public void setReturnType(String returnType) {
		this.returnTypeBytes = returnType.getBytes();
	}

	public String getResultMsg() {
		return getTrimString(resultMsgBytes);
	}

	/**
	 * Unlike the other setters, this one takes raw bytes and stores the array itself.
	 */
	public void setResultMsg(byte[] resultMsg) {
		this.resultMsgBytes = resultMsg;
	}

	@Override
	public ChannelBuffer getHeader() {
		return header;
	}

	/**
	 * Reads with the current array lengths, 10+128+20+20+50+50+10 = 288 bytes at the defaults. The
	 * fields must be filled before decodeBody, because advanced decryption builds its key from
	 * them.
	 */
	public void setHeader(ChannelBuffer headers) {
		headers.readBytes(resultCodeBytes);
		headers.readBytes(resultMsgBytes);
		headers.readBytes(userId);
		headers.readBytes(serviceType);
		headers.readBytes(serviceId);
		headers.readBytes(enCode);
		headers.readBytes(returnTypeBytes);
		
		this.header = headers;
	}

	/**
	 * The same order as setHeader, so a packed header reads back field for field.
	 */
	public void packHeaderBuffers() {
		writeBytesFixSize(resultCodeBytes,ValueConstants.LEN_RESULTCODE);
		writeBytesFixSize(resultMsgBytes,ValueConstants.LEN_RESULTMSG);
		writeBytesFixSize(userId,ValueConstants.LEN_USERID);		
		writeBytesFixSize(serviceType,ValueConstants.LEN_SERVICETYPE);
		writeBytesFixSize(serviceId,ValueConstants.LEN_SERVICEID);
		writeBytesFixSize(enCode,ValueConstants.LEN_ENCODE);
		writeBytesFixSize(returnTypeBytes,ValueConstants.LEN_RETURNTYPE);		
	}
}
