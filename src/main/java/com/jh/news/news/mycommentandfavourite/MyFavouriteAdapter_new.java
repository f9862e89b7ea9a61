/*
 * Shows the user's favourited news as a list grouped by favourite date, where each row has a title
 * that opens the article and a button that removes the favourite. Tapping a title opens the video
 * content screen when the publish method is 2; otherwise ToNewsContentByNewsStatus picks the
 * screen from the news state. A removal runs through a network check, a confirmation dialog and a
 * progress dialog, then a RemoveFavoriteTask on the executor. Its result callback removes the row
 * at deletIndex, lowers the count in myFavourite, deletes the local record and posts
 * REFRESH_FAVORITE so mHandler asks myFavourite to reload.
 */
package com.jh.news.news.mycommentandfavourite;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.bean.ContextDTO;
import com.jh.common.dialog.ProgressDialog;
import com.jh.common.utils.DateUtils;
import com.jh.net.NetworkUtils;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.favor.controller.RemoveFavoriteTask;
import com.jh.news.imageandtest.bean.JudgeAtlas;
import com.jh.news.news.activity.MyCommentAndFavouriteActivity_new;
import com.jh.news.news.activity.NewsContentActivity_forVideo;
import com.jh.news.news.activity.NewsDialog;
import com.jh.news.news.db.NewsFavouriteDBHelper;
import com.jh.news.news.model.ReturnNewsDTO;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.List;

public class MyFavouriteAdapter_new extends BaseAdapter {
	private LayoutInflater inflater;
	private ProgressDialog dialogDelete;
	private MyCommentAndFavouriteActivity_new context;
	private List<ReturnNewsDTO> myAllFavouriteNews;
	private NewsContentOnClickListener newsContentOnClickListener = new NewsContentOnClickListener();
	private DeleteOnClickListener deleteOnClickListener = new DeleteOnClickListener();
	private ConcurrenceExcutor concurrenceExcutor;
	/**
	 * Set true when a removal task is queued and cleared by the result callback; while true,
	 * delete taps open no new confirmation dialog.
	 */
	private boolean isDeleting = false;
	/**
	 * Position of the row whose removal is in flight, read by the result callback to know which
	 * row to drop; -1 when none is pending.
	 */
	private int deletIndex = -1;
	private MyFavourite myFavourite;
	/**
	 * Message code that mHandler answers by reloading the favourites.
	 */
	public static final int REFRESH_FAVORITE = 273;

	/**
	 * 拿到文章数据来源及实例化视图
	 * */
	public MyFavouriteAdapter_new(
			MyCommentAndFavouriteActivity_new context,
			List<ReturnNewsDTO> myAllFavouriteNews, MyFavourite myFavourite) {

		this.myAllFavouriteNews = myAllFavouriteNews;
		this.context = context;
		this.myFavourite = myFavourite;
		concurrenceExcutor = new ConcurrenceExcutor(2);
		if (context != null) {
			inflater = LayoutInflater.from(context);
		}

	}

	/**
	 * Copies the new items into the list object already held, rather than swapping the reference,
	 * then redraws; the caller's list passed to the constructor is the same object and changes
	 * too.
	 */
	public void resetData(List<ReturnNewsDTO> myAllFavouriteNews) {
		this.myAllFavouriteNews.clear();

		this.myAllFavouriteNews.addAll(myAllFavouriteNews);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.myAllFavouriteNews.size();
	}

