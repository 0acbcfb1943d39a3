/*
 * Holds the attributes of one channel, mostly as string flags and text, and fills them from either
 * a DOM element (fromXml) or an org.json object (fromJson). Each parser starts from a fresh
 * instance and copies every known key through the setters, so the getters return only what a
 * parser or caller stored. The XML path walks child elements from last to first and leaves absent
 * keys at their field defaults. The JSON path reads keys in a fixed order and stores empty text
 * for absent or null keys. Nested data (program, UI wordings, multi-channel and multi-source) goes
 * to those types' own parsers, and the multi-channel and multi-source parts are read only when
 * their Y flag has already been stored.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are plain mutable carriers: the public fields can be read or written directly as well
 * as through the accessors.
 */
@Deprecated
public class ChannelV2 implements Serializable {
    /**
     * String fields default to empty text rather than null, so a key a parser never sees leaves an
     * empty string for callers to compare against.
     */
    public String channelId = "";
    public String channelName = "";
    public String channelDesc = "";
    public String contentId = "";
    /**
     * Three logo slots filled by index: logo01 goes to 0, logo02 to 1 and logo03 to 2. The parsers
     * write into this existing array through getLogos and never replace it, so its length stays 3.
     */
    public String[] logos = {"", "", ""};
    public String allowWeb = "";

    public String channelPic = "";
    public String channelPicType = "";
    public String channelType = "";
    public String shareUrl = "";
    public String trackId = "";
    public String isTracked = "";
    public String isLike = "";
    public String isShowLikeCount = "";
    public String isShowConcurrentUser = "";
    public String isDrawActivity = "";
    public String channelStatus = "";
    public String channelStatusDesc = "";
    public String alternativeAction = "";
    public String contentSourceId = "";
    /**
     * Stays null unless a program element, or a non-null program key, is present.
     */
    public baseNewsProgramData program = null;
    /**
     * Preset issuer text. fromXml keeps it when there is no issuer element, but fromJson always
     * overwrites it and stores empty text when the issuer key is absent or null.
     */
    public String issuer = "Example Telecom Co.";
    public String chromeCastImage = "";
    public String isYoutube = "";
    public String youtubeId = "";
    public String chatroomName = "";
    public String showIcon = "";
    public String iconText = "";
    public String playRightType = "";
    /**
     * The only boolean flag. Both parsers turn the source's Y/N text into it: XML matches Y
     * exactly and JSON matches Y in any case, so a lowercase y yields true only from JSON.
     */
    public boolean hasPlayRight = false;
    /**
     * Stays null when no wording list is present; a list with no uiWording entries yields a
     * zero-length array instead.
     */
    public UiWording[] uiWordingList = null;
    public String isFree ="";
    public String serviceId = "";
    /**
     * Text flag that gates multiChannel: the nested object is parsed only when this equals Y,
     * ignoring case.
     */
    public String isMultiChannel = "";
    public MultiChannel multiChannel = null;
    /**
     * Text flag that gates multiSources in the same way as isMultiChannel gates multiChannel.
     */
    public String isMultiSource = "";
    public MultiSource[] multiSources = null;
    public String channelStatusDescForPic = "";
    public String channelStatusDescForClick = "";
    public String openSimplePlayPage = "";
    public String isSupportChromecast = "";

