/*
 * Callback contract: receive gets the ResponseEvent for each Service Broker response.
 */
package com.lansabex.mobile.servicebrokerLib.event;

import java.util.EventListener;

/**
 * Service Broker の応答を受け取るリスナー。
 */
public interface ResponseListener extends EventListener {

	void receive(ResponseEvent event);

}
