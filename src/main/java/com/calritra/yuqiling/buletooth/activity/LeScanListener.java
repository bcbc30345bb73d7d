/*
 * Receives BLE scan results for MenuLeftFragment and gives each device and its scan record to a
 * new ScanResultThread, so the scan callback returns at once.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class LeScanListener implements BluetoothAdapter.LeScanCallback {
    final MenuLeftFragment fragment;

    LeScanListener(MenuLeftFragment fragment) {
        this.fragment = fragment;
    }

    public void onLeScan(final BluetoothDevice device, int rssi, final byte[] scanRecord)
    {
      new ScanResultThread(this,device,scanRecord).start();
      return;
    }
  }
