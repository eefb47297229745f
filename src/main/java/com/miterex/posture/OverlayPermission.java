/*
 * Reports whether overlays may be drawn. Below Android M it always returns true. From M on, only
 * action code 1 can return true, and only when Settings.canDrawOverlays allows it; every other
 * code returns false.
 */
package com.miterex.posture;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class OverlayPermission {

    public static boolean hasOverlayPermission(Context context, int overlayAction) {
        boolean hasPermission = false;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            switch (overlayAction){
                case 1:
                    if(Settings.canDrawOverlays(context)){
                        hasPermission = true;
                    }
                    break;
            }
        }else{
            hasPermission = true;
        }
        return hasPermission;
    }
}
