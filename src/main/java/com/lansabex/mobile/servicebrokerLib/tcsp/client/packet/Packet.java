/*
 * Base for both packet kinds. It holds fixed-width header fields, an 8-byte opcode, a header
 * buffer and a body buffer. Opcode byte 0 switches compression and byte 1 switches encryption.
 * Encoding encrypts and then compresses; decoding reverses this, decompressing and then
 * decrypting. Advanced body encryption builds its key from this packet's own userId, serviceId,
 * serviceType and enCode, so those fields must hold the same values on both ends. When a crypto or
 * zip step fails, the exception is printed and an empty string is returned, and the caller falls
 * back to the buffer it was given.
 */
package com.lansabex.mobile.servicebrokerLib.tcsp.client.packet;

import android.util.Base64;

import com.lansabex.mobile.servicebrokerLib.tcsp.client.common.ValueConstants;
import com.lansabex.mobile.servicebrokerLib.util.EncryptionManager;
import com.lansabex.mobile.servicebrokerLib.util.ZipUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

public class Packet{
	/**
	 * Every field starts as a zero-filled array of its protocol width; the setters swap in the
	 * string's raw bytes, whatever their length.
	 */
	protected byte[] userId = new byte[ValueConstants.LEN_USERID];
	protected byte[] serviceType = new byte[ValueConstants.LEN_SERVICETYPE];	
	protected byte[] serviceId = new byte[ValueConstants.LEN_SERVICEID];		
	protected byte[] enCode = new byte[ValueConstants.LEN_ENCODE];
	
	protected byte[] opcode= new byte[ValueConstants.LEN_OPCODE];
	
	/**
	 * header collects the packed fields for sending, or the decoded header after receiving; buffer
	 * is the body.
	 */
	protected ChannelBuffer header = ChannelBuffers.dynamicBuffer();
	protected ChannelBuffer buffer = ChannelBuffers.dynamicBuffer();
	
	public Packet(){}
	
	public Packet(ChannelBuffer buffer){
		this.buffer = buffer;
	}
	public Packet(byte[] opcode){
		setOpcode(opcode);
	}
	
	public Packet(byte[] opcode, ChannelBuffer buffer){
		setOpcode(opcode);
		this.buffer = buffer;
	}
	
	public ChannelBuffer getBody(){
		return buffer;
	}
	
	public void setBuffer(ChannelBuffer buffer){
		this.buffer = buffer;
	}
	
	public byte[] getOpcode(){
		return opcode;
	}
	
	public void setOpcode(byte[] opcode){
		this.opcode = opcode;
	}
	
	public void put(int value){
		buffer.writeInt(value);
	}
	
	public void put(short value){
		buffer.writeShort(value);
	}
	
	public void put(byte[] value){
		buffer.writeBytes(value);
	}
	
	public void put(ByteBuffer value){
		buffer.writeBytes(value);
	}
	
	public void put(ChannelBuffer value){
		buffer.writeBytes(value);
	}
	
	public byte get(){
		return buffer.readByte();
	}
	
	public int getInt(){
		return buffer.readInt();
	}
	
	public short getShort(){
		return buffer.readShort();
	}
	
	public byte[] getBytesString(){
		// array() gives the whole backing array, ignoring reader and writer indexes, so it can
		// include bytes already read or unused capacity.
		return buffer.array();
	}
	
	public String getString(){
    	byte[] arr = this.getBytesString();
    	// Decoded with the platform default charset.
    	return new String(arr);
    }
	
	public void putByteString(byte[] value){
		if(value != null){
			put(value);
		}
	}
	
	public void putString(String value){
		putByteString(value.getBytes());
    }
	
	public String getUserId() {
		return getTrimString(userId);
	}

	public void setUserId(String userId) {
		this.userId = userId.getBytes();
	}

	public String getServiceType() {
		return getTrimString(serviceType);
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType.getBytes();
	}
	
	public String getServiceId() {
		return getTrimString(serviceId);
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId.getBytes();
	}
	
	public String getEnCode() {
		return getTrimString(enCode);
	}

	public void setEnCode(String enCode) {
		this.enCode = enCode.getBytes();
	}
	public ChannelBuffer getHeader() {
		return header;
	}
	
	public boolean isUseDynamicEncode(){
		boolean bUseDynamicEncode = true;
		// enCode starts as 50 zero bytes, so this returns false only after setEnCode("") or a
		// similar empty value.
		if(this.enCode.length == 0){
			bUseDynamicEncode = false;
		}
		return bUseDynamicEncode;
	}
	
	public void resetReadIndex(){
		buffer.resetReaderIndex();
	}
	
	public void markReadBuffer(){
		buffer.markReaderIndex();
	}
	
	public boolean isCompressed(){
		boolean result= false;
		
		// Only the value 1 in byte 0 means compressed; any other value reads as uncompressed.
		if(opcode[0] == 1){
			result = true;
		} 

		return result;
	}
	
	public boolean isEncrypted(){
		boolean result = false;
		
		// Byte 1 carries a single value, so standard (1) and advanced (2) encryption exclude each
		// other.
		if(opcode[1] == 1){
			result = true;
		} 

		return result;
	}
	
	public boolean isAdvancedEncrypted(){
		boolean result = false;
		
		if(opcode[1] == 2){
			result = true;
		} 

		return result;
	}	
	
	public boolean isWP7(){
		boolean result = false;
		
		// Tests opcode byte 3, a different position from the compression and encryption flags.
		if(opcode[3] == 3){
			result = true;
		} 

		return result;
	}
	
	public String getString(ChannelBuffer buffer){
		String returnStr;
		// Reads every readable byte, leaving the argument buffer's reader index at its end.
		byte[] bytes = new byte[buffer.readableBytes()];
		buffer.readBytes(bytes);
		returnStr = new String(bytes);

		return returnStr;
	}

