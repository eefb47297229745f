package com.miterex.posture;

/**
 * Both bounds are exclusive. PostureCounter compares them against the absolute pitch.
 */
public class PostureThresholds {
    // Absolute pitch range, in radians, counted as good posture
    public static final double[] ANGLE_RANGE = {0.85D,1.6};
}
