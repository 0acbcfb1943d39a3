/*
 * Binds rows of poster or channel tiles in a list screen. A subclass's bindViews looks up its
 * views, usually by storing id arrays with setImageIds, setTextIds and setBadgeIds and then
 * calling bindImageAndTextViews and bindBadgeViews, which read those ids and so must come after
 * them. Later, bindVideoItems or bindChannelItems fills up to maxItems slots from a data list,
 * showing the tile container for each item and making trailing slots invisible. Click listeners
 * and panel values are stored on the holder and copied onto each image as its listener and tags,
 * so one shared listener can tell which item and panel was tapped.
 */
package com.ixvinix.viewholder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.SendLikeUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;

import java.util.ArrayList;
import java.util.List;

abstract class BaseViewHolder
{
    public View.OnClickListener primaryClickListener;
    public View.OnClickListener secondaryClickListener;
    public View.OnClickListener channelClickListener;
    public View.OnClickListener moreClickListener;
    /**
     * Per-slot lists read by bindVideoItems at index i (labels and counts as TextView, icons as
     * ImageView); each must hold a view for every slot that gets an item, and subclasses fill them
     * in bindViews.
     */
    public ArrayList labelViews = new ArrayList();
    public ArrayList iconViews = new ArrayList();
    public ArrayList countViews = new ArrayList();
    /**
     * Copied onto each video image as keyed tags by bindVideoItems, so setPanelInfo must run
     * before it for the tags to match the current panel.
     */
    public String panelId = "";
    public String panelName = "";
    public String panelType = "";
    public String panelAction = "";

    /**
     * bindViews runs from this superclass constructor, before the subclass's own field
     * initializers; a subclass field declared with an initializer would be reset after bindViews
     * assigned it, so view fields in subclasses are declared without one.
     */
    public BaseViewHolder(View convertView)
    {
        bindViews(convertView);
    }

    public abstract void bindViews(View convertView);

    public View.OnClickListener itemClickListener;
    public TextView[] textViews;
    public ImageView[] imageViews;
    public TextView[] badgeViews;
    public int[] textIds;
    public int[] imageIds;
    public int[] badgeIds;

    public ImageView[] getImageViews()
    {
        return imageViews;
    }

    public View.OnClickListener getPrimaryClickListener()
    {
        return primaryClickListener;
    }

    public View.OnClickListener getChannelClickListener()
    {
        return channelClickListener;
    }

    public View.OnClickListener getSecondaryClickListener()
    {
        return secondaryClickListener;
    }

    public View.OnClickListener getMoreClickListener()
    {
        return moreClickListener;
    }

    public TextView[] getTextViews()
    {
        return textViews;
    }

    public void setImageIds(int[] imageIds)
    {
        this.imageIds = imageIds;
    }

    /**
     * Null is ignored so a listener set earlier is kept; the channel and more setters below accept
     * null and clear the listener instead.
     */
    public void setPrimaryClickListener(View.OnClickListener onClickListener)
    {
        if (onClickListener != null) {
            primaryClickListener = onClickListener;
        }
    }

    public void setChannelClickListener(View.OnClickListener onClickListener)
    {
        channelClickListener = onClickListener;
    }

    public void setSecondaryClickListener(View.OnClickListener onClickListener)
    {
        if (onClickListener != null) {
            secondaryClickListener = onClickListener;
        }
    }

    public void setMoreClickListener(View.OnClickListener onClickListener)
    {
        moreClickListener = onClickListener;
    }

    /**
     * Needs badgeIds set first; every badge starts hidden, and bindVideoItems shows one only when
     * its item has up-tag wording.
     */
    public void bindBadgeViews(View convertView)
    {
        int numViews = badgeIds.length;
        badgeViews = new TextView[numViews];
        for (int i = 0; i < numViews; ++i) {
            badgeViews[i] = (TextView) convertView.findViewById(badgeIds[i]);
            badgeViews[i].setVisibility(View.GONE);
        }
    }

    public void setTextIds(int[] textIds)
    {
        this.textIds = textIds;
    }

    public void setBadgeIds(int[] badgeIds)
    {
        this.badgeIds = badgeIds;
    }

    public void setPanelInfo(String panelId, String panelName, String panelType, String panelAction)
    {
        this.panelId = panelId;
        this.panelName = panelName;
        this.panelType = panelType;
        this.panelAction = panelAction;
    }