    /**
     * Returns null when node is not an element; otherwise returns a new instance built from its
     * child elements, ignoring text, comments and unknown tags. Each known element is read from
     * its first child's node value, so a childless element such as <channelName/> stores empty
     * text.
     */
    public static ChannelV2 fromXml(org.w3c.dom.Node node) {
        ChannelV2 ret = null;
        if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
            ret = new ChannelV2();
            org.w3c.dom.NodeList nodelist = node.getChildNodes();

            // Children are visited from last to first, so when a tag repeats, the earliest
            // occurrence in the document is written last and wins. For example, channelName A
            // followed by channelName B leaves A. This order also decides the flag-gated blocks
            // below.
            for (int i = nodelist.getLength() - 1; i >= 0; i--) {
                org.w3c.dom.Node subnode = nodelist.item(i);
                if (subnode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                    if (subnode.getNodeName().equals("channelId")) {
                        ret.setChannelId(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("channelType")) {
                        ret.setChannelType(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("channelName")) {
                        ret.setChannelName(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }


                    if (subnode.getNodeName().equals("channelDesc")) {
                        ret.setChannelDesc(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("contentId")) {
                        ret.setContentId(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("contentSourceId")) {
                        ret.setContentSourceId(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("logo01")) {
                        // Logo values go straight into the array returned by getLogos, which is
                        // the field itself.
                        ret.getLogos()[0] = subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "";
                    }

                    if (subnode.getNodeName().equals("logo02")) {
                        ret.getLogos()[1] = subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "";
                    }

                    if (subnode.getNodeName().equals("logo03")) {
                        ret.getLogos()[2] = subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "";
                    }

                    if (subnode.getNodeName().equals("allowWeb")) {
                        ret.setAllowWeb(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("channelPic")) {
                        ret.setChannelPic(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("channelPicType")) {
                        ret.setChannelPicType(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("isSupportChromecast")) {
                        ret.setIsSupportChromecast(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("shareUrl")) {
                        ret.setShareUrl(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("trackId")) {
                        ret.setTrackId(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("isTracked")) {
                        ret.setIsTracked(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("isLike")) {
                        ret.setIsLike(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("isShowLikeCount")) {
                        ret.setIsShowLikeCount(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("isShowConcurrentUser")) {
                        ret.setIsShowConcurrentUser(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("isDrawActivity")) {
                        ret.setIsDrawActivity(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }


                    if (subnode.getNodeName().equals("channelStatus")) {
                        ret.setChannelStatus(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }


                    if (subnode.getNodeName().equals("channelStatusDesc")) {
                        ret.setChannelStatusDesc(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }


                    if (subnode.getNodeName().equals("alternativeAction")) {
                        ret.setAlternativeAction(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    // The whole element is handed to baseNewsProgramData.parseXml, and whatever it
                    // returns is stored as is.
                    if (subnode.getNodeName().equals("program")) {
                        ret.setProgram(baseNewsProgramData.parseXml(subnode));
                    }

                    if (subnode.getNodeName().equals("chromeCastImage")) {
                        ret.setChromeCastImage(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }
                    if (subnode.getNodeName().equals("issuer")) {
                        ret.setIssuer(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }
                    if (subnode.getNodeName().equals("isYoutube")) {
                        ret.setIsYoutube(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("youtubeId")) {
                        ret.setYoutubeId(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("playRightType")) {
                        ret.setPlayRightType(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }
                    if (subnode.getNodeName().equals("chatroomName")) {
                        ret.setChatroomName(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }
                    if (subnode.getNodeName().equals("showIcon")) {
                        ret.setShowIcon(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }
                    if (subnode.getNodeName().equals("iconText")) {
                        ret.setIconText(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("hasPlayRight")) {
                        // An element without a child counts as N. Only the exact text Y sets true,
                        // so y or Yes become false.
                        String hasPlayRight = subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "N";
                        ret.setHasPlayRight(hasPlayRight.equals("Y") ? true : false);
                    }

                    if (subnode.getNodeName().equals("isFree")) {
                        ret.setIsFree(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("serviceId")) {
                        ret.setServiceId(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    // The element-type check repeats the one above and always holds here. Only
                    // uiWording children are collected, visited last to first, so the array is in
                    // reverse document order: w1, w2, w3 become [w3, w2, w1].
                    if (subnode.getNodeName().equals("uiWordingList") && subnode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                        Vector<UiWording> wordingVector = new Vector<>();
                        org.w3c.dom.NodeList wordingNodeList = subnode.getChildNodes();
                        for (int j = wordingNodeList.getLength() - 1; j >= 0; j--) {
                            org.w3c.dom.Node wordingNode = wordingNodeList.item(j);
                            if (wordingNode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                                if (wordingNode.getNodeName().equals("uiWording")) {
                                    wordingVector.add(UiWording.fromXml(wordingNode));
                                }
                            }
                        }
                        ret.uiWordingList = wordingVector.toArray(new UiWording[wordingVector.size()]);
                    }

                    if (subnode.getNodeName().equals("isMultiChannel")){
                        // Unlike the other flags, the value comes from the element's
                        // isMultiChannel attribute, not its text, and only when the element has
                        // some child node. A missing attribute yields empty text from DOM
                        // getAttribute, and a childless element stores empty text even if the
                        // attribute is set.
                        ret.setIsMultiChannel(subnode.getFirstChild() != null ? ((org.w3c.dom.Element) subnode).getAttribute("isMultiChannel") : "");
                    }

                    // The gate reads the flag stored so far in this reverse walk. A multiChannel
                    // element is therefore parsed only if an isMultiChannel element carrying Y
                    // comes after it in the document; if the flag element comes first,
                    // multiChannel stays null.
                    if ("Y".equalsIgnoreCase(ret.getIsMultiChannel())) {
                        if (subnode.getNodeName().equals("multiChannel")) {
                            ret.setMultiChannel(MultiChannel.Companion.parse(subnode));
                        }
                    }

                    if (subnode.getNodeName().equals("isMultiSource")) {
                        // Read from the attribute in the same way as isMultiChannel:
                        // <isMultiSource isMultiSource="Y">x</isMultiSource> stores Y, while the
                        // same element with no content stores empty text.
                        ret.setIsMultiSource(subnode.getFirstChild() != null ? ((org.w3c.dom.Element) subnode).getAttribute("isMultiSource") : "");
                    }

                    // Gated like multiChannel, so multiSourceList is read only if it comes before
                    // a Y isMultiSource element in the document. Its multiSource children are
                    // gathered last to first and end up in reverse document order.
                    if ("Y".equalsIgnoreCase(ret.getIsMultiSource())) {
                        if (subnode.getNodeName().equals("multiSourceList") && subnode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                            Vector<MultiSource> multiSourceVector = new Vector<>();
                            org.w3c.dom.NodeList multiSourceNodeList = subnode.getChildNodes();
                            for (int j = multiSourceNodeList.getLength() - 1; j >= 0; j--) {
                                org.w3c.dom.Node multiSourceNode = multiSourceNodeList.item(j);
                                if (multiSourceNode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                                    if (multiSourceNode.getNodeName().equals("multiSource")) {
                                        multiSourceVector.add(MultiSource.Companion.parse(multiSourceNode));
                                    }
                                }
                            }
                            // A later-visited list element replaces any array stored from an
                            // earlier one.
                            ret.multiSources = multiSourceVector.toArray(new MultiSource[multiSourceVector.size()]);
                        }
                    }

                    if (subnode.getNodeName().equals("channelStatusDescForPic")) {
                        ret.setChannelStatusDescForPic(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("channelStatusDescForClick")) {
                        ret.setChannelStatusDescForClick(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }

                    if (subnode.getNodeName().equals("openSimplePlayPage")) {
                        ret.setOpenSimplePlayPage(subnode.getFirstChild() != null ? subnode.getFirstChild().getNodeValue() : "");
                    }
                }
            }
        } // if(node.getNodeType()==org.w3c.dom.Node.ELEMENT_NODE)
        // Null only when the input node was not an element.
        return ret;
    }

    /**
     * Always returns a non-null instance. A key that is absent or holds JSON null becomes empty
     * text or false, and nested parts stay null. Keys are read in a fixed order, and any Exception
     * stops the walk. Because the exception is only printed, the caller gets an object whose
     * earlier fields are filled and whose later ones keep their defaults. For example, a failure
     * at program leaves chromeCastImage through openSimplePlayPage unset, with issuer still at its
     * preset text.
     */
    public static ChannelV2 fromJson(JSONObject jsoObj) {
        ChannelV2 ret = new ChannelV2();
        try {

            ret.setChannelId(jsoObj.isNull("channelId") ? "" : jsoObj.getString("channelId"));
            ret.setChannelType(jsoObj.isNull("channelType") ? "" : jsoObj.getString("channelType"));
            ret.setChannelName(jsoObj.isNull("channelName") ? "" : jsoObj.getString("channelName"));
            ret.setChannelDesc(jsoObj.isNull("channelDesc") ? "" : jsoObj.getString("channelDesc"));
            ret.setContentId(jsoObj.isNull("contentId") ? "" : jsoObj.getString("contentId"));
            ret.setContentSourceId(jsoObj.isNull("contentSourceId") ? "" : jsoObj.getString("contentSourceId"));
            // The logo keys fill the fixed slots in order, from logo01 at index 0 to logo03 at
            // index 2.
            ret.getLogos()[0] = jsoObj.isNull("logo01") ? "" : jsoObj.getString("logo01");
            ret.getLogos()[1] = jsoObj.isNull("logo02") ? "" : jsoObj.getString("logo02");
            ret.getLogos()[2] = jsoObj.isNull("logo03") ? "" : jsoObj.getString("logo03");
            ret.setAllowWeb(jsoObj.isNull("allowWeb") ? "" : jsoObj.getString("allowWeb"));
            ret.setChannelPic(jsoObj.isNull("channelPic") ? "" : jsoObj.getString("channelPic"));
            ret.setChannelPicType(jsoObj.isNull("channelPicType") ? "" : jsoObj.getString("channelPicType"));
            ret.setIsSupportChromecast(jsoObj.isNull("isSupportChromecast") ? "" :jsoObj.getString("isSupportChromecast"));
            ret.setShareUrl(jsoObj.isNull("shareUrl") ? "" : jsoObj.getString("shareUrl"));
            ret.setTrackId(jsoObj.isNull("trackId") ? "" : jsoObj.getString("trackId"));
            ret.setIsTracked(jsoObj.isNull("isTracked") ? "" : jsoObj.getString("isTracked"));
            ret.setIsLike(jsoObj.isNull("isLike") ? "" : jsoObj.getString("isLike"));
            ret.setIsShowLikeCount(jsoObj.isNull("isShowLikeCount") ? "" : jsoObj.getString("isShowLikeCount"));
            ret.setIsShowConcurrentUser(jsoObj.isNull("isShowConcurrentUser") ? "" : jsoObj.getString("isShowConcurrentUser"));
            ret.setIsDrawActivity(jsoObj.isNull("isDrawActivity") ? "" : jsoObj.getString("isDrawActivity"));
            ret.setChannelStatus(jsoObj.isNull("channelStatus") ? "" : jsoObj.getString("channelStatus"));
            ret.setChannelStatusDesc(jsoObj.isNull("channelStatusDesc") ? "" : jsoObj.getString("channelStatusDesc"));
            ret.setAlternativeAction(jsoObj.isNull("alternativeAction") ? "" : jsoObj.getString("alternativeAction"));
            // program must be a JSON object here. getJSONObject throws otherwise, which ends the
            // parse through the catch below.
            if (!jsoObj.isNull("program")) {
                ret.setProgram(baseNewsProgramData.parseJson(jsoObj.getJSONObject("program")));
            }
            ret.setChromeCastImage(jsoObj.isNull("chromeCastImage") ? "" : jsoObj.getString("chromeCastImage"));
            // Unlike fromXml, an absent issuer key replaces the preset issuer with empty text.
            ret.setIssuer(jsoObj.isNull("issuer") ? "" : jsoObj.getString("issuer"));
            ret.setIsYoutube(jsoObj.isNull("isYoutube") ? "" : jsoObj.getString("isYoutube"));
            ret.setYoutubeId(jsoObj.isNull("youtubeId") ? "" : jsoObj.getString("youtubeId"));
            ret.setPlayRightType(jsoObj.isNull("playRightType") ? "" : jsoObj.getString("playRightType"));
            ret.setChatroomName(jsoObj.isNull("chatroomName") ? "" : jsoObj.getString("chatroomName"));
            ret.setShowIcon(jsoObj.isNull("showIcon") ? "" : jsoObj.getString("showIcon"));
            ret.setIconText(jsoObj.isNull("iconText") ? "" : jsoObj.getString("iconText"));
            // Y in any case gives true, so y also counts here, unlike the XML path. An absent key,
            // null or any other text gives false.
            ret.setHasPlayRight(jsoObj.isNull("hasPlayRight") ? false : (jsoObj.getString("hasPlayRight").equalsIgnoreCase("Y") ? true : false));
            ret.setIsFree(jsoObj.isNull("isFree") ? "" : jsoObj.getString("isFree"));
            ret.setServiceId(jsoObj.isNull("serviceId") ? "" : jsoObj.getString("serviceId"));
            // Expects the shape {uiWordingList: {uiWording: [...]}}, and entries keep their array
            // order. A single object in place of the array, or a non-object entry, makes
            // getJSONArray or getJSONObject throw and ends the parse.
            if (!jsoObj.isNull("uiWordingList")) {
                if (!jsoObj.getJSONObject("uiWordingList").isNull("uiWording")) {
                    JSONArray uiWordingList = jsoObj.getJSONObject("uiWordingList").getJSONArray("uiWording");
                    Vector<UiWording> wordingVector = new Vector<>();
                    for (int i = 0; i < uiWordingList.length(); i++) {
                        JSONObject wording = uiWordingList.getJSONObject(i);
                        wordingVector.add(UiWording.fromJson(wording));
                    }
                    ret.uiWordingList = wordingVector.toArray(new UiWording[wordingVector.size()]);
                }
            }

            // The flag is read here before the nested object, so key order in the JSON does not
            // matter, unlike the XML walk. The flag is plain text here, not an attribute.
            ret.setIsMultiChannel(jsoObj.isNull("isMultiChannel") ? "" : jsoObj.getString("isMultiChannel"));
            if ("Y".equalsIgnoreCase(ret.getIsMultiChannel())) {
                if (!jsoObj.isNull("multiChannel")) {
                    // Built through the MultiChannel constructor rather than the Companion.parse
                    // used on the XML path.
                    ret.setMultiChannel(new MultiChannel(jsoObj.getJSONObject("multiChannel")));
                }
            }

            ret.setIsMultiSource(jsoObj.isNull("isMultiSource") ? "" : jsoObj.getString("isMultiSource"));
            if ("Y".equalsIgnoreCase(ret.getIsMultiSource())) {
                // Both multiSourceList and its multiSource array must be present. Each entry
                // becomes a MultiSource in array order, and an empty array gives a zero-length
                // result.
                if (!jsoObj.isNull("multiSourceList") && !jsoObj.getJSONObject("multiSourceList").isNull("multiSource")) {
                    JSONArray multiSourceList = jsoObj.getJSONObject("multiSourceList").getJSONArray("multiSource");
                    Vector<MultiSource> multiSourceVector = new Vector<>();
                    for (int i = 0; i < multiSourceList.length(); i++) {
                        JSONObject multiSource = multiSourceList.getJSONObject(i);
                        multiSourceVector.add(new MultiSource(multiSource));
                    }
                    ret.multiSources = multiSourceVector.toArray(new MultiSource[multiSourceVector.size()]);
                }
            }

            ret.setChannelStatusDescForPic(jsoObj.isNull("channelStatusDescForPic") ? "" : jsoObj.getString("channelStatusDescForPic"));
            ret.setChannelStatusDescForClick(jsoObj.isNull("channelStatusDescForClick") ? "" : jsoObj.getString("channelStatusDescForClick"));
            ret.setOpenSimplePlayPage(jsoObj.isNull("openSimplePlayPage") ? "" : jsoObj.getString("openSimplePlayPage"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public baseNewsProgramData getProgram() {
        return program;
    }

    public String getOpenSimplePlayPage() {
        return openSimplePlayPage;
    }

    public String getPlayRightType() {
        return playRightType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShowIcon() {
        return showIcon;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public String getIsYoutube() {
        return isYoutube;
    }

    public void setAllowWeb(String allowWeb) {
        this.allowWeb = allowWeb;
    }

    public void setAlternativeAction(String alternativeAction) {
        this.alternativeAction = alternativeAction;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelPic(String channelPic) {
        this.channelPic = channelPic;
    }

    public void setChannelPicType(String channelPicType) {
        this.channelPicType = channelPicType;
    }

    public void setChannelStatus(String channelStatus) {
        this.channelStatus = channelStatus;
    }

    public void setChannelStatusDesc(String channelStatusDesc) {
        this.channelStatusDesc = channelStatusDesc;
    }

    public void setChannelStatusDescForClick(String channelStatusDescForClick) {
        this.channelStatusDescForClick = channelStatusDescForClick;
    }

    public void setChannelStatusDescForPic(String channelStatusDescForPic) {
        this.channelStatusDescForPic = channelStatusDescForPic;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setChatroomName(String chatroomName) {
        this.chatroomName = chatroomName;
    }

    public void setChromeCastImage(String chromeCastImage) {
        this.chromeCastImage = chromeCastImage;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public void setHasPlayRight(boolean hasPlayRight) {
        this.hasPlayRight = hasPlayRight;
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    public void setIsDrawActivity(String isDrawActivity) {
        this.isDrawActivity = isDrawActivity;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setIsMultiChannel(String isMultiChannel) {
        this.isMultiChannel = isMultiChannel;
    }

    public void setIsMultiSource(String isMultiSource) {
        this.isMultiSource = isMultiSource;
    }

    public void setIsShowConcurrentUser(String isShowConcurrentUser) {
        this.isShowConcurrentUser = isShowConcurrentUser;
    }

    public void setIsShowLikeCount(String isShowLikeCount) {
        this.isShowLikeCount = isShowLikeCount;
    }

    public void setIsSupportChromecast(String isSupportChromecast) {
        this.isSupportChromecast = isSupportChromecast;
    }

    public void setIsTracked(String isTracked) {
        this.isTracked = isTracked;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setMultiChannel(MultiChannel multiChannel) {
        this.multiChannel = multiChannel;
    }

    public void setProgram(baseNewsProgramData program) {
        this.program = program;
    }

    public void setOpenSimplePlayPage(String openSimplePlayPage) {
        this.openSimplePlayPage = openSimplePlayPage;
    }

    public void setPlayRightType(String playRightType) {
        this.playRightType = playRightType;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShowIcon(String showIcon) {
        this.showIcon = showIcon;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public void setIsYoutube(String isYoutube) {
        this.isYoutube = isYoutube;
    }

    public String getAlternativeAction() {
        return this.alternativeAction;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public String getChannelPic() {
        return this.channelPic;
    }

    public String getChannelStatus() {
        return this.channelStatus;
    }

    public String getChannelStatusDesc() {
        return this.channelStatusDesc;
    }

    public String getChannelStatusDescForPic() {
        return this.channelStatusDescForPic;
    }

    public String getChannelType() {
        return this.channelType;
    }

    public String getChromeCastImage() {
        return this.chromeCastImage;
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getContentSourceId() {
        return this.contentSourceId;
    }

    /**
     * False unless a parser or caller set it to true.
     */
    public boolean getHasPlayRight() {
        return this.hasPlayRight;
    }

    public String getIconText() {
        return this.iconText;
    }

    public String getIsDrawActivity() {
        return this.isDrawActivity;
    }

    public String getIsLike() {
        return this.isLike;
    }

    public String getIsMultiChannel() {
        return this.isMultiChannel;
    }

    public String getIsMultiSource() {
        return this.isMultiSource;
    }

    public String getIsShowConcurrentUser() {
        return this.isShowConcurrentUser;
    }

    public String getIsShowLikeCount() {
        return this.isShowLikeCount;
    }

    public String getIsSupportChromecast() {
        return this.isSupportChromecast;
    }

    public String getIssuer() {
        return this.issuer;
    }

    /**
     * Returns the field array itself, so writes through the result change this instance; this is
     * how both parsers fill the logos.
     */
    public String[] getLogos() {
        return this.logos;
    }

    /**
     * Null unless the multi-channel flag was Y and a multiChannel entry was parsed.
     */
    public MultiChannel getMultiChannel() {
        return multiChannel;
    }

    /**
     * Null unless the multi-source flag was Y and a list was parsed; the array may be zero-length.
     */
    public MultiSource[] getMultiSources() {
        return multiSources;
    }

}
