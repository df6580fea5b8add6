/*
 * Shows the conference announcements as a tappable list and sends each tap to the screen its
 * announcement points at. onCreate sets up the list and its click listener, and clears the
 * notification the activity was opened from. onResume reloads the announcements from Configuration
 * into the shared datas list and attaches a fresh AnnouncementLVAdapter, which reads its rows from
 * that same list. A tap marks the announcement read, opens a session, speaker, exhibitor or
 * web-content screen according to its type, and logs the click.
 */
package com.solnovik.confpal.c.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnovik.confpal.c.Configuration;
import com.solnovik.confpal.c.MyBaseAdapter;
import com.solnovik.confpal.c.R;
import com.solnovik.confpal.c.model.Announcement;
import com.solnovik.confpal.c.model.Attendee;
import com.solnovik.confpal.c.model.BaseModel;
import com.solnovik.confpal.c.model.Exhibitor;
import com.solnovik.confpal.c.model.Session;
import com.solnovik.confpal.c.util.I18nUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Announcement list activity
 */

public class AnnouncementActivity extends BaseActivity {

    public static final String LOG_PREFIX_CONFPAL = "AnnouncementActivity";

	/**
	 * Type codes compared with Announcement.getType() in onClickItem; any other value takes the
	 * web page branch.
	 */
	public static final int WEBPAGE = 0;
	public static final int SESSION = 1;
	public static final int SPEAKER = 2;
	public static final int EXHIBITOR = 3;

    private ListView announcementListView = null;
    private AnnouncementLVAdapter adapter = null;
 
