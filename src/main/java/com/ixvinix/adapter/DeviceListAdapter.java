package com.ixvinix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixvinix.listener.DeviceSelectListener;
import com.ixvinix.myVideo.R;
import com.solnonia.andromedo.core.model.Device;

import java.util.List;

/**
 * Rows of the device list page: each registered device with its registration date. While this
 * device may still be registered (showRegister), a device that can be replaced offers a button
 * that hands it to the page to be replaced by this one; one that can't shows the warning.
 */
public class DeviceListAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  private Context context;
  private List<Device> devices;
  private boolean showRegister;
  private DeviceSelectListener listener;

  public DeviceListAdapter(Context context, List<Device> devices, Device currentDevice, boolean showRegister,
      boolean unregisterable, DeviceSelectListener listener) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.listener = listener;
    updateDevices(devices, currentDevice, showRegister, unregisterable);
  }

  public void updateDevices(List<Device> devices, Device currentDevice, boolean showRegister, boolean unregisterable) {
    this.devices = devices;
    this.showRegister = showRegister;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return devices == null ? 0 : devices.size();
  }

  @Override
  public Object getItem(int position) {
    return devices.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    if (view == null) {
      view = inflater.inflate(R.layout.row_deviceregistered, parent, false);
    }
    Device device = devices.get(position);
    ((TextView) view.findViewById(R.id.statusView)).setText(device.getModel() + " " + device.getName());
    String time = device.getRegistryTime() == null ? "" : device.getRegistryTime();
    ((TextView) view.findViewById(R.id.dateView)).setText(
        (time.length() > 10 ? time.substring(0, 10) : time) + context.getString(R.string.text0_registed));
    boolean replaceable = "Y".equalsIgnoreCase(device.getCanBeReplaced());
    view.findViewById(R.id.warningView).setVisibility(showRegister && !replaceable ? View.VISIBLE : View.GONE);
    Button button = (Button) view.findViewById(R.id.registerButton);
    button.setVisibility(showRegister && replaceable ? View.VISIBLE : View.GONE);
    button.setText(R.string.replace);
    button.setTag(device);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null && v.getTag() != null) {
          listener.onChangeDevice((Device) v.getTag());
        }
      }
    });
    return view;
  }
}
