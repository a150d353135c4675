/*
 * Shows the media in a messenger status folder as a four-column grid with pull-to-refresh.
 * onCreateView binds the views and reads the chosen package from preferences. It then runs
 * loadStatuses on a new thread 300 ms later, and again on each refresh. loadStatuses fills the
 * shared items list and posts DispatchTask kind 0, which builds the grid and adapter on the
 * handler's thread. A help dialog appears until its first-run flag has been cleared.
 */
package app.statussaver2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import best.recover.deleted.messages.R;

import app.recovery.RatingDialogs;

import java.io.File;
import app.messages.MediaFile;
import app.recovery.StoragePaths;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.audio.StatusAdapter2;

import com.google.android.material.color.MaterialColors;

public class AvailableStatusFragment extends Fragment {

	/**
	 * Static, so every instance shares it; a pull-to-refresh finishes it before reloading.
	 */
	public static ActionMode actionMode;
	/**
	 * Written by the loader thread in loadStatuses and read by DispatchTask and by the adapter,
	 * which is given this same list object.
	 */
	public final ArrayList<MediaFile> items = new ArrayList<>();
	/**
	 * Created with the Looper of the thread that constructs the fragment, so posted DispatchTask
	 * objects run there rather than on the loader thread.
	 */
	public final Handler handler = new Handler();
	public RecyclerView recyclerView;
	public StatusAdapter2 adapter;
	public SwipeRefreshLayout swipeRefresh;
	public RelativeLayout emptyView;

	/**
	 * Package value from preferences: equal to its default string it selects the main media
	 * folder, and any other value selects the business one.
	 */
	public String businessPackage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_avalible, container, false);
		recyclerView = rootView.findViewById(R.id.recyclerViewImage);
		swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
		emptyView = rootView.findViewById(R.id.messageTextImage);

		// Installs a VM policy built with no detections set, replacing any earlier policy for the
		// whole process.
		var builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		int color = MaterialColors.getColor(rootView, R.attr.colorPrimary);
		swipeRefresh.setColorSchemeColors(color, color, color, color);
		SharedPreferences normalWahSpref = getActivity().getSharedPreferences("Normal_Whatsapp", 0);
		businessPackage = normalWahSpref.getString("business_whatsapp", "com.whatsapp");

		// The spinner shows at once; DispatchTask turns it off once the loaded list is displayed.
		swipeRefresh.setRefreshing(true);
		// Loading starts 300 ms after view creation, each time on a fresh thread, so file listing
		// stays off this thread.
		new Handler().postDelayed(() -> {
			if (businessPackage.equals("com.whatsapp")) {
				new Thread(() -> loadStatuses(true)).start();
			} else {
				new Thread(() -> loadStatuses(false)).start();
			}
		}, 300);

		swipeRefresh.setOnRefreshListener(() -> {
			// Finishing the shared action mode first ends any selection made on the list that is
			// about to be replaced.
			if (actionMode != null) {
				actionMode.finish();
			}
			if (businessPackage.equals("com.whatsapp")) {
				new Thread(() -> loadStatuses(true)).start();
			} else {
				new Thread(() -> loadStatuses(false)).start();
			}
		});

		// The first-run flag defaults to true and is set false right after the help dialog is
		// shown, so the dialog appears once until these preferences are cleared.
		SharedPreferences helpDialog = getActivity().getSharedPreferences("PREFERENCE_STATUS_AVALIBLE", 0);
		boolean isFirstRunEntry = helpDialog.getBoolean("isFirstRunStatusAvalible", true);
		if (isFirstRunEntry) {
			RatingDialogs.showHelpDialog(getActivity());
			getActivity().getSharedPreferences("PREFERENCE_STATUS_AVALIBLE", 0).edit().putBoolean("isFirstRunStatusAvalible", false).apply();
		}
		return rootView;
	}

	/**
	 * Reads the messenger's .Statuses folder on a worker thread, newest first, keeping images and
	 * videos, and posts DispatchTask 0 to show them. isWhatsapp picks WhatsApp or Business.
	 */
	public void loadStatuses(boolean isWhatsapp) {
		// The path is the chosen media directory with the statuses folder name joined by plain
		// string concatenation.
		File folder = new File((isWhatsapp ? StoragePaths.getMediaDirectory() : StoragePaths.getBusinessMediaDirectory()) + StoragePaths.statusesFolder);
		File[] files = folder.listFiles();
		// listFiles returns null when the folder is missing or unreadable; that becomes an empty
		// list, so DispatchTask shows the empty view.
		List<File> fileList = files == null ? new ArrayList<>() : Arrays.asList(files);
		// Sorting happens before filtering, so the kept items stay in newest-first order.
		Collections.sort(fileList, new NewestFirstComparator());
		// Cleared and refilled on this worker thread, while the same list object is held by the
		// adapter.
		items.clear();
		for (File file : fileList) {
			String name = file.getName().toLowerCase();
			// The name is lower-cased, so FILE.JPG and file.jpg both match; an entry with any
			// other ending is skipped.
			if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".mp4") || name.endsWith(".gif")) {
				items.add(new MediaFile(file, file.getName(), file.getAbsolutePath()));
			}
		}
		// Hands the result to the handler's thread; isWhatsapp travels boxed as a Boolean in a2.
		handler.post(new DispatchTask(0, this, isWhatsapp));
	}
}
