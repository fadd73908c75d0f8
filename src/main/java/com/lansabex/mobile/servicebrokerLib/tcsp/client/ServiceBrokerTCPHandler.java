package com.lansabex.mobile.servicebrokerLib.tcsp.client;

import android.util.Log;

import com.lansabex.mobile.servicebrokerLib.event.ResponseEvent;
import com.lansabex.mobile.servicebrokerLib.tcsp.client.common.ServiceBrokerVO;
import com.lansabex.mobile.servicebrokerLib.tcsp.client.packet.RequestPacket;
import com.lansabex.mobile.servicebrokerLib.tcsp.client.packet.ResponsePacket;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.channels.ClosedChannelException;

import org.jboss.netty.bootstrap.Bootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelEvent;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.WriteCompletionEvent;
import org.jboss.netty.handler.timeout.ReadTimeoutException;
import org.jboss.netty.handler.timeout.TimeoutException;
import org.jboss.netty.handler.timeout.WriteTimeoutException;

/**
 * Service Broker에 request packet을 전송하고, 결과를 ServiceBrokerVO에 저장하는 클래스.
 * 
 * @see SecureClientPipelineFactory
 */
public class ServiceBrokerTCPHandler extends SimpleChannelUpstreamHandler {

	private String logTag = this.getClass().getSimpleName();
	private String parameterString = null;
	private byte[] opcode = { 0, 0, 2, 1, 0, 0, 0, 0 };

	private Object[] errorInfo = new Object[2];
	private ServiceBrokerVO serviceVO = null;

	/**
	 * Creates a handler that sends the request described by the given
	 * ServiceBrokerVO and stores the result in it.
	 * 
	 * @param config
	 *            ServiceBrokerVO
	 */
	public ServiceBrokerTCPHandler(ServiceBrokerVO config) {
		serviceVO = config;
	}

	/**
	 * ChannelPipeline로의 이벤트마다 handleUpstream 호출
	 * 
	 * @param ctx
	 *            ChannelHandlerContext
	 * @param e
	 *            ChannelPipeline로의 이벤트
	 * @throws Exception
	 */
	@Override
	public void handleUpstream(ChannelHandlerContext ctx, ChannelEvent e)
			throws Exception {
		super.handleUpstream(ctx, e);
	}