    /**
     * Needs imageIds and textIds set first, with textIds at least as long as imageIds since both
     * are read at each index; titles start hidden until an item is bound into their slot.
     */
    public void bindImageAndTextViews(View convertView)
    {
        int numViews = imageIds.length;
        imageViews = new ImageView[numViews];
        textViews = new TextView[numViews];
        for (int i = 0; i < numViews; ++i) {
            imageViews[i] = (ImageView) convertView.findViewById(imageIds[i]);
            textViews[i] = (TextView) convertView.findViewById(textIds[i]);
            textViews[i].setVisibility(View.GONE);
        }
    }

    public void setItemClickListener(View.OnClickListener itemClickListener)
    {
        if (itemClickListener != null) {
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * A null or empty list returns at once and leaves every slot as it was. Otherwise indexes 0 to
     * maxItems-1 are walked: an index with an item fills that slot, an index past the list blanks
     * it, and an index past imageViews is skipped. For example, maxItems 3 with two items binds
     * slots 0 and 1 and blanks slot 2. itemLayouts is read at each bound index.
     */
    public void bindVideoItems(final List baseDisplayDataList, final int maxItems, PicassoHelper.PicassoOption imageOption, RelativeLayout[] itemLayouts)
    {
        if (baseDisplayDataList != null &&
                baseDisplayDataList.size() != 0) {

            int itemSize = baseDisplayDataList.size();

            for (int i = 0; i < maxItems; ++i) {
                if (i < itemSize) {
                    final baseVideoDisplayData data = (baseVideoDisplayData) baseDisplayDataList.get(i);
                    if (imageViews == null ||
                            imageViews.length == 0 ||
                            i >= imageViews.length) {
                        continue;
                    }
                    // The image's grandparent is the tile container; an earlier bind with fewer
                    // items may have made it invisible, so it is shown again here.
                    if (imageViews[i].getParent().getParent() != null) {
                        ((View) imageViews[i].getParent().getParent()).setVisibility(View.VISIBLE);
                    }
                    // Highlighted items never show the upper badge. Colors go through
                    // Color.parseColor, which throws IllegalArgumentException for a string it
                    // cannot parse.
                    if ((!TextUtils.isEmpty(((baseVideoDisplayData)baseDisplayDataList.get(i)).getUpTagWording())) && !data.isHighlighted()) {
                        badgeViews[i].setVisibility(View.VISIBLE);
                        badgeViews[i].setText(data.getUpTagWording());
                        badgeViews[i].setTextColor(Color.parseColor(data.getUpTagFG()));
                        // The badge background is a new rounded shape filled with the item's
                        // up-tag background color, built fresh for each bind.
                        GradientDrawable shape = new GradientDrawable();
                        shape.setCornerRadius(100);
                        shape.setColor(Color.parseColor(data.getUpTagBG()));
                        badgeViews[i].setBackground(shape);
                    } else {
                        badgeViews[i].setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(((baseVideoDisplayData)baseDisplayDataList.get(i)).getDownTagWordingV2()) && !data.isHighlighted()) {
                       ((TextView)labelViews.get(i)).setVisibility(View.VISIBLE);
                       ((TextView)labelViews.get(i)).setText(data.getDownTagWordingV2());
                       ((TextView)labelViews.get(i)).setTextColor(Color.parseColor(data.getDownTagFGV2()));
                        GradientDrawable shape = new GradientDrawable();
                        shape.setCornerRadius(100);
                        shape.setColor(Color.parseColor(data.getDownTagBGV2()));
                        ((TextView)labelViews.get(i)).setBackground(shape);
                    } else {
                        ((TextView)labelViews.get(i)).setVisibility(View.GONE);
                    }

                    // A highlighted item shows its position number and the icon in place of the
                    // tags; any other item hides both.
                    if (data.isHighlighted()) {
                        ((TextView)countViews.get(i)).setText(String.valueOf(data.getPosition()));
                        ((TextView)countViews.get(i)).setVisibility(View.VISIBLE);
                        ((ImageView)iconViews.get(i)).setVisibility(View.VISIBLE);
                    } else {
                        ((TextView)countViews.get(i)).setVisibility(View.GONE);
                        ((ImageView)iconViews.get(i)).setVisibility(View.GONE);
                    }
                    textViews[i].setText(data.getVideoTitle());
                    textViews[i].setVisibility(View.VISIBLE);
                    // The item itself is the unkeyed tag and the four panel values sit under keyed
                    // tags, so itemClickListener can read both from the clicked view.
                    imageViews[i].setTag(data);
                    imageViews[i].setTag(R.id.text2, panelId);
                    imageViews[i].setTag(R.id.text3, panelName);
                    imageViews[i].setTag(R.id.text5, panelType);
                    imageViews[i].setTag(R.id.text4, panelAction);
                    imageViews[i].setOnClickListener(itemClickListener);

                    // The poster URL is element 5 of getVideoPics(), so that array needs at least
                    // six entries.
                    String downloadImageUrl = data.getVideoPics()[5];
                    imageOption
                            .apply(Picasso.get().load(PicassoHelper.emptyToNull(downloadImageUrl)))
                            .into(imageViews[i]);
                    // Long click to control my like
                    View.OnLongClickListener longClickToLike = new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v2) {
                            // Returning true consumes the long press so no normal click follows;
                            // for a logged-out user nothing else happens.
                            if (!VodUtility.isLoggedIn(v2.getContext()))
                                return true;

                            // favorite stays "0" only when the series type is "0" (case ignored);
                            // any other value, including null, gives "1".
                            String favorite = "0";
                            if (! "0".equalsIgnoreCase(data.getSeriesType()))
                                favorite = "1";

                            // The request runs on its own thread with the user's id and token, and
                            // the handler from createHandler is passed in to receive its result.
                            SendLikeUtility.FindMyVideoContentBriefThread findMyVideoContentBriefThread = new SendLikeUtility.FindMyVideoContentBriefThread(
                                    VodUtility.getUid(v2.getContext()),
                                    VodUtility.getToken(v2.getContext()),
                                    data.getVideoId(),
                                    favorite,
                                    SendLikeUtility.createHandler(v2.getContext()));
                            findMyVideoContentBriefThread.start();

                            return true;
                        }
                    };
                    imageViews[i].setOnLongClickListener(longClickToLike);
                    // Set on both the image and its tile layout so a long press anywhere on the
                    // tile acts the same.
                    itemLayouts[i].setOnLongClickListener(longClickToLike);
                } else {
                    if (imageViews == null ||
                            imageViews.length == 0 ||
                            i >= imageViews.length) {
                        continue;
                    }
                    textViews[i].setText("");
                    // Only the title and click listener are reset; the old image, tags and
                    // long-press listener stay, hidden along with the invisible container.
                    imageViews[i].setOnClickListener((View.OnClickListener)null);
                    if (imageViews[i].getParent().getParent() != null) {
                        ((View) imageViews[i].getParent().getParent()).setVisibility(View.INVISIBLE);
                    }
                }
            }

        }
    }

