/*
 * Thread that runs the service's Runnable and tallies pitch readings in fixed windows of
 * windowSize readings. After each full window it compares the bad fraction with strictness, sends
 * message 104 to the service handler when the fraction is too high, and then resets both counts.
 */
package com.miterex.posture;

import android.content.Context;
import android.os.Message;

import com.miterex.util.AppUtils;

public class PostureCounter extends Thread {

    private OrientationService service;
    private int badCount;
    private int totalCount;
    private int windowSize;
    private float strictness;
    private String tag = getClass().getName();



    public PostureCounter(Runnable runnable, int windowSize, OrientationService service) {
        super(runnable);
        this.service = service;
        this.windowSize = windowSize;
        // With no stored value, strictness is 0.2, so a window must be more than 20% bad to
        // trigger.
        strictness = service.getSharedPreferences("com.miterex.posture.AppConstants.KEY_SHARED_PREFS_FILE",Context.MODE_PRIVATE).getFloat("com.miterex.posture.AppConstants.KEY_USER_STRICTNESS",0.2f);
        AppUtils.logDebug(tag,"Set Threshold: " + strictness);

    }

    public void recordReading(float pitch){
        if(!isWithinRange(pitch)){
            badCount++;
            AppUtils.logDebug("Hit Count:", String.valueOf(badCount));
        }
        totalCount++;

        AppUtils.logDebug("Life TimeSAK:",String.valueOf(totalCount) + " of " + windowSize);

        AppUtils.logDebug("% Bad", "Bad Posture Percentage " + String.valueOf(getBadRatio()));

        resetWindow();

    }

    public double getBadRatio(){
        // Divides by the full window size rather than the readings so far, so mid-window it shows
        // the share of the whole window.
        return (double)badCount / windowSize;
    }

    private void resetWindow(){
        // This is true once totalCount reaches windowSize. For example, with windowSize 30, the
        // 30th reading gives 30 % 30 = 0, the window is judged, and the counts reset. windowSize
        // must be positive, because zero makes the modulo throw.
        if (totalCount % windowSize <= 0) {
            totalCount = 0;
            notifyIfBad();
            badCount = 0;

        }
    }

    private void notifyIfBad(){
        // With windowSize 30 and strictness 0.2, 7 bad readings give 0.233 and send the message. 6
        // give 0.2, which is not greater, so nothing is sent.
        if ((double)badCount / windowSize > strictness) {
            Message msg = new Message();
            msg.what = 104;
            service.getHandler().sendMessage(msg);
        }

    }

    /**
     * Good posture means 0.85 < |pitch| < 1.6, with both bounds exclusive. For example, -1.0
     * becomes 1.0 and passes, while 0 fails and counts as bad.
     */
    private boolean isWithinRange(float angle) {
        if (angle > 0) {
            return (angle > PostureThresholds.ANGLE_RANGE[0] && angle < PostureThresholds.ANGLE_RANGE[1]);
        } else {
            angle *= -1;
            return (angle > PostureThresholds.ANGLE_RANGE[0] && angle < PostureThresholds.ANGLE_RANGE[1]);
        }
    }
}
