/*
 * Holds the folder names and paths that locate the messaging app's media and the app's recovery
 * storage, plus two mutable fields that store the latest-folder scan. Paths are built by plain
 * string concatenation, so the leading and trailing slashes in the constants matter. On Android
 * 11+ the media is reached through storage-access tree URIs built from the same constants.
 */
package app.recovery;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class StoragePaths {

    /**
     * Both roots hold the same external storage path; the normal app's helpers read externalRoot
     * and the business helpers read externalRootCopy.
     */
    public static String externalRoot = Environment.getExternalStorageDirectory().toString();
    public static String externalRootCopy = Environment.getExternalStorageDirectory().toString();
    public static String whatsAppMediaPath = "/Android/media/com.whatsapp";
    public static String businessMediaPath = "/Android/media/com.whatsapp.w4b";
    public static String whatsAppMediaFolder = "/WhatsApp/Media/";
    public static String businessMediaFolder = "/WhatsApp Business/Media/";
    public static String imagesFolder = "WhatsApp Images/";
    public static String businessImagesFolder = "WhatsApp Business Images/";
    public static String videosFolder = "WhatsApp Video/";
    public static String businessVideosFolder = "WhatsApp Business Video/";
    public static String voiceNotesFolder = "WhatsApp Voice Notes/";
    public static String businessVoiceNotesFolder = "WhatsApp Business Voice Notes/";
    public static String audioFolder = "WhatsApp Audio/";
    public static String businessAudioFolder = "WhatsApp Business Audio/";
    public static String documentsFolder = "WhatsApp Documents/";
    public static String businessDocumentsFolder = "WhatsApp Business Documents/";
    public static String statusesFolder = ".Statuses/";
    public static String encodedStatusesFolder = "%2F.Statuses/";
    public static String recoveredImagesFolder = "Recovered WA Images";
    public static String recoveredBusinessImagesFolder = "Recovered WA_BUS Images";
    public static String recoveredVideosFolder = "Recovered WA Videos";
    public static String recoveredBusinessVideosFolder = "Recovered WA_BUS Videos";
    public static String recoveredVoiceNotesFolder = "Recovered WA Voice Notes";
    public static String recoveredBusinessVoiceNotesFolder = "Recovered WA_BUS Voice Notes";
    public static String recoveredAudioFolder = "Recovered WA Audio";
    public static String recoveredBusinessAudioFolder = "Recovered WA_BUS Audio";
    public static String recoveredDocumentsFolder = "Recovered WA Documents";
    public static String recoveredBusinessDocumentsFolder = "Recovered WA_BUS Documents";
    public static String whatsStatusesFolder = "WA Statuses";
    public static String businessStatusesFolder = "WA_BUS Statuses";
    public static String imageIcon = "📷";
    public static String videoIcon = "🎥";
    public static String voiceIcon = "🎤";
    public static String audioIcon = "🎵";
    public static String documentIcon = "📄";

    /**
     * Set by MediaSaver.findLatestFolder to a name with a trailing slash. An empty string means no
     * scan has succeeded yet.
     */
    public static String latestFolderNormal = "";
    public static String latestFolderBusiness = "";

    public static String encodePath (String path) {
        // Only spaces and slashes are escaped. For example, "WhatsApp Images/" becomes
        // "WhatsApp%20Images%2F", and other reserved characters pass through unchanged.
        return path.replace(" ", "%20").replace("/", "%2F");
    }

    public static Boolean isWhatsAppPresent (String root){
        // Always true on Android 11+. Earlier, it is true only if either app's media folder exists
        // under root's Android/media location.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                || new File(root + whatsAppMediaPath + whatsAppMediaFolder).exists()
                || new File(root + businessMediaPath + businessMediaFolder).exists()
                ? true : false;
    }

    public static String getMediaDirectory() {
        String root = externalRoot;
        // With <root> as the root, this gives <root>/Android/media/com.whatsapp/WhatsApp/Media/
        // when that location is present, otherwise <root>/WhatsApp/Media/.
        return (isWhatsAppPresent(root) ? root + whatsAppMediaPath : root) + whatsAppMediaFolder;
    }

    public static String getTreeUri() {
        // The tree is Android/media, and the document id points into the app's Media folder.
        // substring(1) drops the leading slash, so the id ends in "Media%2F", and callers append
        // an encoded subfolder and a file name.
        return ("content://com.android.externalstorage.documents/tree/primary" +
                "%3A" + "Android%2Fmedia/document/primary" + "%3A" +
                encodePath(whatsAppMediaPath.substring(1) + whatsAppMediaFolder));
    }

    public static String getBusinessMediaDirectory() {
        String root = externalRootCopy;
        return (isWhatsAppPresent(root) ? root + businessMediaPath : root) + businessMediaFolder;
    }

    public static String getBusinessTreeUri() {
        return ("content://com.android.externalstorage.documents/tree/primary" +
                "%3A" + "Android%2Fmedia/document/primary" + "%3A" +
                encodePath(businessMediaPath.substring(1) + businessMediaFolder));
    }

    public static String getRecoveryFolder(Context context) {
        String recoveryFolder = "";
        try {
            // getExternalFilesDir can return null when external storage is unavailable. The
            // resulting exception leaves the empty string, which callers treat as having no
            // recovery folder.
            recoveryFolder = context.getExternalFilesDir("/WhatsApp Recovery/").getAbsolutePath() + "/";
        }catch (Exception ex){

        }
        return recoveryFolder;
    }

    public static boolean hasMediaFolder(boolean isNormal){
        if (isNormal){
            // The images folder stands in as the marker for the whole media folder. The second
            // check differs from the first only before Android 11, when the legacy location may be
            // chosen.
            return (new File(externalRoot + whatsAppMediaPath + whatsAppMediaFolder + imagesFolder).exists() ||
                    new File(getMediaDirectory() + imagesFolder).exists());
        }else{
            return (new File(externalRootCopy + businessMediaPath + businessMediaFolder + businessImagesFolder).exists() ||
                    new File(getBusinessMediaDirectory() + businessImagesFolder).exists()
            );
        }
    }
}
