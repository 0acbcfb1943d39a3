/*
 * Lists the devices registered to the account, one row per DevModel, showing a display name, the
 * registration date, and either a warning or a replace button. Each row's child views are cached
 * in a ViewHolder stored as the row's tag, so recycled rows skip the lookups. The replace button
 * carries its DevModel as its tag. A click checks the network, then the login, before passing the
 * model to the delegate's onChangeRegister.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.delegate.DeviceRegisterAdapterDelegate;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.csg_lib.domain.DevModel;

import java.util.List;

public class DeviceRegisterAdapter
  extends BaseAdapter
{
  public LayoutInflater inflater = null;
  /**
   * May be null, in which case getCount returns 0 and getView binds nothing.
   */
  public List<DevModel> models = null;
  public Context context;
  public DeviceRegisterAdapterDelegate delegate = null;
  
  public DeviceRegisterAdapter(Context context,List<DevModel> models,DeviceRegisterAdapterDelegate delegate)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.models = models;
    this.delegate = delegate;
  }
  
  @Override
  public int getCount()
  {
    int count = 0;
    if (this.models != null) {
      count = this.models.size();
    }
    return count;
  }
  
  @Override
  public Object getItem(int position)
  {
    Object item = null;
    // Returns null for a null list or an out-of-range position instead of throwing.
    if ((this.models != null) && (position >= 0) && (position < this.models.size())) {
      item = this.models.get(position);
    }
    return item;
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(final int position, View view, ViewGroup parent)
  {
    final ViewHolder holder;
    if (view == null)
    {
      // A row is inflated only when the list offers no recycled view, and its view lookups are
      // done once here.
      view = this.inflater.inflate(R.layout.row_deviceregistered, null, false);
      holder = new ViewHolder();
      
      holder.statusView = ((TextView)view.findViewById(R.id.statusView));
      holder.dateView = ((TextView)view.findViewById(R.id.dateView));
      holder.warningView = ((TextView)view.findViewById(R.id.warningView));
      holder.registerButton = ((Button)view.findViewById(R.id.registerButton));
      
      view.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)view.getTag();
    }
    if ((this.models != null) && (this.models.size() > 0) && (position < this.models.size()))
    {
      DevModel model = this.models.get(position);
      String modelName = model.getModel();
      // Keeps only the first six characters. For example, "iPhone12,1" becomes "iPhone". The
      // contains check guarantees the string is at least six characters long.
      if (model.getModel().contains("iPhone")) {
        modelName = model.getModel().substring(0, 6);
      }
      // The vendor is prefixed, so vendor "Apple" with the cut model above gives "Apple iPhone".
      modelName = model.getVendor() + " " + modelName;
      // For a PC or ChromeCast type (case-insensitive), the whole vendor and model text is
      // replaced by a fixed string resource.
      if (model.getType().equalsIgnoreCase("PC")) {
        modelName = context.getString(R.string.text3_pc);
      } else if (model.getType().equalsIgnoreCase("ChromeCast")) {
        modelName = context.getString(R.string.text0_send);
      }
      holder.statusView.setText(modelName);
      // Shows only the first ten characters of the registry time, so that value must be at least
      // ten characters long, or subSequence throws.
      holder.dateView.setText(model.getRegistryTime().subSequence(0, 10) + context.getString(R.string.text0_registed));
      // Only "Y" (any case) allows replacement. A null flag or any other value shows the warning,
      // because the literal is on the left of equalsIgnoreCase.
      if (!"Y".equalsIgnoreCase(model.getCanBeReplaced()))
      {
        holder.warningView.setVisibility(View.VISIBLE);
        holder.registerButton.setVisibility(View.GONE);
        // The tag is cleared so that a recycled button cannot still point at a previous row's
        // model.
        holder.registerButton.setTag(null);
      }
      else
      {
        holder.warningView.setVisibility(View.GONE);
        holder.registerButton.setVisibility(View.VISIBLE);
        holder.registerButton.setTag(model);
        holder.registerButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            // The model is read from the clicked view's tag rather than captured, so the click
            // always acts on the row's latest binding.
            DevModel model = (DevModel)view.getTag();
            if ((model == null) || (DeviceRegisterAdapter.this.delegate == null)) {
              return;
            }
            // The checks run in order, network and then login, and each failure shows its dialog
            // and stops before the delegate is called.
            if (!VodUtility.isNetworkAvailable(context))
            {
              VodAlert.getInstance().showNetworkErrorDialog(context, false);
              return;
            }
            if (!VodUtility.isLoggedIn(context))
            {
              VodAlert.getInstance().showLoginDialog(context, false);
              return;
            }
            delegate.onChangeRegister(model);
          }
        });
      }
    }
    return view;
  }
  
  /**
   * Caches one row's four child views so they are looked up only when the row is first inflated.
   */
  public class ViewHolder
  {
    public TextView statusView;
    public TextView dateView;
    public TextView warningView;
    public Button registerButton;
  }
}
