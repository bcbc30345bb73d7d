/*
 * Converts raw ADC readings into voltage figures. calculateCalibratedValue scales the reading by
 * the stored car voltage and tire size settings and a stored calibration level, all read through
 * BleHelper.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.content.Context;
import android.util.Log;

import com.calritra.yuqiling.R;

public class TireVoltageCalculator {
    static double kelvinOffset = 273.15;
    static double roomTemperatureKelvin = kelvinOffset + 25;
    private static int refVoltageMv = 5600;
    private static int resistance = 150000;
    private static int betaValue = 3950;
    private static double vref = 3.3;

    /**
     * 计算电压值
     * 电压值 = zhi * 1.25V * 76/4096
     * （电压测量分压 76/4096）
     * @param value
     * @return
     */
    public static double toVoltage(int value) {
        // For example, 4096 gives 4096 × 1.25 × 76 / 4096 = 95.0.
        return (value * 1.25 * 76 / 4096);
    }


    public static int calculateCalibratedValue(Context context, int rawValue) {
        // A zero reading returns 0 without reading any settings.
        if (rawValue == 0) {
            return 0;
        }
        double a = calculateRawVoltage(context, rawValue);
        Log.e("aaaaa","\ufffd\u0676\ufffd\ufffd\u01e3\ufffd"+a);

        int prefer = BleHelper.getIntPref(context, "calibrationseekBar");

        // An unset calibration (-1) counts as 10, a factor of 1. With default settings, a reading
        // of 4095 gives 33.3 × 1 × 3.5 = 116.55, truncated to 116.
        double p = prefer == -1 ? 10 : prefer;

        return (int)(a*((p/10))*3.5);
    }

    private static double calculateRawVoltage(Context context, int value) {

        String car = BleHelper.getStringPref(context, "carVoltage");

        if (car != null && car.length() > 0) {
            // The stored car value drops its last character before parsing; the tire value is
            // trimmed the same way below.
            car = car.substring(0, car.length() - 1);
        }

        if (car == null || "".equals(car)) {
            car = "60";
        }

        String tire = BleHelper.getStringPref(context, "tire");

        if (tire == null || "".equals(tire)) {
            tire = 16 + context.getResources().getString(R.string.cun);
        }
        tire = tire.substring(0, tire.length() - 1);
        int carVoltage = 0;
        int tireSize = 0;
        try {
            carVoltage = Integer.parseInt(car);
            tireSize = Integer.parseInt(tire);
        } catch (Exception e) {
            e.printStackTrace();
            carVoltage = 60;
            tireSize = 16;
        }

        // Tire size 10 uses 37.5 and any other size uses 60. For example, value 4095, carVoltage
        // 48 and tire 16 give 33.3 × 60 / 48 = 41.625.
        double adc = ((double) (value * 33.3 / 4095)) * (tireSize != 16 ? (tireSize == 10 ? 37.5 : 60) : 60) / carVoltage;
        return adc;
    }


}
