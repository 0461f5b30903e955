// Stand-in for the Sensors Analytics SDK marker annotation (com.sensorsdata.analytics.android.sdk),
// not served. Marks methods the SDK's build plugin has instrumented; it has no effect here.
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SensorsDataInstrumented {
}
