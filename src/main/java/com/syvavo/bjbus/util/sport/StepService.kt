/*
 * Runs in the foreground so counting goes on: onCreate posts the notification and then registers
 * for the step counter. Each reading becomes today's count in the preferences that StepUtil names
 * and reads back, and onDestroy unregisters the listener.
 */
package com.syvavo.bjbus.util.sport

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.IBinder

/**
 * The pedometer: a foreground service that reads the step counter (steps since boot) and keeps
 * today's steps, counted from the first reading of the day.
 */
class StepService : Service(), SensorEventListener {
    private var sensors: SensorManager? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // From Android O a notification needs a channel, so one is created first, at low
        // importance.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "计步", NotificationManager.IMPORTANCE_LOW))
            Notification.Builder(this, CHANNEL)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
        }
        startForeground(1, builder.setSmallIcon(android.R.drawable.ic_menu_directions)
            .setContentTitle("计步中").build())
        // Without a step counter no listener is registered, and the stored values stay as they
        // were.
        sensors = getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        sensors?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)?.let {
            sensors?.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onSensorChanged(event: SensorEvent) {
        val total = event.values[0].toInt()
        val prefs = getSharedPreferences(StepUtil.PREFS, Context.MODE_PRIVATE)
        val today = StepUtil.getTodayDate(this)
        // With no stored base, the reading itself is the default. Example: a day's first reading
        // of 5000 sets base to 5000 and today to 0, and a later 5120 stores 120.
        var base = prefs.getInt(StepUtil.KEY_BASE, total)
        // A new day, or a counter reset by a reboot, starts counting again from this reading.
        if (prefs.getString(StepUtil.KEY_DATE, "") != today || total < base) base = total
        // Date, base and count are written in one edit, so the count always belongs to the stored
        // date.
        prefs.edit().putString(StepUtil.KEY_DATE, today).putInt(StepUtil.KEY_BASE, base)
            .putInt(StepUtil.KEY_TODAY, total - base).apply()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onDestroy() {
        sensors?.unregisterListener(this)
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL = "step"
    }
}
