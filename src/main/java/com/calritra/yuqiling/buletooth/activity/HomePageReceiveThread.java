/*
 * Decodes one received Bluetooth frame off the UI thread for the home page. When
 * BleHelper.retrying is set, it wraps the frame in a ReceiveMessage and matches it against fixed
 * byte patterns and status bits to choose a status text. It posts numbered messages to the
 * activity's handler, builds MeasureData from parsed values, and starts or stops a repeating alarm
 * timer. Otherwise it only writes an operation command for handled frames. State is shared through
 * activity fields, such as the pending flags and the alarm timer and player, and through static
 * BleHelper flags.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.entity.MeasureData;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.ReceiveMessage;
import com.calritra.yuqiling.bytes.ByteReader;
import com.calritra.yuqiling.bytes.ReadPosition;

import java.util.Arrays;
import java.util.Timer;

class HomePageReceiveThread extends Thread {
    HomePageReceiveThread(HomePageActivity activity, byte[] bytes) {
        this.activity = activity;
        this.data = bytes;
    }

    public void run() {
        // release runs before either path, so it happens for every frame whatever the retrying
        // flag says.
        MyApp.getBleController().release();
        Log.e("HomePageActivity","");
        if (BleHelper.retrying) {
            Log.e("HomePageActivity","执行receSrcData");
            this.activity.prepareReceive();
            ReceiveMessage msg = new ReceiveMessage(this.data, this.activity,
                    BleHelper.getStringPref(this.activity.context, "address"), this.activity);

            // lastBytes is set before any checks, so it also records frames that end in a
            // disconnect below.
            this.activity.lastBytes = this.data;
            // A packet-4 frame ends processing: disconnect, report connection state 0, and return,
            // which also skips the processBytes calls at the end of run.
            if (msg.isPacket4()) {
                Log.e("HomePageActivity","执行receSrcData1");
                if (MyApp.getBleController() != null) {
                    BleHelper.notifyEnabled = true;

                    MyApp.getBleController().disconnect();
                    this.activity.onConnectionState(0);
                }
                return;
            } else {
                // Arrays.equals needs identical length and content, so each pattern branch here
                // fires only for a frame exactly equal to its array.
                if (Arrays.equals(this.data, new byte[]{})) {
                    System.out.println("");
                    String str = BleHelper.getStringPref(this.activity, "reaction");
                    // An empty value counts as enabled, like "true"; any other stored text turns
                    // the reaction off.
                    if (str.equals("") || str.equals("true")) {
                        if (this.activity.reactionPending == true) {
                            // Clearing reactionPending makes the reaction fire once per arming,
                            // and setting unlockPending lets a later matching frame play the
                            // unlock sound.
                            this.activity.reactionPending = false;
                            this.activity.unlockPending = true;
                            this.activity.handler.obtainMessage(4560).sendToTarget();
                        }
                    }
                } else if (Arrays.equals(this.data, new byte[]{})) {
                    System.out.println("");
                    this.activity.alarmSilenced = false;
                } else if (Arrays.equals(this.data, new byte[]{})) {
                    // The unlock sound needs the armed flag and an existing, idle speaker;
                    // clearing the flag stops it from replaying on the next frame.
                    if ((this.activity.unlockPending == true) &&
                            (this.activity.speaker != null) &&
                            (this.activity.speaker.isStopped())) {
                        this.activity.speaker.play(R.raw.unlock_speke);
                        this.activity.unlockPending = false;
                    }
                }

                // Several independent checks below can match one frame, so processBytes may run
                // more than once for it.
                if (msg.handle(true, true)) {
                    System.out.println("语音的功能2　");
                    Log.e("HomePageActivity","执行receSrcData2");
                    HomePageActivity.processBytes(this.activity, this.data);

                    // Message 14 is obtained before the text is chosen and sent only after, so the
                    // handler sees the final statusText of this frame.
                    if (!Arrays.equals(this.data, new byte[]{}) && !Arrays.equals(this.data, new byte[]{})) {
                        Message message = this.activity.handler.obtainMessage(14);
                        if (Arrays.equals(this.data, new byte[]{})) {
                            this.activity.statusText = this.activity.getResources().getString(R.string.start_app);
                        } else if (Arrays.equals(this.data, new byte[]{})) {
                            this.activity.statusText = this.activity.getResources().getString(R.string.start_ACS_system);
                        } else if (!Arrays.equals(this.data, new byte[]{})) {
                            if (!Arrays.equals(this.data, new byte[]{})) {
                                if (Arrays.equals(this.data, new byte[]{})) {
                                    this.activity.statusText = this.activity.getResources().getString(R.string.brake_broken);
                                } else if (Arrays.equals(this.data, new byte[]{})) {
                                    this.activity.statusText = this.activity.getResources().getString(R.string.speed_broken);
                                } else if (!Arrays.equals(this.data, new byte[]{})) {
                                    if (Arrays.equals(this.data, new byte[]{})) {
                                        this.activity.statusText = this.activity.getResources().getString(R.string.motor_broken);
                                    } else if (Arrays.equals(this.data, new byte[]{})) {
                                        this.activity.statusText = this.activity.getResources().getString(R.string.comprehensive_broken);
                                    } else if (Arrays.equals(this.data, new byte[]{})) { //关机
                                        this.activity.statusText = this.activity.getResources().getString(R.string.shut_down);
                                    } else if (Arrays.equals(this.data, new byte[]{})) { //开机
                                        this.activity.statusText = this.activity.getResources().getString(R.string.open_power);
                                    } else if (Arrays.equals(this.data, new byte[]{})
                                            || Arrays.equals(this.data, new byte[]{})) {
                                        //保持原状态文字
                                    } else if (Arrays.equals(this.data, new byte[]{})) {
                                        this.activity.statusText = this.activity.getResources().getString(R.string.control_broken);
                                    } else
                                    {
                                        // Fallback decode: byte 0 must be 0xC5, byte 1 is a status
                                        // bit field and byte 2 is compared with 32, each read
                                        // taking its offset from readPosition.
                                        ReadPosition readPosition = new ReadPosition(0);
                                        int i = 0;
                                        i = ByteReader.readUnsignedByteAsShort(data, readPosition.getPosition(), readPosition);
                                        if (i == 0xc5) {
                                            i = ByteReader.readUnsignedByteAsShort(data, readPosition.getPosition(), readPosition);
                                            //按状态字节的各标志位设置故障提示
                                            int j = i;
                                            int k = j & 8;
                                            int l = j & 0x10;
                                            int i1 = j & 0x20;
                                            int j1 = j & 0x40;
                                            int k1 = j & 1;
                                            // The checks run in order and each overwrites
                                            // statusText, so the last set flag wins; for example,
                                            // status byte 0x48 has bits 0x08 and 0x40, giving
                                            // low_protect and then huoer_broken.
                                            if (k1 == 1) {
                                                this.activity.statusText =
                                                        this.activity.getResources().getString(R.string.dianji);
                                            }
                                            // Bits 0x08, 0x10 and 0x20 all map to the same
                                            // low_protect text.
                                            if (k == 8)
                                            {
                                                this.activity.statusText =
                                                        this.activity.getResources().getString(R.string.low_protect);

                                            }
                                            if (l == 16)
                                            {
                                                this.activity.statusText =
                                                        this.activity.getResources().getString(R.string.low_protect);
                                            }
                                            if (i1 == 32)
                                            {
                                                this.activity.statusText =
                                                        this.activity.getResources().getString(R.string.low_protect);
                                            }
                                            if (j1 == 64) { //霍尔故障
                                                this.activity.statusText =
                                                        this.activity.getResources().getString(R.string.huoer_broken);
                                            }
                                            // This is an equality test on the third byte, not a
                                            // bit test, and its text overrides any set by the
                                            // status bits.
                                            if (ByteReader.readUnsignedByteAsShort(data, readPosition.getPosition(), readPosition) == 32) //刹车故障
                                            {
                                                this.activity.statusText =
                                                        this.activity.getResources().getString(R.string.break_broken);
                                            }
                                        }
                                    }
                                } else {
                                    this.activity.statusText = this.activity.getResources().getString(R.string.electricize);
                                }
                            } else {
                                this.activity.statusText = this.activity.getResources().getString(R.string.electricize);
                            }
                        } else {
                            this.activity.statusText = this.activity.getResources().getString(R.string.battery_low);
                        }
                        // Sent even when no branch assigned a text, in which case the handler gets
                        // the previous statusText unchanged.
                        message.sendToTarget();
                    }
                }

                // The handle(false, false) path posts message 5 or 4 for its two patterns and
                // nothing for other frames.
                if (msg.handle(false, false)) {
                    System.out.println("语音的功能3　");
                    Log.e("HomePageActivity","执行receSrcData3");
                    if (Arrays.equals(this.data, new byte[]{})) {
                        this.activity.handler.obtainMessage(5).sendToTarget();
                    } else if (Arrays.equals(this.data, new byte[]{})) {
                        this.activity.handler.obtainMessage(4).sendToTarget();
                    }
                }


                // The parsed values go into MeasureData by setter, not by name: power level to
                // calories, temperature level to cadence, range to duration, battery percent to
                // heart rate and range calibration to steps; handler message 1 carries the object.
                if (msg.parseVersionInfo()) {
                    Log.e("HomePageActivity","执行receSrcData4");
                    MeasureData data = new MeasureData();
                    data.setCalories(msg.getPowerLevel());
                    data.setDistance(msg.getDistance());
                    data.setCadence(msg.getTempLevel());
                    data.setSpeed(msg.getSpeedLevel());
                    data.setDuration(msg.getRange());
                    data.setHeartRate(msg.getBatteryPercent());
                    data.setSteps(msg.getRangeCalibration());
                    data.setTimestamp(msg.getTime());
                    this.activity.handler.obtainMessage(1, data).sendToTarget();
                    // lastFrame is updated only for parsed data frames, while lastBytes holds
                    // every frame.
                    this.activity.lastFrame = this.data;
                }

                // parseVersionInfo is called a second time, so a parsed frame also goes to
                // processBytes here.
                if (msg.parseVersionInfo()) {
                    Log.e("HomePageActivity","执行receSrcData5");
                    HomePageActivity.processBytes(this.activity, this.data);
                }

                // Packet 5 raises the reaction and, when the mobileAlarm preference is "true",
                // starts AlarmTask at once and then every 3000 ms.
                if (msg.isPacket5()) {
                    String s = BleHelper.getStringPref(this.activity, "reaction");
                    if (s.equals("") || s.equals("true")) {
                        if (this.activity.reactionEnabled == true) {
                            this.activity.unlockPending = true;
                            Log.e("HomePageActivity","执行receSrcData6" + "  " + String.valueOf(this.activity.reactionEnabled));
                            // obtainMessage with no arguments sends what 0.
                            this.activity.handler.obtainMessage().sendToTarget();
                        }
                    }

                    String s1 = BleHelper.getStringPref(this.activity, "mobileAlarm");
                    // sendingCommand is set whatever the alarm preference, and packet 6 clears it
                    // again.
                    BleHelper.sendingCommand = true;
                    if ("true".equals(s1)) {
                        // The null check keeps a second packet 5 from starting another timer while
                        // one is running.
                        if (this.activity.alarmTimer == null) {
                            this.activity.alarmTimer = new Timer();
                            this.activity.alarmTimer.schedule(this.activity.new AlarmTask(), 0, 3000);
                        }
                    }

                }

                // Packet 6 undoes packet 5: nulling the timer after cancel lets a later packet 5
                // schedule a new one, and the alarm player is stopped and dropped.
                if (msg.isPacket6()) {
                    Log.e("HomePageActivity","执行receSrcData7");

                    BleHelper.sendingCommand = false;
                    if (this.activity.alarmTimer != null) {
                        this.activity.alarmTimer.cancel();
                        this.activity.alarmTimer = null;
                    }
                    if (this.activity.alarmPlayer != null) {
                        this.activity.alarmPlayer.stop();
                        this.activity.alarmPlayer = null;
                    }
                }

                if (msg.isSpeedAlert() || msg.isBrakeAlert() || msg.isMotorAlert() || msg.isPowerAlert()) {
                    HomePageActivity.processBytes(this.activity, this.data);
                }

                // The 100 ms pause delays only this worker thread, not the UI thread.
                SystemClock.sleep(100);
            }
        } else {
            // Without retrying, frames are not decoded for the screen; a frame accepted by either
            // check is answered with the bytes of the text "operation".
            String str = BleHelper.getStringPref(this.activity.context, "address");
            ReceiveMessage msg = new ReceiveMessage(this.data, this.activity, str, this.activity);
            // The || short-circuits, so parseVersionInfo is only called when handle returns false.
            if (msg.handle(false, false) || (msg.parseVersionInfo())) {
                System.out.println("语音的功能4　" + false);
                this.activity.send("operation".getBytes());
                System.out.println("" + "".getBytes().length);
            }

        }

        // Exactly one of these two checks is true, so every frame that reaches here is passed to
        // processBytes once more.
        if (BleHelper.logEnabled) {
            HomePageActivity.processBytes(this.activity, this.data);
        }

        if (!BleHelper.logEnabled) {
            HomePageActivity.processBytes(this.activity, this.data);
        }
    }

    /**
     * Activity whose fields and handler this thread reads and updates from off the UI thread.
     */
    final HomePageActivity activity;
    /**
     * Raw frame bytes being processed; stored into lastBytes and, for parsed data frames,
     * lastFrame.
     */
    final byte[] data;
}
