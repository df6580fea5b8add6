/*
 * Turns Firebase data messages into system notifications. onMessageReceived wraps the payload in
 * NotificationData, and sendNotification dispatches on its "notificationType" value: announcement,
 * connRequest, connAccept or chat. Each branch first checks that the message is for the conference
 * loaded in BaseActivity (and for the current user or one of their chat groups). It then asks
 * DataLoader to refresh the matching data and builds the notification only inside the success
 * callback, from the refreshed local data. Each kind posts under a fixed notification ID, so a
 * newer notification of the same kind replaces the older one. Empty payloads, unknown types and
 * failed reloads produce no notification.
 */
package com.solnovik.confpal.c.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solnovik.confpal.c.Configuration;
import com.solnovik.confpal.c.DataLoader;
import com.solnovik.confpal.c.R;
import com.solnovik.confpal.c.activity.AnnouncementActivity;
import com.solnovik.confpal.c.activity.AttendeeDetailActivity;
import com.solnovik.confpal.c.activity.BaseActivity;
import com.solnovik.confpal.c.activity.ChatMsgActivity;
import com.solnovik.confpal.c.model.Announcement;
import com.solnovik.confpal.c.model.Attendee;
import com.solnovik.confpal.c.model.Group;
import com.solnovik.confpal.c.model.User;
import com.solnovik.confpal.c.util.I18nUtil;

