package o4;

/**
 * The ids that n4.ApiClient.getVideoUrl reads from the gateway's FindVideoUrl answer: the source id
 * (primary) and the order id (secondary).
 */
public class VideoUrlResult {
    private final String primaryId;
    private final String secondaryId;

    public VideoUrlResult(String primaryId, String secondaryId) {
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
    }

    public String getPrimaryId() {
        return primaryId;
    }

    public String getSecondaryId() {
        return secondaryId;
    }
}
