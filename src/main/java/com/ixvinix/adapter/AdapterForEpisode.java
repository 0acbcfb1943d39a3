/*
 * Shows a list of episodes in a RecyclerView. Each row is styled by its episode's status string,
 * and the currently selected row is highlighted. The constructor stores the layout and view ids
 * that each ViewHolder uses. Tapping any row other than the one currently playing opens that
 * episode through VodUtility.openVideo.
 */
package com.ixvinix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.ixvinix.viewholder.EpisodeViewHolder;
import com.solnonia.core.model.EpisodeData;

import java.util.Arrays;

public class AdapterForEpisode extends RecyclerView.Adapter {

  /**
   * The constructor stores the caller's array as given, while setEpisodes stores a copy of it.
   */
  private EpisodeData[] episodes;
  private int itemLayoutId;
  private int nameViewId;
  private int containerId;
  private int statusViewId;
  private int selectedIndex;
  private String selectedContentId;
  private String selectedType;
  private String categoryId = "";

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    EpisodeViewHolder vh = (EpisodeViewHolder) holder;
    bindEpisode(vh, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createEpisodeViewHolder(parent, viewType);
  }

  public AdapterForEpisode(
      EpisodeData[]  episodes
      ,int itemLayoutId
      ,int nameViewId
      ,int containerId
      ,int statusViewId
      ,int selectedIndex
      ,String selectedContentId
      ,String selectType
      ,String categoryId
  ){
    this.episodes = episodes;
    this.itemLayoutId = itemLayoutId;
    this.nameViewId = nameViewId;
    this.containerId = containerId;
    this.statusViewId = statusViewId;
    this.selectedIndex = selectedIndex;
    this.selectedContentId = selectedContentId;
    this.selectedType = selectType;
    this.categoryId = categoryId;
  }

  public void setEpisodes(EpisodeData[] episodes) {
    // Copies the array passed in, so later changes the caller makes to its array do not reach the
    // list until setEpisodes is called again.
    this.episodes = Arrays.copyOf(episodes, episodes.length);
    notifyDataSetChanged();
  }

  public EpisodeViewHolder createEpisodeViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);

    Context context = view.getContext();
    // Only the intro-episode text layout, inflated from an Activity, gets its container resized to
    // 60% of screen width, e.g. 1080 px gives 648 px; the cast requires that container's parent to
    // be a RelativeLayout.
    if (context instanceof Activity && itemLayoutId == R.layout.vod_movie_intro_episode_txt) {

      DisplayMetrics metrics = new DisplayMetrics();
      ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

      //calculate width
      int iconWidth =  metrics.widthPixels * 6 / 10;

      //setting container width
      LinearLayout containerForEpi = (LinearLayout) view.findViewById(containerId);
      RelativeLayout.LayoutParams containerForEpiLayoutParam = (RelativeLayout.LayoutParams) containerForEpi.getLayoutParams();
      containerForEpiLayoutParam.width = iconWidth;
      containerForEpi.setLayoutParams(containerForEpiLayoutParam);
    }

    return new EpisodeViewHolder(view, nameViewId, containerId, statusViewId);
  }

  public void bindEpisode(EpisodeViewHolder holder, int catchPosition) {
    // The final copy lets the click listener capture the position this row was bound at.
    final int position = catchPosition;
    String itemData = episodes[position].title;

    holder.getPrimaryText().setText(itemData);
    holder.getSecondaryText().setVisibility(View.GONE);

    // Status "0" gets orange text, while "1" and "2" get gray text, and "2" also shows the
    // secondary text; any other status changes neither background nor color.
    if (episodes[position].status.equals("0")) {
      holder.getContainer().setBackgroundResource(R.drawable.movie_episode);
      holder.getPrimaryText().setTextColor(Color.parseColor("#ff9100"));

    } else if (episodes[position].status.equals("1")) {
      holder.getContainer().setBackgroundResource(R.drawable.movie_episode);
      holder.getPrimaryText().setTextColor(Color.parseColor("#9b9b9b"));
    } else if (episodes[position].status.equals("2")) {
      holder.getContainer().setBackgroundResource(R.drawable.movie_episode);
      holder.getPrimaryText().setTextColor(Color.parseColor("#9b9b9b"));
      holder.getSecondaryText().setVisibility(View.VISIBLE);
    }


    if (position == selectedIndex) {
      // The selected row keeps orange text only when its status is "0"; otherwise it turns gray,
      // and in every case it gets the selected background.
      if (!episodes[position].status.equals("0")) {
        holder.getPrimaryText().setTextColor(Color.parseColor("#9b9b9b"));
      }
      holder.getContainer().setBackgroundResource(R.drawable.movie_episode_select);
    }


    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap opens nothing only when this row's contentId matches the selected one and
        // selectedType is "0".
        if (selectedContentId != null && selectedContentId.equals(episodes[position].contentId) && selectedType.equals("0")) {
          //選到播放中
        } else {
          Bundle data = new Bundle();
          // The extras bundle is sent only when there is a category id; otherwise openVideo
          // receives null.
          if(!TextUtils.isEmpty(categoryId)){
            data.putString("uxCategoryId", categoryId);
          }else{
            data = null;
          }
          VodUtility.openVideo("0", episodes[position].contentId, episodes[position].title, data);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return episodes.length;
  }

  /**
   * Only the fields are updated here; rows already on screen keep their old highlight until they
   * are bound again.
   */
  public void setSelectedEpisode(int selectedIndex, String selectedContentId, String selectedType) {
    this.selectedIndex = selectedIndex;
    this.selectedContentId = selectedContentId;
    this.selectedType = selectedType;
  }

}