	@Override
	public Object getItem(int position) {
		return this.myAllFavouriteNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are never enabled as list items, so taps reach only the title and delete views, which
	 * carry their own listeners.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = null;
		ViewHolder holder = null;
		if (convertView != null) {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		} else {
			// The constructor leaves the inflater null when it got a null context, so it is
			// created lazily here.
			if (inflater == null) {
				inflater = LayoutInflater.from(context);
			}
			v = inflater.inflate(R.layout.activity_my_favourite_item, null);
			holder = new ViewHolder();
			holder.ivLine = (ImageView) v
					.findViewById(R.id.activity_my_favourite_item_line);
			holder.tvDate = (TextView) v
					.findViewById(R.id.activity_my_favourite_item_date);
			holder.rlItem = (LinearLayout) v
					.findViewById(R.id.activity_my_favourite_item_rl);
			holder.tvTitle = (TextView) v
					.findViewById(R.id.activity_my_favourite_item_content_title);
			holder.ivDelete = (RelativeLayout) v
					.findViewById(R.id.activity_my_favourite_item_content_delete);
			holder.news_comment_list_line = v.findViewById(R.id.news_comment_list_line);
			holder.news_comment_list_line_bottom = v.findViewById(R.id.news_comment_list_line_bottom);
			v.setTag(holder);
		}

		ReturnNewsDTO news = myAllFavouriteNews.get(position);
		// The year-less date string serves both as the row label and as the key compared with the
		// previous row to group items by day.
		String strDate = DateUtils.getStringTime_NoYear(news.getFavoriteDate().getTime(), false);
		holder.tvDate.setText(strDate);
		String title = news.getTitle();
		if (title == null) {
			title = "";
		}
		holder.tvTitle.setText(title);
		// These defaults are applied on every bind because views are recycled. The date is shown
		// and the lines are hidden, so position 0 always shows its date.
		holder.tvDate.setVisibility(View.VISIBLE);
		holder.ivLine.setVisibility(View.GONE);
		holder.news_comment_list_line.setVisibility(View.GONE);
		if(position > 0){
			ReturnNewsDTO oldNews  = myAllFavouriteNews.get(position-1);
			String oldDate = DateUtils.getStringTime_NoYear(oldNews.getFavoriteDate().getTime(), false);
			if(strDate.equals(oldDate)){
				holder.news_comment_list_line.setVisibility(View.VISIBLE);
				holder.tvDate.setVisibility(View.GONE);
			}else{
				holder.news_comment_list_line.setVisibility(View.GONE);
				holder.tvDate.setVisibility(View.VISIBLE);
			}
		}
		// Only the last row shows the bottom line.
		if(position == myAllFavouriteNews.size()-1){
			holder.news_comment_list_line_bottom.setVisibility(View.VISIBLE);
		}else{
			holder.news_comment_list_line_bottom.setVisibility(View.GONE);
		}
		
		// Positions and items are written into the tags on every bind because a recycled view may
		// still hold another row's values.
		holder.ivDelete.setTag(position);
		holder.ivDelete.setOnClickListener(deleteOnClickListener);
		holder.tvTitle.setTag(R.id.scrollgridview_default_news, news);
		holder.tvTitle.setTag(R.id.scrollgridview_part_position, position);
		holder.tvTitle.setOnClickListener(newsContentOnClickListener);
		return v;
	}

	private static class ViewHolder {
		private ImageView ivLine;
		private TextView tvDate;
		private ImageView ivPic;
		private LinearLayout rlItem;
		private TextView tvTitle;
		private RelativeLayout ivDelete;
		private View news_comment_list_line;
		private View news_comment_list_line_bottom;

	}

