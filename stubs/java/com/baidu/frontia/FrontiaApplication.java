/*
 * STAND-IN for the Baidu Frontia SDK's application class (push service), which no registry
 * serves. The stand-in push service needs no set-up, so this is a plain Application.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
