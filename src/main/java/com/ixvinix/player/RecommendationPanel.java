package com.ixvinix.player;

import com.solnonia.content.model.SeriesList;
import com.solnonia.content.model.VideoData;

/** The recommendations beside the older player: whose recommendations they are, and whether the panel is open. */
public class RecommendationPanel {
    private static final RecommendationPanel instance = new RecommendationPanel();

    private String recommendId;
    private boolean expanded = false;

    public static RecommendationPanel getInstance() {
        return instance;
    }

    public void setVideo(VideoData videoData) {
        recommendId = videoData.recommendId;
    }

    public void setSeries(SeriesList seriesList) {
        recommendId = seriesList.getRecommendId();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** animate is for a panel that slides; this one opens and closes at once. */
    public void setExpanded(boolean expanded, boolean animate) {
        this.expanded = expanded;
    }
}
