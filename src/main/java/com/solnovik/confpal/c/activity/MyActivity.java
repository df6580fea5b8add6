/*
 * Builds the "My" menu screen: a list of entries for settings, activities and notes, filtered by
 * configuration flags and by whether the user has a positive id. It also opens the screen chosen
 * by a tap. The list in datas is filled once, in display() called from onResume, and is shared by
 * position with both the inner adapter, which draws each row, and onClickItem, which maps the
 * row's section code to a target activity plus intent extras. Rows whose section is -1 are drawn
 * as separator headers, and a tap on them starts nothing. onCreate must attach the list view
 * before display() runs, because display() hands the adapter to that view.
 */
package com.solnovik.confpal.c.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnovik.confpal.c.ConfForApp;
import com.solnovik.confpal.c.Configuration;
import com.solnovik.confpal.c.MyBaseAdapter;
import com.solnovik.confpal.c.R;
import com.solnovik.confpal.c.model.BaseModel;
import com.solnovik.confpal.c.util.I18nUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen holding the list view, its adapter and the entry list; the section constants below are
 * shared by the builder, the click handler and the row renderer.
 */
public class MyActivity extends BaseActivity
{
	// The tag for logging purpose
	public static final String LOG_PREFIX_CONFPAL = "MyActivity";
	
	/**
	 * Section codes are grouped by hundreds: the round value names a group and the codes above it
	 * are items.
	 */
	public static final int BMSECTION_CONNECTIONS                   = 100;
	/**
	 * Item codes are the group value plus a small offset, so 101 to 104 all belong to the group
	 * 100.
	 */
	public static final int BMSECTION_CONNECTIONS_CONTACTS          = 101;
	public static final int BMSECTION_CONNECTIONS_INCOMING_REQUESTS = 102;
	public static final int BMSECTION_CONNECTIONS_OUTGOING_REQUESTS = 103;
	public static final int BMSECTION_CONNECTIONS_MESSAGES          = 104;
	
	public static final int BMSECTION_FAVORITIES                    = 200;
	public static final int BMSECTION_FAVORITIES_SESSIONS           = 201;
	public static final int BMSECTION_FAVORITIES_PEOPLE             = 202;
	public static final int BMSECTION_FAVORITIES_EXHIBITORS         = 203;
	
	public static final int BMSECTION_ACTIVITIES                    = 300;
	public static final int BMSECTION_ACTIVITIES_SCHEDULE           = 301;
	public static final int BMSECTION_ACTIVITIES_MEETINGS           = 302;
	public static final int BMSECTION_ACTIVITIES_SLIDES             = 303;
	public static final int BMSECTION_ACTIVITIES_CHECKEDIN_SESSIONS = 304;
	public static final int BMSECTION_ACTIVITIES_TEAMS_MEETINGS 	= 305;
	public static final int BMSECTION_ACTIVITIES_MY_DOWNLOADED_SLIDES = 306;
	public static final int BMSECTION_ACTIVITIES_ALL_DOWNLOADABLE_SLIDES = 307;
	
	public static final int BMSECTION_NOTES                         = 400;
	public static final int BMSECTION_NOTES_ALL                     = 401;
	public static final int BMSECTION_NOTES_SESSION                 = 402;
	public static final int BMSECTION_NOTES_PEOPLE                  = 403;
	public static final int BMSECTION_NOTES_EXHIBITOR               = 404;
	
	public static final int BMSECTION_MY_SETTINGS               	= 500;
	
	
	/**
	 * Assigned in onCreate; display() sets the adapter on it.
	 */
	private ListView homeTocListView = null;
	/**
	 * Created once, the first time display() finds datas empty.
	 */
	private HomeTocLVAdapter adapter = null;
	
	/**
	 * Row order here is the on-screen order; both the adapter and onClickItem index it by the row
	 * position. It is never cleared, so it keeps the entries from the first build for the rest of
	 * this activity instance.
	 */
	List<BaseModel> datas = new ArrayList<BaseModel>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
				
		// Stops setting up the screen when base initialization reports failure, so no title or
		// click listener is set in that case.
		if( !super.initialize(savedInstanceState, R.layout.my, R.string.title_home) )
			return;
		
		// page title
		String title_str = Configuration.findStringConfigByKey("myStuffTabLabel");
		if( actionBar!=null )
		{
			// A configured label wins; a null or empty value falls back to the localized "My"
			// string.
			if( title_str!=null && !title_str.isEmpty() )
			{
				actionBar.setTitle(title_str);
			}
			else
			{
				actionBar.setTitle( I18nUtil.getStr(this, R.string.txt_My) );
			}
		}
						
