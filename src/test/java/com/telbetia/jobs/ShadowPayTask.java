/*
 * A Robolectric shadow that lets a test switch Alipay's payV2 call between a forced success result
 * and the class's own implementation.
 */
package com.telbetia.jobs;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.util.reflector.Reflector.reflector;

/** Test-only shadow of Alipay's PayTask: while a test sets paid, payV2 answers paid (resultStatus "9000"); else the stand-in answers. */
@Implements(PayTask.class)
public class ShadowPayTask {
    /**
     * The flag is volatile because a test sets it on its own thread, while payV2 may run on
     * whichever thread the app uses for payment.
     */
    static volatile boolean paid;

    @RealObject
    private PayTask real;

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        if (!paid) {
            // The @Direct method on the reflector calls PayTask's own payV2 rather than this
            // shadow, so falling through does not recurse.
            return reflector(PayTaskReflector.class, real).payV2(orderInfo, showPayLoading);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", orderInfo);
        return result;
    }

    /**
     * This reflector interface only gives the shadow a way to reach the real method it replaces.
     */
    @ForType(PayTask.class)
    interface PayTaskReflector {
        @Direct
        Map<String, String> payV2(String orderInfo, boolean showPayLoading);
    }
}
