/*
 * The outgoing request packet. It adds device id, mobile, semp id, token and return type to the
 * base fields. packHeaderBuffers writes nine fields in a fixed order and width into the header
 * buffer, and setHeaderBuffers reads the same nine back in that order. PacketEncoder calls
 * packHeaderBuffers before encoding the header.
 */
package com.lansabex.mobile.servicebrokerLib.tcsp.client.packet;

import android.util.Log;

import com.lansabex.mobile.servicebrokerLib.tcsp.client.common.ValueConstants;

import org.jboss.netty.buffer.ChannelBuffer;

public class RequestPacket extends Packet {

	private String tag = getClass().getSimpleName();

	private byte[] deviceIdBytes = new byte[ValueConstants.LEN_DEVICEID];
	private byte[] mobileBytes = new byte[ValueConstants.LEN_MOBILE];
	private byte[] sempIdBytes = new byte[ValueConstants.LEN_SEMPID];
	private byte[] tokenBytes = new byte[ValueConstants.LEN_TOKEN];
	private byte[] returnTypeBytes = new byte[ValueConstants.LEN_RETURNTYPE];


	public RequestPacket(byte[] opcode) {
		super(opcode);
	}
	
	public String getMobile() {
		return getTrimString(mobileBytes);
	}

	public void setMobile(String mobile) {
		// Replaces the zero-filled 20-byte array with the string's bytes at their own length;
		// packing pads or keeps that length.
		this.mobileBytes = mobile.getBytes();
	}

	public String getDeviceId() {
		return getTrimString(deviceIdBytes);
	}

	public void setDeviceId(String deviceId) {
		this.deviceIdBytes = deviceId.getBytes();
	}

	public String getSempId() {
		return getTrimString(sempIdBytes);
	}

	public void setSempId(String sempId) {
		this.sempIdBytes = sempId.getBytes();
	}

	public String getToken() {
		return getTrimString(tokenBytes);
	}

	public void setToken(String token) {
		this.tokenBytes = token.getBytes();
	}

	public String getReturnType() {
		return getTrimString(returnTypeBytes);
	}

	public void setReturnType(String returnType) {
		this.returnTypeBytes = returnType.getBytes();
	}

	/**
	 * This order and these widths are the wire layout: 380 bytes when every value fits its width,
	 * more if one is longer.
	 */
	public void packHeaderBuffers() {
		writeBytesFixSize(userId,ValueConstants.LEN_USERID);
		writeBytesFixSize(deviceIdBytes,ValueConstants.LEN_DEVICEID);
		writeBytesFixSize(mobileBytes,ValueConstants.LEN_MOBILE);
		writeBytesFixSize(sempIdBytes,ValueConstants.LEN_SEMPID);
		writeBytesFixSize(tokenBytes,ValueConstants.LEN_TOKEN);
		writeBytesFixSize(serviceType,ValueConstants.LEN_SERVICETYPE);
		writeBytesFixSize(serviceId,ValueConstants.LEN_SERVICEID);
		writeBytesFixSize(enCode,ValueConstants.LEN_ENCODE);
		writeBytesFixSize(returnTypeBytes,ValueConstants.LEN_RETURNTYPE);
	}
	
	/**
	 * Each read fills the array currently held, so widths come from the arrays' lengths: the
	 * protocol widths, unless a setter has replaced one.
	 */
	public void setHeaderBuffers(ChannelBuffer buffer) {
		buffer.readBytes(userId);
		buffer.readBytes(deviceIdBytes);
		buffer.readBytes(mobileBytes);
		buffer.readBytes(sempIdBytes);
		buffer.readBytes(tokenBytes);
		buffer.readBytes(serviceType);
		buffer.readBytes(serviceId);
		buffer.readBytes(enCode);
		buffer.readBytes(returnTypeBytes);

		Log.i(tag,"header info : userid["+ getTrimString(userId) +"] serviceType["+ getTrimString(serviceType) +"] serviceId["+ getTrimString(serviceId) + "] enCode[" + getTrimString(enCode) + "]");
		
		// The given buffer becomes the header, with its reader index already past all nine fields.
		this.header = buffer;
	}
}