    /**
     * Same slot walk as bindVideoItems, but each item must be a ChannelV2, becomes the image's tag
     * and gets channelClickListener; there are no badges, labels, highlights or long-press
     * handling.
     */
    public void bindChannelItems(final List baseDisplayDataList, final int maxItems, PicassoHelper.PicassoOption imageOption)
    {
        if (baseDisplayDataList != null &&
                baseDisplayDataList.size() != 0) {

            int itemSize = baseDisplayDataList.size();

            for (int i = 0; i < maxItems; ++i) {
                if (i < itemSize) {
                    if (imageViews == null ||
                            imageViews.length == 0 ||
                            i >= imageViews.length) {
                        continue;
                    }
                    if (imageViews[i].getParent().getParent() != null) {
                        ((View) imageViews[i].getParent().getParent()).setVisibility(View.VISIBLE);
                    }

                    textViews[i].setText(((ChannelV2) baseDisplayDataList.get(i)).getChannelName());
                    textViews[i].setVisibility(View.VISIBLE);
                    imageViews[i].setTag(baseDisplayDataList.get(i));
                    imageViews[i].setOnClickListener(getChannelClickListener());

                    imageViews[i].setVisibility(View.VISIBLE);
                    // The corner radius is 8dp turned into pixels, e.g. 16px at density 2.0.
                    // RGB_565 stores no alpha, and fit() scales the bitmap to the view's measured
                    // size.
                    String downloadImageUrl = ((ChannelV2) baseDisplayDataList.get(i)).getChannelPic();
                    // Rounded corners of 8dp
                    imageOption
                            .apply(Picasso.get().load(PicassoHelper.emptyToNull(downloadImageUrl)))
                            .config(Bitmap.Config.RGB_565)
                            .transform(new PicassoHelper.CircleCornerForm((int)(8 * imageViews[i].getContext().getResources().getDisplayMetrics().density)))
                            .fit()
                            .noFade()
                            .into(imageViews[i]);
                } else {
                    if (imageViews == null ||
                            imageViews.length == 0 ||
                            i >= imageViews.length) {
                        continue;
                    }
                    textViews[i].setText("");
                    imageViews[i].setOnClickListener((View.OnClickListener)null);
                    if (imageViews[i].getParent().getParent() != null) {
                        ((View) imageViews[i].getParent().getParent()).setVisibility(View.INVISIBLE);
                    }
                }
            }

        }
    }
}
