/*
 * Interprets one received Bluetooth frame from the vehicle controller and turns it into alerts,
 * stored settings and readings. The constructor only captures the frame, context, device address
 * and activity, and nothing is parsed until a caller picks a method. handle() takes 3-byte event
 * and fault frames, parseTireInfo() takes 12- or 4-byte settings frames starting with 0x43, and
 * parseVersionInfo() takes 13- or 9-byte status frames. The isPacket and is...Alert predicates
 * only match a frame and have no side effects. handle() speaks alerts through SoundPlayer, posts
 * notifications and reports fault codes, while the parsers write their values to preferences and
 * to fields read back through the getters.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ble.api.BleUtils;
import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.bytes.ByteReader;
import com.calritra.yuqiling.bytes.ReadPosition;
import com.calritra.yuqiling.common.broadcast.BroadcastActions;
import com.calritra.yuqiling.common.data.local.store.BrokenRecordStore;
import com.calritra.yuqiling.common.data.local.store.NotificationSender;

import java.util.Arrays;

/**
 * 蓝牙的数据处理
 */


public class ReceiveMessage {
    /**
     * Raw frame this instance interprets. It is fixed at construction and read by every parser and
     * predicate, each of which picks its layout from the frame's length.
     */
    private byte[] receiveData;
    /**
     * Filled by parseVersionInfo() as an unsigned 16-bit value in both status layouts.
     */
    private int powerLevel;
    /**
     * speedLevel is one byte in the 13-byte status frame but two bytes in the 9-byte one.
     * tempLevel is present only in the 9-byte frame and otherwise keeps its previous value, 0 on a
     * fresh instance.
     */
    private int speedLevel, tempLevel;
    /**
     * Unsigned 32-bit counter from the 13-byte status frame. It is held as a long so that values
     * above Integer.MAX_VALUE stay positive.
     */
    private long time;
    private int distance;
    private int batteryPercent;
    private int rangeIndex;
    private int rangeCalibration;
    private int rangeKm;
    /**
     * Set by parseVersionInfo() from either status layout and tested by isFault15().
     */
    private int faultCode;
    /**
     * Last byte of the 9-byte status frame. 0x11 is stored as PIN "true" and any other value as
     * "false".
     */
    private int pinFlag;
    /**
     * Settings-frame values, replaced by defaults and snapped to steps in parseTireInfo() before
     * being written to preferences.
     */
    private  int tireSize,carVoltage,calibration;
    /**
     * These counters come only from the 12-byte settings frame; the 4-byte form leaves them
     * untouched.
     */
    private int chargeTimes,underFillChargeTimes,overChargeTimes;
    /**
     * maxSpeed, maxStartElectricity and rideModeCode come only from the 12-byte settings frame.
     * rideModeCode is split into three flag preferences by toBitStrings().
     */
    private int maxSpeed, maxStartElectricity,rideModeCode;
    Context context;
    /**
     * Device address attached to reported fault codes. When it is empty, handle() reports nothing
     * even if faults were found.
     */
    private String mac;
    /**
     * Passed to LocationHelper when a fault code is reported while the network is connected.
     */
    private Activity activity;

    private final String logTag =".utils.ReceiveMessage";
    private int mode;


    public int getMode() {
        return mode;
    }

    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    /**
     * Only stores references and defers parsing to the method the caller selects, so a frame can
     * be tested with the predicates before it is handled.
     */
    public ReceiveMessage(byte[] receiveData, Context context,
                          String mac, Activity activity) {
        this.receiveData = receiveData;
        this.context = context;
        this.activity = activity;
        this.mac = mac;
    }

    /**
     * Range byte from the 13-byte status frame; the 9-byte frame leaves it unchanged.
     */
    public int getRange() {
        return rangeKm;
    }

    public void setRangeIndex(int rangeIndex) {
        this.rangeIndex = rangeIndex;
    }

    public int getPowerLevel() {
        return powerLevel;
    }

    public void setRangeCalibration(int rangeCalibration) {
        this.rangeCalibration = rangeCalibration;
    }

    public int getSpeedLevel() {
        return speedLevel;
    }

    public int getTempLevel() {
        return tempLevel;
    }

    public long getTime() {
        return time;
    }

    public int getDistance() {
        return distance;
    }

    /**
     * Set by parseTireInfo() from the battery capacity byte of the 12-byte settings frame.
     */
    public int getBatteryPercent() {
        return batteryPercent;
    }

    /**
     * Set only by the 12-byte settings frame in parseTireInfo().
     */
    public int getRangeCalibration() {
        return rangeCalibration;
    }
    public int getFaultCode(){
        return faultCode;
    }

    /**
     * Reads faultCode as last set by parseVersionInfo(). On an instance where that call has not
     * run, faultCode is 0 and this returns false.
     */
    public boolean isFault15() {
        if(faultCode == 15){
            return true;
        }
        return false;
    }

