/*
 * Base for controllers that act on an activity; tag takes the runtime subclass's simple name, and
 * isDestroyed lets them skip work once that activity is gone.
 */
package com.m3839.sdk.common.base;

import android.app.Activity;

public abstract class BaseController {
    public final String tag = getClass().getSimpleName();
    public Activity activity;

    /**
     * True when there is no activity, or it is finishing or gone.
     */
    public boolean isDestroyed() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
