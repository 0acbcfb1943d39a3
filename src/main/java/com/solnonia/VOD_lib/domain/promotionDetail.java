/*
 * Holds the full detail of one promotion on top of promotionWithDate: its service, two-stage
 * prices and periods, penalties, issue counts, colors, eligibility flags, gift recipient
 * requirements, gifts, related video categories and videos, and activity progress.
 * parsePromotionDetail walks the direct child elements of one DOM element, copies each recognized
 * tag's text into a field or through an inherited setter, and gathers nested gift, videoCategory
 * and video entries into three lists that it attaches after the walk. Several tags are stored
 * under other names, and some getters read them back under yet other names.
 */
package com.solnonia.VOD_lib.domain;

import com.solnonia.Others_lib.domain.baseInfoCategory;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class promotionDetail extends promotionWithDate {
    /**
     * Fields declared with an initial empty string stay empty when their tag is absent; fields
     * declared without one stay null.
     */
    public String  promotionMessage = "";

    // 促銷屬於哪個服務
    public String  serviceId;    
    public String  serviceName;
    public String  serviceDesc  = "";
    public String  serviceMainCategory     = "";
    public String  serviceMainCategoryCode = "";
    public String  packageId = "";
    public String  daysPerPeriod = "";

    /**
     * promotionPeriod1 and promotionPeriod2 start empty while promotionPrice1 and promotionPrice2
     * start null, so an absent price tag reads as null and an absent period tag as the empty
     * string.
     */
    public String  promotionPeriod1 = "";
    
    /**
     * Prices, periods and counts are kept as the raw text of their tags; nothing here converts
     * them to numbers.
     */
    public String  promotionPrice1;
    public String  promotionPrice2Type = "";
    public String  promotionPrice2;
    public String  promotionPeriod2 = "";
    
    /**
     * penaltyType and penalty start empty, while orgPrice, contractContent and note2 stay null
     * when their tags are absent.
     */
    public String  penaltyType = "";
    public String  penalty     = "";
    public String  orgPrice;
    public String  contractContent;
    public String  note2;
    
    /**
     * count and remainCount start null, so a caller can tell an absent tag (null) from an empty
     * one (empty string).
     */
    public String  count;
    public String  remainCount; 
    
    // FontColor
    // BackgroundColor
    public String fontColor = "";
    /**
     * fontColor and bgColor hold the tag text with no parsing; an absent tag leaves the empty
     * string.
     */
    public String bgColor   = "";
    
    // 銀行ID
    public String  bankId;
    /**
     * bankId and passCode start null and are set only from their tags.
     */
    public String  passCode;

    // 是/否符合優惠資格
    // 是/否可以購買
    // 是/否在優惠期間
    public boolean isQualified = false;
    /**
     * The three eligibility flags start false, and parsePromotionDetail only ever raises them to
     * true, on a Y value in any letter case.
     */
    public boolean canPurchase = false;
    public boolean inPromotion = false;

    // 是否須填寫收件人
    public String needGiftRecipient = "";    
    // 是否須填寫收件人電話
    public String needGiftTel = "";    
    // 是否須填寫收件人住址
    public String needGiftAddress = "";    
    // 贈品資料
    public List giftList = null;
    // 是否為無儲值階段申購
    public String teleChargeNoBind = "";
    /**
     * These list fields are null on a directly constructed object but are non-null, possibly
     * empty, after parsePromotionDetail; giftList holds gift.fromNode results, videoCategoryList
     * baseInfoCategory.parse results and videoList baseVideoDisplayData objects.
     */
    public List videoCategoryList = null;
    public List videoList = null;

    // 參加活動的狀態、進度與每期(1:日 2:週 3:月)次數, 顯示方式, 活動規則與獎勵
    public String status = "";
    /**
     * The activity fields are assigned directly by the parser rather than through setters, and
     * only getters exist for them.
     */
    public String progress = "";
    public String periodType = "";
    public String dailyCount = "";
    public String periodCount = "";
    public String settledCount = "";
    public String displayType = "";
    public String rule = "";
    public String reward = "";
       
    /**
     * Returns null for a non-element node. Every if is tested for every child element, so tags may
     * come in any order; tag names are compared exactly, a repeated scalar tag keeps its last
     * value, and an empty element gives the empty string.
     */
    public static promotionDetail parsePromotionDetail(Node node) {
        if (node.getNodeType() != Node.ELEMENT_NODE) {
            return null;
        }

        promotionDetail promotionDetail = new promotionDetail();
        
        NodeList nodes = node.getChildNodes();
        // The three lists are created once outside the loop, so items from several giftList,
        // videoCategoryList or videoList elements are merged into one list each, and they are
        // attached only after the loop.
        List giftList = new Vector(); 
        List categoryList = new Vector();
        List videoList = new Vector();
        
        for (int i = 0; i < nodes.getLength(); i++ ) {
            Node n = nodes.item(i);
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            // 促銷ID
            if ( n.getNodeName().equals("promotionId") ) {
                // The id, name, description, recommended flag, type, banner path, url type and url
                // go through inherited setters.
                promotionDetail.setPromotionId( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // 促銷名稱
            if ( n.getNodeName().equals("promotionName") ) {
                promotionDetail.setPromotionName( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // 促銷細則
            if ( n.getNodeName().equals("promotionMessage") ) {
                promotionDetail.setPromotionMessage( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // promotionDesc
            if ( n.getNodeName().equals("promotionDesc") ) {
            	promotionDetail.setPromotionDesc( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // 是否推薦
            if ( n.getNodeName().equals("isRecommended") ) {
                // setRecommended is reached only on Y in any letter case, so otherwise the
                // inherited flag keeps its prior value.
                if (n.getFirstChild() != null && n.getFirstChild().getNodeValue().equalsIgnoreCase("Y") )
                	promotionDetail.setRecommended(true);
            }
            
            // 促銷類型            
            if ( n.getNodeName().equals("promotionType") ) {
            	promotionDetail.setPromotionType( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // 適用範圍
            if ( n.getNodeName().equals("conformCategory") ) {
            	// The conformCategory text is kept through the inherited setName.
            	promotionDetail.setName( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            
            // 開始/結束日期
            if ( n.getNodeName().equals("startDate") ) {
            	promotionDetail.setStartDate( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            // endDate is stored through the inherited setPublishDate, not setEndDate, which
            // instead receives startDateDetail below; startDate keeps its own name.
            if ( n.getNodeName().equals("endDate") ) {
            	promotionDetail.setPublishDate( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            
            if ( n.getNodeName().equals("startDateDetail") ) {
                promotionDetail.setEndDate( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            if ( n.getNodeName().equals("endDateDetail") ) {
                promotionDetail.setExpireDate( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            
            // bannerPath
            if ( n.getNodeName().equals("bannerPath") ) {
            	promotionDetail.setBannerPath( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            // mobileBannerPath
            if ( n.getNodeName().equals("mobileBannerPath") ) {
            	// The mobile and tablet banner paths are kept through the inherited setLabel and
            	// setSourceId, and actBannerPath through setNote.
            	promotionDetail.setLabel( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            // tabletBannerPath
            if ( n.getNodeName().equals("tabletBannerPath") ) {
                promotionDetail.setSourceId( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }            
            // actBannerPath
            if ( n.getNodeName().equals("actBannerPath") ) {
            	promotionDetail.setNote( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            // url
            if ( n.getNodeName().equals("urlType") ) {
            	promotionDetail.setUrlType( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            // The url may be split over several text nodes; join them all
            if ( n.getNodeName().equals("url") ) {
                // An empty url element gives the empty string.
                String url = "";
                if (n.getFirstChild() != null) {
                    NodeList url_nodes = n.getChildNodes();
                    for (int j = 0; j < url_nodes.getLength(); j++) {
                        Node url_n = url_nodes.item(j);
                        url += url_n.getNodeValue(); 
                    }
                }
                
                promotionDetail.setUrl(url);
            }            
            
            // 服務代碼
            if ( n.getNodeName().equals("serviceId") ) {
                promotionDetail.setServiceId( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // 服務名稱
            if ( n.getNodeName().equals("serviceName") ) {
                promotionDetail.setServiceName( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // 服務說明
            if ( n.getNodeName().equals("serviceDesc") ) {
                promotionDetail.setServiceDesc( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // 關聯服務投影片主類別名稱
            if ( n.getNodeName().equals("serviceMainCategory") ) {
                promotionDetail.setServiceMainCategory( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // 關聯服務投影片主類別代碼
            if ( n.getNodeName().equals("serviceMainCategoryCode") ) {
                promotionDetail.setServiceMainCategoryCode( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // 套餐ID
            if ( n.getNodeName().equals("packageId") ) {
                promotionDetail.setPackageId( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // 天數/期
            if ( n.getNodeName().equals("daysPerPeriod") ) {
                promotionDetail.setDaysPerPeriod( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // 第一階段繳費
            if ( n.getNodeName().equals("promotionPrice1") ) {
                // For example a promotionPrice1 element with text 99 stores the string 99, and
                // getPrice returns it unchanged.
                promotionDetail.setPromotionPrice1( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            // 第一階段期數
            if ( n.getNodeName().equals("promotionPeriod1") ) {
                promotionDetail.setPromotionPeriod1( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            
            // 第二階段計價方式
            if ( n.getNodeName().equals("promotionPrice2Type") ) {
                promotionDetail.setPromotionPrice2Type( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // 第二階段費用
            if ( n.getNodeName().equals("promotionPrice2") ) {
                promotionDetail.setPromotionPrice2( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // 第二階段計費期數
            if ( n.getNodeName().equals("promotionPeriod2") ) {
                promotionDetail.setPromotionPeriod2( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            
            // 違約金類別
            if ( n.getNodeName().equals("penaltyType") ) {
                promotionDetail.setPenaltyType( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // 違約金
            if ( n.getNodeName().equals("penalty") ) {
                promotionDetail.setPenalty( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // 原價
            if ( n.getNodeName().equals("orgPrice") ) {
                promotionDetail.setOrgPrice( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            
            // 契約內容
            if ( n.getNodeName().equals("contractContent") ) {
                promotionDetail.setContractContent( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // note
            if ( n.getNodeName().equals("note") ) {
                // The note element goes to note2; getNote in this class returns note2, not the
                // actBannerPath text stored through setNote.
                promotionDetail.setNote2( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // 發行個數
            if ( n.getNodeName().equals("count") ) {
            	// count and remainCount are kept as text; nothing here compares remainCount with
            	// count.
            	promotionDetail.setCount( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }    
            // 剩餘個數
            if ( n.getNodeName().equals("remainCount") ) {
                promotionDetail.setRemainCount( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // FontColor
            if ( n.getNodeName().equals("fontColor") ) {
            	promotionDetail.setFontColor( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // BackgroundColor
            if ( n.getNodeName().equals("bgColor") ) {
            	promotionDetail.setBgColor( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // bankId
            if ( n.getNodeName().equals("bankId") ) {
                promotionDetail.setBankId( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // passCode
            if ( n.getNodeName().equals("passCode") ) {
                promotionDetail.setPassCode( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            
            // 是/否符合優惠資格
            if ( n.getNodeName().equals("isQualified") ) {
                if (n.getFirstChild() != null && n.getFirstChild().getNodeValue().equalsIgnoreCase("Y") )
                	promotionDetail.setQualified(true);
            }

            // 是/否可以購買
            if ( n.getNodeName().equals("canPurchase") ) {
                if (n.getFirstChild() != null && n.getFirstChild().getNodeValue().equalsIgnoreCase("Y") )
                	promotionDetail.setCanPurchase(true);
            }

            // 是/否在優惠期間
            if ( n.getNodeName().equals("inPromotion") ) {
                if (n.getFirstChild() != null && n.getFirstChild().getNodeValue().equalsIgnoreCase("Y") )
                	promotionDetail.setInPromotion(true);
            }

            // 是否須填寫收件人
            if ( n.getNodeName().equals("needGiftRecipient") ) {
            	// The need-gift values are kept as raw strings rather than turned into booleans,
            	// unlike isQualified and the other flags.
            	promotionDetail.setNeedGiftRecipient( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            // 是否須填寫收件人電話
            if ( n.getNodeName().equals("needGiftTel") ) {
            	promotionDetail.setNeedGiftTel( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            // 是否須填寫收件人住址
            if ( n.getNodeName().equals("needGiftAddress") ) {
            	promotionDetail.setNeedGiftAddress( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            
            // 贈品資料
            if ( n.getNodeName().equals("giftList") ) {
                NodeList gifts = n.getChildNodes();
                
                // Only children named gift are kept; whitespace text nodes are named #text and so
                // are skipped without a type check.
                for (int j=0; j< gifts.getLength(); j++ ) {
                    Node gift_node = gifts.item(j);

                    if ( gift_node.getNodeName().equals("gift")) {
                        giftList.add(gift.fromNode(gift_node));
                    }
                }                
            }
            
            // 是否為無儲值階段申購
            if ( n.getNodeName().equals("isTeleChargeNoBind") ) {
            	// The tag is isTeleChargeNoBind, but the value is stored as teleChargeNoBind and
            	// returned as text by getIsTeleChargeNoBind.
            	promotionDetail.setTeleChargeNoBind( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            
            // 活動狀態、進度、期別、次數、顯示方式、規則與獎勵
            String text = (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "";
            if ( n.getNodeName().equals("status") ) promotionDetail.status = text;
            if ( n.getNodeName().equals("progress") ) promotionDetail.progress = text;
            if ( n.getNodeName().equals("periodType") ) promotionDetail.periodType = text;
            if ( n.getNodeName().equals("dailyCount") ) promotionDetail.dailyCount = text;
            if ( n.getNodeName().equals("periodCount") ) promotionDetail.periodCount = text;
            if ( n.getNodeName().equals("settledCount") ) promotionDetail.settledCount = text;
            if ( n.getNodeName().equals("displayType") ) promotionDetail.displayType = text;
            if ( n.getNodeName().equals("rule") ) promotionDetail.rule = text;
            if ( n.getNodeName().equals("reward") ) promotionDetail.reward = text;

            // Nested lists are walked one level deep: only direct children of videoCategoryList
            // named videoCategory count, appended in document order.
            if ( n.getNodeName().equals("videoCategoryList") ) {
                NodeList videoCategoryNodes = n.getChildNodes();
                
                for (int j=0; j< videoCategoryNodes.getLength(); j++ ) {
                    Node video_category_node = videoCategoryNodes.item(j);

                    if ( video_category_node.getNodeName().equals("videoCategory")) {
                    	categoryList.add(baseInfoCategory.parse(video_category_node));
                    }
                }                
            }
            
            // Only direct children named video are kept, in document order.
            if ( n.getNodeName().equals("videoList") ) {
                NodeList videoNodes = n.getChildNodes();
                
                for (int j=0; j< videoNodes.getLength(); j++ ) {
                    Node videoNode = videoNodes.item(j);

                    if ( videoNode.getNodeName().equals("video")) {
                        // The element is parsed by fromNode first, and setVideoId is then called
                        // with its id attribute when present, so the attribute is applied last;
                        // without the attribute the parsed value stays.
                        baseVideoDisplayData video = baseVideoDisplayData.fromNode(videoNode);

                        Element e = (Element) videoNode;
                        if (e.hasAttribute("id")) {
                            video.setVideoId(e.getAttribute("id"));
                        }
                        videoList.add(video);
                    }
                }                
            }
        }    

        promotionDetail.setGiftList(giftList);
        promotionDetail.setVideoCategoryList(categoryList);
        promotionDetail.setVideoList(videoList);
        
        return promotionDetail;
    }

	public String getPackageId() {
		return packageId;
	}

	/**
	 * Returns serviceId, the text of the serviceId tag.
	 */
	public String getTwmServiceId() {
		return serviceId;
	}

	public String getIsTeleChargeNoBind() {
		return teleChargeNoBind;
	}

	/**
	 * The raw list is returned as List<gift>; from the parser it holds only gift.fromNode results,
	 * but setGiftList accepts any list.
	 */
	public List<gift> getGiftList() {
		return giftList;
	}

	/**
	 * The three need getters return the needGift strings as read, empty when the tag is absent.
	 */
	public String getNeedRecipient() {
		return needGiftRecipient;
	}

	public String getNeedTel() {
		return needGiftTel;
	}

	public String getNeedAddress() {
		return needGiftAddress;
	}

	/** The sale window: startDateDetail and endDateDetail, kept in endDate and expireDate. */
	public Calendar getSaleStartDate() {
		return endDate;
	}

	public Calendar getSaleEndDate() {
		return expireDate;
	}

	/** The first-stage price. */
	public String getPrice() {
		return promotionPrice1;
	}

	public boolean isCanPurchase() {
		return canPurchase;
	}

	/**
	 * The activity getters return the strings the parser assigned, empty when the tag is absent;
	 * periodType is the raw code text with no check against the codes named in the field comment.
	 */
	public String getStatus() {
		return status;
	}

	public String getProgress() {
		return progress;
	}

	public String getPeriodType() {
		return periodType;
	}

	public String getDailyCount() {
		return dailyCount;
	}

	public String getPeriodCount() {
		return periodCount;
	}

	public String getSettledCount() {
		return settledCount;
	}

	public String getDisplayType() {
		return displayType;
	}

	public String getRule() {
		return rule;
	}

	public String getReward() {
		return reward;
	}

	public String getBankId() {
		return bankId;
	}

	public String getCount() {
		return count;
	}

	public String getNote() {
		return note2;
	}

    public String getPromotionMessage() {
        return promotionMessage;
    }

    public String getPassCode() {
		return passCode;
	}

	public String getRemainCount() {
		return remainCount;
	}

    public List getVideoCategoryList() {
		return videoCategoryList;
	}

    public boolean isQualified() {
		return isQualified;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public void setCanPurchase(boolean canPurchase) {
		this.canPurchase = canPurchase;
	}

	public void setContractContent(String contractContent) {
		this.contractContent = contractContent;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setDaysPerPeriod(String daysPerPeriod) {
		this.daysPerPeriod = daysPerPeriod;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	/**
	 * Stores the list passed in; parsePromotionDetail calls it once, after the walk.
	 */
	public void setGiftList(List giftList) {
		this.giftList = giftList;
	}

	public void setInPromotion(boolean inPromotion) {
		this.inPromotion = inPromotion;
	}

	/**
	 * Writes the isQualified field; the parser calls it only with true.
	 */
	public void setQualified(boolean isQualified) {
		this.isQualified = isQualified;
	}

	public void setTeleChargeNoBind(String teleChargeNoBind) {
		this.teleChargeNoBind = teleChargeNoBind;
	}

	public void setNeedGiftAddress(String needGiftAddress) {
		this.needGiftAddress = needGiftAddress;
	}

	public void setNeedGiftRecipient(String needGiftRecipient) {
		this.needGiftRecipient = needGiftRecipient;
	}

	public void setNeedGiftTel(String needGiftTel) {
		this.needGiftTel = needGiftTel;
	}

	public void setNote2(String note2) {
		this.note2 = note2;
	}

	public void setOrgPrice(String orgPrice) {
		this.orgPrice = orgPrice;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setPenalty(String penalty) {
		this.penalty = penalty;
	}

	public void setPenaltyType(String penaltyType) {
		this.penaltyType = penaltyType;
	}

    public void setPromotionMessage(String promotionMessage) {
        this.promotionMessage = promotionMessage;
    }

    public void setPromotionPeriod1(String promotionPeriod1) {
		this.promotionPeriod1 = promotionPeriod1;
	}

	public void setPromotionPeriod2(String promotionPeriod2) {
		this.promotionPeriod2 = promotionPeriod2;
	}

	public void setPromotionPrice1(String promotionPrice1) {
		this.promotionPrice1 = promotionPrice1;
	}

	public void setPromotionPrice2(String promotionPrice2) {
		this.promotionPrice2 = promotionPrice2;
	}

	public void setPromotionPrice2Type(String promotionPrice2Type) {
		this.promotionPrice2Type = promotionPrice2Type;
	}

	public void setPassCode(String passCode) {
		this.passCode = passCode;
	}

	public void setRemainCount(String remainCount) {
		this.remainCount = remainCount;
	}

	public void setServiceDesc(String serviceDesc) {
		this.serviceDesc = serviceDesc;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceMainCategory(String serviceMainCategory) {
		this.serviceMainCategory = serviceMainCategory;
	}

	public void setServiceMainCategoryCode(String serviceMainCategoryCode) {
		this.serviceMainCategoryCode = serviceMainCategoryCode;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setVideoCategoryList(List videoCategoryList) {
		this.videoCategoryList = videoCategoryList;
	}

	public void setVideoList(List videoList) {
		this.videoList = videoList;
	}

}
