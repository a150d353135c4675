/*
 * Shows every file in the app's saved-status folder as a four-column grid with pull-to-refresh.
 * reload picks the main or business folder from the stored package value and calls loadFiles.
 * loadFiles lists and sorts the files on a new thread, then installs a fresh adapter through the
 * handler. Loads run 300 ms after view creation, on each refresh, and whenever one of three local
 * broadcasts arrives. The receivers are registered in onCreateView and unregistered in
 * onDestroyView, so that pair must stay balanced.
 */
package app.statussaver2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import app.recovery.StoragePaths;

import java.io.File;
import java.util.ArrayList;

import app.audio.SavedStatusAdapter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import app.messages.MediaFile;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.android.material.color.MaterialColors;

public class SavedStatusFragment extends Fragment {

	/**
	 * Static, so every instance shares it; a refresh finishes it before reloading.
	 */
	public static ActionMode actionMode;
	public final ArrayList<MediaFile> items = new ArrayList<>();
	/**
	 * Bound to the Looper of the constructing thread; loadFiles posts its UI step here.
	 */
	public final Handler handler = new Handler();
	public RecyclerView recyclerView;
	public SavedStatusAdapter adapter;
	public SwipeRefreshLayout swipeRefresh;
	public RelativeLayout emptyView;

	public String businessPackage;

	/**
	 * Assigned the main and business save folders in onCreateView, which must run before reload
	 * reads them.
	 */
	public File normalFile = new File("");
	public File businessFile = new File("");

	/**
	 * A businessPackage equal to its default string means the main folder, and anything else the
	 * business folder. onCreateView must have run first, since businessPackage starts null.
	 */
	public static void reload(SavedStatusFragment fragent) {
		if (fragent.businessPackage.equals("com.whatsapp")) {
			fragent.loadFiles(fragent.normalFile);
		} else {
			fragent.loadFiles(fragent.businessFile);
		}
	}

	/**
	 * Reloads only when the intent carries a non-null "key" extra.
	 */
	public BroadcastReceiver autoLoadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (intent.getStringExtra("key") != null) {

					reload(SavedStatusFragment.this);
				}
			}
		}
	};

	/**
	 * Reloads on any non-null intent; no extra is required.
	 */
	public BroadcastReceiver autoLoadDownloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				reload(SavedStatusFragment.this);
			}
		}
	};
	/**
	 * Any exception thrown by reload is caught and dropped, leaving the current list on screen.
	 */
	public BroadcastReceiver savedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				reload(SavedStatusFragment.this);
			} catch (Exception ignore) {
			}
		}
	};

	/**
	 * Call on the UI thread: the missing-folder path changes views directly, before any thread is
	 * started.
	 */
	public final void loadFiles(File folder) {
		// A missing folder shows the empty view and stops the spinner without listing anything;
		// items and the adapter keep their earlier contents.
		if (!folder.exists()) {
			swipeRefresh.setRefreshing(false);
			emptyView.setVisibility(View.VISIBLE);
			return;
		}
		new Thread(() -> {
			// Newest first; the list is filled here and shown on the main thread.
			File[] files = folder.listFiles();
			List<File> fileList = files == null ? new ArrayList<>() : Arrays.asList(files);
			Collections.sort(fileList, new SavedStatusComparator());
			items.clear();
			for (File file : fileList) {
				// No extension filter is applied, unlike AvailableStatusFragment, so every entry
				// in the folder is listed, directories included.
				items.add(new MediaFile(file, file.getName(), file.getAbsolutePath()));
			}
			// Each load builds a new layout manager and adapter rather than updating the existing
			// ones.
			handler.post(() -> {
				emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
				recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
				adapter = new SavedStatusAdapter(items, emptyView, getActivity());
				recyclerView.setAdapter(adapter);
				swipeRefresh.setRefreshing(false);
			});
		}).start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_saved, container, false);
		// The base path lies in the app's external files directory, and both save folders are
		// built under it.
		String basePath = getActivity().getExternalFilesDir("/WhatsApp Recovery/").getAbsolutePath() + "/";
		normalFile = new File(basePath + StoragePaths.whatsStatusesFolder);
		businessFile = new File(basePath + StoragePaths.businessStatusesFolder);

		recyclerView = rootView.findViewById(R.id.recyclerViewImage);
		swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
		emptyView = rootView.findViewById(R.id.messageTextImage);

		// Installs a VM policy with no detections set, replacing any earlier policy for the whole
		// process.
		var builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		int color = MaterialColors.getColor(rootView, R.attr.colorPrimary);
		swipeRefresh.setColorSchemeColors(color, color, color, color);
		SharedPreferences normalWahSpref = getActivity().getSharedPreferences("Normal_Whatsapp", 0);
		businessPackage = normalWahSpref.getString("business_whatsapp", "com.whatsapp");

		swipeRefresh.setRefreshing(true);
		// The first load runs 300 ms after view creation, with the spinner already showing.
		new Handler().postDelayed(() -> {
			reload(SavedStatusFragment.this);
		}, 300);

		swipeRefresh.setOnRefreshListener(() -> {
			if (actionMode != null) {
				actionMode.finish();
			}
			reload(SavedStatusFragment.this);
		});
		// Three local receivers are registered here, and each must be unregistered in
		// onDestroyView.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(savedReceiver, new IntentFilter("StatusSaved"));

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(autoLoadReceiver, new IntentFilter("first_time_video_auto_load"));
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(autoLoadDownloadReceiver, new IntentFilter("first_time_video_auto_load_download_show"));

		return rootView;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches the registrations made in onCreateView, so broadcasts stop reaching this
		// fragment once its views are gone.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(savedReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(autoLoadReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(autoLoadDownloadReceiver);
	}
}
