/*
 * Shared constants: numeric codes for protocols, OS kinds and opcode flags, byte widths for the
 * fixed-size packet fields, parameter key names, and sType service names. The width table is what
 * RequestPacket and ResponsePacket use to size and pad their header fields.
 */
package com.lansabex.mobile.servicebrokerLib.tcsp.client.common;

public class ValueConstants {

	/* 프로토콜 */
	public static final int TLS 											= 2;
	/**
	 * TLS and SSL are distinct integer codes.
	 */
	public static final int SSL 											= 1;

	/* OS 구분..  */
	public static final int ANDROID 										= 1;
	public static final int IOS 										= 2;
	/**
	 * The value 3 equals the byte isWP7 compares against at opcode position 3.
	 */
	public static final int WINDOW_PHONE 										= 3;
	
	/* OPCODE */
	public static final int OPCODE_COMPRESSED 								= 1;
	/**
	 * OPCODE_COMPRESSED and OPCODE_ENCRYPTED can both be 1 because Packet checks them at different
	 * opcode bytes, 0 and 1.
	 */
	public static final int OPCODE_ENCRYPTED 								= 1;
	
	/**
	 * Matches the value 2 that isAdvancedEncrypted looks for in opcode byte 1.
	 */
	public static final int OPCODE_ADVANCED_ENCRYPTED 						= 2;
	public static final int OPCODE_PLAIN 									= 0;
	/**
	 * Several opcode constants share values, so a value alone doesn't tell which opcode byte it
	 * belongs to.
	 */
	public static final int OPCODE_ADMIN 									= 0;
	public static final int OPCODE_AUTH 									= 1;			
	public static final int OPCODE_SEMP_SERVICE 							= 2;		
	
	public static final int OPCODE_NOTI 									= 3;		
	
	/* Length */
	public static final int LEN_OPCODE 										= 8;
	public static final int LEN_USERID 										= 20;
	public static final int LEN_SEMPID 										= 50;
	public static final int LEN_TOKEN 										= 128;
	
	public static final int LEN_SERVICETYPE									= 20;
	public static final int LEN_SERVICEID 									= 50;
	public static final int LEN_ENCODE 										= 50;
	
	public static final int LEN_DEVICEID 									= 32;
	public static final int LEN_MOBILE 										= 20;
	public static final int LEN_RETURNTYPE 									= 10;
	
	public static final int LEN_RESULTCODE 									= 10;
	public static final int LEN_RESULTMSG 									= 128;	
	
	/**
	 * Equals the sum of the nine request widths in RequestPacket's packing order:
	 * 20+32+20+50+128+20+50+50+10.
	 */
	public static final int LEN_REQHEADER 									= 380;
	public static final int LEN_RESHEADER 									= 154;	

	/* Param Key  */
	public static final String PARAM_USERID 								= "userId";
	public static final String PARAM_STYPE 								= "sType";
	public static final String PARAM_SCODE 								= "sCode";
	public static final String PARAM_DATATYPE 								= "dataType";
	
	public static final String PARAM_ENCRYPTED 							= "paramEncrypted";
	public static final String PARAM_COMPRESSED 							= "paramCompressed";
	
	public static final String PARAM_PARAMETER 								= "parameter";
	public static final String PARAM_QUERY 								= "query";

	/* STYPE VALUE - I/F 서비스  */
	public static final String STYPE_SOCKET 								= "socket";
	public static final String STYPE_DB 								= "db";
	public static final String STYPE_SOAP 								= "soap";
	public static final String STYPE_REST 								= "rest";
	public static final String STYPE_BOEQUERY 								= "boequery";
	public static final String STYPE_SAP 								= "sap";
	public static final String STYPE_SFI 								= "sfi";
	public static final String STYPE_WS 								= "ws";
	public static final String STYPE_MQ 								= "mq";
	public static final String STYPE_FTP 								= "ftp";
}