	public ChannelBuffer decodeHeader(ChannelBuffer buffer) throws UnsupportedEncodingException{
		
		String str= getString(buffer);

		if(isCompressed()){
			str = decompress(str);
		} 
		
		// Headers use the plain decrypt even when advanced encryption is set; only the body uses
		// the derived key.
		if(isEncrypted() || isAdvancedEncrypted()){
			str = decrypt(str);
		}
	
		// An empty result, from empty input or a failed step, returns the argument buffer, which
		// getString has already read to its end.
		if(!str.equals(""))
		{
			buffer = ChannelBuffers.copiedBuffer(str.getBytes());
		}
		
		return buffer;
	}

	public ChannelBuffer encodeHeader(ChannelBuffer buffer) throws UnsupportedEncodingException{	
		String str = getString(buffer);
		
		// Encrypting before compressing is the mirror of decodeHeader, which decompresses first.
		if(isEncrypted() || isAdvancedEncrypted()){
			str = encrypt(str);
		}
		
		if(isCompressed()){
			str = compress(str);
		}
		
		if(!str.equals(""))
		{
			buffer = ChannelBuffers.copiedBuffer(str.getBytes());
		}
		
		return buffer;
	}

	
	public ChannelBuffer decodeBody(ChannelBuffer buffer) {
		String str = getString(buffer);
		
		if(isCompressed()){
			str = decompress(str);
		} 
		
		if(isEncrypted()){
			str = decrypt(str);
		} else {
			// Byte 1 equal to 2 selects key-based decryption using the key built from this
			// packet's header fields.
			if(isAdvancedEncrypted()){
				str = advDecrypt(str);
			}
		}

		if(!str.equals(""))
		{
			buffer = ChannelBuffers.copiedBuffer(str.getBytes());
		}
		
		return buffer;
	}

	public ChannelBuffer encodeBody(ChannelBuffer buffer) {
		String str = getString(buffer);

		if(isEncrypted()){
			str=encrypt(str);
		} else {
			if(isAdvancedEncrypted()){
				str = avdEncrypt(str);
			}
		}
		if(isCompressed()){
			str=compress(str);
		}
		
		if(!str.equals(""))
		{
			buffer = ChannelBuffers.copiedBuffer(str.getBytes());
		}
		
		return buffer;
	}
	
	public String encrypt(String str){
		
		String eStr = "";
		
		try
		{
			eStr= EncryptionManager.getEncryptedText(str);
		}
		catch(Exception e)
		{
			// On failure eStr stays empty, which the encode and decode methods treat as "keep the
			// original buffer".
			e.printStackTrace();
		}

		System.out.println("암호화 :" +eStr);
		
		return eStr;
	}

	public String decrypt(String str){

		String dStr = "";
		
		try
		{
			dStr = EncryptionManager.getDecryptedText(str);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		System.out.println("암호화 헤제:" +dStr);
		
		return dStr;
	}
	
	public String avdEncrypt(String str){
				
		String eStr = "";
		// Android Base64.DEFAULT output grows by 4/3 and includes line breaks; e.g. 30 bytes of
		// field text give 40 key characters plus a newline, which the check below cuts to 32.
		String genkey = generateAvdKey();
		
		try
		{	
			// 키 길이를 32자리로 제한한다.
			if(genkey.length() > 32){
				genkey = genkey.substring(0,32);
			}
			
			eStr= EncryptionManager.getEncryptedText(genkey,str);

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		System.out.println("암호화:" +eStr);
		
		return eStr;
	}

	public String advDecrypt(String str){
		// Must produce the same key as avdEncrypt did on the sending side, so the header fields
		// have to be filled before this runs.
		String genkey = generateAvdKey();
		String dStr = "";
		
		try
		{	
			// 키 길이를 32자리로 제한한다.
			if(genkey.length() > 32){
				genkey = genkey.substring(0,32);
			}
			
			dStr = EncryptionManager.getDecryptedText(genkey, str);
			
			System.out.println("Server : Decrypt string[" +dStr+"]" );
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		System.out.println("Advance 암호화 헤제:" +dStr);
		
		return dStr;
	}
	
	public String generateAvdKey(){
		StringBuffer sb = new StringBuffer();
		
		sb.append(getTrimString(userId))
		.append(getTrimString(serviceId))
		.append(getTrimString(serviceType))
		.append(getTrimString(enCode));

		// Fields are trimmed before joining, so zero padding never enters the key.
		String key = Base64.encodeToString(sb.toString().getBytes(), Base64.DEFAULT);
		
		return key;
	}
	
	public String decompress(String str){
		String value = "";

		try{
			// iso-8859-1 maps each char from 0 to 255 to exactly one byte, so compressed bytes
			// survive the trip through a String unchanged.
			value= ZipUtil.inflate(str.getBytes("iso-8859-1"));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return value;
	}

	public String compress(String str){
		String value = "";
		
		try{
			value= new String(ZipUtil.deflate(str),"iso-8859-1");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return value;
	}
	
	public void writeBytesFixSize(byte[] value, int fixsize){

		// A value longer than fixsize is written whole and not cut, and one shorter is padded with
		// zeros; e.g. "abc" at width 20 becomes 3 bytes followed by 17 zeros.
		header.writeBytes(value);
		
		if(value.length < fixsize){
			header.writeZero(fixsize-value.length);
		}
	}
	
	public String getTrimString(byte[] value){
		String returnStr;
		if (value!= null && value.length != 0){
			returnStr = new String(value).trim();
		} else {
			returnStr = "";
		}
		return returnStr;
	}
}
