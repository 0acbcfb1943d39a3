/*
 * Works in one of two modes, picked by the constructor. Registered-device mode uses devices.
 * Remote mode uses remoteDevices. getCount, getItem and getView all check remoteDevices first, so
 * a non-null remote list always wins. A registered row shows the model and name, then the registry
 * time cut to 10 characters with the registered suffix. When showRegister is set, the row also
 * shows either a replace button, which passes the device to listener.onChangeDevice, or a warning.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvinix.listener.DeviceSelectListener;
import com.ixvinix.myVideo.R;
import com.solnonia.andromedo.core.model.Device;
import com.solnonia.sdk.api.data.device.DeviceStatus;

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
  /**
   * Only the two-argument constructor sets this. Being non-null is what selects remote mode.
   */
  private List<DeviceStatus> remoteDevices;

  public DeviceListAdapter(Context context, List<Device> devices, Device currentDevice, boolean showRegister,
      boolean unregisterable, DeviceSelectListener listener) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.listener = listener;
    // Goes through updateDevices so the first fill and any later refresh set the same fields and
    // notify the list.
    updateDevices(devices, currentDevice, showRegister, unregisterable);
  }

  /**
   * Rows of the remote-control device list (ControlListActivity): each device's type picture,
   * model and status.
   */
  public DeviceListAdapter(Context context, List<DeviceStatus> remoteDevices) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.remoteDevices = remoteDevices;
  }

  public DeviceStatus getDevice(int position) {
    // Valid only in remote mode. In registered mode remoteDevices is null and this call throws.
    return remoteDevices.get(position);
  }

  public void updateDevices(List<Device> devices, Device currentDevice, boolean showRegister, boolean unregisterable) {
    this.devices = devices;
    this.showRegister = showRegister;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    if (remoteDevices != null) {
      return remoteDevices.size();
    }
    // A null device list gives zero rows instead of throwing.
    return devices == null ? 0 : devices.size();
  }

  @Override
  public Object getItem(int position) {
    return remoteDevices != null ? remoteDevices.get(position) : devices.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    if (remoteDevices != null) {
      return getRemoteView(remoteDevices.get(position), view, parent);
    }
    if (view == null) {
      view = inflater.inflate(R.layout.row_deviceregistered, parent, false);
    }
    Device device = devices.get(position);
    ((TextView) view.findViewById(R.id.statusView)).setText(device.getModel() + " " + device.getName());
    // A null registry time becomes an empty string. A 19-character value keeps only its first 10
    // characters. A value of 10 or fewer is kept whole.
    String time = device.getRegistryTime() == null ? "" : device.getRegistryTime();
    ((TextView) view.findViewById(R.id.dateView)).setText(
        (time.length() > 10 ? time.substring(0, 10) : time) + context.getString(R.string.text0_registed));
    // Only "Y", in any case, counts as replaceable. null or any other value does not, and
    // equalsIgnoreCase on the literal handles null.
    boolean replaceable = "Y".equalsIgnoreCase(device.getCanBeReplaced());
    // While showRegister is on, exactly one of warning and button shows, chosen by replaceable.
    // When it is off, neither shows.
    view.findViewById(R.id.warningView).setVisibility(showRegister && !replaceable ? View.VISIBLE : View.GONE);
    Button button = (Button) view.findViewById(R.id.registerButton);
    button.setVisibility(showRegister && replaceable ? View.VISIBLE : View.GONE);
    button.setText(R.string.replace);
    // The device is stored on the button's tag and reset on every bind. This lets the click read
    // the device of the row the recycled view now shows.
    button.setTag(device);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The tag check guards against a button with no device attached. The listener check covers
        // a listener that is null.
        if (listener != null && v.getTag() != null) {
          listener.onChangeDevice((Device) v.getTag());
        }
      }
    });
    return view;
  }

  private View getRemoteView(DeviceStatus device, View view, ViewGroup parent) {
    if (view == null) {
      view = inflater.inflate(R.layout.row_remote_device, parent, false);
    }
    ImageView typeImage = (ImageView) view.findViewById(R.id.remoteDeviceTypeImage);
    // deviceType is matched without regard to case. Any other type, null included, gets the
    // handset picture.
    if ("Tablet".equalsIgnoreCase(device.getDeviceType())) {
      typeImage.setImageResource(R.drawable.remote_tablet);
    } else if ("PC".equalsIgnoreCase(device.getDeviceType())) {
      typeImage.setImageResource(R.drawable.remote_pc);
    } else {
      typeImage.setImageResource(R.drawable.remote_handset);
    }
    ((TextView) view.findViewById(R.id.statusView)).setText(device.getModel());
    ((TextView) view.findViewById(R.id.dateView)).setText(device.getStatus());
    return view;
  }
}
