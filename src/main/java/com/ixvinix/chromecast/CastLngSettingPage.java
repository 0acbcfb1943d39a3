/*
 * Shows a full-screen popup that lists the cast session's audio and subtitle tracks, marks the
 * ones in use, and on dismissal sends the receiver a message for each list the user changed. The
 * constructor reads tracks from the shared CastLngInfo held by CastMediaPlayerManager, turns the
 * JSON arrays into track objects, picks the current rows in selectCurrentTracks and binds one
 * CastSettingAdapter per list. Taps only update the selected positions and the changed flags.
 * Nothing is sent until onDismiss calls sendSelections, which builds messages through CastLngInfo
 * and records the new choice there. showDolbySettings swaps the audio list for a two-row list
 * whose rows map to track numbers 1 and 2.
 */
package com.ixvinix.chromecast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.manager.CastMediaPlayerManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.AudioTrackInfo;
import com.solnonia.VOD_lib.domain.SubTitleTrackInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CastLngSettingPage extends PopupWindow implements PopupWindow.OnDismissListener {

    public final Context context;
    public ListView audioListView, subtitleListView;
    public AudioTrackInfo[] audioInfos;
    /**
     * These are row positions in the bound lists, not track indexes; -1 means the list is empty,
     * and the adapters highlight the row equal to these values.
     */
    public int selectedAudioIndex = 0, selectedSubtitleIndex = 0;
    /**
     * Lazily cached "audios" object from the media info; once fetched it is not re-read while this
     * popup lives.
     */
    public JSONObject audioInfoJson;
    public LinearLayout contentLayout, contentView;
    /**
     * Cleared through setSendOnDismiss so the popup can close without sending anything.
     */
    public boolean sendOnDismiss = true;
    /**
     * Only user taps set these, so opening and closing the popup without a tap sends no message.
     */
    public boolean audioChanged = false, subtitleChanged = false;
    public SubTitleTrackInfo[] subtitleInfos;
    /**
     * Lets sendSelections send the two-row choice when there is no audio track list to index into.
     */
    public boolean dolbyShown = false;

    public CastLngSettingPage(Context context) {
        this.context = context;
        contentView = (LinearLayout) View.inflate(context, R.layout.castlngsetting, null);
        setContentView(contentView);

        setOnDismissListener(this);
        setupPopupWindow();
        findViews();

        // The tracks are parsed from their JSON text into a separate array. Without audio tracks,
        // audioInfos stays null and the audio list is left unbound.
        if (CastMediaPlayerManager.getInstance().getLngInfo().getAudioTracks() != null) {
            audioInfos = parseAudioTracks(CastMediaPlayerManager.getInstance().getLngInfo().getAudioTracks().toString());
        }
        // Subtitles must be loaded before binding because bindTrackLists receives subtitleInfos as
        // it stands at this point.
        loadSubtitleTracks();
        bindTrackLists(audioInfos, subtitleInfos);
    }

    /**
     * The load type comes from CastLngInfo.subtitleName. Types "0" and "1" show one row holding
     * the current audio language, or a default label when that is empty; sendSelections never
     * sends it. Type "2" lists the receiver's tracks followed by a none entry, or shows the
     * default label when there are no tracks. Any other value leaves subtitleInfos null, so the
     * subtitle list is not bound.
     */
    public final void loadSubtitleTracks() {
        String loadType = CastMediaPlayerManager.getInstance().getLngInfo().getSubtitleName();
        if (loadType.equals("0") || loadType.equals("1")) {
            String audioLanguage = CastMediaPlayerManager.getInstance().getLngInfo().getAudioLanguage();

            if (TextUtils.isEmpty(audioLanguage)) {
                subtitleInfos = new SubTitleTrackInfo[]{
                        createSubtitleInfo(context.getString(R.string.cast_lng_setting_page_subtitle_infos))};
            } else {
                subtitleInfos = new SubTitleTrackInfo[]{createSubtitleInfo(audioLanguage)};
            }

        } else if (loadType.equals("2")) {
            try {
                if (CastMediaPlayerManager.getInstance().getLngInfo().getSubtitleTracks() == null) {
                    subtitleInfos = new SubTitleTrackInfo[]{createSubtitleInfo(context.getString(R.string.cast_lng_setting_page_subtitle_infos))};
                } else {
                    // The array is copied before appending, so the none entry does not end up in
                    // the shared track array.
                    JSONArray jsonArray = new JSONArray(CastMediaPlayerManager.getInstance().getLngInfo().getSubtitleTracks().toString());
                    // The none entry has index 0 and an empty URL; when no subtitle index is
                    // known, selectCurrentTracks recognises it by that index together with its
                    // label.
                    jsonArray.put(createNoneSubtitleJson());
                    subtitleInfos = parseSubtitleTracks(jsonArray.toString());
                }
            } catch (JSONException e) {
                // On a parse failure subtitleInfos keeps its previous value, which is null on
                // first load.
                Log.w("CastLngSettingPage", Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void onDismiss() {
        Log.d("CastLngSettingPage", "onDismiss invoked!!");
        // This runs for the close button, an outside touch and any other dismiss call alike.
        if (sendOnDismiss) sendSelections();
    }

    /**
     * The placeholder row has index -1 and an empty URL, so selectCurrentTracks never matches it
     * and it is highlighted only through the default position 0.
     */
    public final SubTitleTrackInfo createSubtitleInfo(String dispName) {
        SubTitleTrackInfo info = new SubTitleTrackInfo();
        info.setDispName(dispName);
        info.setSubtitleUrl("");
        info.setIndex(-1);
        return info;
    }

    public final void findViews() {
        Log.d("CastLngSettingPage", "findView invoked!!");
        contentLayout = (LinearLayout) contentView.findViewById(R.id.layout_menu);
        audioListView = (ListView) contentView.findViewById(R.id.list_audio);
        subtitleListView = (ListView) contentView.findViewById(R.id.list_subtitle);
        ImageView closeButton = (ImageView) contentView.findViewById(R.id.button_close);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    /**
     * Hides the menu layout and reuses the audio list for two rows. Track number "1" preselects
     * row 0, and any other value, including the initial empty string, preselects row 1.
     */
    public void showDolbySettings() {
        dolbyShown = true;
        contentLayout.setVisibility(View.GONE);
        // show dolby settings in main area
        if ("1".equalsIgnoreCase(CastMediaPlayerManager.getInstance().getLngInfo().getAudioTrackNumber()))
            selectedAudioIndex = 0;
        else
            selectedAudioIndex = 1;
        DolbyAdapter adapter = new DolbyAdapter();
        audioListView.setAdapter(adapter);
        // Posted so the highlight is redrawn after the list has laid out with its new adapter.
        audioListView.post(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
        audioListView.setOnItemClickListener(((parent, view, position, id) -> {
            onDolbyItemClick(adapter, parent, view, position, id);
        }));
    }

    public final void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Unlike the track list, this does no availability check, so any tap marks the audio as
     * changed.
     */
    public final void onDolbyItemClick(DolbyAdapter adapter, AdapterView parent, View view, int position, long id) {
        audioChanged = true;
        selectedAudioIndex = position;
        adapter.notifyDataSetChanged();
    }

    /**
     * The background drawable is set along with outside-touchable so that a touch outside the
     * content dismisses the popup, which in turn triggers sendSelections.
     */
    public final void setupPopupWindow() {
        Log.d("CastLngSettingPage", "popupWindowSetup invoked!!");
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setSendOnDismiss(boolean value) {
        this.sendOnDismiss = value;
    }

    /**
     * index is stored as the string "0", the string form parseSubtitleTracks reads before it calls
     * parseInt.
     */
    public final JSONObject createNoneSubtitleJson() {
        JSONObject info = new JSONObject();
        try {
            info.put("dispName", context.getString(R.string.ngEpgPlayer_lbl_nosubtitle));
            info.put("index", "0");
            info.put("languageCode", "");
            info.put("subtitleUrl", "");
        } catch (JSONException e) {
            Log.w("CastLngSettingPage", Log.getStackTraceString(e));
        }
        return info;
    }

    /**
     * Only changed lists are sent. The audio branch needs a valid position in audioInfos, and the
     * two-row branch is reached only when that check fails, e.g. when audioInfos is null after
     * showDolbySettings.
     */
    public final void sendSelections() {
        Log.d("CastLngSettingPage", "sendData invoked!!");
        if (audioInfos != null && selectedAudioIndex >= 0
                && selectedAudioIndex <= audioInfos.length - 1) {
            if (audioInfos[selectedAudioIndex] != null) {
                // The receiver gets the track's own index, not the row position: row 1 holding a
                // track with index 3 sends trackNumber "3".
                int audioIndex = audioInfos[selectedAudioIndex].getIndex();

                if (audioChanged) {
                    CastMediaPlayerManager.getInstance().sendCastMessage(
                            CastMediaPlayerManager.getInstance().getLngInfo().buildAudioMessage(audioIndex));
                    CastMediaPlayerManager.getInstance().getLngInfo().setAudioTrackNumber(String.valueOf(audioIndex));
                    Log.d("CastLngSettingPage", "send AudioTrack!!");
                }
            }

        } else if (dolbyShown && audioChanged) {
            // send dolby setting
            int dolbySetting = selectedAudioIndex == 0 ? 1 : 2;
            // Row 0 sends 1 and row 1 sends 2, mirroring the preselection in showDolbySettings.
            CastMediaPlayerManager.getInstance().sendCastMessage(
                    CastMediaPlayerManager.getInstance().getLngInfo().buildAudioMessage(dolbySetting));
            CastMediaPlayerManager.getInstance().getLngInfo().setAudioTrackNumber(String.valueOf(dolbySetting));
            Log.d("CastLngSettingPage", "send AudioTrack!!");
        }

        // Subtitles are sent only for load type "2"; the single rows of types "0" and "1" carry no
        // URL to send.
        if (subtitleInfos != null && selectedSubtitleIndex >= 0
                && selectedSubtitleIndex < subtitleInfos.length
                && CastMediaPlayerManager.getInstance().getLngInfo().getSubtitleName().equals("2")) {
            SubTitleTrackInfo info = subtitleInfos[selectedSubtitleIndex];
            if (info != null) {
                String subtitleUrl = subtitleInfos[selectedSubtitleIndex].getSubtitleUrl();
                int subtitleIndex = subtitleInfos[selectedSubtitleIndex].getIndex();
                if (subtitleChanged) {
                    CastMediaPlayerManager.getInstance().sendCastMessage(
                            CastMediaPlayerManager.getInstance().getLngInfo().buildSubtitleMessage(subtitleUrl, subtitleIndex));
                    // The subtitle index held in CastLngInfo is not updated here, so on reopening,
                    // selectCurrentTracks finds the row by its URL whenever that URL is non-empty.
                    CastMediaPlayerManager.getInstance().getLngInfo().setSubtitleUrl(subtitleUrl);
                    Log.d("CastLngSettingPage", "send Subtitle Data!!");
                }
            }
        }
    }

    /**
     * The selection is computed before the adapters are attached because getView reads the
     * selected positions. A null or empty array sets its position to -1, which no row matches; for
     * audio this also keeps sendSelections out of the track branch.
     */
    public final void bindTrackLists(AudioTrackInfo[] audios, SubTitleTrackInfo[] subtitles) {
        Log.d("CastLngSettingPage", "setData invoked!!");

        selectCurrentTracks(audios, subtitles);

        if (audios != null && audios.length > 0) {
            CastSettingAdapter adp = new CastSettingAdapter(audios, context);
            audioListView.setAdapter(adp);
            audioListView.post(new Runnable() {
                public void run() {
                    adp.notifyDataSetChanged();
                }
            });
            audioListView.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    // A track missing from the receiver's audios object keeps the old selection
                    // and only shows a toast.
                    if (isAudioSelectable(position)) {
                        audioChanged = true;
                        selectedAudioIndex = position;
                        adp.notifyDataSetChanged();
                    } else {
                        VodUtility.showToast(getContext(CastLngSettingPage.this), R.string.ngEpgPlayer_alterMsg_failsetaudio, Toast.LENGTH_SHORT);
                    }
                }
            });
        } else {
            selectedAudioIndex = -1;
        }

        if (subtitles != null && subtitles.length > 0) {
            CastSettingAdapter adp = new CastSettingAdapter(subtitles, context);
            subtitleListView.setAdapter(adp);
            subtitleListView.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    // Subtitle taps are not checked against the receiver, so any row can be
                    // chosen.
                    subtitleChanged = true;
                    selectedSubtitleIndex = position;
                    adp.notifyDataSetChanged();
                }
            });
        } else {
            selectedSubtitleIndex = -1;
        }
    }

    /**
     * For audio, the stored track number is parsed and the first row with that index is chosen. If
     * no row matches, the position keeps its prior value, and an unparsable number such as the
     * initial empty string resets it to 0. Each subtitle row is tested against the stored URL,
     * then the stored index, then, when the index is -1, the none entry. The first row that passes
     * any test wins, so an earlier index match beats a later URL match.
     */
    public final void selectCurrentTracks(AudioTrackInfo[] audios, SubTitleTrackInfo[] subtitles) {
        // sets current audio and subtitle
        if (audios != null && audios.length > 0) {
            try {
                int currentAudio = Integer.valueOf(CastMediaPlayerManager.getInstance().getLngInfo().getAudioTrackNumber());
                Log.d("CastLngSettingPage", "audioIndex : " + currentAudio);
                for (int i = 0; i < audios.length; i++) {
                    if (audios[i] != null && currentAudio == audios[i].getIndex()) {
                        selectedAudioIndex = i;
                        break;
                    }
                }
            } catch (NumberFormatException nfe) {
                selectedAudioIndex = 0;
            }
        }

        if (subtitles != null && subtitles.length > 0) {
            String currentSubtitleUrl = CastMediaPlayerManager.getInstance().getLngInfo().getSubtitleUrl();
            int subtitleIndex = CastMediaPlayerManager.getInstance().getLngInfo().getSubtitleIndex();
            for (int i = 0; i < subtitles.length; i++) {
                if (subtitles[i] == null) continue;
                if (!TextUtils.isEmpty(currentSubtitleUrl) && currentSubtitleUrl.equalsIgnoreCase(subtitles[i].getSubtitleUrl())) {
                    selectedSubtitleIndex = i;
                    break;
                } else if (subtitleIndex != -1 && subtitleIndex == subtitles[i].getIndex()) {
                    selectedSubtitleIndex = i;
                    break;
                } else if (subtitleIndex == -1 && subtitles[i].getIndex() == 0 && context.getString(R.string.ngEpgPlayer_lbl_nosubtitle).equalsIgnoreCase(subtitles[i].getDispName())) {
                    selectedSubtitleIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * Each element needs the string fields subtitleUrl, index, dispName and languageCode, and
     * index is parsed as an integer. A JSONException stops the loop and returns the array with the
     * remaining slots null, which is why callers skip null rows. Empty input returns null.
     */
    public static SubTitleTrackInfo[] parseSubtitleTracks(String tracksJsStr) {
        JSONArray jsonArray;
        SubTitleTrackInfo[] subtitleTrackInfo = null;
        if (TextUtils.isEmpty(tracksJsStr)) return null;
        try {
            jsonArray = new JSONArray(tracksJsStr);
            subtitleTrackInfo = new SubTitleTrackInfo[jsonArray.length()];
            SubTitleTrackInfo info;
            for (int i = 0; i < jsonArray.length(); i++) {
                info = new SubTitleTrackInfo();
                jsonArray.getJSONObject(i).getString("subtitleUrl");
                info.setSubtitleUrl(jsonArray.getJSONObject(i).getString("subtitleUrl"));
                jsonArray.getJSONObject(i).getString("index");
                info.setIndex(Integer.parseInt(jsonArray.getJSONObject(i).getString("index")));
                jsonArray.getJSONObject(i).getString("dispName");
                info.setDispName(jsonArray.getJSONObject(i).getString("dispName"));
                jsonArray.getJSONObject(i).getString("languageCode");
                info.setLanguageCode(jsonArray.getJSONObject(i).getString("languageCode"));
                subtitleTrackInfo[i] = info;
            }
        } catch (JSONException e) {
            Log.w("CastLngSettingPage", Log.getStackTraceString(e));
        }
        return subtitleTrackInfo;
    }

    /**
     * Uses the same element layout as parseSubtitleTracks without subtitleUrl, with the same
     * partial-array result on a JSONException.
     */
    public final AudioTrackInfo[] parseAudioTracks(String tracksJsStr) {
        JSONArray jsonArray;
        AudioTrackInfo[] audioTrackInfo = null;

        if (TextUtils.isEmpty(tracksJsStr)) return null;
        try {
            jsonArray = new JSONArray(tracksJsStr);
            audioTrackInfo = new AudioTrackInfo[jsonArray.length()];
            AudioTrackInfo info;
            for (int i = 0; i < jsonArray.length(); i++) {
                info = new AudioTrackInfo();
                jsonArray.getJSONObject(i).getString("index");
                info.setIndex(Integer.parseInt(jsonArray.getJSONObject(i).getString("index")));
                jsonArray.getJSONObject(i).getString("dispName");
                info.setDispName(jsonArray.getJSONObject(i).getString("dispName"));
                jsonArray.getJSONObject(i).getString("languageCode");
                info.setLanguageCode(jsonArray.getJSONObject(i).getString("languageCode"));
                audioTrackInfo[i] = info;
            }
        } catch (JSONException e) {
            Log.w("CastLngSettingPage", Log.getStackTraceString(e));
        }
        return audioTrackInfo;
    }

    /**
     * A track may be chosen only if the receiver's "audios" object has a key equal to its index as
     * text, e.g. index 2 needs key "2". An out-of-range position, a null row or a missing audios
     * object all give false.
     */
    public final boolean isAudioSelectable(int index) {
        if (audioInfos == null || audioInfos.length == 0 || index < 0 || index > audioInfos.length - 1 || audioInfos[index] == null)
            return false;

        if (audioInfoJson == null)
            audioInfoJson = CastMediaPlayerManager.getInstance().getLngInfo().getAudios();

        int audioId = audioInfos[index].getIndex();
        if (audioInfoJson != null && audioInfoJson.has(String.valueOf(audioId)))
            return true;

        return false;
    }

    /**
     * Serves both lists: subtitle arrays fit the AudioTrackInfo[] parameter through array
     * covariance, and the first element's runtime type decides which selected position getView
     * reads. It needs a non-empty array, which bindTrackLists ensures before constructing it.
     */
    public class CastSettingAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public final boolean isAudio;
        public final AudioTrackInfo[] tracks;

        public CastSettingAdapter(AudioTrackInfo[] tracks, Context context) {
            this.tracks = tracks;
            this.isAudio = !(tracks[0] instanceof SubTitleTrackInfo);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return tracks.length;
        }

        public Object getItem(int position) {
            return tracks[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public static class ViewHolder {
            public TextView titleView;
            public ImageView iconView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled through the ViewHolder tag, so every view state set below must be
            // set again on each call.
            if (convertView == null) {
                convertView = View.inflate(getContext(CastLngSettingPage.this), R.layout.checklistitem, null);
                holder = new ViewHolder();
                holder.titleView = convertView.findViewById(R.id.text_title);
                holder.iconView = convertView.findViewById(R.id.image_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleView.setText(tracks[position] != null ? tracks[position].getDispName() : null);

            // The highlight follows the page's current position, so notifyDataSetChanged after a
            // tap moves the check mark.
            int selectedIndex = isAudio ? getSelectedAudioIndex(CastLngSettingPage.this) : getSelectedSubtitleIndex(CastLngSettingPage.this);
            if (selectedIndex == position) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(Color.parseColor("#ffffff"));    //活動用
            } else {
                holder.iconView.setVisibility(View.INVISIBLE);
                holder.titleView.setTextColor(Color.parseColor("#a0a0a0"));  //不活動用
            }

            return convertView;
        }
    }

    /**
     * These static accessors let the inner adapters and listeners reach the popup's state.
     */
    public static int getSelectedSubtitleIndex(CastLngSettingPage pop) {
        return pop.selectedSubtitleIndex;
    }

    public static Context getContext(CastLngSettingPage pop) {
        return pop.context;
    }

    public static int getSelectedAudioIndex(CastLngSettingPage pop) {
        return pop.selectedAudioIndex;
    }

    public static boolean canSelectAudio(CastLngSettingPage pop, int index) {
        return pop.isAudioSelectable(index);
    }

    public static void setAudioChanged(CastLngSettingPage pop, boolean changed) {
        pop.audioChanged = changed;
    }

    public static void setSubtitleChanged(CastLngSettingPage pop, boolean changed) {
        pop.subtitleChanged = changed;
    }

    public static void setSelectedSubtitleIndex(CastLngSettingPage pop, int index) {
        pop.selectedSubtitleIndex = index;
    }

    public static void setSelectedAudioIndex(CastLngSettingPage pop, int index) {
        pop.selectedAudioIndex = index;
    }

    /**
     * Two fixed rows read from string resources; in sendSelections, position 0 becomes track
     * number 1 and position 1 becomes track number 2.
     */
    public class DolbyAdapter extends BaseAdapter {
        public String[] labels = new String[]{
                CastLngSettingPage.this.getContext(CastLngSettingPage.this).getString(R.string.player_off),
                CastLngSettingPage.this.getContext(CastLngSettingPage.this).getString(R.string.player_on)
        };

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public Object getItem(int position) {
            return labels[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // There is no ViewHolder here, so both child views are looked up on every call.
            if (convertView == null) {
                convertView = View.inflate(getContext(CastLngSettingPage.this), R.layout.checklistitem, null);
            }
            TextView titleView = convertView.findViewById(R.id.text_title);
            ImageView iconView = convertView.findViewById(R.id.image_icon);

            titleView.setText(labels[position]);
            int selectedIndex = getSelectedAudioIndex(CastLngSettingPage.this);
            if (selectedIndex == position) {
                iconView.setVisibility(View.VISIBLE);
                titleView.setTextColor(Color.parseColor("#ffffff"));
                //活動用
            } else {
                iconView.setVisibility(View.INVISIBLE);
                titleView.setTextColor(Color.parseColor("#a0a0a0"));
                //不活動用
            }
            return convertView;
        }
    }
}
