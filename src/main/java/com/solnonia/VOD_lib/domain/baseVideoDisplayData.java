/*
 * Carries the display strings for one video entry and builds them from either an XML element or a
 * JSON object. The constructor gives nearly every field a non-null default, and each parser
 * overwrites only the fields it reads, so anything a parser skips keeps that default. fromNode and
 * fromJson differ in which fields they cover and in what they store for a missing value, so the
 * same video can come out slightly different from each source. setOnDate and setOffDate are the
 * only setters that transform input: they parse slash-separated date text into Calendar values,
 * choosing a pattern by the text's length.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serializable, and every field is a String, String array, Calendar, int or boolean, so an
 * instance can be written as a whole with Java serialization.
 */
@Deprecated
public class baseVideoDisplayData implements Serializable {
    /**
     * Serialization compares this fixed value instead of one computed from the class shape, so
     * adding or removing fields does not by itself make earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = -6410514294400777680L;

    /**
     * Filled from an id attribute in XML (see fromNode and baseVideoDisplayDatas) but from key id
     * in JSON.
     */
    public String videoId;
    public String videoTitle;
    /**
     * Seven slots, index 0 to 6 for videoPic01 to videoPic07. The constructor leaves the entries
     * null. fromNode fills only the slots whose tags appear, while fromJson fills all seven, using
     * "" for a missing key.
     */
    public String[] videoPics;
    /**
     * Null until setOnDate parses a value; nothing else assigns it.
     */
    public Calendar onDate;
    /**
     * Null until setOffDate parses a value.
     */
    public Calendar offDate;
    /**
     * seriesType and bought start as "0". fromNode keeps that when the tag is absent, but an empty
     * tag, or a missing key in fromJson, stores "" instead.
     */
    public String seriesType;
    public String bought;
    public String volumnDesc;
    public String sourceId;
    public String publishYear;
    public String mainCategory;
    public String gaType;
    public String tagWording;
    public String movieLength;
    public String tagBG;
    /**
     * Starts as "", but both parsers fall back to "#000000" when a value is missing: fromNode for
     * an empty tag, fromJson for a missing or null key. An XML document without the tag at all
     * still leaves "".
     */
    public String tagWordingColor;
    public String introUrlTitle;
    public String introUrl;
    public String upTagWording;
    public String upTagFG;
    public String upTagBG;
    public String downTagWording;
    public String downTagFG;
    public String downTagBG;
    public String downTagWordingV2;
    public String downTagFGV2;
    public String downTagBGV2;
    /**
     * A string flag, "N" by default; fromJson turns a missing key into "" rather than "N".
     */
    public String isSupportChromeCast;

    /**
     * Neither parser touches position; it is 0 until setPosition is called.
     */
    public int position;

    public String stillImage;
    public String stillImage2;
    public String subTitle;
    public String mainCategoryDesc;
    public String lastPlayTime;
    public String contentId;
    public String trailerUrl;

    /**
     * isPremium, isHighlighted, extraInfo, extraDesc and extraTag are not read by fromNode or
     * fromJson; they change only through their setters.
     */
    public boolean isPremium;
    public boolean isHighlighted;
    public String extraInfo;
    public String extraDesc;
    public String extraTag;
    // still-cut panel video info (UxStillPanel), shown by StillImageViewHolder
    public String gradeCodeDesc = "";
    /**
     * Like gradeCodeDesc, these get "" from field initialisers, which run before the constructor
     * body; no parser here sets them.
     */
    public String videoLength = "";
    public String totalSeasonDesc = "";

