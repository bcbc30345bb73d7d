/*
 * Handles one notification on its own thread, reading the manager's characteristic value rather
 * than the response array, which is only logged. It reacts to three frame kinds: FF 01 02 (log and
 * a 1.5 s pause), FF 04 with a result byte (close the dialog and broadcast the state), and FF 03
 * with a 3-byte offset and FE at index 5. For the last kind it sends the requested firmware slice,
 * or the end command once the offset is past the end. Frames that match none of these are ignored.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.content.Intent;
import android.util.Log;

import com.ble.api.BleUtils;
import com.calritra.yuqiling.common.broadcast.BroadcastActions;

class ResponseTask implements Runnable {
    final OadNotifyCallback callback;
    final byte[] response;

    ResponseTask(OadNotifyCallback oadNotifyCallback, byte[] bArr) {

        callback = oadNotifyCallback;
        response = bArr;
    }

    @Override
    public void run() {
        Log.d("OAD接收", BleUtils.formatBytes(response));//从蓝牙模块接收到的信息的格式
        // This case only logs and pauses; no disconnect happens here.
        if (callback.manager.characteristic.getValue()[0] == -1 && callback.manager.characteristic.getValue()[1] == 1 && callback.manager.characteristic.getValue()[2] == 2) {
            Log.i("OAD", "文件大小过大，无法完成下载！自动断连");
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        if (callback.manager.characteristic.getValue()[0] == -1 && callback.manager.characteristic.getValue()[1] == 4) { //FF 04 表示升级结果
            if (callback.manager.characteristic.getValue()[2] == 0) { //接收数据第三位表示固件升级返回数据，0表示成功
                Log.d("zxy", "success");
                Log.i("OAD", "升级成功");
                //升级成功：关闭进度条并发送广播
                if (callback.manager.progressDialog != null) {
                    callback.manager.progressDialog.dismiss();
                    // State 2 reports success and state 1 reports failure; the broadcast is sent
                    // only when a progress dialog exists.
                    Intent intent = new Intent();
                    intent.putExtra("state", 2);
                    intent.setAction(BroadcastActions.ACTION_UPGRADE_STATE);
                    callback.manager.context.sendBroadcast(intent);
                }
            } else {
                //升级失败
                if (callback.manager.progressDialog != null) {
                    callback.manager.progressDialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("state", 1);
                    intent.setAction(BroadcastActions.ACTION_UPGRADE_STATE);
                    callback.manager.context.sendBroadcast(intent);
                }
                Log.i("OAD", "升级失败");
                Log.i("OAD", "升级失败" + String.valueOf(callback.manager.characteristic.getValue()[2]));

            }
        }

        if (callback.manager.characteristic.getValue()[0] == -1 && callback.manager.characteristic.getValue()[1] == 3 && callback.manager.characteristic.getValue()[5] == -2) {
            //接收到的数据为FF 03 ，表示索要新的包
            int offset = (callback.manager.characteristic.getValue()[2] & 0xFF) * 256 * 256 + (callback.manager.characteristic.getValue()[3] & 0xFF) * 256 + (callback.manager.characteristic.getValue()[4] & 0xFF);
            Log.d("OAD", "offset：" + String.valueOf(offset));
            // An offset at or past firmwareLength means every byte was sent, so the end command FF
            // 04 FE goes out instead.
            if (offset < callback.manager.firmwareLength) {

                // Example: a length of 20000 and an offset of 16384 leave 3616 bytes, fewer than
                // 8192, so the slice is 3616 bytes.
                int chunkSize = callback.manager.firmwareLength - offset > callback.manager.packetSize ? callback.manager.packetSize : callback.manager.firmwareLength - offset;
                byte[] indexData = new byte[chunkSize];

                for (int i = 0; i < chunkSize; i++) {
                    indexData[i] = callback.manager.firmware[i + offset];

                }
                Log.d("zxy", "CRC" + String.valueOf(OadManager.crc16(indexData)));
                int crc = OadManager.crc16(indexData);

                //以下命令用于初始化buffer数据
                byte[] byteArray = new byte[]{-1, -2, 0, 0, 0, 0};
                // Frame layout is FF FE, the block index (2 bytes), the CRC (2 bytes), the slice,
                // then FE FF, so 3616 data bytes make a 3624-byte frame.
                byte[] allByteArray = new byte[byteArray.length + indexData.length + 2];
                //以下代码作用类似于C语言中的memcpy() 等等
                int block = offset / callback.manager.packetSize;
                byteArray[2] = (byte) (block >> 8); //索要包的序号，高8位数据
                byteArray[3] = (byte) (block & 0xFF);//索要包的序号，低8位数据
                byteArray[4] = (byte) (crc >> 8);
                byteArray[5] = (byte) (crc & 0xFF);

                // Copies the 6-byte header and then the slice, leaving the last two slots for the
                // trailer.
                for (int index = 0; index < allByteArray.length - 2; index++) {
                    if (index < byteArray.length) {
                        allByteArray[index] = byteArray[index];
                    } else {
                        allByteArray[index] = indexData[index - byteArray.length];
                    }
                }
                allByteArray[indexData.length + byteArray.length] = -2;
                allByteArray[indexData.length + byteArray.length + 1] = -1;
                //以上代码已经将buffer初始化好了，通过蓝牙发送出去就可以了
                callback.manager.writeData(allByteArray, callback.manager.device);

                Log.i("OAD", "第" + String.valueOf(block) + "个包");  //第几个包

                // The block index stands in for progress, and report mode rescales it in
                // ProgressDialog2; the dialog must exist at this point.
                callback.manager.progressDialog.setProgress(callback.manager.reportMode, block);
            } else {
                byte[] buffer = new byte[]{-1, 4, -2};
                callback.manager.writeData(buffer, callback.manager.device);
            }
        }
    }
}
