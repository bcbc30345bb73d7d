/*
 * Calls bonding methods of a BluetoothDevice through reflection, looking them up by name on the
 * Class the caller passes. createBond, removeBond and setPairingConfirmation let reflection
 * exceptions reach the caller. setPin catches them instead.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BluetoothBondHelper {

    /**
     * 与设备配对
     */
    public static boolean createBond(@SuppressWarnings("rawtypes") Class btClass, BluetoothDevice btDevice)
            throws IllegalAccessException, InvocationTargetException,
            NoSuchMethodException {
        // getMethod finds public methods, including inherited ones, and the invoked method's
        // Boolean result is unboxed and returned.
        @SuppressWarnings("unchecked")
        Method createBondMethod = btClass.getMethod("createBond");
        return (Boolean) createBondMethod.invoke(btDevice);

    }





    /**
     * 与设备解除配对
     */
    public static boolean removeBond(@SuppressWarnings("rawtypes") Class btClass, BluetoothDevice btDevice)
            throws IllegalAccessException, InvocationTargetException,
            NoSuchMethodException {
        // Uses the same public lookup as createBond, applied to removeBond.
        @SuppressWarnings("unchecked")
        Method removeBondMethod = btClass.getMethod("removeBond");
        return (Boolean) removeBondMethod.invoke(btDevice);

    }  /**
     * 设置pin码
     */
    public static boolean setPin(@SuppressWarnings("rawtypes") Class btClass, BluetoothDevice btDevice,
                                 String str) {
        // Returns the reflective result, or false if any exception is caught. The pin is sent
        // as bytes in the platform default charset.
        Boolean returnValue = false;
        try {
            // getDeclaredMethod searches only btClass itself, not its superclasses, so btClass
            // must be the class that declares setPin. Otherwise the NoSuchMethodException is
            // caught and false is returned.
            Method removeBondMethod = btClass.getDeclaredMethod("setPin",
                    byte[].class);
            returnValue = (Boolean) removeBondMethod.invoke(btDevice,
                    new Object[]{str.getBytes()});
            Log.e("returnValue",""+returnValue);
        } catch (SecurityException e) {
            e .printStackTrace();

        } catch (IllegalArgumentException e) {
            e .printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }



    /**
     * 设置配对确认
     * @param btClass
     * @param btDevice
     * @param confirm
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    public static void setPairingConfirmation(@SuppressWarnings("rawtypes") Class btClass, BluetoothDevice btDevice,
                                              boolean confirm)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Also uses getDeclaredMethod, so the same declaring-class rule applies, but lookup and
        // invocation failures propagate to the caller.
        @SuppressWarnings("unchecked")
        Method removeBondMethod = btClass.getDeclaredMethod(
                "setPairingConfirmation", boolean.class);
        removeBondMethod.invoke(btDevice, confirm);

    }
}
