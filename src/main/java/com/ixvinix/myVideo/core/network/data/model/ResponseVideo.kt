package com.ixvinix.myvideo.core.network.data.model

import android.graphics.Color
import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so a key missing from the JSON can leave a non-null
 * String property holding null despite its declared type.
 */
data class ResponseVideo(
    // 影片ID => videoId  (非空字段)
    @SerializedName("id")
    val id: String,

    // 來源ID => sourceId  (非空字段)
    @SerializedName("sourceId")
    val sourceId: String,

    // 影片名稱 => videoName (非空字段)
    @SerializedName("videoTitle")
    val videoTitle: String,

    /**
    例：D1
    欄位值「D#」可用 Code 表，來定義 Poster 大小：
    D1：橫式單格 (520x612)
    D2：橫式大格 (520x1227)
    R1：直式小格 (260x375)
    R2：直式單格 (260x363)
    R3：直式單格 (260x450)
    R4：直式雙格 (260x476)
    R5：直式單格 (214x326)
     **/
    @SerializedName("videoPic01")
    val videoPic01: String,

    @SerializedName("videoPic02")
    val videoPic02: String,

    // 直式單格 (260x363)
    @SerializedName("videoPic03")
    val videoPic03: String,

    // 直式單格 (260x450)
    @SerializedName("videoPic04")
    val videoPic04: String,

    // 直式雙格 (260x476)
    @SerializedName("videoPic05")
    val videoPic05: String,

    // 直式單格 (214x326)
    @SerializedName("videoPic06")
    val videoPic06: String,

    // 橫式單格 (520x612)
    @SerializedName("videoPic07")
    val videoPic07: String,

    // 上架時間YYYYMMDDhhmiss => onDate
    @SerializedName("onDate")
    val onDate: String,

    // 下架時間YYYYMMDDhhmiss => offDate
    @SerializedName("offDate")
    val offDate: String,


    // 影片類別MV,M,D,S,CLP,paidMV,paidM,paidD,paidS =>videoType
    /**
    MV: 單片(免費)
    M： 單片電影(付費)
    D： 單片電視劇(付費)
    S: 單片Show(付費)
    paidMV: 單片(付費)
    paidM: 單片電影(付費)
    paidD: 單片戲劇(付費)
    paidS: 單片綜藝(付費)
    SER: Series
     **/
    @SerializedName("seriesType")
    val seriesType: String,

    // 影片副標 ,Only for Traditional Chinese => subTitle
    @SerializedName("subTitle")
    val subTitle: String,

    // 導演, Only for Traditional Chinese
    @SerializedName("directorCht")
    val directorCht: String,

    // 演員, Only for Traditional Chinese => actor
    @SerializedName("actorCht")
    val actorCht: String,

    // Publish Year  => publishYear
    @SerializedName("publishYear")
    val publishYear: String,

    // 片長(分)=> length
    @SerializedName("movieLength")
    val movieLength: String,


    // 分級代碼 (由原始供應商提供,一般代碼:G  PG  PG12  PG15  PG18  R18  R)=> gradeCode
    /**
         1 : 普遍級
         2 : 輔12
         3 : 輔15
         4~6: 限制級
     **/
    @SerializedName("grade")
    val grade: String,

    // HD影片[Y: HD,N: SD,4K=>isHD
    @SerializedName("isHD")
    val isHD: String,

    // 店內影片服務N: 一般服務 Y:店內服務
    @SerializedName("inStoreService")
    val inStoreService: String,


    // 影片主分類ID => mainCategoryId
    // 上首頁/收藏的分類Category Code (由原始供應商提供,一般Code:movie(電影)  drama(戲劇)  show(綜藝)  music(音樂)   news(新聞)   sports(運動)   film-video(短影音) kids(卡通) Other(其他)) => mainCategoryDesc
    @SerializedName("mainCategory")
    val mainCategory: String,

    // 依據C1000內的Discount Y or N => isFree
    @SerializedName("isFree")
    val isFree: String,


    @SerializedName("contentId")
    val contentId: String,

    @SerializedName("mainCategoryDesc")
    val mainCategoryDesc: String,


     /**
      PG  : 保護級
      PG12: 輔12
      PG15: 輔15
      PG18: 限制級
      R18 : 限制級
      R   : 限制級
     **/
    @SerializedName("gradeCode")
    val gradeCode: String,

    // 角標背景色
    @SerializedName("tagBG")
    val tagBG: String?,

    // 角標文字
    @SerializedName("tagWording")
    val tagWording: String?,

    // 角標顏色
    @SerializedName("tagWordingColor")
    val tagWordingColor: String?,

    @SerializedName("tagBGInt")
    val tagBGInt: Int?,

    /**
     上標籤文字
     startFree  免費
     vipFree    免費觀看
     vipClub     vipClub會員限定
     club        club會員限定
     prevRelease 搶先觀看
     prevFree    限時免費
     prevFreeVideoClub 限時VIP專屬
     NULL      不顯示標籤
     **/
    @SerializedName("upTagWording")
    val upTagWording: String?,

    // 上標籤文字色
    @SerializedName("upTagFG")
    val upTagFG: String?,

    // 上標籤背景色
    @SerializedName("upTagBG")
    val upTagBG: String?,

    // 下標籤文字
    @SerializedName("downTagWording")
    val downTagWording: String?,

    // 下標籤文字色
    @SerializedName("downTagFG")
    val downTagFG: String?,

    // 下標籤背景色
    @SerializedName("downTagBG")
    val downTagBG: String?,

    // 下標籤文字
    @SerializedName("downTagWordingV2")
    val downTagWordingV2: String?,

    // 下標籤文字色
    @SerializedName("downTagFGV2")
    val downTagFGV2: String?,
    // 下標籤背景色
    @SerializedName("downTagBGV2")
    val downTagBGV2: String?,



    /**
     欄位內容為空時不做標籤顯示
     影片不在 VIP 時間內
     free:免費
     vip3days:限時3天
     vip_clubfree:vip&club免費
     club_only:club限定
     prev_release:搶先上架
     limited_time:限時優惠
     free_release:免費搶先上架
     其他未定義之代碼，皆不顯示標籤
     有定義標籤代碼，顯示對應標籤
     **/
    @SerializedName("kbroPosterTag")
    val kbroPosterTag: String?

) {
    // 安全的顏色解析方法
    val upTagBackgroundColor: Int?
        get() = upTagBG?.let {
            // Color.parseColor throws IllegalArgumentException on an unknown format, and
            // runCatching turns that into null, so a malformed colour hides the colour instead of
            // crashing. "#FF0000" gives 0xFFFF0000, because a six-digit value is made fully
            // opaque; "#80FF0000" keeps alpha 0x80.
            runCatching { Color.parseColor(it) }.getOrNull()
        }

    // These getters have no backing field, so the string is parsed again on every read. A null
    // field and an unparsable string both come back as null and cannot be told apart.
    val upTagTextColor: Int?
        get() = upTagFG?.let {
            runCatching { Color.parseColor(it) }.getOrNull()
        }

    // The down-tag colours read the V2 fields. downTagBG and downTagFG are never used for these
    // values.
    val downTagBackgroundColor: Int?
        get() = downTagBGV2?.let {
            runCatching { Color.parseColor(it) }.getOrNull()
        }

    val downTagTextColor: Int?
        get() = downTagFGV2?.let {
            // Any Throwable is caught here, so only a non-null, parsable string yields a colour
            // Int.
            runCatching { Color.parseColor(it) }.getOrNull()
        }
}
