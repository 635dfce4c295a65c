// Stand-in for the Facebook SDK's AppEventsLogger. The project only declares a field of this type
// and logs nothing through it.
package com.facebook.appevents;

public class AppEventsLogger {

    private AppEventsLogger() {
    }
}
