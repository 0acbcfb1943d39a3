/*
 * Parses a video detail response into a mutable brief. The user's watch-list, favourite and like
 * flags come from the top-level "data" object. The title, description, issuer, category, actors
 * and directors come from the "video2" object nested inside it. Callers build it through fromJson.
 * The name lists stay null rather than empty when the response has no names, and fromJson leaves
 * the VideoDataTransfer member at its empty defaults.
 */
package com.solnonia.VOD_lib.domain

import org.json.JSONException
import org.json.JSONObject

class VideoContentBrief {

    /**
     * Stays null unless fromJson finds a non-null actorList key.
     */
    var actorList: ActorList? = null
        get() = field

    var directorList: DirectorList? = null
        get() = field

    /**
     * Stays null when the response has no names or an empty array, so readers must check for null
     * first.
     */
    var actorChtNames: ArrayList<String>? = null
        get() = field

    var directorChtNames: ArrayList<String>? = null
        get() = field

    var toViewList: String = ""
    var myFavorite: String = ""
    var likeType: String = ""
    var issuer: String = ""
    var mainCategoryDesc: String = ""
    var videoTitle: String = ""
    var videoDesc: String = ""
    var videoDataTransfer: VideoDataTransfer = VideoDataTransfer()

    /**
     * Groups two texts and the request keys kept with the brief. fromJson never sets any of them.
     */
    class VideoDataTransfer {

        var firstText: String = ""
        var secondText: String = ""
        /** The request's keys, which later like, favourite and watch-list actions send. */
        var contentId: String = ""
        var typeCode: String = ""
        var userId: String = ""
    }

    companion object {

        /**
         * Method to set VideoContentBrief object from JSONObject.
         * @param jsonObject Input jsonObject.
         * @return VideoContentBrief object.
         */
        @Throws(JSONException::class)
        fun fromJson(jsonObject: JSONObject): VideoContentBrief {
            val videoContentBrief = VideoContentBrief()
            // getJSONObject throws JSONException when "data" is missing or is not an object,
            // unlike the opt calls that follow it.
            val jsonObject1 = jsonObject.getJSONObject("data")
            videoContentBrief.toViewList = jsonObject1.optString("inToViewList")
            videoContentBrief.myFavorite = jsonObject1.optString("inMyFavorite")
            videoContentBrief.likeType = jsonObject1.optString("likeType")

            val video2 = jsonObject1.optJSONObject("video2")
            // Without video2, the brief keeps only the three flags. The other strings stay empty
            // and every list stays null.
            if (video2 == null) {
                return videoContentBrief
            }

            videoContentBrief.issuer = video2.optString("issuer")
            videoContentBrief.mainCategoryDesc = video2.optString("mainCategoryDesc")
            videoContentBrief.videoTitle = video2.optString("videoTitle")
            videoContentBrief.videoDesc = video2.optString("videoDesc")

            // Get actor object
            if (!video2.isNull("actorList")) {
                // ActorList receives the whole video2 object, not the actorList value.
                videoContentBrief.actorList = ActorList(video2)
            }

            // Get director object
            if (!video2.isNull("directorList")) {
                videoContentBrief.directorList = DirectorList(video2)
            }

            // Get actorChtName array
            if (!video2.isNull("actorChtList") &&
                !video2.getJSONObject("actorChtList").isNull("actorChtName")) {
                // This is reached only when actorChtList and its actorChtName entry are both
                // non-null. If either has the wrong JSON type, getJSONObject or getJSONArray
                // throws.
                val jsonArray = video2.getJSONObject("actorChtList").getJSONArray("actorChtName")
                // An empty array leaves actorChtNames null. For example, [] gives null, while
                // ["A","B"] gives a list of two names.
                if (jsonArray.length() != 0) {
                    videoContentBrief.actorChtNames = ArrayList()
                    val len = jsonArray.length()
                    for (i in 0 until len) {
                        videoContentBrief.actorChtNames!!.add(jsonArray.getString(i))
                    }
                }
            }

            // Get directorChtName array
            if (!video2.isNull("directorChtList") &&
                !video2.getJSONObject("directorChtList").isNull("directorChtName")) {
                // The same null checks, exceptions and empty-array rule apply as for the actor
                // names.
                val jsonArray2 = video2.getJSONObject("directorChtList").getJSONArray("directorChtName")
                if (jsonArray2.length() != 0) {
                    videoContentBrief.directorChtNames = ArrayList()
                    val len = jsonArray2.length()
                    for (i in 0 until len) {
                        videoContentBrief.directorChtNames!!.add(jsonArray2.getString(i))
                    }
                }
            }

            return videoContentBrief
        }
    }
}
