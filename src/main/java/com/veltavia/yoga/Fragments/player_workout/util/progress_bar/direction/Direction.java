/*
 * Four fixed directions, each holding an angle in degrees that getDegrees returns; DEFAULT holds
 * -90.
 */
package com.veltavia.yoga.Fragments.player_workout.util.progress_bar.direction;

public enum Direction {
    DEFAULT(-90),
    LEFT(180),
    RIGHT(0),
    BOTTOM(90);

    int degrees;

    Direction(int degrees){
        this.degrees = degrees;
    }

    public int getDegrees() {
        return degrees;
    }
}