	/**
	 * Client와 Server 간 Channel 연결이 성공한 다음 request를 전송하기 위한
	 * ChannelEvent 메소드
	 * 
	 * @param ctx
	 *            ChannelHandlerContext
	 * @param e
	 *            ChannelStateEvent
	 * @throws Exception
	 */
	@Override
	public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e)
			throws Exception {
		if (ctx.canHandleUpstream()) {
			request(e.getChannel());
		}
	}

	/**
	 * Channel 객체 상태를 검사한 후 연결이 끊어진 경우 다시 채널을 연결하고,
	 * request packet을 server로 전송하는 일을 수행하는 메소드
	 * 
	 * @param channel
	 *            Channel 객체
	 */
	public void request(Channel channel) {
		if (!channel.isConnected()) {
			Log.d(logTag, "Lost Connection. Can't request");
			channel.connect(new InetSocketAddress(serviceVO.getIp(), Integer
					.parseInt(serviceVO.getPort())));
		}

		try {
			if (serviceVO.getsCode().equals("_authentication")) {
				parameterString = "userId="
						+ URLEncoder.encode(serviceVO.getUserId(), "UTF-8");
				if (serviceVO.getPassword() != null) {
					parameterString += "&password="
							+ URLEncoder.encode(serviceVO.getPassword(),
									"UTF-8");
				}
				if (serviceVO.getMobile() != null) {
					parameterString += "&mobile="
							+ URLEncoder.encode(serviceVO.getMobile(), "UTF-8");
				}
				if (serviceVO.getToken() != null) {
					parameterString += "&token="
							+ URLEncoder.encode(serviceVO.getToken(), "UTF-8");
				}
			} else {
				if (serviceVO.getParams() != null) {
					parameterString = "parameters="
							+ URLEncoder.encode(serviceVO.getParams(), "UTF-8");
				} else {
					parameterString = "parameters=";
				}
				if (serviceVO.getOptions() != null) {
					parameterString += "&options="
							+ URLEncoder.encode(serviceVO.getOptions(), "UTF-8");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		/* XXX: 사용자 ID 정보는 반드시 필요한데 없으면 오류 처리 했다 */
		if (serviceVO.getUserId() == null) {
			errorInfo[0] = ResponseEvent._userIdNull;
			errorInfo[1] = "User ID must not be null";
		}

		/* XXX: Service Code 정보는 반드시 필요한데 없으면 오류 처리 했다 */
		if (serviceVO.getsCode() == null) {
			errorInfo[0] = ResponseEvent._serviceCodeNull;
			errorInfo[1] = "Service Code must not be null";
		}

		/* XXX: Service Type 정보가 Null 이면 빈 문자열로 설정한다 */
		if (serviceVO.getsType() == null)
			serviceVO.setsType("");

		/* XXX: Mobile 정보가 Null 이면 빈 문자열로 설정한다 */
		if (serviceVO.getMobile() == null)
			serviceVO.setMobile("");

		/* XXX: session 토큰 정보가 Null 이면 빈 문자열로 설정한다 */
		if (serviceVO.getToken() == null)
			serviceVO.setToken("");

		/* XXX: opcode[0] compression bit set */
		if (serviceVO.isParamCompressed()) {
			opcode[0] = 1;
		} else {
			opcode[0] = 0;
		}

		/* XXX: opcode[1] encryption bit set */
		if (serviceVO.isParamEncrypted()) {
			if (serviceVO.isUseAdvancedKey()) {
				opcode[1] = 2;
			} else {
				opcode[1] = 1;
			}
		} else {
			opcode[1] = 0;
		}

		/* XXX: opcode[2] service code type bit */
		if (serviceVO.getsCode().equals("_authentication")) {
			opcode[2] = 1;
			serviceVO.setsCode("authUser");
		} else {
			opcode[2] = 2; // for service code
		}

		serviceVO.setOpcode(opcode);

		Log.i(logTag, "##### host " + serviceVO.getIp());
		Log.i(logTag, "##### port " + serviceVO.getPort());
		Log.i(logTag, "##### userid " + serviceVO.getUserId());
		Log.i(logTag, "##### deviceid " + serviceVO.getDeviceId());
		Log.i(logTag, "##### mobile " + serviceVO.getMobile());
		Log.i(logTag, "##### token " + (serviceVO.getToken().length() > 0 ? "****" : ""));
		Log.i(logTag, "##### stype " + serviceVO.getsType());
		Log.i(logTag, "##### scode " + serviceVO.getsCode());
		Log.i(logTag, "##### encode " + serviceVO.getEncode());
		Log.i(logTag, "##### datatype " + serviceVO.getDataType());

		/* XXX: Request Packet 생성 */
		RequestPacket requestPacket = new RequestPacket(serviceVO.getOpcode());

		requestPacket.setUserId(serviceVO.getUserId());
		requestPacket.setDeviceId(serviceVO.getDeviceId());
		requestPacket.setMobile(serviceVO.getMobile());
		requestPacket.setToken(serviceVO.getToken());
		requestPacket.setSempId("");
		requestPacket.setServiceType(serviceVO.getsType());
		requestPacket.setServiceId(serviceVO.getsCode());
		requestPacket.setReturnType(serviceVO.getDataType());
		requestPacket.setEnCode(serviceVO.getEncode());

		requestPacket.putString(parameterString);

		// authentication parameters carry credentials and are not logged
		Log.i(logTag, "## CLIENT ## send a request to server ===> OPCODE[" + serviceVO.getOpcode()[0] + serviceVO.getOpcode()[1] + serviceVO.getOpcode()[2] + serviceVO.getOpcode()[3] + serviceVO.getOpcode()[4] + serviceVO.getOpcode()[5] + serviceVO.getOpcode()[6] + serviceVO.getOpcode()[7] + "] Parameter[" + (opcode[2] == 1 ? "****" : parameterString) + "]");
		/* XXX: packet 배열 데이터를 전송한다 */
		channel.write(requestPacket);
	}

	/**
	 * 예외에 해당하는 오류 코드와 메시지를 ServiceBrokerVO에 저장하고 channel을
	 * 종료하는 메소드
	 * 
	 * @param ctx
	 *            ChannelHandlerContext
	 * @param e
	 *            ExceptionEvent
	 */
	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
		Log.d(logTag, "Unexpected exception from downstream.\n" + e.getCause());
		Exception excp = (Exception) e.getCause();
		int errorCode = 0;
		String errorMessage = null;

		if (!(excp instanceof ClosedChannelException)) {
			if (errorInfo[0] != null) {
				errorCode = (Integer) errorInfo[0];
				errorMessage = (String) errorInfo[1];
			} else if (excp instanceof ConnectException) {
				errorCode = ResponseEvent._notConnected;
				errorMessage = "Connection is not Connected";
			} else if (excp instanceof TimeoutException) {

				errorCode = ResponseEvent._connectionTimeout;
				errorMessage = "Connection operation timed out";

			} else if (excp instanceof ReadTimeoutException) {

				errorCode = ResponseEvent._connectionTimeout;
				errorMessage = "Connection operation timed out";

			} else if (excp instanceof WriteTimeoutException) {

				errorCode = ResponseEvent._connectionTimeout;
				errorMessage = "Connection operation timed out";

			} else if (excp instanceof SocketTimeoutException) {
				errorCode = ResponseEvent._connectionTimeout;
				errorMessage = "Connection operation timed out";
			} else {
				errorCode = ResponseEvent._unknownError;
				errorMessage = "Unknown error from SB";
			}

			serviceVO.setResCode(errorCode);
			serviceVO.setResult(errorMessage);
		}
		e.getChannel().close();
	}

	/**
	 * 내부적으로 수행되는 ChannelEvent 메소드
	 * 
	 * @param ctx
	 *            ChannelHandlerContext
	 * @param e
	 *            ChannelPipeline로의 이벤트
	 * @throws Exception
	 */
	@Override
	public void writeComplete(ChannelHandlerContext ctx,
			WriteCompletionEvent e) throws Exception {
		super.writeComplete(ctx, e);
	}

	/**
	 * Service Broker로부터 response packet을 수신하면 결과 코드와 결과 데이터를
	 * ServiceBrokerVO에 저장하고 channel을 종료하는 메소드
	 * 
	 * @param ctx
	 *            ChannelHandlerContext
	 * @param e
	 *            MessageEvent
	 * @throws Exception
	 */
	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e)
			throws Exception {
		Log.d(logTag, "messageReceived : " + e.getMessage().toString());
		try {
			ResponsePacket responsePacket = ((ResponsePacket) e.getMessage());
			byte[] opcode = responsePacket.getOpcode();
			String result = null;
			int resultCode = Integer.parseInt(new String(
					responsePacket.getResultCode()).trim());

			if (resultCode == 0) {
				result = responsePacket.getString().trim();
			} else {
				result = responsePacket.getResultMsg();
			}

			Log.d(logTag, "## CLIENT ## received a response from server: Opcode ["+ opcode[0] + opcode[1] + opcode[2] + "] Result Code [" + resultCode + "] Data [" + result + "]");

			serviceVO.setResCode(resultCode);
			serviceVO.setResult(result);

			e.getChannel().close();
		} catch (Exception ex) {
			Log.d(logTag, "Error messageReceived Function : " + ex);
		}
	}

	public class Request implements ChannelFutureListener {
		@Override
		public void operationComplete(ChannelFuture future) throws Exception {
			request(future.getChannel());
		}
	}

	private void closeChannel(ChannelHandlerContext ctx, ExceptionEvent e,
			Bootstrap bootstrap) {
		/*
		 * close the current channel
		 */
		e.getChannel().close().awaitUninterruptibly();
		ChannelFuture future = e.getChannel().getCloseFuture();

		if (future.isDone()) {
			Log.d(logTag, "Closing channel\u2026done");
			if (future.isSuccess()) {
				Log.d(logTag, "Closing channel\u2026success");
			}
		}

		bootstrap.releaseExternalResources();

		/*
		 * fire channelClosed and channelDisconnect so that you can release
		 * resources manually
		 */
		Channels.fireChannelClosed(ctx);
		Channels.fireChannelDisconnected(ctx);
	}

}
