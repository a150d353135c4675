/*
 * Shows one saved media file in a full-screen bottom sheet. The file comes from the "File"
 * argument and is shown either as an image through Glide or as a video whose controller appears
 * briefly on tap. The toolbar menu can delete the file after a confirmation dialog and then
 * broadcast two local intents, or share it through MediaSaver. fileReceiver is registered at the
 * end of onCreateView and unregistered in onDestroyView. onViewCreated expands the sheet and sets
 * its peek height to the full display height.
 */
package app.statusviewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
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
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import app.messages.MediaFile;
import app.recovery.MediaSaver;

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

public class SavedStatusFragment extends BottomSheetDialogFragment
{

	/**
	 * Decoded from JSON twice in onCreateView; the copy from the arguments replaces the one from
	 * the activity intent.
	 */
	public List<MediaFile>			 items;
	public Toolbar					 toolbar;
	public File						 file;
	public String					 fileName;
	public MaterialCardView			 backButton;
	public BottomSheetBehavior<View>	behavior;
	public String					 filePath;
	/**
	 * Copies the "imageFileViewPager_File" extra of "VIEWPAGER_SEND_POSTION" broadcasts into
	 * fileName; a null intent is ignored.
	 */
	public BroadcastReceiver fileReceiver = new BroadcastReceiver()
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (intent != null)
			{
				SavedStatusFragment.this.fileName = intent.getStringExtra("imageFileViewPager_File");
			}
		}
	};


	@Override
	public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
	{
		View view = paramLayoutInflater.inflate(R.layout.saved_status_toolbar_dummy, paramViewGroup, false);
		// Any exception during setup is printed and the partly set-up view is still returned,
		// possibly with no media and no receiver registered.
		try
		{
			this.toolbar = (Toolbar) view.findViewById(R.id.toolbarMain);
			this.backButton = (MaterialCardView) view.findViewById(R.id.backpress);
			this.items = new ArrayList();
			Toolbar local_toolbar = this.toolbar;
			setHasOptionsMenu(true);
			local_toolbar.inflateMenu(R.menu.saved_status_full_view_menu);
			
			// The back card simply closes the sheet.
			this.backButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public final void onClick(View view)
				{
					dismiss();
				}
			});
			
			this.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
			{
				@Override
				public final boolean onMenuItemClick(MenuItem paramMenuItem)
				{
					try{
						switch (paramMenuItem.getItemId())
						{
							case R.id.menu_delete_status:
							{
								AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialog));
								builder.setTitle("Delete");
								builder.setMessage("Are you sure you want to delete the selected item(s)?");
								// On "Yes": delete the file on disk, close the sheet, then send
								// "StatusSavedFragmentLoad" and "first_time_video_auto_load", each
								// with a fixed string extra, so listeners can reload.
								builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
								{
									@Override
									public final void onClick(DialogInterface paramDialogInterface, int param)
									{
										try
										{
											SavedStatusFragment local = SavedStatusFragment.this;
											local.items.remove(local.file);
											local.file.delete();
											dismiss();
											Intent localIntent = new Intent("StatusSavedFragmentLoad");
											localIntent.putExtra("keyDelete", "My Data");
											LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(localIntent);
											localIntent = new Intent("first_time_video_auto_load");
											localIntent.putExtra("key", "My Data");
											LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(localIntent);
										}
										catch (Exception localException)
										{
											localException.printStackTrace();
										}
									}
								});
								builder.setNegativeButton("No", new CancelClickListener());
								builder.show();
								break;
							}
							case R.id.menu_share:
								// Shares the current file; nothing follows this case, so the
								// switch ends here.
								MediaSaver.shareFile(getActivity(), file);
						}
					}
					catch (Exception localException)
					{
						localException.printStackTrace();
					}
					// False reports the menu event as not consumed, whichever item was tapped.
					return false;
				}
			});
			Type listType = new FileListType().getType();
			this.items = new Gson().fromJson(getActivity().getIntent().getStringExtra("KEY_NAME"), listType);
			Bundle arguments = getArguments();
			arguments.getInt("position");
			this.filePath = arguments.getString("File");
			// If the "File" argument is missing, new File(null) throws a NullPointerException,
			// which the outer catch prints.
			this.file = new File(this.filePath);
			arguments.getString("counting");
			arguments.getBoolean("isWhatsapp");
			arguments.getBoolean("SavedFragmentSet");
			// Gson returns null for a null JSON string, so a missing "KEY_NAME" argument leaves
			// items null.
			this.items = new Gson().fromJson(arguments.getString("KEY_NAME"), listType);
			RelativeLayout videoLayout = view.findViewById(R.id.videoLayout);
			RelativeLayout imageLayout = view.findViewById(R.id.imageLayout);
			LinearLayout mainLayout = view.findViewById(R.id.mainLayout);
			ImageView img = view.findViewById(R.id.img);
			String fileName = this.file.toString();
			// Takes the text from the last dot, e.g. "/x/clip.mp4" gives ".mp4". A path with no
			// dot makes substring(-1) throw, which ends setup through the catch.
			String extension = fileName.substring(fileName.lastIndexOf("."));
			// The comparison is case-sensitive, so any other extension, ".JPG" included, goes to
			// the video branch.
			if (!extension.equals(".jpg") && !extension.equals(".jpeg") && !extension.equals(".png"))
			{
				imageLayout.setVisibility(View.GONE);
				videoLayout.setVisibility(View.VISIBLE);
				MediaController videoController = new MediaController(getActivity(), true);
				FrameLayout videoWrapper = view.findViewById(R.id.videoViewWrapper);
				VideoView videoView = view.findViewById(R.id.video_full);	
				videoView.start();	
				videoView.setMediaController(videoController);
				videoController.setMediaPlayer(videoView);	
				videoView.setVideoURI(Uri.fromFile(this.file));	
				videoView.requestFocus();	
				((ViewGroup) videoController.getParent()).removeView(videoController);
				// A tap on the video area shows the detached controller in the wrapper for one
				// second.
				videoLayout.setOnClickListener(new SavedVideoClickListener(videoController, videoWrapper));
			}
			else {
				imageLayout.setVisibility(View.VISIBLE);
				videoLayout.setVisibility(View.GONE);
				FragmentActivity activity = getActivity();
				// Glide needs an attached activity; this gives a descriptive message, and the
				// outer catch prints it.
				if (activity == null)
					throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
				Glide.with(activity).load(file).into(img);
				view.findViewById(R.id.imgnextbtn);
				view.findViewById(R.id.imgprevbtn);
			}
			// onDestroyView unregisters this receiver. LocalBroadcastManager ignores a receiver
			// that was never registered, so a setup failure above does no harm there.
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.fileReceiver, new IntentFilter("VIEWPAGER_SEND_POSTION"));
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return view;
	}

	@Override
	public final void onViewCreated(@NonNull View paramView, @Nullable Bundle paramBundle)
	{
		super.onViewCreated(paramView, paramBundle);
		// The fragment view's parent is the sheet container, and BottomSheetBehavior.from needs
		// that container.
		this.behavior = BottomSheetBehavior.from((View) paramView.getParent());
		// State 3 is expanded, so the sheet opens fully.
		this.behavior.setState(3);
		this.behavior.setSkipCollapsed(false);
		// Uses the whole display height in pixels, e.g. 2400 on a 2400-pixel-tall screen, so even
		// the collapsed sheet fills the screen.
		this.behavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.fileReceiver);
	}
}
