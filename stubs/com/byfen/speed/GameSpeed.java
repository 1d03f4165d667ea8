package com.byfen.speed;

import android.util.Log;

/**
 * Stand-in for the native engine that runs the game at a speed. It keeps the speed that was set,
 * so that runs and tests can read it.
 */
public class GameSpeed {
    private static final GameSpeed instance = new GameSpeed();
    private float speed;

    public static GameSpeed getInstance() {
        return instance;
    }

    public void setSpeed(float speed) {
        Log.i("GameSpeed", "speed " + speed);
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
