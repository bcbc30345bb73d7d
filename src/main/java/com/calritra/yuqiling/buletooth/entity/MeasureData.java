package com.calritra.yuqiling.buletooth.entity;

/**
 * A record of one measurement sample: a long timestamp plus seven int metrics for heart rate,
 * calories, duration, distance, speed, steps and cadence. Every field has a getter and a setter
 * with no checks. An unset metric reads 0, and this class fixes no units.
 */
public class MeasureData {

    /**
     * The only long field. It is stored exactly as given, with no conversion.
     */
    private long timestamp;
    private int heartRate;
    private int calories;
    private int duration;
    private int distance;
    private int speed;
    private int steps;
    private int cadence;

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getSteps() {
        return steps;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    public int getCadence() {
        return cadence;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getSpeed() {
        return speed;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getCalories() {
        return calories;
    }
}
