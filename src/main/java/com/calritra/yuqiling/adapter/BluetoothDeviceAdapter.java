/*
 * Shows Bluetooth devices held as DeviceInfo entries, one row per device. Each row has the address
 * with a voltage, an optional nickname from LoginInfoStore, a connecting indicator and a
 * signal-strength icon. setDevices replaces the list with a copy and clear empties it, and both
 * tell the list to redraw. The list stays null until the first non-null setDevices, so getCount
 * reports 0 until then.
 */
package com.calritra.yuqiling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.entity.DeviceInfo;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceAdapter extends BaseAdapter {
	private List<DeviceInfo> devices;
	private Context context;

	public BluetoothDeviceAdapter(Context context) {
		this.context = context;
	}

	public void clear() {
		// Before any setDevices there is no list to empty, but the view is still notified.
		if (devices != null) {
			devices.clear();
		}
		notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	public void setDevices(ArrayList<DeviceInfo> devices) {
		// A null argument is ignored and the current rows stay.
		if (devices != null) {
			// ArrayList.clone makes a shallow copy, so later adds or removes on the caller's list
			// do not change the rows until setDevices is called again.
			this.devices = (List<DeviceInfo>) devices.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return devices == null ? 0 : devices.size();
	}

	@Override
	public Object getItem(int arg0) {
		return devices.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// Returns no view while the list is unset; getCount reports 0 in that state.
		if (devices == null)
			return null;

		ViewHolder holder;
		if (arg1 == null) {
			holder = new ViewHolder();
			arg1 = LayoutInflater.from(context).inflate(R.layout.item_bluetooth_devices_list, null);
			holder.readyIcon = (ImageView) arg1
					.findViewById(R.id.readyImageView_item_bluetooth_devices);
			holder.connectingBar = (ProgressBar) arg1
					.findViewById(R.id.connectingProgressBar_item_bluetooth_devices);
			holder.deviceName = (TextView) arg1
					.findViewById(R.id.deviceNameTextView_item_bluetooth_devices);
			holder.nickname = (TextView) arg1
					.findViewById(R.id.name);
			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
		}
		int volts;
		// The byte casts compare only the low eight bits of the rssi value with 0xA7. A match
		// takes the voltage value from getBattery, otherwise it comes from getType.
		if ((byte)devices.get(arg0).getRssi() == (byte)0xA7) {
			volts = devices.get(arg0).getBattery();
		}else {
			volts = devices.get(arg0).getType();
		}
		// Reads the value's two hex digits as decimal digits, then divides by ten. For example
		// 0x37 (55) gives 55 - 3*6 = 37, then 3.7, shown as "_V3.7".
		double volt = (volts - (volts/16)*6)/10.0;

        // Both branches write the address, then "_V", then the voltage.
        if(devices.get(arg0).getDevice().getName() != null && !"".equals(devices.get(arg0).getDevice().getName())) {
            	holder.deviceName.setText(devices.get(arg0).getDevice().getAddress()+"_V"+volt);
            }else {
            	holder.deviceName.setText(devices.get(arg0).getDevice().getAddress()+"_V"+volt);
            }
		// The saved address, and the "text" nickname below, come from the LoginInfoStore singleton
		// and are read again on every getView call.
		String address = LoginInfoStore.getInstance().getString("address", "");
		System.out.println("测试" + address);
		// The nickname is set only when the address matches the stored "address". Otherwise the
		// nickname is cleared.
		if((devices.get(arg0).getDevice().getAddress().toString()).equals(address)){
			holder.nickname.setText(LoginInfoStore.getInstance().getString("text",""));
		} else {
			holder.nickname.setText("");
		}
		// While isConnected is true the progress bar takes the icon's place. The signal icon
		// chosen below is visible only for rows not in that state.
		if (devices.get(arg0).isConnected()) {
			holder.connectingBar.setVisibility(View.VISIBLE);
			holder.readyIcon.setVisibility(View.GONE);
		} else {
			holder.connectingBar.setVisibility(View.GONE);
			holder.readyIcon.setVisibility(View.VISIBLE);
		}

		// getPower is checked against descending bands, and each lower bound is exclusive. Above
		// -70 gives rssi_5, -75 gives rssi_4, -95 gives rssi_2, and -120 or lower gives rssi_0.
		int width = devices.get(arg0).getPower();
		if (width > -70) {
			holder.readyIcon.setImageResource(R.mipmap.rssi_5);
		} else if (width > -80) {
			holder.readyIcon.setImageResource(R.mipmap.rssi_4);
		} else if (width > -90) {
			holder.readyIcon.setImageResource(R.mipmap.rssi_3);
		} else if (width > -100) {
			holder.readyIcon.setImageResource(R.mipmap.rssi_2);
		} else if (width > -120) {
			holder.readyIcon.setImageResource(R.mipmap.rssi_1);
		} else {
			holder.readyIcon.setImageResource(R.mipmap.rssi_0);
		}

		return arg1;
	}

	public class ViewHolder {

		ImageView readyIcon;
		ProgressBar connectingBar;
		TextView deviceName;
        TextView nickname;
	}

}
