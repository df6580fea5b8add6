/*
 * Builds the attendee browsing menu, a list of section rows for all attendees, speakers, chats,
 * favorites, badge groups, contacts, connection requests and member groups, and opens the matching
 * list screen when one is tapped. Each row is a BaseModel tagged with one of the BMSECTION codes.
 * display creates the rows once, in a fixed order, from Configuration flags and the loaded badges
 * and groups, and the inner adapter draws an icon and any counter per code. onClickItem turns the
 * code into the target activity and its extras, while rows with section -1 draw as separators and
 * ignore taps.
 */
package com.solnovik.confpal.c.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solnovik.confpal.c.Configuration;
import com.solnovik.confpal.c.DataLoader;
import com.solnovik.confpal.c.MyBaseAdapter;
import com.solnovik.confpal.c.R;
import com.solnovik.confpal.c.model.Badges;
import com.solnovik.confpal.c.model.BaseModel;
import com.solnovik.confpal.c.model.ConnRequest;
import com.solnovik.confpal.c.model.Group;
import com.solnovik.confpal.c.util.I18nUtil;
import com.solnovik.confpal.c.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Attendee group activity
 */

public class AttendeeGroupActivity extends BaseActivity {
 

    public static final String LOG_PREFIX_CONFPAL = "AttendeeGroupActivity";
   
    /**
     * Section codes stored with setBmSection on each row; onClickItem and fillDataToView both
     * switch on them, so a new code needs a case in each, or its row draws with no icon and
     * ignores taps.
     */
    public static final int BMSECTION_ALL_ATTENDEES = 100;
	public static final int BMSECTION_FAVORITIES_ATTENDEES = 101;
	public static final int BMSECTION_ATTENDEE_MEMBER_GROUPS = 102;
	public static final int BMSECTION_MY_CONTACTS = 103;
	public static final int BMSECTION_INCOMMING_CONNECTIONS = 104;
	public static final int BMSECTION_OUTGOING_CONNECTIONS = 105;
	public static final int BMSECTION_SPEAKERS=106;
	public static final int BMSECTION_ATTENDEE_BADGE_GROUPS = 107;
	public static final int BMSECTION_ACTIVE_CHAT_LIST = 108;

	private List<Badges> badges;
	private  List<Group>groups;
    private ListView attendeeGroupView=null;
    private AttendeeGroupLVAdapter adapter=null;
    /**
     * Shared with the inner adapter, whose fillDataToView reads this field directly; its
     * constructor argument only supplies the row count.
     */
    List<BaseModel> datas= new ArrayList<BaseModel>();

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 		// initialize reports failure with false, in which case the rest of the setup is skipped.
 		if (!super.initialize(savedInstanceState, R.layout.attendee_group,R.string.title_home))
			return;

 		// Title precedence: the localized default, replaced by the configured attendeeTabLabel
 		// when set, and both replaced by paramTitle when the activity was opened with paramForMy
 		// set to 1.
 		String title = I18nUtil.getStr(this, R.string.txt_Attendees);
 		String cfgTitle = Configuration.findStringConfigByKey("attendeeTabLabel");
 		if (cfgTitle != null)
 			title = cfgTitle;
 		if (paramForMy == 1 && paramTitle !=null)
 			title = paramTitle;

 		if (actionBar != null)
	    	actionBar.setTitle(title);