    /**
     * Leaves only onDate, offDate and the videoPics entries null. Every other field gets "",
     * except seriesType and bought ("0"), isSupportChromeCast ("N"), position (0) and the two
     * booleans (false).
     */
    public baseVideoDisplayData() {
        videoId = "";
        videoTitle = "";
        // A fresh seven-slot array per instance; its entries stay null until a parser writes them.
        videoPics = new String[7];
        seriesType = "0";
        bought = "0";
        volumnDesc = "";
        sourceId = "";
        publishYear = "";
        mainCategory = "";
        setGaType("");
        tagWording = "";
        movieLength = "";
        tagBG = "";
        tagWordingColor = "";
        introUrlTitle = "";
        introUrl = "";
        upTagWording = "";
        upTagFG = "";
        upTagBG = "";
        downTagWording = "";
        downTagFG = "";
        downTagBG = "";
        downTagWordingV2 = "";
        downTagFGV2 = "";
        downTagBGV2 = "";
        isSupportChromeCast = "N";
        position = 0;

        stillImage = "";
        stillImage2 = "";
        subTitle = "";
        mainCategoryDesc = "";
        lastPlayTime = "";
        contentId = "";
        trailerUrl = "";
        isPremium = false;
        isHighlighted = false;
        extraInfo = "";
        extraDesc = "";
        extraTag = "";
    }

    public void setContentId(String value) {
        this.contentId = value;
    }

    public void setDownTagBG(String downTagBG) {
        this.downTagBG = downTagBG;
    }


    public void setDownTagBGV2(String downTagBGV2) {
        this.downTagBGV2 = downTagBGV2;
    }


    public void setDownTagFG(String downTagFG) {
        this.downTagFG = downTagFG;
    }


    public void setDownTagFGV2(String downTagFGV2) {
        this.downTagFGV2 = downTagFGV2;
    }


    public void setDownTagWording(String downTagWording) {
        this.downTagWording = downTagWording;
    }


    public void setDownTagWordingV2(String downTagWordingV2) {
        this.downTagWordingV2 = downTagWordingV2;
    }


