package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.SwipeItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.helper.SmileySpanHelper;
import com.lanmelix.mobdoc.doc.request.LocalBeanListRequest;
import com.lanmelix.mobdoc.doc.request.LoadSelectedIdsTask;
import com.lanmelix.mobdoc.doc.util.DateUtils;
import com.lanmelix.mobdoc.doc.widget.roundedimageview.RoundedImageView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for conversation rows. It attaches itself to the list view when constructed and also
 * handles the swipe-menu actions.
 */
public class ConversationListAdapter extends DataRequestAdapter
        implements SwipeMenuListView.OnMenuItemClickListener
{
  /**
   * Built once per adapter and reused for every avatar load in bindConversation.
   */
  private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
          .cloneFrom(AppManager.getDefaultImageOptions()).showImageOnLoading(0)
          .build();

  @Override
  protected void bindView(Object holder, int position, View v, ViewGroup parent, Object dataItem) {
    bindConversation((ConversationHolder) holder, position, v, parent, (SwipeItem) dataItem);
  }

  @Override
  protected Object createHolder(View view) {
    return findHolderViews(view);
  }

  public ConversationListAdapter(ListView listView, LocalBeanListRequest request) {
    this(listView, request, (List<SwipeItem>) null);
  }

  public ConversationListAdapter(ListView listView, LocalBeanListRequest request
          , List<SwipeItem> items)
  {
    this(listView, request, (IntListener) null, items);
  }

  /**
   * The constructor calls setAdapter itself, so callers must not need to. super runs first, so the
   * base state exists before the list queries this adapter.
   */
  public ConversationListAdapter(ListView listView, LocalBeanListRequest request
          , IntListener countListener, List<SwipeItem> items)
  {
    super(listView.getContext(), request, countListener, items);
    listView.setAdapter(this);
  }

  @Override
  protected View createItemView(Context context) {
    return LayoutInflater.from(context).inflate(R.layout.conversation_itemt_layout, null);
  }

  protected ConversationHolder findHolderViews(View view) {
    ConversationHolder holder = new ConversationHolder();
    holder.avatarView = (RoundedImageView) view.findViewById(R.id.avatar_id);
    holder.nameView = (TextView) view.findViewById(R.id.name_id);
    holder.contentView = (TextView) view.findViewById(R.id.content_id);
    holder.timeView = (TextView) view.findViewById(R.id.time_id);
    holder.unreadView = (TextView) view.findViewById(R.id.common_unread);
    holder.readPointView = (TextView) view.findViewById(R.id.common_read_point);
    holder.consultIcon = (ImageView) view.findViewById(R.id.consult_id);
    return holder;
  }

  /**
   * Only chat types 1 and 2 set the avatar. Any other type leaves whatever image the recycled row
   * view already shows.
   */
  protected void bindConversation(ConversationHolder holder, int position, View convertView
          , ViewGroup parent, SwipeItem conversation)
  {
    int chatType = conversation.getChatType();
    int unreadCount = conversation.getUnreadCount();
    int unsentCount = conversation.getUnsentCount();
    // users of role 4 get a dot for any pending count instead of the number badge
    boolean showPatientUnread = AppManager.getInstance().getAccount().getUser().getRole() == 4;

    switch (chatType) {
      case 1:
        ImageLoader.getInstance().displayImage(conversation.getAvatar() == null
                ? "" : conversation.getAvatar(), holder.avatarView, displayOptions);
        break;
      case 2:
        holder.avatarView.setImageResource(R.drawable.team_group_ic);
        break;
    }

    String name = conversation.getName() == null ? "" : conversation.getName();
    holder.nameView.setText(name);

    int state;
    // Contact state is looked up only for chat type 1. Other types get -1, which always falls
    // through to the default name color.
    if (conversation.getChatType() == 1) {
      state = DbHelper.getInstance().getContactState(conversation.getChatId());
    } else {
      state = -1;
    }

    // Contact states 4 and 5 draw the name in the main color.
    int colorId = (state == 4 || state == 5) ? R.color.main_color
            : R.color.patient_card_text_color;
    holder.nameView.setTextColor(ContextCompat.getColor(getContext(), colorId));

    // TextUtils.isEmpty treats both null and "" as empty, so the row hides the content line in
    // either case.
    holder.contentView.setText(conversation.getContent() == null
            ? "" : SmileySpanHelper.getSpannable(getContext(), conversation.getContent()));
    holder.contentView.setVisibility(TextUtils.isEmpty(conversation.getContent()) ? View.GONE : View.VISIBLE);

    // A time of 0 or less shows a blank time instead of a formatted one.
    holder.timeView.setText(conversation.getTime() > 0 ? DateUtils.formatTime(conversation.getTime()) : "");

    holder.consultIcon.setVisibility(conversation.getConsultType() == 1 ? View.GONE : View.VISIBLE);

    // For other roles, the dot shows only when nothing is unsent and unread > 0, e.g. unsent 0 and
    // unread 3. For role 4, any unsent or unread count shows the dot.
    holder.readPointView.setVisibility((!showPatientUnread && unsentCount < 1 && unreadCount > 0)
            || (showPatientUnread && (unsentCount > 0 || unreadCount > 0))
            ? View.VISIBLE : View.INVISIBLE);
    // The count is capped for display, e.g. 150 becomes "99+".
    holder.unreadView.setText(unsentCount > 99 ? "99+" : String.valueOf(unsentCount));
    // INVISIBLE rather than GONE keeps the badge's space, so the row layout doesn't shift.
    holder.unreadView.setVisibility(!showPatientUnread && unsentCount > 0
            ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Rows with unsent messages are type 1. onMenuItemClick reads this back through
   * menu.getViewType() to choose the actions. Every type must stay below getViewTypeCount().
   */
  @Override
  public int getItemViewType(int position) {
    SwipeItem item = (SwipeItem) getItem(position);
    return item.getUnsentCount() > 0 ? 1 : 0;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  /**
   * Type 1 menus: index 0 sets status 0, redraws and deletes the stored messages; index 1 removes
   * the conversation. Menus of any other type remove the conversation whatever the index.
   */
  @Override
  public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
    SwipeItem item = (SwipeItem) getItem(position);
    if (item != null) {
      switch (menu.getViewType()) {
        case 1:
          switch (index) {
            case 0:
              Analytics.onEvent(getContext(), "comm_list", "comm_left_swipe_read");
              item.setStatus(0);
              notifyDataSetChanged();
              DbHelper.getInstance().deleteMessages(item.getChatId());
              break;
            case 1:
              Analytics.onEvent(getContext(), "comm_list", "comm_left_swipe_delete");
              removeConversation(item);
              break;
          }
          break;
        default:
          removeConversation(item);
          break;
      }
    }
    return false;
  }

  /**
   * Null is ignored. The task runs with the chat id and type, then the chat records are deleted
   * from DbHelper, and the item leaves the adapter.
   */
  private void removeConversation(SwipeItem item) {
    if (item != null) {
      new LoadSelectedIdsTask(item.getChatId(), item.getChatType())
              .execute();
      DbHelper.getInstance().deleteChatRecords(item.getChatId());
      removeItem(item);
    }
  }

  /**
   * Sorts the caller's list in place before the base class takes it.
   */
  @Override
  public void replaceItems(List items) {
    // items with pending messages first, the rest newest first
    Collections.sort(items, new Comparator<SwipeItem>() {
      @Override
      public int compare(SwipeItem lhs, SwipeItem rhs) {
        // Items with unsent > 0 come first. Otherwise time is descending, e.g. times 200 and 100
        // put 200 first.
        return lhs.getUnsentCount() > 0 ? (rhs.getUnsentCount() > 0 ? 0 : -1) : rhs.getUnsentCount() > 0 ? 1 : (int) (rhs.getTime() - lhs.getTime());
      }
    });

    super.replaceItems(items);
  }

  /**
   * An empty list passes 0 as the start time. The adapter reloads only when DbHelper.hasRecord
   * returns true.
   */
  public void refreshUnreadState() {
    long startTime = getItems().isEmpty() ? 0 : ((SwipeItem) getItems().get(0)).getStartTime();
    if (DbHelper.getInstance().hasRecord(startTime)) {
      refresh();
    }
  }

  /**
   * Holds the views found once per row view, so binding skips findViewById.
   */
  static class ConversationHolder {
    RoundedImageView avatarView;
    TextView nameView;
    TextView contentView;
    TextView timeView;
    TextView unreadView;
    TextView readPointView;
    ImageView consultIcon;
  }
}
