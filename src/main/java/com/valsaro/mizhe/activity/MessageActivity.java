/*
 * Shows the system message list in a pull-to-refresh list and lets the user delete messages or
 * mark them read, singly or in bulk. Page 1 is loaded at start, on pull-down and on each
 * MessageListChangedEvent, and MessageScrollListener drives loadMoreMessages for later pages of
 * 10. The edit item opens an action mode whose clicks turn the adapter's selection, or every
 * loaded message, into the comma-separated mids string. markSelectedAsRead and onDialogConfirmed
 * send that string. onDestroy finishes whichever request objects the three request fields still
 * hold.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.MessageAdapter;
import com.valsaro.mizhe.data.MessageListChangedEvent;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.Message;
import com.valsaro.mizhe.model.MessageList;
import com.valsaro.mizhe.model.net.request.AddMessageDeleteRequest;
import com.valsaro.mizhe.model.net.request.AddMessageReadRequest;
import com.valsaro.mizhe.model.net.request.GetMessagesRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

/**
 * 系统消息列表
 */
@AnalyticsPage(value = "系统消息")
public class MessageActivity extends BaseSwipeBackActivity {

	PullToRefreshListView pullList;
	private ListView listView;
	View loadingView;
	EmptyView emptyView;
	MessageAdapter adapter;
	private ActionMode actionMode;

	/**
	 * Last page number loaded; loadMoreMessages asks for page + 1.
	 */
	int page;
	int totalCount;

	int lastPosition, selectedCount;
	int firstVisibleItem, visibleItemCount, totalItemCount;

	GetMessagesRequest messagesRequest;
	AddMessageDeleteRequest deleteRequest;
	private AddMessageReadRequest readRequest;

	/**
	 * Backs the edit actions: selected adapter positions index into this list, and the "all"
	 * actions walk it, so it must stay in step with the adapter's rows.
	 */
	List<Message> messages = new ArrayList<Message>();
	boolean hasMore = true;

	/**
	 * Each request kind has its own listener built with this activity, so first-page, next-page,
	 * delete and read replies are handled apart.
	 */
	private RequestListener<MessageList> messagesListener = new MessageFirstPageCallback(
			this);
	RequestListener<MessageList> loadMoreListener= new MessageNextPageCallback(
			this);
	RequestListener<CommonData> deleteListener = new MessageDeleteCallback(this);
	private RequestListener<CommonData> readListener = new MessageReadCallback(
			this);

	/**
	 * Both lists are cleared and rebuilt on every action click, so nothing carries over between
	 * actions.
	 */
	private List<Integer> selectedMids = new ArrayList<Integer>();
	private List<Integer> selectedPositions = new ArrayList<Integer>();

