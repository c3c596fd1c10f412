/*
 * Tells whether the running app's package is in a fixed list of one name, compared by exact string
 * equality.
 */
package com.m3839.sdk.login;

import android.content.Context;

public final class PackageChecker
{

    public static boolean isSpecialPackage(Context context)
    {
        String as[] = {
            "com.gamekipo.play"
        };
        int i = 0;
        int j = as.length;
        // Linear scan that returns true on the first match and false once the index reaches the
        // end of the list.
        do
        {
            if(i >= j)
                return false;
            if(as[i].equals(context.getPackageName()))
                return true;
            i++;
        } while(true);
    }

}
