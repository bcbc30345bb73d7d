/*
 * Downloads a firmware file over HTTP on a background thread, saves it to external storage, and
 * reports to OadManager through sendToHandler. what=1 carries a percent in arg1, what=2 signals
 * completion with the fileName string, and what=-1 signals any exception. The manager's
 * reportMode, set before the thread starts, picks the target: baobiao.bin in report mode and
 * T875.hex otherwise. Those are the paths that startUpgrade and ConnectCallback later read.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class FirmwareDownloadTask implements Runnable {
    final String url;
    final OadManager manager;
    final String fileName;

    FirmwareDownloadTask(OadManager oadManager, String s, String s1) {

        manager = oadManager;
        url = s;
        fileName = s1;
    }

    @Override
    public void run() {
        HttpClient httpClient = new DefaultHttpClient();

        HttpGet get = new HttpGet(url);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            HttpResponse httpResponse = httpClient.execute(get);

            HttpEntity httpEntity = httpResponse.getEntity();
            // Content length is -1 when the server does not send it, and then no progress messages
            // are posted.
            int fileSize = (int) httpEntity.getContentLength();
            is = httpEntity.getContent();
            if (is != null) {
                int downLoadFileSize = 0;
                File file1;
                if (manager.reportMode) {
                    file1 = new File(Environment.getExternalStorageDirectory(), "baobiao.bin");
                } else {
                    file1 = new File(Environment.getExternalStorageDirectory(), "T875.hex");
                }

                fos = new FileOutputStream(file1);
                byte[] buf = new byte[1024];
                int ch;
                while ((ch = is.read(buf)) != -1) {
                    fos.write(buf, 0, ch);
                    downLoadFileSize += ch;
                    if (fileSize > 0) {
                        // The long multiply avoids int overflow; for example, 51200 of 204800
                        // bytes gives 5120000 / 204800 = 25.
                        manager.sendToHandler(1, (int) (downLoadFileSize * 100L / fileSize), "");
                    }
                }
            }
            // The string reaches OadHandler case 2 under the key "ID" and is used there as a
            // Bluetooth address.
            manager.sendToHandler(2, 0, fileName);
            fos.flush();
            if (fos != null) {
                fos.close();
            }
        } catch (Exception e) {
            manager.sendToHandler(-1, 0, "");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            // Shutting down the connection manager releases the client's connections whether or
            // not the download succeeded.
            httpClient.getConnectionManager().shutdown();
        }

    }
}