	/**
	 * 批量删除/设置已读传递的mids
	 */
	String mids = "";

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fragment_my_withdraw);

		mActionBar.setTitle("系统消息");
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);

		// Registration is what lets onEventMainThread receive MessageListChangedEvent.
		EventBus.getDefault().register(this);

		adapter = new MessageAdapter(this);

		pullList = (PullToRefreshListView) findViewById(R.id.listview);
		pullList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadMessages();
			}
		});

		listView = pullList.getRefreshableView();
		emptyView = (EmptyView) findViewById(R.id.ev_empty);
		listView.setEmptyView(emptyView);
		// The empty view is in its loading state until the first reply arrives.
		emptyView.showLoading();

		loadingView = LayoutInflater.from(this).inflate(R.layout.loading_view,
				null);
		loadingView.setVisibility(View.GONE);
		// The footer is added before setAdapter; on older Android versions addFooterView after
		// setAdapter throws.
		listView.addFooterView(loadingView);

		listView.setAdapter(adapter);

		loadMessages();
		// 加载更多
		listView.setOnScrollListener(new MessageScrollListener(this));
	}

	/**
	 * 加载下一页消息
	 */
	final void loadMoreMessages() {
		// The footer stays visible while the next page is requested.
		loadingView.setVisibility(View.VISIBLE);
		messagesRequest = new GetMessagesRequest();
		messagesRequest.setPage(page + 1).setPageSize(10);
		messagesRequest.setRequestListener(loadMoreListener);
		addRequestToQueue(messagesRequest);
	}

	/**
	 * Always asks for page 1 and replaces messagesRequest, so onDestroy only finishes the latest
	 * list request.
	 */
	final void loadMessages() {
		messagesRequest = new GetMessagesRequest();
		messagesRequest.setPage(1).setPageSize(10);
		messagesRequest.setRequestListener(messagesListener);
		addRequestToQueue(messagesRequest);
	}

	/**
	 * 批量消息设置已读
	 */
	public final void markSelectedAsRead() {
		// Sent with ApiRequestDispatcher.dispatch rather than addRequestToQueue, as is the delete
		// request.
		readRequest = new AddMessageReadRequest();
		readRequest.setMids(mids);
		readRequest.setRequestListener(readListener);
		ApiRequestDispatcher.dispatch(readRequest);
	}

	/**
	 * Positive button of the delete dialogs: deletes the messages in mids, read at the moment the
	 * button is tapped.
	 */
	final void onDialogConfirmed() {
		deleteRequest = new AddMessageDeleteRequest();
		deleteRequest.setMids(mids);
		deleteRequest.setRequestListener(deleteListener);
		ApiRequestDispatcher.dispatch(deleteRequest);
	}

	public final void enterEditMode() {
		actionMode = startSupportActionMode(new MessageDialogHost());
		adapter.setMultiSelect(true);
		// Pull-to-refresh is off during multi-select, keeping the list from reloading while
		// selected positions point into messages.
		pullList.setMode(Mode.DISABLED);
	}

	public final void exitEditMode() {
		if (actionMode != null) {
			// Finishing the action mode also runs onDestroyActionMode, which resets the same
			// adapter and pull mode.
			actionMode.finish();
		}
		adapter.setMultiSelect(false);
		adapter.notifyDataSetChanged();
		pullList.setMode(Mode.PULL_FROM_START);
		adapter.clearSelection();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		// menu.clear stops a rebuilt menu from stacking items; the edit item (id 9) only appears
		// when at least one message is loaded.
		if(messages.size()>0){
			menu.add(Menu.NONE, 9, Menu.NONE, R.string.cart_edit).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	final class MessageDialogHost implements ActionMode.Callback {
		final MessageActivity activity = MessageActivity.this;

		@Override
		public final boolean onCreateActionMode(ActionMode mode,
				Menu menu) {
			// Item ids 0 to 3 are the cases handled in onActionItemClicked.
			menu.add(Menu.NONE, 0, Menu.NONE, R.string.msg_delete)
					.setIcon(R.mipmap.ic_delete)
					.setShowAsAction(
							MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(Menu.NONE, 1, Menu.NONE, R.string.msg_flag_read)
					.setIcon(R.mipmap.ic_read)
					.setShowAsAction(
							MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(Menu.NONE, 2, Menu.NONE, R.string.msg_all_delete)
					.setShowAsAction(Menu.NONE);
			menu.add(Menu.NONE, 3, Menu.NONE, R.string.msg_all_read)
					.setShowAsAction(Menu.NONE);
			return true;
		}

		@Override
		public final void onDestroyActionMode(ActionMode mode) {
			// Cleared so a later exitEditMode does not finish a mode that is already gone.
			actionMode = null;
			pullList.setMode(Mode.PULL_FROM_START);
			adapter.setMultiSelect(false);
			adapter.clearSelection();
			adapter.notifyDataSetChanged();

			toolbar.setVisibility(View.VISIBLE);
		}

		@Override
		public final boolean onPrepareActionMode(ActionMode mode,
				Menu menu) {
			// The toolbar is hidden while the action mode bar is shown and restored in
			// onDestroyActionMode; returning false reports the menu as unchanged.
			toolbar.setVisibility(View.GONE);
			return false;
		}

		@Override
		public final boolean onActionItemClicked(ActionMode mode,
				MenuItem item) {
			switch (item.getItemId()) {
			case 3:// 全部已读
				selectedMids.clear();
				selectedPositions.clear();
				mids = "";
				// Only the messages loaded so far are included, not every page on the server.
				for (Message msg : messages) {
					selectedMids.add(msg.mid);
				}
				// Joins the ids with commas, e.g. mids 5, 8 and 12 give "5,8,12"; with no messages
				// mids stays "".
				if (selectedMids.size() > 0) {
					if (selectedMids.size() == 1)
						mids += selectedMids.get(0);
					else if (selectedMids.size() > 1) {
						mids += selectedMids.get(0);
						for (int j = 1; j < selectedMids.size(); j++) {
							mids += "," + selectedMids.get(j);
						}
					}
				}
				// Sent without checking for an empty list, unlike case 1.
				markSelectedAsRead();
				break;
			case 0:// 批量删除消息
				selectedMids.clear();
				selectedPositions.clear();
				mids = "";
				// The selected map holds position to selected flag; only entries set to true
				// count, in the map's iteration order.
				for (Entry<Integer, Boolean> entry : adapter
						.getSelectedMap().entrySet()) {
					if (entry.getValue()) {
						selectedPositions.add(entry.getKey());
						int selectedPosition = entry.getKey();
						selectedMids.add(messages.get(selectedPosition).mid);
					}
				}
				if (selectedMids.size() > 0) {
					if (selectedMids.size() == 1)
						mids += String.valueOf(selectedMids.get(0));
					else if (selectedMids.size() > 1) {
						mids += String.valueOf(selectedMids.get(0));
						for (int j = 1; j < selectedMids.size(); j++) {
							mids += "," + String.valueOf(selectedMids.get(j));
						}
					}
				}
				// With nothing selected only a toast is shown and no request is made.
				if (selectedMids.size() == 0) {
					ToastUtils.showToast("您还未选中消息,点击选中消息", Toast.LENGTH_SHORT);
				} else {
					// The dialog's buttons are given this callback; mids already holds the joined
					// ids when it opens.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MessageActivity.this);
					builder.setMessage("确定要删除选中的消息吗？")
							.setNegativeButton("取消", new DeleteCancelListener(this))
							.setPositiveButton("确定", new DeleteConfirmListener(this));
					builder.show();
				}

				break;
			case 1:// 批量消息设置已读
				selectedMids.clear();
				selectedPositions.clear();
				mids = "";
				for (Entry<Integer, Boolean> entry : adapter
						.getSelectedMap().entrySet()) {
					if (entry.getValue()) {
						selectedPositions.add(entry.getKey());
						int selectedPosition = entry.getKey();
						selectedMids.add(messages.get(selectedPosition).mid);
					}
				}
				if (selectedMids.size() > 0) {
					if (selectedMids.size() == 1)
						mids += String.valueOf(selectedMids.get(0));
					else if (selectedMids.size() > 1) {
						mids += String.valueOf(selectedMids.get(0));
						for (int j = 1; j < selectedMids.size(); j++) {
							mids += "," + String.valueOf(selectedMids.get(j));
						}
					}
				}
				if (selectedMids.size() == 0) {
					ToastUtils.showToast("您还未选中消息,点击选中消息", Toast.LENGTH_SHORT);
				} else {
					// Runs only when at least one message is selected.
					markSelectedAsRead();
				}
				break;
			case 2:// 全部删除
				selectedMids.clear();
				selectedPositions.clear();
				mids = "";
				for (Message msg : messages) {
					selectedMids.add(msg.mid);
				}
				if (selectedMids.size() > 0) {
					if (selectedMids.size() == 1)
						mids += String.valueOf(selectedMids.get(0));
					else if (selectedMids.size() > 1) {
						mids += String.valueOf(selectedMids.get(0));
						for (int j = 1; j < selectedMids.size(); j++) {
							mids += "," + String.valueOf(selectedMids.get(j));
						}
					}
				}
				// Unlike case 0, the dialog opens even when no messages are loaded.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MessageActivity.this);
				builder.setMessage("确定要删除本页所有的消息吗？")
						.setNegativeButton("取消", new DeleteCancelListener(this))
						.setPositiveButton("确定", new DeleteConfirmListener(this));
				builder.show();
				break;
			}
			return true;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// 9 is the edit item added in onCreateOptionsMenu.
		case 9:
			enterEditMode();
			break;
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return true;
	};
	
	/**
	 * EventBus calls this on the main thread; the list is reloaded from page 1.
	 */
	public void onEventMainThread(MessageListChangedEvent event) {
		loadMessages();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each field holds only the latest request of its kind, so earlier ones are not finished
		// here.
		if (messagesRequest != null)
			messagesRequest.finish();
		if (deleteRequest != null)
			deleteRequest.finish();
		if (readRequest != null) {
			readRequest.finish();
		}
	}
}
