package n4;

import android.text.TextUtils;

import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.VOD_lib.domain.videoSource;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.io.IOException;

import o4.VideoUrlResult;

/**
 * The older download stack's gateway calls. getVideoUrl asks the gateway's FindVideoUrl for the
 * content with the same values that smpviewpanel.FindVideoUrlThread sends; the gateway takes no
 * app id, so appId is not sent.
 */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    /** Throws the gateway's error, or IOException when it answers no source. */
    public VideoUrlResult getVideoUrl(String appId, String contentId, String accountId) throws returnException, IOException {
        String dmsId = VodUtility.getPrefString(null, "dmsId");
        videoSource source = twmGwDaoImpl.getInstance().getVideoSource(accountId, VodUtility.getSsoSession(null),
                VodUtility.getDeviceId(null), contentId, TextUtils.isEmpty(dmsId) ? "" : dmsId, VodUtility.getDeviceType(null),
                "android", VodUtility.appVersion, accountId, "", "N", "");
        if (source == null) {
            throw new IOException("FindVideoUrl answered no source for " + contentId);
        }
        return new VideoUrlResult(source.getSourceId(), source.getOrderId());
    }
}
