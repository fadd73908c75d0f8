/*
 * Sets up crash reporting and then starts config loading. ACRA is initialised and given an
 * AppCrashReporter as its report sender before the parent's onCreate runs. Config.getRawData then
 * runs on a new background thread.
 */
package com.dratefen.dms.app;

import com.baidu.frontia.FrontiaApplication;
import com.dratefen.dms.app.common.Config;
import com.dratefen.dms.app.util.AppCrashReporter;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
    formKey = "",formUri = "http://yourserver.com/yourscript", mode = ReportingInteractionMode.TOAST,
    resToastText = R.string.common_acra
    )
public class Application extends FrontiaApplication {
    @Override
    public void onCreate() {
        ACRA.init(this);
        AppCrashReporter reporter = new AppCrashReporter(this);
        ACRA.getErrorReporter().setReportSender(reporter);
        super.onCreate();

        // Nothing keeps or joins this thread, so onCreate returns without waiting for the raw
        // config load to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Config.getRawData(Application.this);
            }
        }).start();
    }
}
