package com.lansabex.mobile.servicebrokerLib.tcsp.client;

import com.lansabex.mobile.servicebrokerLib.tcsp.client.codec.PacketDecoder;
import com.lansabex.mobile.servicebrokerLib.tcsp.client.codec.PacketEncoder;
import com.lansabex.mobile.servicebrokerLib.tcsp.client.common.ServiceBrokerVO;
import com.lansabex.mobile.servicebrokerLib.tcsp.client.ssl.SecureSSLContextFactory;

import javax.net.ssl.SSLEngine;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;
import org.jboss.netty.handler.ssl.SslHandler;
import org.jboss.netty.handler.timeout.WriteTimeoutHandler;
import org.jboss.netty.util.HashedWheelTimer;
import org.jboss.netty.util.Timer;

/**
 * 이 클래스는 Netty 프레임웍을 사용하는 비동기 통신 TCP pipeline 생성 클래스이다.
 */
public class SecureClientPipelineFactory implements ChannelPipelineFactory {

	private int maxFrameLength = (1024 * 100);

	private static Timer timer;

	private ServiceBrokerVO config;

	public SecureClientPipelineFactory(ServiceBrokerVO config) {
		this.config = config;
	}

	/**
	 * SSL(선택), write timeout, frame decoder, encoder, decoder,
	 * ServiceBrokerTCPHandler 순서로 pipeline을 구성한다.
	 * 
	 * @return ChannelPipeline
	 */
	@Override
	public ChannelPipeline getPipeline() throws Exception {
		ChannelPipeline pipeline = Channels.pipeline();

		if (config.getSslLevel().equals("1") || config.getSslLevel().equals("2")) {
			/*
			 * change your one-way or two-way ssl configuration
			 */
			new SecureSSLContextFactory(config);
			SSLEngine engine = SecureSSLContextFactory.getClientContext()
					.createSSLEngine();
			engine.setUseClientMode(true); // always use true
			SslHandler sslHandler = new SslHandler(engine);
			sslHandler.setIssueHandshake(true);
			pipeline.addLast("ssl", sslHandler);
		}

		/* write timeout in seconds */
		if (timer == null) {
			timer = new HashedWheelTimer();
		}
		int writeTimeOut = config.getTimeinterval() / 1000;
		pipeline.addLast("writetimeout", new WriteTimeoutHandler(timer,
				writeTimeOut));

		/*
		 * TCP/IP 패킷이 분리되어 전송되었을 경우, 오프셋 8에 있는 4바이트 길이 필드를
		 * 이용하여 하나의 메시지로 조합해주는 LengthFieldBasedFrameDecoder를 추가한다.
		 */
		pipeline.addLast("frameDecoder",
				new LengthFieldBasedFrameDecoder(maxFrameLength, 8, 4, 0, 0));

		pipeline.addLast("encoder", new PacketEncoder());

		pipeline.addLast("decoder", new PacketDecoder());

		pipeline.addLast("handler", new ServiceBrokerTCPHandler(config));

		return pipeline;
	}

}
