package adplayer;

/**
 * One ad break of the ad player, by the id its report names.
 */
public class AdBreak {
    public String adId;
}
