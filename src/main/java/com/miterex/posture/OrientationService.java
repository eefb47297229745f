/*
 * Background service that tracks device pitch and flashes an overlay indicator when too many
 * readings in a window fall outside the good range. Sensor callbacks copy the latest accelerometer
 * and magnetometer values into arrays. A PostureCounter thread wakes each second, records the
 * current pitch, and posts message 103, after which the main-thread handler recomputes the
 * orientation and broadcasts an update. When the counter judges a window bad it posts 104, which
 * shows the indicator and hides it five seconds later. The volatile running flag stops the thread,
 * and orientationAngles is written on the main thread while the counter thread reads it.
 */
package com.miterex.posture;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class OrientationService extends Service implements SensorEventListener{

    /**
     * Returned to clients that bind; LocalBinder declares no members of its own.
     */
    private final IBinder binder = new LocalBinder();
    private PostureCounter counter;
    private float[] accelValues = new float[3];
    private float[] magnetValues = new float[3];
    /**
     * rotationMatrix is 3x3 (9 values), as getRotationMatrix fills it. orientationAngles receives
     * azimuth, pitch and roll in radians from getOrientation.
     */
    private float[] rotationMatrix = new float[9];
    private float[] orientationAngles = new float[3];
    private Sensor accelerometer;
    private Sensor magnetometer;
    private SensorManager sensorManager;
    private boolean started;
    /**
     * Volatile because onDestroy writes it on the main thread while the counter thread reads it in
     * its loop.
     */
    private volatile boolean running;
    private IndicatorView iconView;
    private Handler handler;

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerSensors();

        // Built on the main looper, so orientation updates and WindowManager calls run on the main
        // thread. The handler must exist before startCounter, because the counter thread posts to
        // it.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 103:
                        updateOrientation();
                        break;
                    case 104:
                        notifyBadPosture();
                        break;
                }
            }
        };

        startCounter();
        iconView = new IndicatorView(getApplicationContext());
    }

    private float getPitch(){
        // Index 1 of getOrientation's output is pitch, in radians. It is read before message 103
        // refreshes the angles, so each recorded reading reflects the previous update.
        return orientationAngles[1];
    }


    private void registerSensors(){
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Sampling period in microseconds (10 s)
        sensorManager.registerListener(this, accelerometer, 10000000);
        sensorManager.registerListener(this, magnetometer, 10000000);

    }

    private void startCounter(){
        // The timing value becomes the counter's window size. At one reading per second, a window
        // of N readings spans about N seconds.
        int timing = getSharedPreferences(getString(R.string.key_shared_prefs_file), MODE_PRIVATE)
                .getInt("com.miterex.posture.AppConstants.KEY_USER_TIMING", getResources().getInteger(R.integer.default_indicator_timing_secs));
        Runnable moveCheck = new Runnable() {
            @Override
            public void run() {
                // running is checked only between iterations, so after onDestroy clears it, one
                // more reading can still be recorded.
                while(running){
                    try {
                        Thread.sleep(1000);
                        counter.recordReading(getPitch());
                        Message msg = new Message();
                        msg.what = 103;
                        handler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        counter = new PostureCounter(moveCheck, timing, OrientationService.this);
        // Set before start() so the loop does not exit on its first check.
        running = true;
        counter.start();
    }





    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        running = false;
        started = false;
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        if(sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
            System.arraycopy(sensorEvent.values,0,accelValues,0,accelValues.length);
        }else if(sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){
            System.arraycopy(sensorEvent.values,0,magnetValues,0,magnetValues.length);
        }
    }

    private void updateOrientation(){
        // Until the magnetometer has reported, magnetValues still holds zeros.
        sensorManager.getRotationMatrix(rotationMatrix,null,accelValues,magnetValues);
        sensorManager.getOrientation(rotationMatrix, orientationAngles);
        // The broadcast intent carries only its action and no angle values.
        broadcastUpdate();
    }


    private void broadcastUpdate(){
        final Intent angleUpdateIntent = new Intent("com.miterex.posture.AppConstants.BROADCAST_UPDATE_ANGLES");
        this.sendBroadcast(angleUpdateIntent);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
    }

    public class LocalBinder extends Binder{


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        started = true;
        return START_STICKY;
    }

    private void notifyBadPosture(){
        showIndicator();
        hideIndicatorDelayed();
    }
    private void hideIndicatorDelayed(){
        // 5000 ms with 1000 ms ticks; the ticks do nothing, and only onFinish acts.
        final CountDownTimer timer = new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                final Animation outTransition = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
                iconView.startAnimation(outTransition);
                // removeView is called only if the view is still attached, since showIndicator may
                // already have replaced it.
                if (iconView.getWindowToken() != null) {
                    wm.removeView(iconView);
                }
            }
        };
        timer.start();

    }

    /**
     * Adds the indicator view to the window at the location chosen in the preferences.
     */
    private void showIndicator(){
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                0, PixelFormat.TRANSLUCENT);
        final Animation inTransition = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        // The location code stored in preferences is turned into gravity, so the overlay sits in
        // the chosen corner or the centre.
        params.gravity = IndicatorPrefs.toGravity(IndicatorPrefs.getLocation(this));
        params.setTitle("Posture Notifier");
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Adding a view that is already attached makes addView throw, so an indicator still
        // showing from an earlier warning is removed first.
        if (iconView.getWindowToken() != null) {
            wm.removeView(iconView);
        }

        wm.addView(iconView, params);
        iconView.startAnimation(inTransition);
    }
}