	private class NewsContentOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			ReturnNewsDTO dto = (ReturnNewsDTO) v
					.getTag(R.id.scrollgridview_default_news);
			// Publish method 2 opens the video screen with a one-item list and request code 5000;
			// any other value is routed by news state.
			if (dto.getPublishMethod() == 2) {
				List<ReturnNewsDTO> listDTO = new ArrayList<ReturnNewsDTO>();
				listDTO.add(dto);
				NewsContentActivity_forVideo.startNewsContentActivitywithClass(
						context, listDTO, 0, "", "", 5000,NewsContentActivity_forVideo.class);
			} else {
				ToNewsContentByNewsStatus.gotoContent(context,
						dto.getNewsState(), dto.getNewsId(), dto.getTitle(),
						dto.getContent(), dto.getDetailUrl(),
						dto.getShareUrl());
			}

		}

	}

	private class DeleteOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Network is checked before the confirmation dialog, so when offline only a toast
			// appears and no dialog opens.
			if (NetworkUtils.isNetworkAvailable(context)) {
				int position = (Integer) v.getTag();
				deleteCurrentFavourite(position);
			} else {
				Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
		}

	}

	private NewsDialog newsDialog;

	/**
	 * The left button confirms: it closes the dialog, shows a non-cancelable progress dialog,
	 * records the position and queues the task. The right button only closes the dialog.
	 */
	private void deleteCurrentFavourite(final int position) {
		if (!isDeleting) {
			newsDialog = new NewsDialog(context, context
					.getString(R.string.clear_current_favourite), true);
			newsDialog.setLeftButtonOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					newsDialog.dismiss();
					dialogDelete = new ProgressDialog(context, context
							.getString(R.string.is_deleteing), false);
					dialogDelete.show();
					// The item is looked up at confirm time from the position captured at bind
					// time.
					BaseTask removeTask = new RemoveFavoriteTask(
							myAllFavouriteNews.get(position), removeResult);
					isDeleting = true;
					deletIndex = position;
					concurrenceExcutor.addTask(removeTask);
				}
			});

			newsDialog.setRightButtonOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					newsDialog.dismiss();
				}
			});
			newsDialog.show();
		}
	}

	/**
	 * Both a true result and an error equal, ignoring case, to the article_deleted string count as
	 * a removal: count lowered, row dropped, local record deleted, success toast, refresh posted.
	 * Any other error keeps the row and shows the failure toast.
	 */
	private IAddResult removeResult = new IAddResult() {
		@Override
		public void success(Object object) {
			dialogDelete.dismiss();
			ReturnNewsDTO returnNewsDTO =null;
			try {
				returnNewsDTO = (ReturnNewsDTO) object;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (returnNewsDTO.isResult()) {
				myFavourite.setNumberSubtract();
				// The row is removed by its stored index, not by matching the returned item.
				myAllFavouriteNews.remove(deletIndex);
				deletIndex = -1;
				notifyDataSetChanged();
				isDeleting = false;
				Toast.makeText(context,
						context.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
				NewsFavouriteDBHelper.getInstance().delete(
						returnNewsDTO.getNewsId(), ContextDTO
								.getUserId(), null);
				// A Handler made with no arguments uses the looper of the thread that built the
				// adapter, so the reload runs on that thread.
				mHandler.sendEmptyMessage(REFRESH_FAVORITE);
			} else {
				String error = returnNewsDTO.getError();
				// An already-deleted article is treated as a successful removal, because the
				// favourite has nothing left to point to.
				if (error != null && error
						.equalsIgnoreCase(context.getString(R.string.article_deleted))) {
					myFavourite.setNumberSubtract();
					myAllFavouriteNews.remove(deletIndex);
					deletIndex = -1;
					notifyDataSetChanged();
					isDeleting = false;
					NewsFavouriteDBHelper.getInstance().delete(
							returnNewsDTO.getNewsId(), ContextDTO
									.getUserId(), null);
					Toast.makeText(context,
							context.getString(R.string.delete_success), Toast.LENGTH_SHORT)
							.show();
					mHandler.sendEmptyMessage(REFRESH_FAVORITE);
				} else {
					isDeleting = false;
					Toast.makeText(context,
							context.getString(R.string.delete_falied), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

		@Override
		public void fail(Object object) {
			// On failure the row is kept and isDeleting is cleared, so the user can try again.
			dialogDelete.dismiss();
			isDeleting = false;
			Toast.makeText(context, context.getString(R.string.delete_falied),
					Toast.LENGTH_SHORT).show();
		}
	};
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == REFRESH_FAVORITE){
				myFavourite.reloadData();
			}
		}
		
	};
	private JudgeAtlas judgeAtlas;

	class ReqNewsTypeDto {

		private String newsid;

		public String getNewsid() {
			return newsid;
		}

		public void setNewsid(String newsid) {
			this.newsid = newsid;
		}

	}
}
