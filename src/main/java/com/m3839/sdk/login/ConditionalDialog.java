/*
 * Condition dialog that stays hidden when the host package is one PackageChecker treats as
 * special. It still returns itself, so callers chain the same way either way.
 */
package com.m3839.sdk.login;

import android.app.Activity;

import com.m3839.sdk.common.dialog.BaseConditionDialog;
import com.m3839.sdk.common.dialog.DialogApi;

public final class ConditionalDialog extends BaseConditionDialog
{

    // Not shown when running inside one of the special host packages.
    @Override
    public final DialogApi show(Activity activity, int i)
    {
        boolean flag = PackageChecker.isSpecialPackage(activity);
        if(flag)
        {
            return this;
        } else
        {
            super.show(activity, i);
            return this;
        }
    }
}