       attendeeGroupView= findViewById(R.id.attendeeGroupView);
       AdapterView.OnItemClickListener listener= new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			onClickItem(position);
		}}; 
		attendeeGroupView.setOnItemClickListener(listener);
    }

    
    @Override
    public void onResume() {
    	// Asks an adapter from an earlier resume to redraw its rows, such as the request and chat
    	// counters; on the first resume adapter is still null and display creates it.
    	if(adapter !=null) {
    		adapter.notifyDataSetChanged();
    	}
    	super.onResume();
    	display();
    }
    

    private void display(){
    // Rows are built only while datas is empty, so after the first call the menu keeps the
    // sections, badges and groups it loaded then, even if configuration changes.
    if (datas.size() == 0) {

		datas.add(BaseModel.getSeperator(I18nUtil.getStr(this, R.string.txt_BrowseBy)));
		BaseModel model = new BaseModel();
		model.setBmSection(BMSECTION_ALL_ATTENDEES);
		String cfgValue = Configuration.findStringConfigByKey("allAttendeesLabel");
		if (cfgValue != null && cfgValue.length() > 0)
			model.setBmText(cfgValue);
		else
			model.setBmText(I18nUtil.getStr(AttendeeGroupActivity.this, R.string.txt_AllAttendees));
		datas.add(model);

			//find speakers
		model = new BaseModel();
		model.setBmSection(BMSECTION_SPEAKERS);
		// The speakers row appears only when speakersLabel is configured non-empty, yet its text
		// is the localized string when that is non-empty, falling back to the configured label.
		cfgValue = Configuration.findStringConfigByKey("speakersLabel");
		if (cfgValue != null && cfgValue.length() > 0) {
			String speakersText = I18nUtil.getStr(AttendeeGroupActivity.this, R.string.txt_Speakers);
			if (speakersText != null && speakersText.length() > 0)
				model.setBmText(speakersText);
			else
				model.setBmText(cfgValue);
			datas.add(model);
		}

		boolean msgEnabled = Configuration.findBoolConfigByKey("supportMessaging");
		if (msgEnabled) {
			model = new BaseModel();
			model.setBmSection(BMSECTION_ACTIVE_CHAT_LIST);
			model.setBmText(I18nUtil.getStr(AttendeeGroupActivity.this, R.string.txt_ActiveChatList));
			datas.add(model);
		}


		model = new BaseModel();
		model.setBmSection(BMSECTION_FAVORITIES_ATTENDEES);
		model.setBmText(I18nUtil.getStr(AttendeeGroupActivity.this, R.string.txt_MyFavorites));
		datas.add(model);

			//Badges
		badges=Configuration.loadBadges(this);
		// Each badge becomes one row: id in bmId, icon resource name in bmString, icon file path
		// in other, and getSname() in bmDescription, which fillDataToView uses for the icon and
		// onClickItem sends as the badge extra.
		if (badges != null && badges.size() > 0) {
			for (int i = 0; i < badges.size(); i++) {
				model = new BaseModel();
				model.setBmSection(BMSECTION_ATTENDEE_BADGE_GROUPS);
				model.setBmText(badges.get(i).getDname());
				model.setBmId(badges.get(i).getId());
				model.setBmString(badges.get(i).getIcon());
				model.setOther(badges.get(i).getIconFilePath());
				model.setBmDescription(badges.get(i).getSname());
				datas.add(model);
			}
		}

		// The three contact rows are added together unless disableConnection is set.
		boolean disableConnection = Configuration.findBoolConfigByKey("disableConnection");

		if (!disableConnection) {
			model = new BaseModel();
			model.setBmSection(BMSECTION_MY_CONTACTS);
			model.setBmText(I18nUtil.getStr(AttendeeGroupActivity.this, R.string.txt_MyContacts));
			datas.add(model);

			model = new BaseModel();
			model.setBmSection(BMSECTION_INCOMMING_CONNECTIONS);
			model.setBmText(I18nUtil.getStr(AttendeeGroupActivity.this, R.string.txt_IncomingRequests));
			datas.add(model);

			model = new BaseModel();
			model.setBmSection(BMSECTION_OUTGOING_CONNECTIONS);
			model.setBmText(I18nUtil.getStr(AttendeeGroupActivity.this, R.string.txt_OutgoingRequests));
			datas.add(model);
		}

			//Groups
		groups = Configuration.loadGroups(-1);
		if (groups != null && groups.size() > 0) {
			// The group separator uses the configured groupSectionLabel and is only added when at
			// least one group loaded.
			String title = Configuration.findStringConfigByKey("groupSectionLabel");
			datas.add(BaseModel.getSeperator(title));
			for (int i = 0; i < groups.size(); i++) {
				BaseModel groupModel = new BaseModel();
				groupModel.setBmText(groups.get(i).getName());
				groupModel.setBmSection(BMSECTION_ATTENDEE_MEMBER_GROUPS);
				groupModel.setBmId(groups.get(i).getId());
				groupModel.setBmDescription(groups.get(i).getDescription());
				datas.add(groupModel);
			}
		}

		// The adapter is created after all rows are added, since it fixes its count from the list
		// size at construction.
		adapter = new AttendeeGroupLVAdapter(this, datas);
		attendeeGroupView.setAdapter(adapter);
	}

    }
 
    private void onClickItem(int position) {
    	BaseModel model = datas.get(position);
    	// Every target gets the row text as title, paramForMy 0 and the row's bmId as category;
    	// the cases below add extras and change the target class from the AttendeeListActivity
    	// default.
    	Intent intent= new Intent();
    	intent.putExtra("com.solnovik.confpal.c.activity.title", model.getBmText());
    	intent.putExtra("com.solnovik.confpal.c.activity.paramForMy", 0);
    	intent.putExtra("com.solnovik.confpal.c.activity.category", model.getBmId());
    	Class<?> cls = AttendeeListActivity.class;
    	switch(model.getBmSection()) {
    	case BMSECTION_MY_CONTACTS:
    	{
    		cls = ContactListActivity.class;
    	}break;
    	// Incoming requests set tabParam 1 and fall through into the outgoing case to pick
    	// ContactListActivity; the check there keeps tabParam at 1 for incoming and sets 2 only
    	// for outgoing. My contacts sends no tabParam.
    	case BMSECTION_INCOMMING_CONNECTIONS:
    	{
    		intent.putExtra("com.solnovik.confpal.c.activity.tabParam", 1);
    	}
    	case BMSECTION_OUTGOING_CONNECTIONS:
    	{
    		cls = ContactListActivity.class;
    		if (model.getBmSection() == BMSECTION_OUTGOING_CONNECTIONS)
    			intent.putExtra("com.solnovik.confpal.c.activity.tabParam", 2);
    	}break;
    	case BMSECTION_ACTIVE_CHAT_LIST:
    	{
    		cls = ChatListActivity.class;
    	}break;
    	// Group extra values sent to AttendeeListActivity per row: 0 all attendees, 1 speakers, 2
    	// favorites, 6 member group, 7 badge group.
    	case BMSECTION_ALL_ATTENDEES:
    	{
    		intent.putExtra("com.solnovik.confpal.c.activity.group", 0);
    	}break;
    	case BMSECTION_SPEAKERS:
    	{
    		intent.putExtra("com.solnovik.confpal.c.activity.group", 1);
    	}break;
    	case BMSECTION_FAVORITIES_ATTENDEES:
    	{
    		intent.putExtra("com.solnovik.confpal.c.activity.group", 2);
    	}
    	break;

    	case BMSECTION_ATTENDEE_MEMBER_GROUPS:
    	{
    		intent.putExtra("com.solnovik.confpal.c.activity.group", 6);
    		intent.putExtra("com.solnovik.confpal.c.activity.member_group", model.getBmId());

    		intent.putExtra("com.solnovik.confpal.c.activity.group_name", model.getBmText());
    		intent.putExtra("com.solnovik.confpal.c.activity.group_desc", model.getBmDescription());

    		intent.putExtra("com.solnovik.confpal.c.activity.title", model.getBmText()); 

    	}break;
    	case BMSECTION_ATTENDEE_BADGE_GROUPS:
    	{
    		intent.putExtra("com.solnovik.confpal.c.activity.badge", model.getBmDescription());
    		intent.putExtra("com.solnovik.confpal.c.activity.group", 7);
    	}break;
    	// Separators and any unlisted section return here, so tapping them neither logs nor starts
    	// an activity.
    	default:
    		return;
    	}
    	Configuration.logAction("attendees", "0", model.getBmText(), getDeviceInfo());
    	intent.setClass(this,cls);
    	startActivity(intent);
    }

    public class AttendeeGroupLVAdapter extends MyBaseAdapter {
        public AttendeeGroupLVAdapter(Context context, List<BaseModel> datas){
   		
            super(context, datas.size(),"MyT");
            setUseCachedView(false);
        }
        
        @SuppressLint("InflateParams")
        @Override
        protected View buildView(int pos) {
        	return inflater.inflate(R.layout.listview_item_withpic, null);
        }
 
        @Override
        protected void customView(View convertView, int position) {
     
        }

        @Override
        protected void fillDataToView(View viewToFill, final int position) {
        	BaseModel model = datas.get(position);
            TextView nameTV = viewToFill.findViewById(R.id.homeNameTV);
            nameTV.setText(model.getBmText());
           

            ImageView itemIV = viewToFill.findViewById(R.id.listItemLeftIV);
            TextView txtCount = viewToFill.findViewById(R.id.txt_Counts);
            switch (model.getBmSection()) {

            case BMSECTION_MY_CONTACTS:
            {
            	itemIV.setImageResource(R.drawable.my_contacts);
            }break;
            case BMSECTION_INCOMMING_CONNECTIONS:
            {
            	itemIV.setImageResource(R.drawable.incoming_connection_requests);
            	// The badge shows only for a logged-in user with requests. Padding right-aligns the
            	// number, as in "  7" or " 42".
            	if (user.getId()>0){
        			int count = 0;
        			// The count is reloaded from Configuration each time the row is filled, for a
        			// logged-in user only.
        			List<ConnRequest> items = Configuration.loadConnectionRequestsForUser(user.getId());
        			if (items != null)
        				count = items.size();
        			if (count > 0) {
        				txtCount.setVisibility(View.VISIBLE);
        				if(count < 10)
        					txtCount.setText("  "+count);
        				if(count >= 10)
        					txtCount.setText(" "+ count);
        			}
            	}
            }break;
            case BMSECTION_OUTGOING_CONNECTIONS:
            {
            	itemIV.setImageResource(R.drawable.outgoing_connection_requests);
             }break;
            case BMSECTION_ACTIVE_CHAT_LIST:
            {
            	itemIV.setImageResource(R.drawable.chat_conversations);
            	nameTV.setText(model.getBmText());
            	// For a logged-in user the chat groups load asynchronously; the callback ignores
            	// the returned list and shows Configuration.getNewMsgCount() instead, padded to
            	// the right: 5 gets two spaces, 42 one, and 100 or more none.
            	if (user.getId()>0){
            		DataLoader.sloadChatGroups(user.getId(), new Response.Listener<List>() {
            			@Override
            			public void onResponse(List result) {
            				int count = Configuration.getNewMsgCount();
            				TextView txtCount = viewToFill.findViewById(R.id.txt_Counts);
            				if (count > 0) {
            					txtCount.setVisibility(View.VISIBLE);
            					if(count < 10)
            						txtCount.setText("  "+count);
            					else if(count >= 10&& count< 100)
            						txtCount.setText(" "+ count);
            					else
            						txtCount.setText(""+ count);
            				}
                        }
                    }, new Response.ErrorListener() {
                        // A failed load leaves the counter as it was.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
            	}
            }
            	break;
            case BMSECTION_ALL_ATTENDEES:
            {
                itemIV.setImageResource(R.drawable.all_attendees);
            }break;
            case BMSECTION_ATTENDEE_MEMBER_GROUPS:
            {
            	itemIV.setImageResource(R.drawable.groups);
             }
             break;

            case BMSECTION_ATTENDEE_BADGE_GROUPS:
            {
            	// A badge with a downloaded icon file loads it scaled to 32 by 32; otherwise the
            	// icon name is looked up as a drawable, with all_attendees as the fallback when
            	// the lookup returns a negative id.
            	if (model.getOther() != null && model.getOther().length() > 0) {
            		Utilities.setImageBitmapFromSDCard(itemIV, model.getOther(), 32, 32);

            	} else {
            		int resid = getResIdByName(model.getBmString());
            		if (resid >= 0) {
            			itemIV.setImageResource(resid);
            		} else {
            			itemIV.setImageResource(R.drawable.all_attendees);	//default 
            		}
            	}


             }
             break;

            case BMSECTION_SPEAKERS:
            {
            	itemIV.setImageResource(R.drawable.speakers);
            }
             break;
            case BMSECTION_FAVORITIES_ATTENDEES:
            {
            	itemIV.setImageResource(R.drawable.my_favorites);
            }
             break;
            // Section -1 marks a separator: the regular icon-and-text layout is hidden and only
            // the heading text shows, on a dark gray background.
            case -1:
            {
            	TextView separatorTV = viewToFill.findViewById(R.id.separatorTV);
            	separatorTV.setText(model.getBmText());

                viewToFill.findViewById(R.id.regularListItemWithPicLL).setVisibility(View.GONE);
            	separatorTV.setVisibility(View.VISIBLE);
            	viewToFill.setBackgroundColor(getResources().getColor(R.color.tsdarkgray));
            }
            break;
            // Rows with any other code keep their text but show no icon.
            default:
            {
            	itemIV.setVisibility(View.GONE);			
            }
            }
        }
    }
}