    public void setGaType(String gaType) {
        this.gaType = gaType;
    }


    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }


    public void setPosition(int position) {
        this.position = position;
    }


    public void setIntroUrl(String introUrl) {
        this.introUrl = introUrl;
    }


    public void setIntroUrlTitle(String introUrlTitle) {
        this.introUrlTitle = introUrlTitle;
    }


    public void setHighlighted(boolean isHighlighted) {
        this.isHighlighted = isHighlighted;
    }


    public void setPremium(boolean isPremium) {
        this.isPremium = isPremium;
    }


    public void setIsSupportChromeCast(String isSupportChromeCast) {
        this.isSupportChromeCast = isSupportChromeCast;
    }


    /**
     * Stored as the raw string; unlike onDate and offDate, no date parsing is done here.
     */
    public void setLastPlayTime(String lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }


    public void setMainCategory(String mainCategory) {
        this.mainCategory = mainCategory;
    }


    public void setMainCategoryDesc(String mainCategoryDesc) {
        this.mainCategoryDesc = mainCategoryDesc;
    }


    public void setMovieLength(String movieLength) {
        this.movieLength = movieLength;
    }

    /**
     * Parses value into offDate with a pattern picked by length: over 16 characters takes
     * yyyy/MM/dd HH:mm:ss, 11 to 16 takes yyyy/MM/dd HH:mm, and 10 or fewer takes yyyy/MM/dd.
     * Null, "" and a single space are ignored, leaving offDate unchanged.
     */
    public void setOffDate(String value) {
        if (value != null
                && !value.equalsIgnoreCase("")
                && !value.equalsIgnoreCase(" ")) {
            SimpleDateFormat dateFormat = null;
            Date tempDate = null;
            // For example, a 19-character date with seconds uses the first pattern. A 16-character
            // date with minutes only is not over 16, so it uses the second. A 10-character date
            // alone uses the third.
            if (value.length() > 16) {
                dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            } else {
                if (value.length() > 10) {
                    dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                } else {
                    dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                }
            }

            // Any parse exception is swallowed, and offDate then keeps whatever it held, which is
            // null if no earlier call succeeded. DateFormat.parse(String) reads from the start of
            // the text and may stop before its end, so trailing characters after a match do not by
            // themselves cause failure.
            try {
                tempDate = (Date) dateFormat.parse(value);
            } catch (Exception e) {
                tempDate = null;
            }
            // When parsing succeeds, a new Calendar replaces any earlier value. SimpleDateFormat
            // and Calendar.getInstance both use the JVM default time zone, so the stored instant
            // depends on that zone.
            if (tempDate != null) {
                offDate = Calendar.getInstance();
                offDate.setTime(tempDate);
            }
        }
    }

    /**
     * Works like setOffDate, with the same length-based pattern choice, blank handling and failure
     * handling, but stores into onDate.
     */
    public void setOnDate(String value) {
        if (value != null
                && !value.equalsIgnoreCase("")
                && !value.equalsIgnoreCase(" ")) {
            SimpleDateFormat dateFormat = null;
            Date tempDate = null;
            if (value.length() > 16) {
                dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            } else {
                if (value.length() > 10) {
                    dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                } else {
                    dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                }
            }

            try {
                tempDate = (Date) dateFormat.parse(value);
            } catch (Exception e) {
                tempDate = null;
            }
            // Same dependence on the default time zone as setOffDate; a failed parse leaves onDate
            // as it was.
            if (tempDate != null) {
                onDate = Calendar.getInstance();
                onDate.setTime(tempDate);
            }
        }
    }


    /**
     * Kept as the given string, like movieLength and lastPlayTime, with no numeric or date check.
     */
    public void setPublishYear(String publishYear) {
        this.publishYear = publishYear;
    }


    public void setSeriesType(String seriesType) {
        this.seriesType = seriesType;
    }


    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }


    public void setStillImage(String stillImage) {
        this.stillImage = stillImage;
    }


    public void setStillImage2(String stillImage2) {
        this.stillImage2 = stillImage2;
    }


    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }


    public void setTagBG(String tagBG) {
        this.tagBG = tagBG;
    }


    /**
     * Returns "0", "" or whatever string a parser or setter stored; the value is not normalised.
     */
    public String getBought() {
        return bought;
    }


    public void setTagWording(String tagWording) {
        this.tagWording = tagWording;
    }


    public String getContentId() {
        return contentId;
    }


    public void setTagWordingColor(String tagWordingColor) {
        this.tagWordingColor = tagWordingColor;
    }


    public String getDownTagBGV2() {
        return downTagBGV2;
    }


    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }


    public void setTrailerUrl(String trailerUrl) {
        this.trailerUrl = trailerUrl;
    }


    public String getDownTagFGV2() {
        return downTagFGV2;
    }


    public void setUpTagBG(String upTagBG) {
        this.upTagBG = upTagBG;
    }


    public String getDownTagWordingV2() {
        return downTagWordingV2;
    }


    public void setUpTagFG(String upTagFG) {
        this.upTagFG = upTagFG;
    }


    public String getGaType() {
        return gaType;
    }


    public void setUpTagWording(String upTagWording) {
        this.upTagWording = upTagWording;
    }


    public String getExtraInfo() {
        return extraInfo;
    }


    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }


    public int getPosition() {
        return position;
    }


    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }


    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }


    public boolean isPremium() {
        return isPremium;
    }


    public void setVolumnDesc(String volumnDesc) {
        this.volumnDesc = volumnDesc;
    }


    public String getLastPlayTime() {
        return lastPlayTime;
    }


    /**
     * Null until setOffDate has parsed a value, so callers must handle null.
     */
    public Calendar getOffDate() {
        return offDate;
    }


    public Calendar getOnDate() {
        return onDate;
    }


    public String getPublishYear() {
        return publishYear;
    }


    public String getSeriesType() {
        return seriesType;
    }


    public String getExtraTag() {
        return extraTag;
    }


    public String getUpTagBG() {
        return upTagBG;
    }


    public String getUpTagFG() {
        return upTagFG;
    }


    public String getUpTagWording() {
        return upTagWording;
    }


    public String getVideoId() {
        return videoId;
    }


    public String getExtraDesc() {
        return extraDesc;
    }


    /**
     * Returns the field's own array, not a copy; both parsers write picture slots through this
     * reference.
     */
    public String[] getVideoPics() {
        return videoPics;
    }


    public String getVideoTitle() {
        return videoTitle;
    }

    public void setBought(String bought) {
        this.bought = bought;
    }

    /**
     * Returns null when the node is not an element. Otherwise it builds an instance from the
     * node's direct child elements, matching each by exact tag name. Unknown tags are ignored, and
     * fields whose tags are absent keep their constructor defaults. position, the two booleans,
     * the extra fields and the three initialiser-only fields are not read.
     */
    public static baseVideoDisplayData fromNode(Node firstChild) {
        baseVideoDisplayData bviVideo = null;
        Node eachNode = null;
        NodeList nlList = null;
        Node node = null;

        if (firstChild.getNodeType() == Node.ELEMENT_NODE) {
            bviVideo = new baseVideoDisplayData();
            eachNode = firstChild;
            nlList = eachNode.getChildNodes();
            // Children are scanned from last to first, so when a tag repeats, the first occurrence
            // is applied last and wins. With two videoTitle children holding A then B, B is set
            // first and then A, leaving videoTitle "A".
            for (int j = nlList.getLength() - 1; j >= 0; j--) {
                node = nlList.item(j);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    if (node.getNodeName().equals("video")) {
                        // A nested video child supplies its id attribute, but only when that child
                        // has content; an empty video child sets videoId to "".
                        // baseVideoDisplayDatas.fromNode later overwrites videoId with the outer
                        // element's own id attribute.
                        bviVideo.setVideoId((node.getFirstChild() != null) ? ((Element) node).getAttribute("id") : "");
                    }
                    if (node.getNodeName().equals("videoTitle")) {
                        // Each text field follows this pattern. An empty tag has no first child
                        // and gives "". Otherwise only the first child's node value is used, so
                        // text split across several child nodes keeps just its first part.
                        bviVideo.setVideoTitle((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("sourceId")) {
                        bviVideo.setSourceId((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("bought")) {
                        bviVideo.setBought((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("videoPic01")) {
                        // Picture tags write straight into the array from getVideoPics; a slot
                        // whose tag is absent stays null.
                        bviVideo.getVideoPics()[0] = (node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "";
                    }
                    if (node.getNodeName().equals("videoPic02")) {
                        bviVideo.getVideoPics()[1] = (node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "";
                    }
                    if (node.getNodeName().equals("videoPic03")) {
                        bviVideo.getVideoPics()[2] = (node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "";
                    }
                    if (node.getNodeName().equals("videoPic04")) {
                        bviVideo.getVideoPics()[3] = (node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "";
                    }
                    if (node.getNodeName().equals("videoPic05")) {
                        bviVideo.getVideoPics()[4] = (node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "";
                    }
                    if (node.getNodeName().equals("videoPic06")) {
                        bviVideo.getVideoPics()[5] = (node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "";
                    }
                    if (node.getNodeName().equals("videoPic07")) {
                        bviVideo.getVideoPics()[6] = (node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "";
                    }
                    if (node.getNodeName().equals("onDate")) {
                        // An empty date tag passes "", which setOnDate ignores, leaving onDate
                        // unchanged rather than cleared.
                        bviVideo.setOnDate((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("offDate")) {
                        bviVideo.setOffDate((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("movieLength")) {
                        bviVideo.setMovieLength((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("seriesType")) {
                        bviVideo.setSeriesType((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("volumnDesc")) {
                        bviVideo.setVolumnDesc((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("mainCategory")) {
                        bviVideo.setMainCategory((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("gaType")) {
                        bviVideo.setGaType((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }

                    if (node.getNodeName().equals("isSupportChromeCast")) {
                        bviVideo.setIsSupportChromeCast((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("tagWording")) {
                        bviVideo.setTagWording((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("tagBG")) {
                        bviVideo.setTagBG((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("tagWordingColor")) {
                        // Here an empty tag falls back to "#000000" rather than "", unlike every
                        // other field in this method.
                        bviVideo.setTagWordingColor((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "#000000");
                    }
                    if (node.getNodeName().equals("introUrlTitle")) {
                        bviVideo.setIntroUrlTitle((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("introUrl")) {
                        bviVideo.setIntroUrl((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("stillImage")) {
                        bviVideo.setStillImage((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("stillImage2")) {
                        bviVideo.setStillImage2((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("subTitle")) {
                        bviVideo.setSubTitle((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("mainCategoryDesc")) {
                        bviVideo.setMainCategoryDesc((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }

                    if (node.getNodeName().equals("publishYear")) {
                        bviVideo.setPublishYear((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }

                    if (node.getNodeName().equals("upTagWording")) {
                        bviVideo.setUpTagWording((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("upTagFG")) {
                        bviVideo.setUpTagFG((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("upTagBG")) {
                        bviVideo.setUpTagBG((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("downTagWording")) {
                        bviVideo.setDownTagWording((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("downTagFG")) {
                        bviVideo.setDownTagFG((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("downTagBG")) {
                        bviVideo.setDownTagBG((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("downTagWordingV2")) {
                        bviVideo.setDownTagWordingV2((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("downTagFGV2")) {
                        bviVideo.setDownTagFGV2((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("downTagBGV2")) {
                        bviVideo.setDownTagBGV2((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("trailerUrl")) {
                        bviVideo.setTrailerUrl((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("lastPlayTime")) {
                        bviVideo.setLastPlayTime((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                    if (node.getNodeName().equals("contentId")) {
                        bviVideo.setContentId((node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "");
                    }
                }
            }
        } else {
            // Non-element input returns null before any instance is built; baseVideoDisplayDatas
            // only passes nodes named video.
            return null;
        }
        return bviVideo;
    }

    /**
     * Returns null for null input; otherwise it assigns every field it knows in one pass. isNull
     * is true both for a missing key and for JSON null, so either case gives the fallback on the
     * right. Because every listed field is assigned, the fallbacks replace constructor defaults. A
     * missing seriesType or bought yields "" instead of "0", a missing isSupportChromeCast yields
     * "" instead of "N", and all seven picture slots become non-null.
     */
    public static baseVideoDisplayData fromJson(JSONObject jo) {
        baseVideoDisplayData bviVideo = null;
        if (jo != null) {
            bviVideo = new baseVideoDisplayData();

            try {
                // The video identifier comes from key id, not videoId.
                bviVideo.setVideoId(!jo.isNull("id") ? jo.getString("id") : "");
                bviVideo.setVideoTitle(!jo.isNull("videoTitle") ? jo.getString("videoTitle") : "");
                bviVideo.setSourceId(!jo.isNull("sourceId") ? jo.getString("sourceId") : "");
                bviVideo.setBought(!jo.isNull("bought") ? jo.getString("bought") : "");
                bviVideo.getVideoPics()[0] = !jo.isNull("videoPic01") ? jo.getString("videoPic01") : "";
                bviVideo.getVideoPics()[1] = !jo.isNull("videoPic02") ? jo.getString("videoPic02") : "";
                bviVideo.getVideoPics()[2] = !jo.isNull("videoPic03") ? jo.getString("videoPic03") : "";
                bviVideo.getVideoPics()[3] = !jo.isNull("videoPic04") ? jo.getString("videoPic04") : "";
                bviVideo.getVideoPics()[4] = !jo.isNull("videoPic05") ? jo.getString("videoPic05") : "";
                bviVideo.getVideoPics()[5] = !jo.isNull("videoPic06") ? jo.getString("videoPic06") : "";
                bviVideo.getVideoPics()[6] = !jo.isNull("videoPic07") ? jo.getString("videoPic07") : "";
                // A missing date passes "", which the date setters ignore, so onDate or offDate
                // stays null; text that fails to parse is dropped the same way.
                bviVideo.setOnDate(!jo.isNull("onDate") ? jo.getString("onDate") : "");
                bviVideo.setOffDate(!jo.isNull("offDate") ? jo.getString("offDate") : "");

                bviVideo.setSeriesType(!jo.isNull("seriesType") ? jo.getString("seriesType") : "");
                bviVideo.setVolumnDesc(!jo.isNull("volumnDesc") ? jo.getString("volumnDesc") : "");
                bviVideo.setMainCategory(!jo.isNull("mainCategory") ? jo.getString("mainCategory") : "");
                bviVideo.setGaType(!jo.isNull("gaType") ? jo.getString("gaType") : "");
                bviVideo.setIsSupportChromeCast(!jo.isNull("isSupportChromeCast") ? jo.getString("isSupportChromeCast") : "");
                bviVideo.setTagWording(!jo.isNull("tagWording") ? jo.getString("tagWording") : "");
                bviVideo.setTagBG(!jo.isNull("tagBG") ? jo.getString("tagBG") : "");
                // A missing key gives "#000000", whereas fromNode leaves "" when the tag is absent
                // altogether.
                bviVideo.setTagWordingColor(!jo.isNull("tagWordingColor") ? jo.getString("tagWordingColor") : "#000000");
                bviVideo.setIntroUrlTitle(!jo.isNull("introUrlTitle") ? jo.getString("introUrlTitle") : "");
                bviVideo.setIntroUrl(!jo.isNull("introUrl") ? jo.getString("introUrl") : "");
                bviVideo.setStillImage(!jo.isNull("stillImage") ? jo.getString("stillImage") : "");
                bviVideo.setSubTitle(!jo.isNull("subTitle") ? jo.getString("subTitle") : "");
                bviVideo.setMainCategoryDesc(!jo.isNull("mainCategoryDesc") ? jo.getString("mainCategoryDesc") : "");
                bviVideo.setPublishYear(!jo.isNull("publishYear") ? jo.getString("publishYear") : "");

                bviVideo.setStillImage2(!jo.isNull("stillImage2") ? jo.getString("stillImage2") : "");
                bviVideo.setMovieLength(!jo.isNull("movieLength") ? jo.getString("movieLength") : "");


                bviVideo.setUpTagWording(!jo.isNull("upTagWording") ? jo.getString("upTagWording") : "");
                bviVideo.setUpTagFG(!jo.isNull("upTagFG") ? jo.getString("upTagFG") : "");
                bviVideo.setUpTagBG(!jo.isNull("upTagBG") ? jo.getString("upTagBG") : "");
                bviVideo.setDownTagWording(!jo.isNull("downTagWording") ? jo.getString("downTagWording") : "");
                bviVideo.setDownTagFG(!jo.isNull("downTagFG") ? jo.getString("downTagFG") : "");
                bviVideo.setDownTagBG(!jo.isNull("downTagBG") ? jo.getString("downTagBG") : "");
                bviVideo.setDownTagWordingV2(!jo.isNull("downTagWordingV2") ? jo.getString("downTagWordingV2") : "");
                bviVideo.setDownTagFGV2(!jo.isNull("downTagFGV2") ? jo.getString("downTagFGV2") : "");
                bviVideo.setDownTagBGV2(!jo.isNull("downTagBGV2") ? jo.getString("downTagBGV2") : "");
                bviVideo.setLastPlayTime(!jo.isNull("lastPlayTime") ? jo.getString("lastPlayTime") : "");
                bviVideo.setContentId(!jo.isNull("contentId") ? jo.getString("contentId") : "");
                bviVideo.setTrailerUrl(!jo.isNull("trailerUrl") ? jo.getString("trailerUrl") : "");
            } catch (JSONException jse) {
                jse.printStackTrace();
            }
        } else {
            return null;
        }
        return bviVideo;
    }


}