		// init, list view, listener
		homeTocListView = findViewById(R.id.myListView);
		// Forwards only the row position; onClickItem resolves it against datas.
		AdapterView.OnItemClickListener tocListener = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				onClickItem(position);				
			}				
		};
		homeTocListView.setOnItemClickListener(tocListener);	
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, but display() only builds the list while datas is empty, so later
		// resumes reuse the first list.
		this.display();
	}
	
	
	/*
	 * click an item
	 */
	private void onClickItem(int position)
	{
		// The position matches datas because the adapter was built from this same list, in the
		// same order.
		BaseModel bm = datas.get(position);
		
		// setup
		Class clazz = null;		
		Intent intent = new Intent();
		// The entry text is the default title; the two slide cases overwrite this key below with
		// their own localized title.
		intent.putExtra("com.solnovik.confpal.c.activity.title", bm.getBmText());
		// Sent with every launch from this screen.
		intent.putExtra("com.solnovik.confpal.c.activity.paramForMy", 1);
		
		switch( bm.getBmSection() )
		{
			case BMSECTION_CONNECTIONS_CONTACTS :
				clazz = ContactListActivity.class;
				break;
			case BMSECTION_CONNECTIONS_INCOMING_REQUESTS :
				// Incoming requests open the contact list with tab parameter 1, outgoing requests
				// with 2, and plain contacts send no tab parameter.
				intent.putExtra("com.solnovik.confpal.c.activity.tabParam", 1);
				clazz = ContactListActivity.class;
				break;
			case BMSECTION_CONNECTIONS_OUTGOING_REQUESTS :
				intent.putExtra("com.solnovik.confpal.c.activity.tabParam", 2);
				clazz = ContactListActivity.class;
				break;
				
			case BMSECTION_FAVORITIES_PEOPLE :
				clazz = AttendeeListActivity.class;
				break;
			case BMSECTION_FAVORITIES_EXHIBITORS :
				clazz = ExhibitorListActivity.class;
				break;
				
			case BMSECTION_ACTIVITIES_SCHEDULE :
				clazz = MyScheduleActivity.class;
				break;
			case BMSECTION_ACTIVITIES_MEETINGS :
				clazz = MyMeetingActivity.class;
				break;
			case BMSECTION_ACTIVITIES_CHECKEDIN_SESSIONS :
				clazz = MySessionActivity.class;
				break;
			case BMSECTION_ACTIVITIES_TEAMS_MEETINGS :
				clazz = MyMeetingActivity.class;
				// Team meetings reuse the meetings screen, told apart only by this flag.
				intent.putExtra("com.solnovik.confpal.c.activity.exhibitorstaff", true);
				break;
			case BMSECTION_ACTIVITIES_MY_DOWNLOADED_SLIDES:	
			{
				clazz = PresentationListActivity.class;
				String t = I18nUtil.getStr(this, R.string.txt_MyDownloadedSlides);
				intent.putExtra("com.solnovik.confpal.c.activity.title", t);
				break;
			}
			case BMSECTION_ACTIVITIES_ALL_DOWNLOADABLE_SLIDES:	
			{
				clazz = PresentationListActivity.class;
				String t = I18nUtil.getStr(this, R.string.txt_AllDownloadableSlides);
				intent.putExtra("com.solnovik.confpal.c.activity.title", t);
				break;
			}
				
			case BMSECTION_NOTES_SESSION :
				// The notes list is shared: type 1 is session notes, 2 people notes, 3 exhibitor
				// notes.
				intent.putExtra("com.solnovik.confpal.c.activity.type", 1);
				clazz = MyNotesListActivity.class;
				break;
			case BMSECTION_NOTES_PEOPLE :
				intent.putExtra("com.solnovik.confpal.c.activity.type", 2);
				clazz = MyNotesListActivity.class;
				break;
			case BMSECTION_NOTES_EXHIBITOR :
				intent.putExtra("com.solnovik.confpal.c.activity.type", 3);
				clazz = MyNotesListActivity.class;
				break;
				
			case BMSECTION_MY_SETTINGS:		
				// A positive user id counts as logged in; otherwise the login screen opens with a
				// redirect value naming the profile settings page.
				if( BaseActivity.user.getId() > 0 )
				{
					clazz = SettingsActivity.class;
				}
				else
				{
					intent.putExtra("com.solnovik.confpal.c.activity.redirect", "profileSettings");
					clazz = LoginActivity.class;
				}
				break;
				
			default:
				// Separators (-1), group codes and item codes without a case here (for example
				// 104, 201, 303 and 401) start nothing.
				return;
		}
		
		intent.setClass(this, clazz);
		startActivity(intent);
	}
	
	
	/*
	 * display
	 */
	private void display()
	{
		// Builds only on the first call. Example with every flag false, a user id of 0 and no
		// downloadable slides: settings, Activities header, My Schedule, Notes header, session
		// notes, people notes and exhibitor notes, which makes 7 rows.
		if( datas.size() == 0 )
		{
			// settings
			BaseModel bm0 = new BaseModel();
			bm0.setBmSection(BMSECTION_MY_SETTINGS);
			bm0.setBmText( I18nUtil.getStr(this, R.string.txt_MySettings) );
			datas.add( bm0 );
			
			// separator header
			if( !Configuration.findBoolConfigByKey("disableMySchedule") || 
					(!ConfForApp.hideExhibitsTab && !Configuration.findBoolConfigByKey("hideExhibitTab")) )
			{
				/*
				 * show this header when the schedule item or the meeting items can be shown
				 */		
				BaseModel bm20 = BaseModel.getSeperator( I18nUtil.getStr(this, R.string.txt_Activities) );
				// The header is added when the schedule item or the meeting items can be shown.
				datas.add( bm20 );
			}

			// Each entry below is appended in the order it should appear on screen.
			if( !Configuration.findBoolConfigByKey("disableMySchedule") )
			{
				// section item
				BaseModel bm21 = new BaseModel();
				bm21.setBmSection(BMSECTION_ACTIVITIES_SCHEDULE);
				bm21.setBmText( I18nUtil.getStr(this, R.string.txt_MySchedule) );
				datas.add( bm21 );
			}

			if( Configuration.findBoolConfigByKey("supportCheckIn") )
			{
				// section item
				BaseModel bm27 = new BaseModel();
				bm27.setBmSection(BMSECTION_ACTIVITIES_CHECKEDIN_SESSIONS);
				bm27.setBmText( I18nUtil.getStr(this, R.string.txt_MyCheckedInSessions) );
				datas.add( bm27 );
			}
			
			// Meetings need all three: the exhibits tab shown, a positive user id and the
			// exhibitor-meeting switch not set.
			if( (!ConfForApp.hideExhibitsTab && !Configuration.findBoolConfigByKey("hideExhibitTab") ) &&
			    BaseActivity.user.getId() > 0 &&
			    !Configuration.findBoolConfigByKey("noExhibitorMeeting") )
			{
				// section item
				BaseModel bm23 = new BaseModel();
				bm23.setBmSection(BMSECTION_ACTIVITIES_MEETINGS);
				bm23.setBmText( I18nUtil.getStr(this, R.string.txt_MyMeetings) );
				datas.add( bm23 );
				
				// section item
				if( BaseActivity.user.getId() > 0 &&
				    Configuration.userIsAnExhibitor(BaseActivity.user.getId()) )
				{
					BaseModel bm24 = new BaseModel();
					bm24.setBmSection(BMSECTION_ACTIVITIES_TEAMS_MEETINGS);
					bm24.setBmText( I18nUtil.getStr(this, R.string.txt_MeetingWithMyTeam) );
					datas.add( bm24 );
				}
			}
			
			// The "all downloadable" entry comes before "my downloaded" when both are shown.
			if( showDownloadableSlides() )
			{
				// section item
				{
					BaseModel bm = new BaseModel();
					bm.setBmSection(BMSECTION_ACTIVITIES_ALL_DOWNLOADABLE_SLIDES);
					bm.setBmText( I18nUtil.getStr(this, R.string.txt_AllDownloadableSlides) );
					datas.add( bm );
				}
			}
			
			if( showMyDownloadedSlides() )
			{
				// section item
				{
					BaseModel bm = new BaseModel();
					bm.setBmSection(BMSECTION_ACTIVITIES_MY_DOWNLOADED_SLIDES);
					bm.setBmText( I18nUtil.getStr(this, R.string.txt_MyDownloadedSlides) );
					datas.add( bm );
				}
			}
			
			// separator
			BaseModel bm28 = BaseModel.getSeperator( I18nUtil.getStr(this, R.string.txt_Notes) );
			datas.add( bm28 );
			
			// section item
			BaseModel bm29 = new BaseModel();
			bm29.setBmSection(BMSECTION_NOTES_SESSION);
			bm29.setBmText( I18nUtil.getStr(this, R.string.txt_MySessionNotes) );
			datas.add( bm29 );
			
			// section item
			BaseModel bm30 = new BaseModel();
			bm30.setBmSection(BMSECTION_NOTES_PEOPLE);
			bm30.setBmText( I18nUtil.getStr(this, R.string.txt_MyPeopleNotes) );
			datas.add( bm30 );
			
			// The same two exhibits-tab switches used for meetings decide the exhibitor notes
			// entry.
			if( !ConfForApp.hideExhibitsTab && !Configuration.findBoolConfigByKey("hideExhibitTab") )
			{
				// section item
				BaseModel bm31 = new BaseModel();
				bm31.setBmSection(BMSECTION_NOTES_EXHIBITOR);
				bm31.setBmText( I18nUtil.getStr(this, R.string.txt_MyExhibitorNotes) );
				datas.add( bm31 );
			}
			
			// setup
			adapter = new HomeTocLVAdapter(this, datas);
			homeTocListView.setAdapter(adapter);
		}
	}
	
	
	private boolean showDownloadableSlides()
	{
		// If either login flag is set, a user id of zero or below hides the entry.
		boolean needLogin = Configuration.findBoolConfigByKey("slideDownloadNeedLogin");
		if( needLogin || Configuration.findBoolConfigByKey("appRequireLogin") ) 
		{
			if( BaseActivity.user.getId() <= 0  )
			{
				return false;
			}
		}
		
		// Download control 9 hides this entry even when slides exist.
		if( Configuration.hasDownloadControll(9) )
		{
			return false;
		}
		
		// The entry shows only when at least one downloadable presentation is returned for null
		// arguments.
		List<?> slides = Configuration.loadAllDownloadablePresentations(null, null);
		if( slides.size() > 0 )
		{
			return true;
		}
		
		return false;
	}
	
	
	private boolean showMyDownloadedSlides()
	{
		// Same login rule and same presentation list as showDownloadableSlides, but without the
		// download-control check, so this entry can show while the other is hidden.
		boolean needLogin = Configuration.findBoolConfigByKey("slideDownloadNeedLogin");
		if( needLogin || Configuration.findBoolConfigByKey("appRequireLogin") ) 
		{
			if( BaseActivity.user.getId() <= 0  )
			{
				return false;
			}
		}
		
		List<?> slides = Configuration.loadAllDownloadablePresentations(null, null);
		if( slides.size() > 0 )
		{
			return true;
		}
		
		return false;
	}
		
	
	
	/*----------------------------------------------------------------------
	 * data adaptor
	 * ---------------------------------------------------------------------*/
	public class HomeTocLVAdapter extends MyBaseAdapter
	{
		/**
		 * The row count is fixed from the list size at construction; rows are read from the outer
		 * datas, not from this list argument.
		 */
		public HomeTocLVAdapter(Context context, List<BaseModel>list) 
		{
			super(context, list.size(), "MyT");
			super.setUseCachedView(false);
		}
	
		@Override
		protected View buildView(int position)
		{			
			// Every row, separator or item, inflates the same layout; fillDataToView decides which
			// part of it is visible.
			return inflater.inflate(R.layout.listview_item_withpic, null);
		}
		
		@Override
		protected void customView(View view, int position)
		{
		}

		@Override
		protected void fillDataToView(View view, int position)
		{
			// Rows are read from the outer datas, so it must be the same list whose size was given
			// to the constructor.
			final BaseModel bm = datas.get(position);
	    
	    TextView tv = view.findViewById(R.id.homeNameTV);
	    tv.setText( bm.getBmText() );
	       
	    ImageView imageView = view.findViewById(R.id.listItemLeftIV);
	         
	    // Configured icon names that are not null replace the built-in drawables for exhibitor
	    // favorites, exhibitor notes, session notes and people notes. They are read again for
	    // every row.
	    String icon1 = Configuration.findStringConfigByKey("newExhibitorsTabIcon");
	    String icon2 = Configuration.findStringConfigByKey("newProgramTabIcon");
	    String icon3 = Configuration.findStringConfigByKey("newAttendeesTabIcon");
	    
	    switch( bm.getBmSection() )
	    {
	    	// Separator rows: the picture layout is hidden and the separator text is shown on a
	    	// dark gray background.
	    	case -1 : // separator
				{
					TextView separatorTV = view.findViewById(R.id.separatorTV);
					 
					LinearLayout llHasPic = view.findViewById(R.id.regularListItemWithPicLL);
					// Item rows never set this layout back to visible, so each row's view must
					// start from a fresh inflate.
					llHasPic.setVisibility(View.GONE);
					 		 
					separatorTV.setText( bm.getBmText() );
					separatorTV.setVisibility(View.VISIBLE);			
			
					view.setBackgroundColor(getResources().getColor(R.color.tsdarkgray));
				}
			    break;
			    
	    	case BMSECTION_MY_SETTINGS :
	    	{
	    		imageView.setImageResource(R.drawable.settings);
	    		break;	    		
	    	}
	    	
	    	case BMSECTION_CONNECTIONS_OUTGOING_REQUESTS :
	    	{
	    		imageView.setImageResource(R.drawable.outgoing_connection_requests);
	    		break;
	    	}
	    		
	    	case BMSECTION_CONNECTIONS_INCOMING_REQUESTS :
	    	{
	    		imageView.setImageResource(R.drawable.incoming_connection_requests);
	    		break;
	    	}
	    		
	    	case BMSECTION_CONNECTIONS_CONTACTS :
	    	{
	    		imageView.setImageResource(R.drawable.my_contacts);	
	    		break;
	    	}
	    		
	    	case BMSECTION_FAVORITIES_SESSIONS :
	    	{
	    		imageView.setImageResource(R.drawable.session);
	    		break;
	    	}
	    	
	    	case BMSECTION_FAVORITIES_PEOPLE :
	    	{
	    		imageView.setImageResource(R.drawable.my_favorites);
	    		break;
	    	}
	    		
	    	case BMSECTION_FAVORITIES_EXHIBITORS :
	    	{
	    		// The exhibitor icon name is shared by exhibitor favorites and exhibitor notes; a
	    		// non-null value, even an empty one, goes to getResIdByName.
	    		if( icon1 != null )
	    		{
		    		imageView.setImageResource( getResIdByName(icon1) );
	    		}
	    		else
	    		{
	    			imageView.setImageResource(R.drawable.my_favorites);
	    		}
	    		break;
	    	}
	    		
	    	case BMSECTION_ACTIVITIES_SCHEDULE :
	    	{
	    		imageView.setImageResource(R.drawable.my_schedule);
	    		break;
	    	}
	    	
	    	// Both meeting entries share one icon.
	    	case BMSECTION_ACTIVITIES_MEETINGS :
	    	case BMSECTION_ACTIVITIES_TEAMS_MEETINGS :
	    	{
	    		imageView.setImageResource(R.drawable.my_meetings);
	    		break;
	    	}
	    	
	    	case BMSECTION_ACTIVITIES_MY_DOWNLOADED_SLIDES :
	    	{
	    		imageView.setImageResource(R.drawable.my_downloadable_materials);
	    		break;
	    	}
	    	
	    	case BMSECTION_ACTIVITIES_ALL_DOWNLOADABLE_SLIDES :
	    	{
	    		imageView.setImageResource(R.drawable.all_downloadable_materials);
	    		break;
	    	}
	    	
	    	case BMSECTION_ACTIVITIES_CHECKEDIN_SESSIONS :
	    	{
	    		imageView.setImageResource(R.drawable.my_checked_in_sessions);
	    		break;
	    	}
	    		
	    	case BMSECTION_NOTES_PEOPLE :
	    	{
	    		// Session and people notes each have their own configured icon name, with a
	    		// built-in drawable as fallback.
	    		if( icon3 != null )
	    		{
	    			imageView.setImageResource( getResIdByName(icon3) );
	    		}
	    		else
	    		{
	    			imageView.setImageResource(R.drawable.my_people_notes);
	    		}
	    		break;
	    	}
	    	
	    	case BMSECTION_NOTES_EXHIBITOR :
	    	{
	    		if( icon1 != null )
	    		{
	    			imageView.setImageResource( getResIdByName(icon1) );
	    		}
	    		else
	    		{
	    			imageView.setImageResource(R.drawable.my_sponsor_notes);
	    		}
	    		break;
	    	}
	    	
	    	case BMSECTION_NOTES_SESSION :
	    	{
	    		if( icon2 != null )
	    		{
	    			imageView.setImageResource( getResIdByName(icon2) );
	    		}
	    		else
	    		{
	    			imageView.setImageResource(R.drawable.my_session_notes);
	    		}
	    		 
				break;
	    	}
	    	}
	    	
	    	}// fillDataToView()
	}
}
