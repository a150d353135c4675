/*
 * Shows one status file in a full-screen bottom sheet, as an image or as a video, with menu items
 * to delete, save or share it. A successful save bumps a counter in the "usage_stats" preferences,
 * logs an analytics event and may show an interstitial that is given StatusCleanupTask. Two local
 * receivers are used. fileReceiver records the file a pager broadcasts, which the delete handler
 * prefers over the position argument. bottomSheetReceiver hides the sheet on "BOTTOMSHEET". The
 * static behavior and activity fields are overwritten by each new view, and those helpers read
 * them.
 */
package app.statusviewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import app.messages.MediaFile;
import app.recovery.InterstitialAds;
import app.recovery.MediaSaver;

import analytics.Analytics;

import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.card.MaterialCardView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class StatusFragment extends BottomSheetDialogFragment
{
	
	/**
	 * Static so that BottomSheetHideReceiver can reach it; it holds the behavior of the most
	 * recently created view.
	 */
	public static BottomSheetBehavior<View> behavior;
	public List<MediaFile>	items;
	public Toolbar			toolbar;
	public File				file;
	public String			filePath;
	public Boolean			isWhatsapp;
	public MaterialCardView	backButton;
	public String			fileName;
	public String			viewPagerFile;
	/**
	 * Index into items that delete uses when no pager file has been broadcast.
	 */
	public int				position;
	public BottomSheetHideReceiver bottomSheetReceiver = new BottomSheetHideReceiver();
	/**
	 * Static and set in each onCreateView; read by StatusCleanupTask and by the interstitial
	 * counter.
	 */
	public static FragmentActivity activity;

	/**
	 * Sets both pager fields. Delete tests viewPagerFile but deletes fileName.
	 */
	public BroadcastReceiver	fileReceiver		= new BroadcastReceiver()
												{
													@Override
													public final void onReceive(Context context, Intent intent)
													{
														if (intent != null)
														{
															StatusFragment.this.fileName = intent.getStringExtra("imageFileViewPager_File");
															StatusFragment.this.viewPagerFile = intent.getStringExtra("imageFileViewPager");
														}
													}
												};

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.toolbar_dummy, container, false);
		// Assigned before the try, so it is set even if the rest of the setup fails.
		activity = getActivity();
		try
		{
			this.toolbar = (Toolbar) rootView.findViewById(R.id.toolbarMain);
			this.backButton = (MaterialCardView) rootView.findViewById(R.id.backpress);
			this.items = new ArrayList<>();
			// Toolbar taps are consumed by a listener that does nothing.
			this.toolbar.setOnClickListener(new EmptyClickListener());
			setHasOptionsMenu(true);
				this.backButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public final void onClick(View param)
					{
						dismiss();
					}
				});

			this.toolbar.inflateMenu(R.menu.status_full_view_menu);
			this.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
			{
				@Override
				public final boolean onMenuItemClick(MenuItem item)
				{
					boolean flag = false;
					try
					{
						switch (item.getItemId())
						{
							case R.id.menu_delete_status:
								AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(StatusFragment.this.getActivity(), R.style.AlertDialog));
								builder.setTitle("Delete");
								builder.setMessage("Are you sure you want to delete the selected item(s)?");
								builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
								{
									@Override
									public final void onClick(DialogInterface paramDialogInterface, int param)
									{
										// A pager broadcast has arrived, so the broadcast file
										// name is deleted instead of the entry at position.
										if (StatusFragment.this.viewPagerFile != null)
										{
											File newFile = new File(StatusFragment.this.fileName);
											StatusFragment.this.items.remove(newFile);
											newFile.delete();
										}
										else
										{
											// Without a pager file, the entry at position, e.g.
											// items.get(2) for position 2, gives the file to
											// delete.
											List localList1 = StatusFragment.this.items;
											List<MediaFile> localList3 = StatusFragment.this.items;
											int position = StatusFragment.this.position;
											MediaFile localFile3 = localList3.get(position);
											localList1.remove(localFile3.file);
											StatusFragment.this.items.get(StatusFragment.this.position).file.delete();
										}
										// Either branch ends with this reload broadcast; unlike
										// the saved viewer, the sheet stays open.
										Intent localIntent = new Intent("first_time_video_auto_load");
										localIntent.putExtra("key", "My Data");
										LocalBroadcastManager.getInstance(StatusFragment.this.getActivity()).sendBroadcast(localIntent);
									}
								}
								);
								builder.setNegativeButton("No", new StatusCancelClickListener());
								builder.show();
								break;
							
							case R.id.menu_download:
								// A false result is logged as STATUS_ALREADY_DOWNLOADED below.
								flag = MediaSaver.saveStatus(getActivity(), file, isWhatsapp);
								// Sent whatever the save result.
								Intent intent = new Intent("first_time_video_auto_load_download_show");
								LocalBroadcastManager.getInstance(StatusFragment.this.getActivity()).sendBroadcast(intent);
								if (flag)
								{
									// Read, add one, write back, e.g. 4 becomes 5; commit writes
									// synchronously.
									Long localQPreferences = getActivity().getSharedPreferences("usage_stats", 0).getLong("statusDownloadedCount", 0L);
									getActivity().getSharedPreferences("usage_stats", 0).edit().putLong("statusDownloadedCount", Long.valueOf(localQPreferences.longValue() + 1L)).commit();
									Analytics.logEvent("STATUS_DOWNLOADED");
									boolean show;
									// Shows an ad if the remote flag is on, or if the incremented
									// action count is a multiple of lowAdWaitCount: with 3 that is
									// counts 3, 6, 9. || short-circuits, so when the flag is on
									// the count does not advance.
									show = (Analytics.getBoolean("show_extra_inter_on_status_save", Boolean.FALSE).booleanValue()) || (InterstitialAds.incrementActionCount(StatusFragment.activity) % InterstitialAds.lowAdWaitCount == 0L);
									if (show)
									{
									MainActivity.hideAdLoader();
									InterstitialAds.showInterstitial(StatusFragment.this.getActivity(), true, "Status_Save", new StatusCleanupTask());
									}
								}
								else
									Analytics.logEvent("STATUS_ALREADY_DOWNLOADED");
								// The sheet closes after any save attempt, successful or not.
								dismiss();
								break;
							
							case R.id.menu_share:
							{
								// From Android 11 on the status has to be saved before it can be shared
								boolean shouldShowToast = Build.VERSION.SDK_INT >= 30;
								// Returns early, so sharing happens only below API 30.
								if(shouldShowToast)
								{
									Toast.makeText(StatusFragment.this.getContext(), "Please save status to share", Toast.LENGTH_SHORT).show();
									return false;
								}
								MediaSaver.shareFile(StatusFragment.this.getActivity(), file);
							}
							break;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					return false;
				}
			}
			);
			Type localType = new ItemListType().getType();
			// Replaced by the argument's list below when the arguments are readable.
			this.items = new Gson().fromJson(getActivity().getIntent().getStringExtra("KEY_NAME"), localType);
			// Failures here are printed, and the receiver registration after this block still
			// runs.
			try
			{
				Bundle args = getArguments();
				position = args.getInt("position");
				this.filePath = args.getString("File");
				// A missing "File" argument throws here through new File(null) and skips all media
				// setup.
				this.file = new File(this.filePath);
				args.getString("counting");
				this.isWhatsapp = args.getBoolean("isWhatsapp");
				args.getBoolean("SavedFragmentSet");
				this.items = new Gson().fromJson(args.getString("KEY_NAME"), localType);
				RelativeLayout videoLayout = rootView.findViewById(R.id.videoLayout);
				RelativeLayout imageLayout = rootView.findViewById(R.id.imageLayout);
				LinearLayout mainLayout = rootView.findViewById(R.id.mainLayout);
				ImageView img = rootView.findViewById(R.id.img);
				String file_path1 = this.file.toString();
				// Text from the last dot, e.g. "/s/a.png" gives ".png"; with no dot, substring(-1)
				// throws into the inner catch.
				String extension = file_path1.substring(file_path1.lastIndexOf("."));
				
				// Case-sensitive match; every other extension is treated as video.
				if ((extension.equals(".jpg")) || (extension.equals(".jpeg")) || (extension.equals(".png")))
				{
					imageLayout.setVisibility(View.VISIBLE);
					videoLayout.setVisibility(View.GONE);
					FragmentActivity activity = getActivity();
					if (activity == null)
						throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
					Glide.with(activity).load(file).into(img);
					rootView.findViewById(R.id.imgnextbtn);
					rootView.findViewById(R.id.imgprevbtn);
				}
				else
				{
					imageLayout.setVisibility(View.GONE);
					videoLayout.setVisibility(View.VISIBLE);
					MediaController videoController = new MediaController(getActivity(), true);
					FrameLayout videoWrapper = rootView.findViewById(R.id.videoViewWrapper);
					VideoView videoView = rootView.findViewById(R.id.video_full);
					videoView.start();
					videoView.setMediaController(videoController);
					videoController.setMediaPlayer(videoView);
					videoView.setVideoURI(Uri.fromFile(this.file));
					videoView.requestFocus();
					((ViewGroup)videoController.getParent()).removeView(videoController);
					// A tap shows the controller in the wrapper for one second.
					videoLayout.setOnClickListener(new VideoClickListener(videoController, videoWrapper));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		
			// Outside the inner try, so the pager receiver is registered even when media setup
			// failed.
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.fileReceiver,
					new IntentFilter("VIEWPAGER_SEND_POSTION"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return rootView;
	}
	
	@Override
	public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Written to the static field so that the hide receiver acts on this sheet.
		behavior = BottomSheetBehavior.from((View) view.getParent());
		// State 3 is expanded; the peek height below is the full display height in pixels.
		behavior.setState(3);
		behavior.setSkipCollapsed(false);
		behavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
		// Registered here and not in onCreateView, because the receiver needs behavior, which is
		// only set just above.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.bottomSheetReceiver,
				new IntentFilter("BOTTOMSHEET"));
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
		// Both receivers are removed when the view goes away.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.fileReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.bottomSheetReceiver);
	}
}