    /**
     * Kept across handle() calls and reassigned only when speech is enabled. Each branch sets it
     * to null after starting a clip, so once one clip starts, later faults in the same frame do
     * not start another.
     */
    SoundPlayer soundPlayer = null;
    /**
     * Recreated on each handle() call when broadcasting is requested. A null sender also means no
     * error code is collected, because every code is assigned inside a sender check.
     */
    private NotificationSender notificationSender = null;
    /**
     * "1" selects the _man clip variants and any other value selects the default clips. It is
     * refreshed only when speech is enabled.
     */
    String soundSelection;
    /**
     * Returns true when the frame matched an event or carried at least one fault flag. It returns
     * false for frames not 3 bytes long, a fault header other than 197, or no recognized flag.
     * Error codes are gathered only inside the notification branches, so a call with isBoardcast
     * false never records a fault or starts a location lookup.
     */
    public boolean handle(boolean isSpeak, boolean isBoardcast) {
        // Every event and fault frame handled here is exactly three bytes long; other lengths
        // belong to the other parsers.
        if (receiveData.length != 3) {
            return false;
        }
        // Cleared first so a sender from a previous call is never reused when broadcasting is off
        // for this one.
        notificationSender = null;
        if (isBoardcast){
            notificationSender = new NotificationSender(context);
        }
        // A stored "false" for speakTips overrides the caller's isSpeak. Any other stored value
        // leaves isSpeak as passed.
        if ("false".equals(BleHelper.getStringPref(context, "speakTips"))){
            isSpeak = false;
        }
        // Reference frames for the known events, each compared whole against receiveData in the
        // order of the if-chain below. The first exact match wins, and fault-bit decoding runs
        // only when none match.
        byte[] start_app = new byte[]{};
        byte[] start_acs_system = new byte[]{};
        byte[] electricize = new byte[]{};
        byte[] speed_broken = new byte[]{};
        byte[] motor_broken = new byte[]{};
        byte[] comprehensive_broken = new byte[]{};
        byte[] shut_down = new byte[]{};
        byte[] over_far = new byte[]{};
        byte[] unlock_speke = new byte[]{};
        byte[] battery_low = new byte[]{};
        byte[] brake_broken = new byte[]{};
        byte[] control_broken = new byte[]{};
        byte[] reversing = new byte[]{};
        byte[] open_power = new byte[]{};
        SoundPlayer player = soundPlayer;
        // Fetched only when speaking. Otherwise soundPlayer keeps whatever the previous call left
        // in it.
        if (isSpeak){
            soundPlayer = SoundPlayer.getInstance(context);
            soundSelection = LoginInfoStore.getInstance().getString("Soundselection", "");
        }
        // Comma-separated list of numeric fault codes built up by the branches. It stays empty for
        // events that report nothing, which skips the reporting step at the end.
        String errorCode = "";

        // Current wall-clock time formatted to the second, passed as the second argument of every
        // notification sent in this call.
        String title = DateFormatter.formatDate(Long.valueOf(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss");
        if (Arrays.equals(receiveData, start_app)) {
            if (notificationSender!=null) {
                notificationSender.send(context.getResources().getString(R.string.start_app), title);
            }
            // Start-up event: notification and sound only, no error code. Most event branches
            // follow this pattern: if a clip is still playing (not stopped), hand this clip id to
            // setVolume; otherwise play it and drop the player reference.
            if (soundPlayer!=null){
                if (!soundPlayer.isStopped()) {
                    if (!soundSelection.equals("1")) {
                        soundPlayer.setVolume(R.raw.start_app);
                    }else {
                        soundPlayer.setVolume(R.raw.start_app_man);
                    }
                }else {
                    if (!soundSelection.equals("1")) {
                        soundPlayer.play(R.raw.start_app);
                    } else {
                        soundPlayer.play(R.raw.start_app_man);
                    }
                    // Dropping the field reference means a later call with speech off no longer
                    // reaches this player through soundPlayer.
                    soundPlayer = null;
                }
            }
        } else if (Arrays.equals(receiveData, start_acs_system)){
            // Reports code 8, the same code battery_low uses; the code is recorded only when a
            // notification is sent.
            if (notificationSender!=null) {
                notificationSender.send(context.getResources().getString(R.string.start_ACS_system), title);
                errorCode = "8";
            }
            if (soundPlayer!=null) {
                if (!soundPlayer.isStopped()) {
                    // When the player is busy, this branch passes the default clip regardless of
                    // soundSelection.
                    soundPlayer.setVolume(R.raw.start_acs_system);
                } else {
                    if (soundSelection.equals("1")) {
                        soundPlayer.play(R.raw.start_acs_system_man);
                    } else {
                        soundPlayer.play(R.raw.start_acs_system);
                    }
                    soundPlayer = null;
                }
            }
        }else if (Arrays.equals(receiveData, electricize)){
            if (notificationSender!=null) {
                notificationSender.send(context.getResources().getString(R.string.electricize), title);
                // Reports code 6, which the fault-bit path also uses for the 0x08 flag.
                errorCode = "6";
            }
            if (soundPlayer!=null) {
                if (!soundPlayer.isStopped()) {
                    if (soundSelection.equals("1")) {
                        soundPlayer.setVolume(R.raw.electricize_man);
                    } else {
                        soundPlayer.setVolume(R.raw.electricize);
                    }
                }else {
                    if (soundSelection.equals("1")) {
                        soundPlayer.play(R.raw.electricize_man);
                    }else {
                        soundPlayer.play(R.raw.electricize);
                    }
                    soundPlayer = null;
                }
            }
        }else if (Arrays.equals(receiveData, comprehensive_broken)){
            if (notificationSender!=null) {
                notificationSender.send(context.getResources().getString(R.string.comprehensive_broken), title);
                // Code 4 is assigned only by this event.
                errorCode = "4";
            }
            if (soundPlayer!=null) {
                if (!soundPlayer.isStopped()) {
                    if (soundSelection.equals("1")) {
                        soundPlayer.setVolume(R.raw.comprehensive_broken_man);
                    } else {
                        soundPlayer.setVolume(R.raw.comprehensive_broken);
                    }
                }else {
                    if (soundSelection.equals("1")) {
                        soundPlayer.play(R.raw.comprehensive_broken_man);
                    }else {
                        soundPlayer.play(R.raw.comprehensive_broken);
                    }
                    soundPlayer = null;
                }
            }
        }else if (Arrays.equals(receiveData, shut_down)){
            if (notificationSender!=null) {
                notificationSender.send(context.getResources().getString(R.string.shut_down), title);
                // Code 9 is assigned only by this event.
                errorCode = "9";
            }
            if (soundPlayer!=null) {
                if (!soundPlayer.isStopped()) {
                    if (soundSelection.equals("1")) {
                        soundPlayer.setVolume(R.raw.shut_down_man);
                    } else {
                        soundPlayer.setVolume(R.raw.shut_down);
                    }
                }else {
                    if (soundSelection.equals("1")) {
                        soundPlayer.play(R.raw.shut_down_man);
                    }else {
                        soundPlayer.play(R.raw.shut_down);
                    }
                    soundPlayer = null;
                }
            }
        }else if (Arrays.equals(receiveData, battery_low)){
            if (notificationSender!=null) {
                notificationSender.send(context.getResources().getString(R.string.battery_low), title);
                errorCode = "8";
            }
            if (soundPlayer!=null) {
                if (!soundPlayer.isStopped()) {
                    if (soundSelection.equals("1")) {
                        soundPlayer.setVolume(R.raw.battery_low_man);
                    } else {
                        soundPlayer.setVolume(R.raw.battery_low);
                    }
                }else {
                    if (soundSelection.equals("1")) {
                        soundPlayer.play(R.raw.battery_low_man);
                    }else {
                        soundPlayer.play(R.raw.battery_low);
                    }
                    soundPlayer = null;
                }
            }
        }else if (Arrays.equals(receiveData, brake_broken)){
            if (notificationSender!=null) {
                notificationSender.send(context.getResources().getString(R.string.brake_broken), title);
                // Code 2, shared with the brake status byte of fault packets.
                errorCode = "2";
            }
            if (soundPlayer!=null) {
                if (!soundPlayer.isStopped()) {
                    if (soundSelection.equals("1")) {
                        soundPlayer.setVolume(R.raw.brake_broken_man);
                    } else {
                        soundPlayer.setVolume(R.raw.brake_broken);
                    }
                }else {
                    if (soundSelection.equals("1")) {
                        soundPlayer.play(R.raw.brake_broken_man);
                    }else {
                        soundPlayer.play(R.raw.brake_broken);
                    }
                    soundPlayer = null;
                }
            }
        }else if (Arrays.equals(receiveData, motor_broken)){
            if (notificationSender!=null) {
                notificationSender.send(context.getResources().getString(R.string.motor_broken), title);
                notificationSender= null;
                // Code 7, also used for the 0x01 and 0x40 fault flags.
                errorCode = "7";
            }
            if (soundPlayer!=null) {
                if (!soundPlayer.isStopped()) {
                    if (soundSelection.equals("1")) {
                        soundPlayer.setVolume(R.raw.motor_broken_man);
                    } else {
                        soundPlayer.setVolume(R.raw.motor_broken);
                    }
                }else {
                    if (soundSelection.equals("1")) {
                        soundPlayer.play(R.raw.motor_broken_man);
                    }else {
                        soundPlayer.play(R.raw.motor_broken);
                    }
                    soundPlayer = null;
                }
            }
        }else if (Arrays.equals(receiveData, speed_broken)){
            // The speed event sends a notification but assigns no error code, so nothing is
            // reported or stored for it.
            if (notificationSender!=null) {
                notificationSender.send(context.getResources().getString(R.string.speed_broken), title);
                notificationSender = null;
                System.out.println();

            }
            if (soundPlayer!=null) {
                if (!soundPlayer.isStopped()) {
                    if (soundSelection.equals("1")) {
                        soundPlayer.setVolume(R.raw.speed_broken_man);
                    } else {
                        soundPlayer.setVolume(R.raw.speed_broken);
                    }
                }else {
                    if (soundSelection.equals("1")) {
                        soundPlayer.play(R.raw.speed_broken_man);
                    }
                    soundPlayer.play(R.raw.speed_broken);
                    soundPlayer = null;
                }
            }
        }else if (Arrays.equals(receiveData, control_broken)){
            if (notificationSender!=null) {
                // Notification text is the control message followed by the delay message.
                notificationSender.send(context.getResources().getString(R.string.control_broken)+context.getResources().getString(R.string.delay), title);
                errorCode = "5";
            }
            if (soundPlayer!=null) {
                // Here the idle case is tested first. When idle, the clip plays and
                // DelayedSoundThread starts with this instance. When busy, the clip goes to
                // setVolume, the player is disabled with setEnabled(false) and DelayedPlayThread
                // starts instead.
                if (soundPlayer.isStopped()) {
                    if (soundSelection.equals("1")) {
                        soundPlayer.play(R.raw.control_broken_man);
                    }else {
                        soundPlayer.play(R.raw.control_broken);
                    }
                    soundPlayer = null;
                    new DelayedSoundThread(this).start();
                }else {
                    if (soundSelection.equals("1")) {
                        soundPlayer.setVolume(R.raw.control_broken_man);
                    } else {
                        soundPlayer.setVolume(R.raw.control_broken);
                    }
                    soundPlayer.setEnabled(false);
                    new DelayedPlayThread(this).start();
                }
            }
        }else if (Arrays.equals(receiveData, unlock_speke)){
            // The unlock, over_far and reversing events are sound-only: they send no notification,
            // assign no error code and do nothing while another clip is playing.
            if (soundPlayer!=null&&soundPlayer.isStopped()) {
                if (soundSelection.equals("1")) {
                    soundPlayer.play(R.raw.unlock_speke_man);
                }else {
                    soundPlayer.play(R.raw.unlock_speke);
                }
            }
        }else if (Arrays.equals(receiveData, over_far)){
            if (soundPlayer!=null&&soundPlayer.isStopped()) {
                if (soundSelection.equals("1")) {
                    soundPlayer.play(R.raw.over_far_man);
                }else {
                    soundPlayer.play(R.raw.over_far);
                }
                soundPlayer = null;
            }
        }else if (Arrays.equals(receiveData, reversing)){
            if (soundPlayer!=null&&soundPlayer.isStopped()) {
                if (soundSelection.equals("1")) {
                    soundPlayer.play(R.raw.reversing_man);
                }else {
                    soundPlayer.play(R.raw.reversing);
                }
                soundPlayer = null;
            }
        } else if (Arrays.equals(receiveData, open_power)){
            // Power-on event: notification and sound as for start_app, with no error code.
            if (notificationSender!=null) {
                notificationSender.send(context.getResources().getString(R.string.open_power), title);
            }
            if (soundPlayer!=null) {
                if (!soundPlayer.isStopped()) {
                    if (soundSelection.equals("1")) {
                        soundPlayer.setVolume(R.raw.open_power_man);
                    } else {
                        soundPlayer.setVolume(R.raw.open_power);
                    }
                }else {
                    if (soundSelection.equals("1")) {
                        soundPlayer.play(R.raw.open_power_man);
                    }else {
                        soundPlayer.play(R.raw.open_power);
                    }
                    soundPlayer = null;
                }
            }
        }else {
            // fault packet: header 197, a bit mask of faults, then the brake status byte
            ReadPosition readPosition = new ReadPosition(0);
            // Each read starts at readPosition's current offset and advances it, so the three
            // bytes are consumed as header, flag mask and brake status in that order.
            int header = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            if (header != 197) {
                return false;
            }
            // Flags are tested independently below, so one frame can raise several faults.
            // Example: mask 0x49 sets bits 0x01, 0x08 and 0x40, and with broadcasting on errorCode
            // becomes "7", then "7,6", then "7,6,7".
            int faultBits = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            // Each mask keeps its bit in place, so the checks below compare against the bit's own
            // value (1, 8, 16, 32, 64) rather than against 1.
            int dianji = faultBits & 0x01;
            int brakeDian = faultBits & 0x08;
            int controlDian = faultBits & 0x10;
            int zhuanba = faultBits & 0x20;
            int huoer = faultBits & 0x40;
            // Set by any fault found. If it stays false, the frame carried no recognized fault and
            // handle() returns false without reporting.
            boolean has= false;
            if (dianji == 1) {
                // Only the first fault that starts a clip is heard, because playing nulls
                // soundPlayer and later faults in this frame then skip sound. If the player was
                // busy, each fault instead passes its clip to setVolume.
                if (soundPlayer!=null) {
                    if (soundPlayer.isStopped()) {
                        if (soundSelection.equals("1")) {
                            soundPlayer.play(R.raw.dianji_man);
                        } else {
                            soundPlayer.play(R.raw.dianji);
                        }
                        soundPlayer = null;
                    }else {
                        // The busy case passes the default clip, never the _man variant.
                        soundPlayer.setVolume(R.raw.dianji);
                    }
                }
                if (notificationSender!=null) {
                    notificationSender.send(context.getResources().getString(R.string.dianji), title);
                    errorCode = "7";
                }
                has = true;
            }
            if (brakeDian == 8) {
                if (soundPlayer!=null) {
                    if (soundPlayer.isStopped()) {
                        if (soundSelection.equals("1")) {
                            soundPlayer.play(R.raw.low_protect_man);
                        } else {
                            soundPlayer.play(R.raw.low_protect);
                        }
                        soundPlayer = null;
                    }else {
                        soundPlayer.setVolume(R.raw.low_protect);
                    }
                }
                if (notificationSender!=null) {
                    notificationSender.send(context.getResources().getString(R.string.low_protect), title);
                    // A code is prefixed with a comma only after the first one, so the list never
                    // starts with a separator.
                    if ((errorCode.length() !=0)){
                        errorCode = errorCode + ","+"6";
                    } else {
                        errorCode = "6";
                    }
                }
                has = true;

            }
            if (controlDian == 16) {
                if (soundPlayer!=null) {
                    if (soundPlayer.isStopped()) {
                        if (soundSelection.equals("1")) {
                            soundPlayer.play(R.raw.control_broken_2_man);
                        } else {
                            soundPlayer.play(R.raw.control_broken_2);
                        }
                        soundPlayer = null;
                    }else {
                        soundPlayer.setVolume(R.raw.control_broken_2);
                    }
                }
                if (notificationSender!=null) {
                    notificationSender.send(context.getResources().getString(R.string.control_broken_2), title);
                    if ((errorCode.length() ==0)){
                        errorCode = "5";
                    } else {
                        errorCode = errorCode +","+"5";
                    }
                }
                has = true;
            }
            if (zhuanba == 32) {
                if (soundPlayer!=null) {
                    if (soundPlayer.isStopped()) {
                        if (soundSelection.equals("1")) {
                            soundPlayer.play(R.raw.zhuanba_broken_man);
                        } else {
                            soundPlayer.play(R.raw.zhuanba_broken);
                        }
                        soundPlayer = null;
                    }else {
                        soundPlayer.setVolume(R.raw.zhuanba_broken);
                    }
                }
                if (notificationSender!=null) {
                    notificationSender.send(context.getResources().getString(R.string.zhuanba_broken), title);
                    if ((errorCode.length() ==0)){
                        errorCode = "10";
                    } else {
                        errorCode = errorCode +","+"10";
                    }
                }
                has = true;
            }
            if (huoer == 64) {
                if (soundPlayer!=null) {
                    if (soundPlayer.isStopped()) {
                        if (soundSelection.equals("1")) {
                            soundPlayer.play(R.raw.huoer_broken_man);
                        } else {
                            soundPlayer.play(R.raw.huoer_broken);
                        }
                        soundPlayer = null;
                    }else {
                        soundPlayer.setVolume(R.raw.huoer_broken);
                    }
                }
                if (notificationSender!=null) {
                    notificationSender.send(context.getResources().getString(R.string.huoer_broken), title);
                    if ((errorCode.length() !=0)){
                        errorCode = errorCode +","+"7";
                    } else {
                        errorCode = "7";
                    }
                }
                has = true;

            }
            // The third byte is compared as a whole value, not masked. Only exactly 0x20 reports
            // the brake fault, code 2.
            int break2 = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            if (break2==0x20){
                if (soundPlayer!=null) {
                    if (soundPlayer.isStopped()) {
                        if (soundSelection.equals("1")) {
                            soundPlayer.play(R.raw.brake_broken_2_man);
                        } else {
                            soundPlayer.play(R.raw.brake_broken_2);
                        }
                        soundPlayer = null;
                    }else {
                        soundPlayer.setVolume(R.raw.brake_broken_2);
                    }
                }
                if (notificationSender!=null) {
                    notificationSender.send(context.getResources().getString(R.string.break_broken), title);
                    if ((errorCode.length() ==0)){
                        errorCode = "2";
                    } else {
                        errorCode = errorCode +","+"2";
                    }
                }
                has = true;

            }
            if (!has) {
                return false;
            }
        }
        // Reporting needs a non-empty code list and device address. With a connection,
        // LocationHelper is started with the codes, address and activity; without one, the codes
        // are saved in BrokenRecordStore with TokenProvider's date string.
        if (!TextUtils.isEmpty(errorCode)){
            if (!TextUtils.isEmpty(mac)){
                if (NetworkChecker.isConnected(context)) {
                    new LocationHelper(errorCode,mac,activity).startLocation();
                } else {
                    new BrokenRecordStore(context).save(errorCode,mac, TokenProvider.getDateString());
                }
            }
        }
        // Also reached for every matched event frame, including those that did nothing because
        // speech and broadcasting were off.
        return true;
    }


    /**
     * Pure predicate: true only for a 3-byte frame equal to its reference bytes. Unlike handle(),
     * it plays, sends and stores nothing.
     */
    public boolean isPacket1() {
        if (receiveData.length != 3) {
            return false;
        }
        byte[] packet = {};
        if (Arrays.equals(receiveData, packet)) {
            return true;
        }

        return false;
    }

    /**
     * Same exact-match test as isPacket1(), against this method's own reference bytes.
     */
    public boolean isPacket2() {
        if (receiveData.length != 3) {
            return false;
        }
        byte[] packet = {};
        if (Arrays.equals(receiveData, packet)) {
            return true;
        }

        return false;
    }

    public boolean isPacket3() {
        if (receiveData.length != 3) {
            return false;
        }
        byte[] packet = {};
        if (Arrays.equals(receiveData, packet)) {
            return true;
        }

        return false;
    }

    public boolean isPacket4() {
        if (receiveData.length != 3) {
            return false;
        }
        byte[] packet = {};
        if (Arrays.equals(receiveData, packet)) {
            return true;
        }

        return false;
    }

    public boolean isPacket5() {
        if (receiveData.length != 3) {
            return false;
        }
        byte[] packet = {};
        if (Arrays.equals(receiveData, packet)) {
            return true;
        }

        return false;
    }

    public boolean isPacket6() {
        if (receiveData.length != 3) {
            return false;
        }
        byte[] packet = {};
        if (Arrays.equals(receiveData, packet)) {
            return true;
        }

        return false;
    }
    /**
     * Decodes a settings frame of one of two lengths, both starting with 0x43. The 12-byte form
     * carries the header plus eleven one-byte values; the 4-byte form carries only voltage, tire
     * size and calibration. Returns false for any other length or header. The 12-byte form also
     * notifies settings listeners and may resend the anti-theft command.
     */
    public boolean parseTireInfo() {
        String  receiveData1 = Arrays.toString(receiveData);
        System.out.println("mReceiveData1  "+receiveData1);
        if (receiveData.length == 12 ){
            ReadPosition readPosition = new ReadPosition(0);
            // The header is read as a long; 0x43 is positive, so sign handling does not affect the
            // comparison.
            long head = ByteReader.readByteAsLong(receiveData, readPosition.getPosition(), readPosition);
            if (head != 0x43) {
                Log.e(logTag,"不是轮胎信息");
                Log.e(logTag,"head:"+head);
                Log.e(logTag,"");
                String  receiveData2 = Arrays.toString(receiveData);
                System.out.println("mReceiveData  "+receiveData2);
                return false;
            }
            // The remaining fields are single unsigned bytes in fixed order: voltage, tire size,
            // calibration, three charge counters, max speed, max start current, ride mode, battery
            // capacity and range calibration, 12 bytes in all.
            carVoltage = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            tireSize = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            calibration = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            chargeTimes = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            underFillChargeTimes = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            overChargeTimes = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            maxSpeed = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            maxStartElectricity = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            rideModeCode = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            int batteryCapacity = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            setBatteryPercent(batteryCapacity);
            int rangeCalibration = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            setRangeCalibration(rangeCalibration);
            // Zero means unset: tire size falls back to 16, voltage to 60 and calibration to 10.
            if (tireSize==0){
                tireSize = 16;
            }
            if (carVoltage==0){
                carVoltage = 60;
            }
            if (calibration==0){
                calibration = 10;
            }
            // Calibration values up to 20 are kept. Anything above 30 becomes 40, and then
            // anything from 21 to 39 other than 30 becomes 30. Examples: 35 and 45 become 40, 25
            // becomes 30, and 15 stays 15.
            if (calibration > 30&&calibration!=40){
                calibration = 40;
            }
            if (calibration > 20&&calibration!=30&&calibration<40){
                calibration = 30;
            }
            // Tire size is stored as text, with the R.string.cun unit string appended to the
            // number.
            BleHelper.putStringPref(context,"tire",tireSize+context.getResources().getString(R.string.cun));
            BleHelper.putStringPref(context,"carVoltage",carVoltage+"");
            BleHelper.putIntPref(context,"calibrationseekBar",calibration);
            BleHelper.putIntPref(context,"chargeTimes",chargeTimes);
            BleHelper.putIntPref(context,"underFillChargetimes",underFillChargeTimes);
            BleHelper.putIntPref(context,"overChargetimes",overChargeTimes);
            if (maxSpeed>0){
                BleHelper.putIntPref(context,"maxSpeed",maxSpeed);
            }
            BleHelper.putIntPref(context,"maxSpeed",maxSpeed);
            BleHelper.putIntPref(context,"maxStartElectricity",maxStartElectricity);
            // Battery capacity and range calibration went through the setters first, so this
            // instance's getters return the same values that are stored here.
            BleHelper.putStringPref(context, "batteryCapactiy", getBatteryPercent()+"");

            BleHelper.putIntPref(context, "rangeCalibration", getRangeCalibration());
            // The ride-mode byte becomes three "0"/"1" preference flags, which applyAntiTheft()
            // reads back as a three-character string.
            String[] options = toBitStrings(rideModeCode);
            BleHelper.putStringPref(context,"noChargeBoost",options[0]);
            BleHelper.putStringPref(context,"noChargeGoing",options[1]);
            BleHelper.putStringPref(context,"rideMode",options[2]);
            // Broadcast only after all preferences are written, so receivers see the new values.
            // applyAntiTheft() runs last because it reads maxSpeed, maxStartElectricity and the
            // three flags back from preferences.
            BleHelper.sendStateBroadcast(BroadcastActions.ACTION_REFRESH_SETTINGS,1,context);
            applyAntiTheft();

        } else if (receiveData.length == 4){
            // Short settings frame: same header, first three fields, defaults and calibration
            // snapping, but no counters, flags, broadcast or anti-theft resend.
            ReadPosition readPosition = new ReadPosition(0);
            long head = ByteReader.readByteAsLong(receiveData, readPosition.getPosition(), readPosition);
            if (head != 0x43) {
                Log.e(logTag,"不是轮胎信息");
                Log.e(logTag,"head:"+head);
                Log.e(logTag,"");
                return false;
            }
            carVoltage= ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            tireSize = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            calibration = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            if (tireSize==0){
                tireSize = 16;
            }
            if (carVoltage==0){
                carVoltage = 60;
            }
            if (calibration==0){
                calibration = 10;
            }
            if (calibration > 30&&calibration!=40){
                calibration = 40;
            }
            if (calibration > 20&&calibration!=30&&calibration<40){
                calibration = 30;
            }
            BleHelper.putStringPref(context,"tire",tireSize+context.getResources().getString(R.string.cun));
            BleHelper.putStringPref(context,"carVoltage",carVoltage+"");
            BleHelper.putIntPref(context,"calibrationseekBar",calibration);
        }else {
            return false;
        }
        // Logged only on success; both failure paths return earlier.
        Log.i(logTag,"mReceiveData1 - "+ BleUtils.formatBytes(receiveData));
        return true;
    }

    /**
     * Maps 0 to 7 to its three-bit binary form, most significant bit first: 5 gives "1","0","1"
     * and 6 gives "1","1","0". Any other value matches no case, and the array is returned with
     * three null entries.
     */
    private String[] toBitStrings(int index) {
        String[] arr = new String[3];

        switch (index) {
            case 0: arr[0] = "0"; arr[1] = "0"; arr[2] = "0"; break;
            case 1: arr[0] = "0"; arr[1] = "0"; arr[2] = "1"; break;
            case 2: arr[0] = "0"; arr[1] = "1"; arr[2] = "0"; break;
            case 3: arr[0] = "0"; arr[1] = "1"; arr[2] = "1"; break;
            case 4: arr[0] = "1"; arr[1] = "0"; arr[2] = "0"; break;
            case 5: arr[0] = "1"; arr[1] = "0"; arr[2] = "1"; break;
            case 6: arr[0] = "1"; arr[1] = "1"; arr[2] = "0"; break;
            case 7: arr[0] = "1"; arr[1] = "1"; arr[2] = "1"; break;
        }

        return arr;
    }

    /**
     * Resends the stored limits only when the antiTheft preference is "1". The command is built
     * from maxSpeed and maxStartElectricity (100 when absent) and the three ride-mode flags joined
     * in order (each "1" when absent). Flags 1, 0, 1 become "101", and the command is sent through
     * the app's BLE controller.
     */
    private void applyAntiTheft() {
        String antiTheft = BleHelper.getStringPref(context, "antiTheft");
        if (antiTheft.equals("1")){
            byte[] toSend = BleCommands.buildMixCommand(
                    BleHelper.getIntPref(context,"maxSpeed",100),
                    BleHelper.getIntPref(context,"maxStartElectricity",100),
                    BleHelper.getStringPref(context, "noChargeBoost","1") +
                            BleHelper.getStringPref(context, "noChargeGoing","1") +
                            BleHelper.getStringPref(context, "rideMode","1")
            );
            MyApp.getBleController().sendMessage(toSend, true);
        }
    }

    /**
     * Same exact-match test as the other isPacket predicates.
     */
    public boolean isPacket7() {
        if (receiveData.length != 3) {
            return false;
        }
        byte[] packet = {};
        if (Arrays.equals(receiveData, packet)) {
            return true;
        }

        return false;
    }

    public boolean isPacket8() {
        if (receiveData.length != 3) {
            return false;
        }
        byte[] packet = {};
        if (Arrays.equals(receiveData, packet)) {
            return true;
        }

        return false;
    }

    /**
     * The speed_broken event frame of handle().
     */
    public boolean isSpeedAlert() {
        if (receiveData.length != 3) {
            return false;
        }
        byte[] speed_broken = new byte[]{};
        return Arrays.equals(receiveData, speed_broken);
    }

    /**
     * The brake_broken event frame of handle().
     */
    public boolean isBrakeAlert() {
        if (receiveData.length != 3) {
            return false;
        }
        byte[] brake_broken = new byte[]{};
        return Arrays.equals(receiveData, brake_broken);
    }

    /**
     * The motor_broken event frame of handle().
     */
    public boolean isMotorAlert() {
        if (receiveData.length != 3) {
            return false;
        }
        byte[] motor_broken = new byte[]{};
        return Arrays.equals(receiveData, motor_broken);
    }

    /**
     * The battery_low event frame of handle().
     */
    public boolean isPowerAlert() {
        // handle() reports this same event as code 8 when broadcasting.
        if (receiveData.length != 3) {
            return false;
        }
        byte[] battery_low = new byte[]{};
        return Arrays.equals(receiveData, battery_low);
    }

    /**
     * 解析设备版本
     */
    public boolean parseVersionInfo() {
        // 13-byte layout: header, 2-byte power level, range index, speed, fault code, range,
        // 4-byte time counter and 2-byte distance, that is 1+2+1+1+1+1+4+2 = 13 bytes.
        if (receiveData.length==13){
            ReadPosition readPosition = new ReadPosition(0);
            // The header is read unsigned and cast back to a signed byte, so -60 here matches the
            // unsigned value 196 (0xC4).
            byte zi = (byte) ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            if (zi!=-60){
                Log.e(logTag,"字节数头不对"+zi);
                return false;
            }
            powerLevel = ByteReader.readUnsignedShort(receiveData, readPosition.getPosition(), readPosition);
            int rangeIndex = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            setRangeIndex(rangeIndex);
            speedLevel = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            faultCode = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            rangeKm = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            this.time = ByteReader.readUnsignedInt(receiveData, readPosition.getPosition(), readPosition);
            distance = ByteReader.readUnsignedShort(receiveData, readPosition.getPosition(), readPosition);
            // The counter is divided by 1000 with truncation before being stored; for example,
            // 125500 is saved as "125".
            int time = (int) (this.time/1000);
            BleHelper.putStringPref(context,"",time+"");
            // Records "1.9" under bleversion for this layout; the 9-byte layout records "2.7"
            // instead.
            LoginInfoStore.getInstance().putString("bleversion","1.9");
            Log.e(logTag,zi+" "+ BleUtils.formatBytes(receiveData));
            Log.i(logTag,""+Arrays.toString(receiveData));
        } else if (receiveData.length==9){
            // 9-byte layout: header, 2-byte power level, temperature, range index, 2-byte speed,
            // fault code and PIN flag. This form does not update rangeKm, time or distance.
            ReadPosition readPosition = new ReadPosition(0);
            byte zi = (byte) ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            if (zi!=-60){
                Log.e(logTag,""+zi);
                return false;
            }
            powerLevel = ByteReader.readUnsignedShort(receiveData, readPosition.getPosition(), readPosition);
            tempLevel = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            int rangeIndex = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            setRangeIndex(rangeIndex);
            speedLevel = ByteReader.readUnsignedShort(receiveData, readPosition.getPosition(), readPosition);
            faultCode = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            this.pinFlag = ByteReader.readUnsignedByteAsShort(receiveData, readPosition.getPosition(), readPosition);
            // Only exactly 0x11 counts as true; for example, 0x10 stores "false".
            String s = pinFlag==0x11 ? "true":"false";
            BleHelper.putStringPref(context,"PIN",s);
            LoginInfoStore.getInstance().putString("bleversion","2.7");
            Log.i(logTag,""+Arrays.toString(receiveData));
        }else {
            return false;
        }
        return true;
    }

}