    /**
     * Holds only Announcement objects, since onClickItem and fillDataToView cast to that type. The
     * inner adapter reads rows from this field rather than from its constructor argument, which
     * supplies only the count.
     */
    List<BaseModel> datas=new ArrayList<BaseModel>();
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 		super.initialize(savedInstanceState,R.layout.announcement,-1);

       
        announcementListView = findViewById(R.id.announcementView);
        if (actionBar != null)
        	actionBar.setTitle(I18nUtil.getStr(this, R.string.txt_Announcements));

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				onClickItem(position);
			}
		};
        announcementListView.setOnItemClickListener(listener);
		
		// The extra defaults to -1 when absent, so only a positive id from a notification launch
		// cancels anything; an id of 0 is left alone.
		int	noticeId = thisIntent.getIntExtra("com.solnovik.confpal.c.activity.noticeId", -1);
		if (noticeId > 0) {
			//Launched from notification, cancel the notification
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if(notificationManager != null)
				notificationManager.cancel(noticeId);//Cancel the notification
		}

    }


	@Override
	public void onResume() {
		
		checkStatusResource();
		// The first resume builds the adapter; later resumes reload the same list object in place
		// and set a new adapter, whose row count follows the reloaded list.
		if (datas.size()==0){
	        List<Announcement>announcements =Configuration.loadAnnouncements();
	        datas.addAll(announcements);
	        adapter= new AnnouncementLVAdapter(this,datas);
	        announcementListView.setAdapter(adapter);
		}else {
			datas.clear();
			datas.addAll(Configuration.loadAnnouncements());
			announcementListView.setAdapter(adapter = new AnnouncementLVAdapter(this, datas));
		}

		// The intro dialog appears on every resume while no announcements exist, showing the
		// configured announcementIntro text with no title.
		if (datas.size() == 0) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(null);
			builder.setMessage(Configuration.findStringConfigByKey("announcementIntro"));
			builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}

		super.onResume();
	}


	private void onClickItem(int position) {
		Announcement announcement = (Announcement)datas.get(position);
		// Marking read happens before dispatch, so the announcement is marked even when its target
		// below is not found and nothing opens.
		Configuration.markAnnouncementRead(announcement.getId());

		// Session, speaker and exhibitor announcements carry the target's id in getObjectId();
		// when a lookup returns null, the tap opens nothing.
		if (announcement.getType() == SESSION) {
			Session session = Configuration.findSessionById(announcement.getObjectId());
			if (session != null) {
				Intent intent = new Intent();
				intent.putExtra("com.solnovik.confpal.c.activity.program", session);
				intent.setClass(AnnouncementActivity.this, ProgramDetailActivity.class);
				startActivity(intent);
			}

		} else if (announcement.getType() == SPEAKER) {
			Attendee attendee = Configuration.findAttendeeById(announcement.getObjectId());
			if (attendee != null) {
				Intent intent = new Intent();
				intent.putExtra("com.solnovik.confpal.c.activity.attendee", attendee);
				intent.setClass(AnnouncementActivity.this, AttendeeDetailActivity.class);
				startActivity(intent);
			}

		} else if (announcement.getType() == EXHIBITOR) {
			Exhibitor exhibitor = Configuration.findExhibitorById(announcement.getObjectId());
			if (exhibitor != null) {
				Intent intent = new Intent();
				intent.putExtra("com.solnovik.confpal.c.activity.exhibitor", exhibitor);
				intent.setClass(AnnouncementActivity.this, ExhibitorDetailActivity.class);
				startActivity(intent);
			}
		} else {
			//WEBPAGE
			Intent intent = new Intent();
			// Types other than 1, 2 and 3 land here and pass the subject and body straight to the
			// web view screen.
			intent.putExtra("com.solnovik.confpal.c.activity.title", announcement.getSubject());
			intent.putExtra("com.solnovik.confpal.c.activity.content", announcement.getBody());
			intent.setClass(AnnouncementActivity.this, HomeDetailWebActivity.class);
			startActivity(intent);
		}

		// Only type 0 logs the subject; other types, including unknown ones routed to the web page
		// above, log type and object id joined by a dash, such as 1-42.
		if (announcement.getType() == WEBPAGE) {
			Configuration.logAction("announcement click", ""+announcement.getId(), announcement.getSubject(), BaseActivity.getDeviceInfo());
		} else {
			Configuration.logAction("announcement click", ""+announcement.getId(), announcement.getType() + "-"+ announcement.getObjectId(), BaseActivity.getDeviceInfo());
		}
	}
 
    
    public class AnnouncementLVAdapter extends MyBaseAdapter {
  
        public AnnouncementLVAdapter(Context context, List<BaseModel>	datas){
            // The count is taken from the list at construction, so onResume builds a new adapter
            // each time it refills that list.
            super(context, datas.size(),"announcements");

            setUseCachedView(false);
        }
        
 
        @Override
        protected View buildView(int pos) {
        	return inflater.inflate(R.layout.listview_announcement_item, null);
        }
        
        @Override
        protected void customView(View convertView, int position) {
     
        }
 
        @Override
        protected void fillDataToView(View viewToFill, int position) {
        	Announcement announcement = (Announcement) datas.get(position);

            TextView homeNameTV = viewToFill.findViewById(R.id.homeNameTV);
            // Cleared first because both lines below append, which would otherwise add to whatever
            // text the view already held.
            homeNameTV.setText("");

        	// Subject and body are parsed as HTML, so markup inside them is rendered; the body is
        	// followed by the localized posted-at label and getUpdateTime().
        	homeNameTV.append(Html.fromHtml("<b>" + announcement.getSubject()+"</b>"));  
        	homeNameTV.append(Html.fromHtml("<br />" + announcement.getBody() + "<br />" + I18nUtil.getStr(AnnouncementActivity.this, R.string.txt_PostedAt)+" "+ announcement.getUpdateTime()));
            
            ImageView leftIV = viewToFill.findViewById(R.id.listItemLeftIV);
            // status 0 marks an unread announcement
            if (announcement.getStatus() == 0) {
            	leftIV.setVisibility(View.VISIBLE);
            } else {
            	leftIV.setVisibility(View.GONE);
            }

            homeNameTV.setAutoLinkMask(Linkify.ALL);
            // Logs a view each time this method fills a row, so a row shown again is logged again.
            Configuration.logAction("announcement view", ""+announcement.getId(), announcement.getSubject(), getDeviceInfo());
        }
    }

}