import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String LOG_PREFIX_CONFPAL = "MyGcmListenerService";
    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if(remoteMessage == null)
            return;

        // The message id defaults to 0 when the payload has none.
        int nid = 0;
        Map<String, String> notificationData = remoteMessage.getData();

        // The id is read as a string. A non-numeric value makes Integer.valueOf throw
        // NumberFormatException before any notification work starts.
        Object obj = remoteMessage.getData().get("id");
        if (obj != null) {
            nid = Integer.valueOf(obj.toString());
        }

        NotificationData notifData = new NotificationData(nid, notificationData);
        sendNotification(notifData);
    }

    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob() {
        // The job is dispatched through the Google Play driver and runs MyJobService under the tag
        // "my-job-tag". It has no constraints or trigger set.
        FirebaseJobDispatcher dispatcher =
                new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    private void handleNow(RemoteMessage remoteMessage) {
        String from_user = remoteMessage.getData().get("from_user");
        String message = remoteMessage.getData().get("message");
    }

    private void sendNotification(final NotificationData notifdata) {

        // A payload with no entries has nothing to show, so it is dropped here.
        if(notifdata.getMessageData().size()<=0) // no message
            return;

        String notificationsType = notifdata.getMessageData().get("notificationType");
        // The checks below compare the type case-insensitively, so "Chat" and "chat" take the same
        // branch. Any other value falls through every branch and shows nothing.
        if(notificationsType == null || notificationsType.length() <= 0) // no message
            return;

        if (notificationsType.equalsIgnoreCase("announcement")) {
            // parseInt throws NumberFormatException on a missing or non-numeric confId, and that
            // exception propagates out of onMessageReceived.
            final int confid = Integer.parseInt(notifdata.getMessageData().get("confId"));
            final String messageTitle = notifdata.getMessageData().get("messageTitle");
            final  String messageBody = notifdata.getMessageData().get("messageBody");
            // Announcements for any conference other than the loaded one are ignored, not saved
            // for later.
            if (BaseActivity.conference != null && confid == BaseActivity.conference.getId()) {
                // The callback never reads its list argument. The count comes from
                // Configuration.loadNewAnnouncements(), read after the reload has finished.
                DataLoader.sloadAnnouncements(BaseActivity.conference.getId(),
                        new Response.Listener<List>() {
                            @Override
                            public void onResponse(List list) {
                                List<Announcement> annms = Configuration.loadNewAnnouncements();
                                if (annms != null && annms.size() > 0) {
                                    Intent intent;
                                    int annsize = annms.size();
                                    PendingIntent pending;
                                    NotificationManager manager;
                                    Notification.Builder mBuilder;
                                    Notification notification;

                                    // One new announcement shows the pushed title and body.
                                    // Several show a localized summary with the count instead, for
                                    // example annsize 3 gives the count-3 text and badge number 3.
                                    // An empty or null list shows nothing.
                                    if (annsize == 1) {
                                        intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        intent.setClass(MyFirebaseMessagingService.this, AnnouncementActivity.class);

                                        // Both announcement branches build the same intent with no
                                        // extras under request code 0. Flags of 0 leave any
                                        // existing matching pending intent as it is, which changes
                                        // nothing here.
                                        pending = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent,
                                                0);

                                        mBuilder =
                                                new Notification.Builder(
                                                        MyFirebaseMessagingService.this)
                                                        .setAutoCancel(true)
                                                        .setTicker(messageBody)
                                                        .setContentTitle(messageTitle)
                                                        .setContentText(messageBody)
                                                        .setSmallIcon(R.drawable.icon)
                                                        .setContentIntent(pending)
                                                        .setOngoing(false)
                                                        .setNumber(1);
                                        notification = mBuilder.getNotification();
                                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                        // ID 101 is used by both the single and the multiple
                                        // branch, so each new announcement notification replaces
                                        // the one before it.
                                        notificationManager.notify(101, notification);

                                    } else if (annsize > 1) {
                                        // annsize fills the localized format, so 3 new
                                        // announcements become that string with 3 in it, and the
                                        // same text is used as both ticker and body.
                                        String multiTick = String.format(I18nUtil.getStr(MyFirebaseMessagingService.this, R.string.txt_NewAccouncementsNum), annsize);
                                        intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        intent.setClass(MyFirebaseMessagingService.this, AnnouncementActivity.class);

                                        pending = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent,
                                                0);

                                        mBuilder =
                                                new Notification.Builder(
                                                        MyFirebaseMessagingService.this)
                                                        .setAutoCancel(true)
                                                        .setTicker(multiTick)
                                                        .setContentTitle(I18nUtil.getStr(MyFirebaseMessagingService.this, R.string.txt_NewAnnouncements))
                                                        .setContentText(multiTick)
                                                        .setSmallIcon(R.drawable.icon)
                                                        .setContentIntent(pending)
                                                        .setOngoing(false)
                                                        .setNumber(annsize);

                                        notification = mBuilder.getNotification();
                                        manager = (NotificationManager) MyFirebaseMessagingService.this.getSystemService(
                                                Context.NOTIFICATION_SERVICE);
                                        if (manager != null) {
                                            manager.notify(101, notification);
                                        }
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // Reload errors are ignored, so a failed refresh shows no announcement
                            // notification.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }
                );
            }
        } else if (notificationsType.equalsIgnoreCase("connRequest")) {
            // confId, fromUserId and toUserId must all parse as integers, or NumberFormatException
            // propagates before any filtering.
            final int confid = Integer.parseInt(notifdata.getMessageData().get("confId"));
            final String messageBody = notifdata.getMessageData().get("messageBody");
            final int from_userid = Integer.parseInt(notifdata.getMessageData().get("fromUserId"));
            final int to_userid = Integer.parseInt(notifdata.getMessageData().get("toUserId"));
            // Only requests sent to BaseActivity.user within the loaded conference are shown.
            if (BaseActivity.conference != null && confid == BaseActivity.conference.getId() &&
                    to_userid == BaseActivity.user.getId()) {
                // The callback reloads the user's connection requests and notifies only when the
                // refreshed list is non-empty.
                DataLoader.sloadConnRequest(BaseActivity.user.getId(),
                        new Response.Listener<List>() {
                            @Override
                            public void onResponse(List list) {
                                if (list != null && list.size() > 0) {
                                    Intent intent;
                                    PendingIntent pending;
                                    NotificationManager manager;
                                    Notification.Builder mBuilder;
                                    Notification notification;
                                    // The sender's name comes from the locally loaded users,
                                    // looked up by fromUserId, and fills the localized "connection
                                    // request from" format.
                                    User requestUser = Configuration.findUserById(from_userid);
                                    final String reqFrom = String.format(I18nUtil.getStr(MyFirebaseMessagingService.this, R.string.txt_ConnectionRequestFrom), BaseActivity.getUserFullName(requestUser));
                                    intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    Attendee attendee = Configuration.findAttendeeByUserId(from_userid);
                                    // The value 100 matches the notification ID passed to notify
                                    // below.
                                    intent.putExtra("com.solnovik.confpal.c.activity.noticeId", 100);  //  100 for notification from Push message
                                    // The attendee is looked up locally by the sender's user id
                                    // and passed to AttendeeDetailActivity, so tapping the
                                    // notification opens the requester's details.
                                    intent.putExtra("com.solnovik.confpal.c.activity.attendee", attendee);
                                    intent.setClass(MyFirebaseMessagingService.this, AttendeeDetailActivity.class);

                                    // Request code 1 with FLAG_UPDATE_CURRENT replaces the extras
                                    // of an earlier pending intent for the same screen and code, so
                                    // the newest request decides what the request notification
                                    // opens. Connection-accept notifications use code 2.
                                    pending = PendingIntent.getActivity(MyFirebaseMessagingService.this, 1, intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);

                                    mBuilder =
                                            new Notification.Builder(
                                                    MyFirebaseMessagingService.this)
                                                    .setAutoCancel(true)
                                                    .setTicker(messageBody)
                                                    .setContentTitle(reqFrom)
                                                    .setContentText(messageBody)
                                                    .setSmallIcon(R.drawable.icon)
                                                    .setContentIntent(pending)
                                                    .setOngoing(false)
                                                    .setNumber(1);
                                    notification = mBuilder.getNotification();
                                    manager = (NotificationManager) MyFirebaseMessagingService.this.getSystemService(
                                            Context.NOTIFICATION_SERVICE);
                                    if (manager != null) {
                                        // ID 100 is reserved for connection requests, so a newer
                                        // request replaces the shown one instead of stacking.
                                        manager.notify(
                                                100,
                                                notification);
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }
                );
            } //  if
        } else if (notificationsType.equalsIgnoreCase("connAccept")) {
            // Unlike connRequest, this branch reads no messageBody. The text is built only from
            // the sender's local name.
            final int confid = Integer.parseInt(notifdata.getMessageData().get("confId"));
            final int from_userid = Integer.parseInt(notifdata.getMessageData().get("fromUserId"));
            final int to_userid = Integer.parseInt(notifdata.getMessageData().get("toUserId"));
            // Acceptances are shown only when addressed to BaseActivity.user within the loaded
            // conference.
            if (BaseActivity.conference != null && confid == BaseActivity.conference.getId() &&
                    to_userid == BaseActivity.user.getId()) {
                // This reloads the same connection-request data as the connRequest branch and
                // needs a non-empty list before notifying.
                DataLoader.sloadConnRequest(BaseActivity.user.getId(),
                        new Response.Listener<List>() {
                            @Override
                            public void onResponse(List list) {
                                if (list != null && list.size() > 0) {
                                    PendingIntent pending;
                                    NotificationManager manager;
                                    Notification.Builder mBuilder;
                                    Notification notification;
                                    User requestUser = Configuration.findUserById(from_userid);
                                    final String reqFrom = String.format(I18nUtil.getStr(MyFirebaseMessagingService.this, R.string.txt_ConnectionAcceptedBy), BaseActivity.getUserFullName(requestUser));
                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    Attendee attendee = Configuration.findAttendeeByUserId(from_userid);
                                    // noticeId 102 matches the notification ID used by notify
                                    // below.
                                    intent.putExtra("com.solnovik.confpal.c.activity.noticeId", 102);
                                    intent.putExtra("com.solnovik.confpal.c.activity.attendee", attendee);
                                    intent.setClass(MyFirebaseMessagingService.this, AttendeeDetailActivity.class);

                                    // Both connection branches open AttendeeDetailActivity, and
                                    // extras do not make pending intents distinct. Request code 2,
                                    // instead of 1, therefore keeps FLAG_UPDATE_CURRENT here from
                                    // overwriting the attendee of a pending request notification.
                                    pending = PendingIntent.getActivity(MyFirebaseMessagingService.this, 2, intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);

                                    mBuilder =
                                            new Notification.Builder(
                                                    MyFirebaseMessagingService.this)
                                                    .setAutoCancel(true)
                                                    .setTicker(reqFrom)
                                                    .setContentTitle("")
                                                    .setContentText(reqFrom)
                                                    .setSmallIcon(R.drawable.icon)
                                                    .setContentIntent(pending)
                                                    .setOngoing(false)
                                                    .setNumber(1);
                                    notification = mBuilder.getNotification();
                                    manager = (NotificationManager) MyFirebaseMessagingService.this.getSystemService(
                                            Context.NOTIFICATION_SERVICE);
                                    if (manager != null) {
                                        // ID 102 keeps acceptances apart from requests (100), so
                                        // one does not replace the other.
                                        manager.notify(
                                                102,
                                                notification);
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }
                );
            } //  if
        } else if (notificationsType.equalsIgnoreCase("chat")) {
            // chatGroupId is parsed along with the other ids. Any of them missing or non-numeric
            // throws NumberFormatException before the membership check.
            final int confid = Integer.parseInt(notifdata.getMessageData().get("confId"));
            final String messageBody = notifdata.getMessageData().get("messageBody");
            final int from_userid = Integer.parseInt(notifdata.getMessageData().get("fromUserId"));
            final int chatGroupId = Integer.parseInt(notifdata.getMessageData().get("chatGroupId"));
            // The message is shown only when userIsMemberOfGroup returns non-null for the current
            // user and the pushed chat group.
            if (BaseActivity.conference != null && confid == BaseActivity.conference.getId() &&
                    Configuration.userIsMemberOfGroup(BaseActivity.user.getId(), chatGroupId) != null
                    ) {
                // After chat groups are reloaded, the group is read from Configuration by id. The
                // callback list is only null-checked, so an empty list still proceeds when the
                // group is found.
                DataLoader.sloadChatGroups(BaseActivity.user.getId(),
                        new Response.Listener<List>() {
                            @Override
                            public void onResponse(List list) {
                                final Group chatGroup = Configuration.loadChatGroup(chatGroupId);
                                if (chatGroup != null && list != null) {
                                    Intent intent;
                                    PendingIntent pending;
                                    NotificationManager manager;
                                    Notification.Builder mBuilder;
                                    Notification notification;
                                    String notitletxt;
                                    // The unread count chooses the layout: 1 shows the single
                                    // pushed message, more than 1 prefixes the count, and 0 or
                                    // less shows nothing.
                                    if (chatGroup.getNewMsgs() == 1) {
                                        // group type 3 is a one-to-one chat
                                        if(chatGroup.getType() == 3)
                                        {
                                            User sender = Configuration.findUserById(from_userid);
                                            notitletxt = BaseActivity.getUserFullName(sender);

                                            intent = new Intent();
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            intent.putExtra("com.solnovik.confpal.c.activity.chat_group_id", chatGroupId);
                                            intent.putExtra("com.solnovik.confpal.c.activity.sync_time", chatGroup.getSince());
                                            intent.putExtra("com.solnovik.confpal.c.activity.name", chatGroup.getName());
                                            // Only the single-message branches add the group name
                                            // and message-board id extras. The multi-message
                                            // branches send just the group id and sync time.
                                            intent.putExtra("com.solnovik.confpal.c.activity.msgboard_id", chatGroup.getMsgboardId());

                                            intent.setClass(MyFirebaseMessagingService.this, ChatMsgActivity.class);
                                            // connRequest also uses request code 1, but it targets
                                            // a different activity, so the two pending intents
                                            // stay separate. Among chat notifications,
                                            // FLAG_UPDATE_CURRENT lets the latest message's extras
                                            // replace earlier ones.
                                            pending = PendingIntent.getActivity(MyFirebaseMessagingService.this, 1, intent,
                                                    PendingIntent.FLAG_UPDATE_CURRENT);

                                            mBuilder =
                                                    new Notification.Builder(
                                                            MyFirebaseMessagingService.this)
                                                            .setAutoCancel(true)
                                                            .setTicker(messageBody)
                                                            .setContentTitle(notitletxt)
                                                            .setContentText(messageBody)
                                                            .setSmallIcon(R.drawable.icon)
                                                            .setContentIntent(pending)
                                                            .setOngoing(false)
                                                            .setNumber(1);
                                        }
                                        else {
                                            User sender = Configuration.findUserById(from_userid);
                                            notitletxt = BaseActivity.getUserFullName(sender);
                                            // In group chats the group name becomes the title, and
                                            // the text becomes "<sender>: <body>", for example
                                            // "<sender>: hello".
                                            String ntitle = chatGroup.getName();
                                            notitletxt = notitletxt + ": " + messageBody;
                                            intent = new Intent();
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            intent.putExtra("com.solnovik.confpal.c.activity.chat_group_id", chatGroupId);
                                            intent.putExtra("com.solnovik.confpal.c.activity.sync_time", chatGroup.getSince());
                                            intent.putExtra("com.solnovik.confpal.c.activity.name", chatGroup.getName());
                                            intent.putExtra("com.solnovik.confpal.c.activity.msgboard_id", chatGroup.getMsgboardId());

                                            intent.setClass(MyFirebaseMessagingService.this, ChatMsgActivity.class);
                                            pending = PendingIntent.getActivity(MyFirebaseMessagingService.this, 1, intent,
                                                    PendingIntent.FLAG_UPDATE_CURRENT);

                                            mBuilder =
                                                    new Notification.Builder(
                                                            MyFirebaseMessagingService.this)
                                                            .setAutoCancel(true)
                                                            .setTicker(notitletxt)
                                                            .setContentTitle(ntitle)
                                                            .setContentText(notitletxt)
                                                            .setSmallIcon(R.drawable.icon)
                                                            .setContentIntent(pending)
                                                            .setOngoing(false)
                                                            .setNumber(1);
                                        }
                                        notification = mBuilder.getNotification();
                                        manager = (NotificationManager) MyFirebaseMessagingService.this.getSystemService(
                                                Context.NOTIFICATION_SERVICE);
                                        if (manager != null) {
                                            // Every chat notification uses ID 103, so a message
                                            // from any group replaces the chat notification
                                            // already shown.
                                            manager.notify(
                                                    103,
                                                    notification);
                                        }
                                    }
                                    else if(chatGroup.getNewMsgs()>1)
                                    {
                                        if(chatGroup.getType() == 3)
                                        {
                                            User sender = Configuration.findUserById( from_userid);
                                            notitletxt = BaseActivity.getUserFullName(sender);
                                            // With 4 unread messages and body "hello", the ticker
                                            // and text read "[4]<sender>: hello". Only the latest
                                            // pushed body is shown.
                                            String multiticker = String.format("[%d]%s: %s",
                                                    chatGroup.getNewMsgs(),
                                                    notitletxt,
                                                    messageBody);
                                            intent = new Intent();
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            intent.putExtra("com.solnovik.confpal.c.activity.chat_group_id", chatGroupId);
                                            intent.putExtra("com.solnovik.confpal.c.activity.sync_time", chatGroup.getSince());

                                            // Unlike the single-message branches, this intent
                                            // carries only the group id and sync time before
                                            // opening ChatMsgActivity.
                                            intent.setClass(MyFirebaseMessagingService.this, ChatMsgActivity.class);
                                            pending = PendingIntent.getActivity(MyFirebaseMessagingService.this, 1, intent,
                                                    PendingIntent.FLAG_UPDATE_CURRENT);

                                            mBuilder =
                                                    new Notification.Builder(
                                                            MyFirebaseMessagingService.this)
                                                            .setAutoCancel(true)
                                                            .setTicker(multiticker)
                                                            .setContentTitle(notitletxt)
                                                            .setContentText(multiticker)
                                                            .setSmallIcon(R.drawable.icon)
                                                            .setContentIntent(pending)
                                                            .setOngoing(false)
                                                            .setNumber(1);
                                        }
                                        else {
                                            User sender = Configuration.findUserById(from_userid );
                                            // In a group chat with several unread messages, the
                                            // group name is the title and the counted line names
                                            // the latest sender.
                                            String grpName = chatGroup.getName();
                                            String multiticker = String.format("[%d]%s: %s",
                                                    chatGroup.getNewMsgs(),
                                                    BaseActivity.getUserFullName(sender),
                                                    messageBody);
                                            intent = new Intent();
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            intent.putExtra("com.solnovik.confpal.c.activity.chat_group_id", chatGroupId);
                                            intent.putExtra("com.solnovik.confpal.c.activity.sync_time", chatGroup.getSince());
                                            intent.setClass(MyFirebaseMessagingService.this, ChatMsgActivity.class);
                                            pending = PendingIntent.getActivity(MyFirebaseMessagingService.this, 1, intent,
                                                    PendingIntent.FLAG_UPDATE_CURRENT);

                                            mBuilder =
                                                    new Notification.Builder(
                                                            MyFirebaseMessagingService.this)
                                                            .setAutoCancel(true)
                                                            .setTicker(multiticker)
                                                            .setContentTitle(grpName)
                                                            .setContentText(multiticker)
                                                            .setSmallIcon(R.drawable.icon)
                                                            .setContentIntent(pending)
                                                            .setOngoing(false)
                                                            .setNumber(1);
                                        }

                                        notification = mBuilder.getNotification();
                                        manager = (NotificationManager) MyFirebaseMessagingService.this.getSystemService(
                                                Context.NOTIFICATION_SERVICE);
                                        if (manager != null) {
                                            // The same ID 103 is used as in the single-message
                                            // path, so going from one unread message to several
                                            // updates a single notification in place.
                                            manager.notify(
                                                    103,
                                                    notification);
                                        }

                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // A failed chat-group reload is ignored, so no chat notification
                            // appears for that message.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }
                );
            }
        }
    }
}
