/*
 * Resets the state the app keeps across tests in one process and builds fresh storage: a single
 * primary emulated volume at Robolectric's external storage directory, plus each messenger's media
 * folders. Call install before starting any app component, because the cleared singletons are
 * rebuilt on their first use after it.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import app.messages.ChatDatabase;
import app.recovery.StoragePaths;

/** The state a device with both messengers installed has, on a fresh app. */
public final class Messenger {
    /**
     * Media folder names for the consumer messenger, joined to getMediaDirectory in install;
     * BUSINESS_FOLDERS are joined to getBusinessMediaDirectory.
     */
    public static final String[] FOLDERS = {StoragePaths.imagesFolder, StoragePaths.videosFolder,
            StoragePaths.audioFolder, StoragePaths.documentsFolder, StoragePaths.voiceNotesFolder};
    public static final String[] BUSINESS_FOLDERS = {StoragePaths.businessImagesFolder, StoragePaths.businessVideosFolder,
            StoragePaths.businessAudioFolder, StoragePaths.businessDocumentsFolder, StoragePaths.businessVoiceNotesFolder};

    /** Creates both messengers' media folders (each but voice notes with Private/) and drops the last test's database. */
    public static void install() {
        // Dropping the singleton makes the next getInstance open a new database instead of one
        // that holds an earlier test's rows.
        ChatDatabase.instance = null;
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        // The volume list is cleared first, so repeated installs leave exactly one volume.
        shadowOf(storage).resetStorageVolumeList();
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("emulated", Environment.getExternalStorageDirectory(),
                "Internal shared storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        // FileProvider keeps the first test's storage paths, and LocalBroadcastManager the last
        // test's receivers, for the rest of the process.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The app reads the storage root once per process; each test has its own.
        StoragePaths.externalRoot = StoragePaths.externalRootCopy = Environment.getExternalStorageDirectory().toString();
        for (String folder : FOLDERS) {
            // A folder name containing "Voice" is created as it is; every other name gets
            // "Private" appended directly to it.
            new File(StoragePaths.getMediaDirectory() + folder + (folder.contains("Voice") ? "" : "Private")).mkdirs();
        }
        for (String folder : BUSINESS_FOLDERS) {
            new File(StoragePaths.getBusinessMediaDirectory() + folder + (folder.contains("Voice") ? "" : "Private")).mkdirs();
        }
    }
}
