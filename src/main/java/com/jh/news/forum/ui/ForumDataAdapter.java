/*
 * Binds a list of forum posts (ReturnNewsDTO items held in a PartDTO) to row views and handles the
 * clicks on those rows. Data comes in through setDataList, which posts notifyDataSetChanged. That
 * method copies the part's default news into tempList, the snapshot that getCount, getItem and
 * getView read. getForumView reuses one ViewHolder per row and runs a fixed series of binders; the
 * praise and favourite binders query local databases through callbacks and post their results back
 * through the shared handler. onClick finds the post from each view's tag, and the pull-down
 * dialog's buttons call pullFunction to report, favourite or copy a link.
 */
package com.jh.news.forum.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DependencyManage.MyPersonalPagerReflction;
import com.DependencyManage.SquareReflction;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.image.ImageLoader;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.utils.DateUtils;
import com.jh.net.NetworkUtils;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.favor.controller.RemoveFavoriteTask;
import com.jh.news.forum.bean.AuthorData;
import com.jh.news.forum.callback.IForumCollectionCallback;
import com.jh.news.forum.callback.IForumImageItemClick;
import com.jh.news.forum.callback.IForumShare;
import com.jh.news.forum.database.ForumAuthorDB;
import com.jh.news.forum.task.ForumCollectionTask;
import com.jh.news.forum.view.ForumPullFunctionDialog;
import com.jh.news.forum.view.PredicateLayout;
import com.jh.news.more.activity.NewsSearchActivity;
import com.jh.news.news.activity.NewsCommentActivity;
import com.jh.news.news.activity.NewsReportActivity;
import com.jh.news.news.db.NewsFavouriteDBHelper;
import com.jh.news.news.db.NewsPraiseStepDBHelper;
import com.jh.news.news.model.PostCommentDTO;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.HttpRequestUtil;
import com.jh.news.v4.PartDTO;
import com.jh.news.v4.PartListDBHelper;
import com.jh.persistence.db.DBExecutorHelper.FinishDBTask;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.List;

public class ForumDataAdapter extends BaseAdapter implements OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private IForumShare shareCallback;
	private IForumImageItemClick imageClickCallback;
	private PartDTO part=new PartDTO();
	/**
	 * Escaped because String.split takes a regular expression, where a bare | would mean
	 * alternation and split between every character.
	 */
	private String split = "\\|";
	private int gender_female = R.drawable.female;
	private int gender_male = R.drawable.male;
	/**
	 * Column widths for the picture grid, fixed once from the screen width in the constructor: two
	 * thirds of the screen for a lone picture, a quarter for multi-picture grids.
	 */
	private int SINGLEWIDTH;
	private int MULTIWIDTH;
	private ClipboardManager mClipboardManager;
	private ForumPullFunctionDialog pullDialog;
	private ConcurrenceExcutor excutor;
	/**
	 * Action codes passed from the pull dialog's three buttons to pullFunction.
	 */
	private static final int Function_collection = 1;
	private static final int Function_copy = 2;
	private static final int Function_report = 3;
	/**
	 * Snapshot of the part's default news; it changes only inside notifyDataSetChanged, so a
	 * replaced PartDTO is not seen by getCount or getView until that runs.
	 */
	private List<Object> tempList=new ArrayList<Object>();
	/**
	 * Used only through post. The no-argument Handler binds to the looper of the thread that
	 * builds the adapter, so every refresh posted from database callbacks or the praise thread
	 * runs on that thread.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
		
	};

	public IForumShare getShareCallback() {
		return shareCallback;
	}

	public void setShareCallback(IForumShare shareCallback) {
		this.shareCallback = shareCallback;
	}

	public IForumImageItemClick getImageClickCallback() {
		return imageClickCallback;
	}

	public void setImageClickCallback(IForumImageItemClick imageClickCallback) {
		this.imageClickCallback = imageClickCallback;
	}

	public ForumDataAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		SINGLEWIDTH = ImageLoader.getInstance(context).getScreenWidth() * 2
				/ 3;
		MULTIWIDTH = ImageLoader.getInstance(context).getScreenWidth() / 4;
		mClipboardManager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		tempList=new ArrayList<Object>();
		// All three dialog buttons read the post back from pullDialog.getData(), which onClick
		// sets just before showing the dialog, so each action applies to the row whose pull button
		// was last tapped.
		if (pullDialog == null) {
			pullDialog = new ForumPullFunctionDialog(context);
			pullDialog.setCopyListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pullFunction(pullDialog.getData(), Function_copy);
				}
			});
			pullDialog.setCollectionListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pullFunction(pullDialog.getData(), Function_collection);
				}
			});
			pullDialog.setReportListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pullFunction(pullDialog.getData(), Function_report);
				}
			});
			if (excutor == null) {
				excutor = new ConcurrenceExcutor(10);
			}
		}
	}

	/**
	 * Runs the action chosen in the pull-down dialog (report, favourite or copy link).
	 */
	protected void pullFunction(Object obj, int functionType) {
		// Any object that is not a ReturnNewsDTO, null included, skips every action, but the
		// dialog is still cancelled at the end.
		if (obj != null && obj instanceof ReturnNewsDTO) {
			ReturnNewsDTO news = (ReturnNewsDTO) obj;
			if (functionType == Function_report) {
				// Reporting needs both a network connection and a logged-in user. With no network
				// only a toast is shown; with network but no login the login screen opens instead.
				if (NetworkUtils.isNetworkAvailable(context)) {
					if (ILoginService.getIntance().isUserLogin()) {
						Intent intent = new Intent(context,
								NewsReportActivity.class);
						intent.putExtra("NewsID",
								news.getNewsId());
						intent.putExtra("NewsTitle",
								news.getTitle());
						context.startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
				} else {
					BaseToastV.getInstance(context).showToastShort("\u8bf7\u68c0\u67e5\u7f51\u7edc");
				}
			} else if (functionType == Function_collection) {
				if (ILoginService.getIntance().isUserLogin()) {
					// The favourite state used here was set on the DTO by setFavStatus at bind
					// time or by an earlier add or remove, so it decides whether this tap adds or
					// removes.
					if (news.isCurrentUserFavStatus()) {
						removeFavorite(news);
					} else {
						addFavorite(news);
					}

				} else {
					BaseToastV.getInstance(context).showToastShort("\u8bf7\u5148\u767b\u5f55");
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			} else if (functionType == Function_copy) {
				clipbarForumUrl(news);
			}
		}
		pullDialog.cancel();
	}

	/**
	 * Adds the post to the favourites.
	 * 
	 * @param news
	 */
	private void addFavorite(final ReturnNewsDTO news) {
		// The success callback refreshes the list through the handler, so the redraw runs on the
		// handler's thread. The task is queued only when the executor does not already report it
		// as present.
		ForumCollectionTask task = new ForumCollectionTask(news, context);
		task.setCallback(new IForumCollectionCallback() {
			@Override
			public void collectionSuccess() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});
			}
		});
		if (!excutor.hasTask(task)) {
			excutor.addTask(task);
		}
	}

	/**
	 * Removes the post from the favourites.
	 * 
	 * @param news
	 */
	private void removeFavorite(final ReturnNewsDTO news) {
		RemoveFavoriteTask task = new RemoveFavoriteTask(news, new IAddResult() {

			@Override
			public void success(Object object) {
				// A reply whose error text equals this fixed message keeps the post marked as a
				// favourite and shows that message. Any other successful reply clears the flag,
				// deletes the local favourite row for the current user and shows a confirmation
				// toast.
				if(((ReturnNewsDTO) object).getError().equals("\u6587\u7ae0\u5df2\u5220\u9664")){
					news.setCurrentUserFavStatus(true);
					BaseToastV.getInstance(context).showToastShort(String.valueOf(((ReturnNewsDTO) object).getError()));
				}else{
					news.setCurrentUserFavStatus(false);
					NewsFavouriteDBHelper.getInstance().delete(
									((ReturnNewsDTO) object).getNewsId(),ContextDTO.getUserId(), null);
					BaseToastV.getInstance(context).showToastShort("\u53d6\u6d88\u6536\u85cf");
				}
			}

			@Override
			public void fail(Object object) {
				// On failure the post stays marked as a favourite, so the dialog keeps offering
				// removal.
				news.setCurrentUserFavStatus(true);
	         	BaseToastV.getInstance(context).showToastShort("\u53d6\u6d88\u5931\u8d25");

			}
		});
		if (!excutor.hasTask(task)) {
			excutor.addTask(task);
		}
	}

	/**
	 * Copies the post url to the clipboard.
	 * */
	private void clipbarForumUrl(ReturnNewsDTO news) {
		// The configured base address is joined directly to the path, so it must end with its own
		// separator. For a base B, news id 42 and app id A the copied text is
		// "Bview/Index?id=42&appId=A".
		mClipboardManager.setText(AddressConfig.getInstance().getAddress(
				"NewsAddress")
				+ "view/Index?id=" + news.getNewsId()
				+ "&appId=" + AppSystem.getInstance().getAppId());
		BaseToastV.getInstance(context).showToastShort("\u590d\u5236\u6210\u529f");
	}

	/**
	 * Posted from the praise-state database callback to set the praise button's selected look on
	 * the handler's thread. It carries the post it was made for, because the row may have been
	 * rebound to another post by the time it runs.
	 */
	class NotifyPraiseRunnable implements Runnable {
		boolean selected;
		ImageButton view;
		ReturnNewsDTO news;

		private NotifyPraiseRunnable(ImageButton view, boolean selected, ReturnNewsDTO news) {
			this.selected = selected;
			this.view = view;
			this.news = news;
		}

		@Override
		public void run() {
			// A row recycled for another post before this ran keeps that post's state.
			if (view.getTag() == news) {
				view.setSelected(selected);
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Rebuilds the snapshot from the current part before telling the list to redraw, so every
		// refresh path, including the ones posted from callbacks, picks up the latest default
		// news.
		tempList.clear();
		List<ReturnNewsDTO> defaultNews = part.getDefaultNews();
		tempList.addAll(defaultNews);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tempList.size();
	}

	@Override
	public Object getItem(int position) {
		return tempList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable across a reorder of the list.
		return position;
	}

	private void setForumContent(ViewHolder holder, ReturnNewsDTO newsDTO) {
		String content = newsDTO.getContent();
		// Null and empty content both show as blank. Text of 140 characters or more is cut to its
		// first 140 characters plus "...", so a 200-character post shows 143 characters and an
		// exactly 140-character post still gets the ellipsis.
		if (TextUtils.isEmpty(content)) {
			content = "";
		} else if (content.length() >= 140) {
			content = content.substring(0, 140) + "...";
		}
		holder.forum_content.setText(content);
	}

	private void setForumTopStatus(ViewHolder holder, ReturnNewsDTO newsDTO) {
		// Only an onTop value of 1 shows the top banner. The row's own pull button is then made
		// INVISIBLE, which keeps its layout space, while the banner brings its own pull button.
		if (newsDTO.getOnTop() == 1) {
			holder.forum_ontop_rl.setVisibility(View.VISIBLE);
			holder.forum_item_pull_btn.setVisibility(View.INVISIBLE);
		} else {
			holder.forum_ontop_rl.setVisibility(View.GONE);
			holder.forum_item_pull_btn.setVisibility(View.VISIBLE);
		}
	}

	private void setForumPicShow(ViewHolder holder, ReturnNewsDTO newsDTO) {
		String[] urls = new String[0];
		String Url = newsDTO.getPicMinMore();
		if (!TextUtils.isEmpty(Url)) {
			// Trailing empty pieces are dropped by split, so "a|b|" gives two URLs, but a
			// non-empty string always yields at least one element, which keeps urls[0] below in
			// range.
			urls = Url.split(split);
		}
		if (!TextUtils.isEmpty(Url)) {
			holder.forum_imageshow_gv.setVisibility(View.VISIBLE);
			int contentImageLength = urls.length;
			// Column layout follows the picture count: one picture gets a single wide column,
			// exactly four get a 2x2 grid, and any other count (for example 2, 3 or 9) gets three
			// columns at quarter-screen width.
			if (contentImageLength == 1) {
				holder.forum_imageshow_gv.setNumColumns(1);
				holder.forum_imageshow_gv.setColumnWidth(SINGLEWIDTH);
			} else if (contentImageLength == 4) {
				holder.forum_imageshow_gv.setNumColumns(2);
				holder.forum_imageshow_gv.setColumnWidth(MULTIWIDTH);
			} else {
				holder.forum_imageshow_gv.setNumColumns(3);
				holder.forum_imageshow_gv.setColumnWidth(MULTIWIDTH);
			}
			if (holder.mPicAdapter != null) {
				holder.mPicAdapter.setPicUrlList(urls);
			} else {
				holder.mPicAdapter = new ForumPicShowAdapter(context);
			}
			// The first picture URL is stored under its own key so that it sits beside the
			// untagged post object set later by setOnClickListener. onClick reads it as the share
			// image, and it becomes null when the post has no pictures.
			holder.forum_share.setTag(R.id.forumshareimageurl, urls[0]);
			holder.forum_imageshow_gv.setAdapter(holder.mPicAdapter);
		} else {
			holder.forum_imageshow_gv.setVisibility(View.GONE);
			holder.forum_share.setTag(R.id.forumshareimageurl, null);
		}
	}

	private void setForumReadStatus(ViewHolder holder, ReturnNewsDTO newsDTO) {
		// status 4 marks an already read post, shown greyed out
		if (newsDTO.getStatus() == 4
				|| PartListDBHelper.getInstance().getNewsModifyType(
						newsDTO.getNewsId()) == 4) {
			holder.forum_content.setTextColor(Color.parseColor("#999999"));
		} else {
			holder.forum_content.setTextColor(Color.parseColor("#333333"));
		}
	}

	private void setForumTagsData(ViewHolder holder, ReturnNewsDTO newsDTO) {
		// Clearing first is needed because the container is reused with the row. The icon views
		// are then re-added by setIconVisible and checkLimitType before the tag buttons, so icons
		// always come ahead of the tags.
		holder.forum_add_label.removeAllViews();
		List<String> newsTag = newsDTO.getNewsTag();
		int newsType = newsDTO.getPublishMethod();
		setIconVisible(holder, newsType);
		checkLimitType(holder, newsDTO);
		if (newsTag != null && newsTag.size() > 0) {
			for (int i = 0; i < newsTag.size(); i++) {
				RadioButton rb = (RadioButton) inflater.inflate(
						R.layout.label_button, null);
				rb.setText(newsTag.get(i));
				rb.setTag(newsTag.get(i));
				// The tag text stored on each button is what the search screen receives. Returning
				// true for every event consumes the touch, so the radio button never toggles, and
				// only ACTION_UP opens the search.
				rb.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View rb, MotionEvent event) {
						String tag = (String) rb.getTag();
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							Intent intent = new Intent(context,
									NewsSearchActivity.class);
							intent.putExtra("tag", tag);
							context.startActivity(intent);
						}
						return true;
					}
				});
				holder.forum_add_label.addView(rb);
			}
		}
	}

	private void setAuthorData(ViewHolder holder, ReturnNewsDTO newsDTO) {
		Log.e("forumadapter",newsDTO.getContent()+"------AUTORO="+newsDTO.getAuthor());
		AuthorData author = newsDTO.getAuthor();
		// An author missing from the DTO is looked up in the local author store, and the same
		// lookup is repeated in the else branch below.
		if (author == null) {
			author = ForumAuthorDB.getInstance(context).getForum(newsDTO).getAuthor();
		}
		// Without an author, or when the author's id is empty or equals the fixed zero id, the
		// author block is hidden and only the post time is shown in its place.
		if (author == null ||
				TextUtils.isEmpty(author
				.getUserId())
				|| author.getUserId()
						.equals("00000000-0000-0000-0000-000000000000")) {
			holder.forum_author_info.setVisibility(View.GONE);
			holder.forum_author_null_time.setVisibility(View.VISIBLE);
			holder.forum_author_null_time.setText(DateUtils
					.setCommentReplyTime_NoYear(newsDTO.getCreatedDate(), false));
		} else {
			holder.forum_author_null_time.setVisibility(View.GONE);
			AuthorData data = newsDTO.getAuthor();
			if(data==null){
				data = ForumAuthorDB.getInstance(context).getForum(newsDTO)
						.getAuthor();
			}
			holder.forum_author_info.setVisibility(View.VISIBLE);
			ImageLoader.load(context, holder.forum_item_head,
					data.getPhoto(), R.drawable.news_ic_user_header);
			holder.forum_item_name
					.setText(TextUtils.isEmpty(data.getUserName()) ? "\u4f5a\u540d"
							: data.getUserName());
			// A sex value of 0 hides the gender icon, 1 picks the female drawable and any other
			// value picks the male one.
			if (data.getSex() == 0) {
				holder.forum_item_gender.setVisibility(View.GONE);
			} else {
				holder.forum_item_gender.setVisibility(View.VISIBLE);
				holder.forum_item_gender
						.setBackgroundResource(data.getSex() == 1 ? gender_female
								: gender_male);
			}
			// A non-empty city is shown after a fixed prefix label; an empty one clears the text
			// so a recycled row does not keep the previous post's city.
			String city = data.getLiveCity();
			if (!TextUtils.isEmpty(city)) {
				holder.forum_item_city.setText("\u6765\u81ea:"
						+ data.getLiveCity());
			} else {
				holder.forum_item_city.setText("");
			}
			holder.forum_item_submit_time.setText(DateUtils
					.setCommentReplyTime_NoYear(newsDTO.getCreatedDate(), false));
		}
	}

	/**
	 * Shows the audio/video icons matching the publish method.
	 * 
	 * @param holder
	 * @param newsType
	 */
	private void setIconVisible(ViewHolder holder,
			int newsType) {
		// Publish method 1 shows the audio icon, 2 the video icon, 4 both, and any other value
		// neither. These icons are views kept in the ViewHolder and moved in and out of the label
		// container.
		if (newsType == 1) {
			// audio
			holder.forum_add_label.addView(holder.forum_publish_type_audio);
			holder.forum_add_label.removeView(holder.forum_publish_type_video);
		} else if (newsType==2) {
			// video
			holder.forum_add_label.addView(holder.forum_publish_type_video);
			holder.forum_add_label.removeView(holder.forum_publish_type_audio);
		} else if(newsType==4){
			// audio and video
			holder.forum_add_label.addView(holder.forum_publish_type_audio);
			holder.forum_add_label.addView(holder.forum_publish_type_video);
		} 
		else {
			holder.forum_add_label.removeView(holder.forum_publish_type_video);
			holder.forum_add_label.removeView(holder.forum_publish_type_audio);
		}
	}

	private void checkLimitType(ViewHolder holder, ReturnNewsDTO newsDTO) {
		// newsHasGoldLimit is true when the post has no gold groups, so the gold icon is removed
		// in that case and added only for posts that have gold groups. The authority-group icon
		// below follows the same rule.
		if (newsHasGoldLimit(newsDTO)) {
			holder.forum_add_label
					.removeView(holder.forum_publish_type_gold_limit);
		} else {
			holder.forum_add_label.addView(holder.forum_publish_type_gold_limit);
		}
		if (newsHasJurisdictionLimit(newsDTO)) {
			holder.forum_add_label
					.removeView(holder.forum_publish_type_jurisdiction_limit);
		} else {
			holder.forum_add_label
					.addView(holder.forum_publish_type_jurisdiction_limit);
		}
	}
	

	/**
	 * Returns true when the post has no authority groups.
	 */
	private boolean newsHasJurisdictionLimit(ReturnNewsDTO news) {
		if (news == null || news.getAuthorityGroupFromJson() == null
				|| news.getAuthorityGroupFromJson().size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true when the post has no gold groups.
	 */
	private boolean newsHasGoldLimit(ReturnNewsDTO news) {
		if (news == null || news.getGoldGroupFromJson() == null
				|| news.getGoldGroupFromJson().size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Every clickable view carries the post as its tag, and this adapter is the shared listener.
	 * This runs last in getForumView, after all rendering, so the tags match the post the row now
	 * shows.
	 */
	private void setOnClickListener(ViewHolder holder, ReturnNewsDTO newsDTO) {
		holder.forum_item_pull_btn.setTag(newsDTO);
		holder.forum_item_pull_btn.setOnClickListener(this);
		holder.forum_ontop_pull_btn.setTag(newsDTO);
		holder.forum_ontop_pull_btn.setOnClickListener(this);
		// The avatar uses a keyed tag, and onClick reads it back with the same R.id.forum_headview
		// key.
		holder.forum_item_head.setTag(R.id.forum_headview, newsDTO);
		holder.forum_item_head.setOnClickListener(this);
		holder.forum_praise.setTag(newsDTO);
		holder.forum_praise.setOnClickListener(this);
		holder.forum_praise_iv.setTag(newsDTO);
		holder.forum_praise_iv.setOnClickListener(this);
		holder.forum_comment.setTag(newsDTO);
		holder.forum_comment.setOnClickListener(this);
		holder.forum_share.setTag(newsDTO);
		holder.forum_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both pull buttons, the row's own and the one in the top banner, open the same dialog.
		// Its favourite button label is chosen from the post's current favourite flag before it is
		// shown.
		if (v.getId() == R.id.forum_item_pull_btn) {
			ReturnNewsDTO news = (ReturnNewsDTO) v.getTag();
			pullDialog.setData(news);
			boolean isFav = news.isCurrentUserFavStatus();
			String collText = "\u6536\u85cf";
			if (isFav) {
				collText = "\u53d6\u6d88\u6536\u85cf";
			}
			pullDialog.setCollectionText(collText);
			pullDialog.show();
		} else if (v.getId() == R.id.forum_ontop_pull_btn) {
			ReturnNewsDTO news = (ReturnNewsDTO) v.getTag();
			pullDialog.setData(news);
			boolean isFav = news.isCurrentUserFavStatus();
			String collText = "\u6536\u85cf";
			if (isFav) {
				collText = "\u53d6\u6d88\u6536\u85cf";
			}
			pullDialog.setCollectionText(collText);
			pullDialog.show();
		} else if (v.getId() == R.id.forum_item_head) {
			ReturnNewsDTO news = (ReturnNewsDTO) v
					.getTag(R.id.forum_headview);
			AuthorData auth = news.getAuthor();
			if (auth == null) {
				auth = ForumAuthorDB.getInstance(context).getForum(news).getAuthor();
			}
			// The user's own avatar opens their personal page. Any other id, compared without
			// regard to case against the last logged-in user id, opens the public share page for
			// that user.
			String userId = auth.getUserId();
			String userName = auth.getUserName();
			String userPhoto = auth.getPhoto();
			String signature = auth.getPersonalized();
			 if (!TextUtils.isEmpty(userId) && userId
			 .equalsIgnoreCase(ILoginService.getIntance()
			 .getLastUserId())) {
			 MyPersonalPagerReflction.gotoMyPager(context,
			 userId, userName, userPhoto,
			 signature, AppSystem
			 .getInstance().getAppId());
			 } else {
			 SquareReflction.startPersonalShare(context, userId,
			 userName, userPhoto,
			 signature,
			 AppSystem.getInstance().getAppId());
			 }
		} else if (v.getId() == R.id.forum_praise
				|| v.getId() == R.id.forum_praise_iv) {
			ReturnNewsDTO news = (ReturnNewsDTO) v.getTag();
			// The praise state comes from setPraiseStatus: 1 means already praised, -1 means
			// already stepped on, and only 0 sends a new praise. Any other value does nothing.
			if (news.getCurrentUserPraiseStatus() == 1) {
				BaseToastV.getInstance(context).showToastShort("\u60a8\u5df2\u7ecf\u8d5e\u8fc7");
			} else if (news.getCurrentUserPraiseStatus() == -1) {
				BaseToastV.getInstance(context).showToastShort("\u60a8\u5df2\u7ecf\u8e29\u8fc7");
			} else if (news.getCurrentUserPraiseStatus() == 0) {
				praiseForum(news);
			}
		} else if (v.getId() == R.id.forum_comment) {
			// An open share panel is dismissed before the comment screen opens.
			if (shareCallback != null) {
				shareCallback.dismissShare();
			}
			ReturnNewsDTO news = (ReturnNewsDTO) v.getTag();
			PostCommentDTO dto = new PostCommentDTO();
			dto.setNewId(news.getNewsId());
			dto.setToUserId(ContextDTO.getUserId());
			// The fixed zero parent id is passed as the comment's parent.
			dto.setParentId("00000000-0000-0000-0000-000000000000");
			NewsCommentActivity.startActivityWithName(context, dto,part.getPartId());

		} else if (v.getId() == R.id.forum_share) {
			ReturnNewsDTO news = (ReturnNewsDTO) v.getTag();
			String imageUrl = (String) v.getTag(R.id.forumshareimageurl);
			// The image URL is the first picture stored by setForumPicShow, or null for a post
			// without pictures.
			if (shareCallback != null) {
				shareCallback.shareForum(news,imageUrl);
			}
		}
	}

	/**
	 * Sends a praise for the post on a background thread.
	 */
	private void praiseForum(final ReturnNewsDTO newsDTO) {
		// The request runs on a plain thread. Only the exact reply "true" counts as success: it
		// sets the post to praised, adds 1 to the count, records the praise in the local praise
		// table and persists the post, then posts a list refresh to the handler. Any exception is
		// only printed, which leaves the state at 0 so the user can tap again.
		new Thread() {
			@Override
			public void run() {
				try {
					String result = HttpRequestUtil.getPraiseAndeStep(1,
							newsDTO);
					if (result != null && result.equals("true")) {
						newsDTO.setCurrentUserPraiseStatus(1);
						newsDTO.setPraisesCount(newsDTO.getPraisesCount() + 1);
						NewsPraiseStepDBHelper.getInstance().setPraiseAndStep(
								1, newsDTO.getNewsId(),
								ContextDTO.getCurrentUserId());
						PartListDBHelper.getInstance().updateNews(newsDTO);
						handler.post(new Runnable() {

							@Override
							public void run() {
								notifyDataSetChanged();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Holds the row's child views, looked up once per inflated row and stored as the row view's
	 * tag. Each row also keeps its own picture-grid adapter.
	 */
	public static class ViewHolder {
		RelativeLayout forum_ontop_rl;
		ImageButton forum_ontop_pull_btn;
		RelativeLayout forum_author_info;
		TextView forum_author_null_time;
		ImageView forum_item_head;
		TextView forum_item_name;
		ImageView forum_item_gender;
		TextView forum_item_submit_time;
		ImageButton forum_item_pull_btn;
		TextView forum_content;
		GridView forum_imageshow_gv;
		ImageButton forum_praise_iv;
		PredicateLayout forum_add_label;
		ImageView forum_publish_type_gold_limit;
		ImageView forum_publish_type_jurisdiction_limit;
		ImageView forum_publish_type_video;
		ImageView forum_publish_type_audio;
		LinearLayout forum_praise;
		TextView forum_praise_number;
		LinearLayout forum_share;
		LinearLayout forum_comment;
		TextView forum_comment_number;
		TextView forum_item_city;
		ForumPicShowAdapter mPicAdapter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getForumView(position, convertView);
	}

	private View getForumView(int position, View convertView) {
		ViewHolder holder;
		ReturnNewsDTO newsDTO = (ReturnNewsDTO) tempList.get(position);
		// A new row is inflated without a parent and has its children looked up once; a recycled
		// row reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_forum_item_layout, null);
			holder = new ViewHolder();
			holder.forum_ontop_rl = (RelativeLayout) convertView
					.findViewById(R.id.forum_ontop_rl);
			holder.forum_ontop_pull_btn = (ImageButton) convertView
					.findViewById(R.id.forum_ontop_pull_btn);

			holder.forum_author_info = (RelativeLayout) convertView
					.findViewById(R.id.forum_author_info);
			holder.forum_item_head = (ImageView) convertView
					.findViewById(R.id.forum_item_head);
			holder.forum_author_null_time=(TextView)convertView.findViewById(R.id.forum_author_null_time);
			holder.forum_item_name = (TextView) convertView
					.findViewById(R.id.forum_item_name);
			holder.forum_item_gender = (ImageView) convertView
					.findViewById(R.id.forum_item_gender);
			holder.forum_item_submit_time = (TextView) convertView
					.findViewById(R.id.forum_item_submit_time);
			holder.forum_item_pull_btn = (ImageButton) convertView
					.findViewById(R.id.forum_item_pull_btn);
			holder.forum_content = (TextView) convertView
					.findViewById(R.id.forum_content);

			holder.forum_praise_iv = (ImageButton) convertView
					.findViewById(R.id.forum_praise_iv);
			holder.forum_imageshow_gv = (GridView) convertView
					.findViewById(R.id.forum_imageshow_gv);

			holder.forum_add_label = (PredicateLayout) convertView
					.findViewById(R.id.forum_add_label);
			holder.forum_publish_type_gold_limit = (ImageView) convertView
					.findViewById(R.id.forum_publish_type_gold_limit);
			holder.forum_publish_type_jurisdiction_limit = (ImageView) convertView
					.findViewById(R.id.forum_publish_type_jurisdiction_limit);
			holder.forum_publish_type_video = (ImageView) convertView
					.findViewById(R.id.forum_publish_type_video);
			holder.forum_publish_type_audio = (ImageView) convertView
					.findViewById(R.id.forum_publish_type_audio);

			holder.forum_praise = (LinearLayout) convertView
					.findViewById(R.id.forum_praise);
			holder.forum_praise_number = (TextView) convertView
					.findViewById(R.id.forum_praise_number);
			holder.forum_share = (LinearLayout) convertView
					.findViewById(R.id.forum_share);
			holder.forum_comment = (LinearLayout) convertView
					.findViewById(R.id.forum_comment);
			holder.forum_comment_number = (TextView) convertView
					.findViewById(R.id.forum_comment_number);
			holder.forum_item_city = (TextView) convertView
					.findViewById(R.id.forum_item_city);
			holder.mPicAdapter = new ForumPicShowAdapter(context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The order matters. The read-status colour is applied after the content text, the praise
		// state and favourite flag are requested before the counts are drawn, and the click tags
		// are set last so that the posted praise callbacks can check them.
		setForumContent(holder, newsDTO);
		setForumTopStatus(holder, newsDTO);
		setAuthorData(holder, newsDTO);
		setForumPicShow(holder, newsDTO);
		setForumReadStatus(holder, newsDTO);
		setForumTagsData(holder, newsDTO);
		setPraiseStatus(holder, newsDTO);
		setFavStatus(holder, newsDTO);
		setForumPraiseData(holder, newsDTO);
		setForumCommentData(holder, newsDTO);
		setOnClickListener(holder, newsDTO);
		return convertView;
	}

	private void setFavStatus(final ViewHolder holder,
			final ReturnNewsDTO newsDTO) {
		// Only the DTO's favourite flag is updated, with no redraw; the pull dialog reads the flag
		// when it opens. A logged-out user always gets false.
		if (ILoginService.getIntance().isUserLogin()) {
			NewsFavouriteDBHelper.getInstance().getAlreadyGood(
					newsDTO.getNewsId(), ContextDTO.getCurrentUserId(),
					new FinishDBTask() {
						@Override
						public void finish(Object result) {
							if (result != null && (Boolean) result) {
								newsDTO.setCurrentUserFavStatus(true);
							} else {
								newsDTO.setCurrentUserFavStatus(false);
							}
						}
					});
		} else {
			newsDTO.setCurrentUserFavStatus(false);
		}
	}

	private void setPraiseStatus(final ViewHolder holder,
			final ReturnNewsDTO newsDTO) {
		NewsPraiseStepDBHelper.getInstance().getPraiseStepState(
				newsDTO.getNewsId(), ContextDTO.getCurrentUserId(),
				new FinishDBTask() {
					@Override
					public void finish(Object result) {
						// 1 = praised, 2 = stepped on
						if (result != null && ((Integer) result).intValue() == 1) {
							newsDTO.setCurrentUserPraiseStatus(1);
							handler.post(new NotifyPraiseRunnable(
									holder.forum_praise_iv, true, newsDTO));
						} else if (result != null && ((Integer) result).intValue() == 2) {
							newsDTO.setCurrentUserPraiseStatus(-1);
							handler.post(new NotifyPraiseRunnable(
									holder.forum_praise_iv, false, newsDTO));
						} else {
							newsDTO.setCurrentUserPraiseStatus(0);
							handler.post(new NotifyPraiseRunnable(
									holder.forum_praise_iv, false, newsDTO));
						}
						handler.post(new Runnable() {
							@Override
							public void run() {
								ReturnNewsDTO returnNews = PartListDBHelper
										.getInstance().getReturnNews(
												part.getPartId(),
												newsDTO.getNewsId());
								newsDTO.setPraisesCount(returnNews
										.getPraisesCount());
								if (holder.forum_praise_iv.getTag() == newsDTO) {
									setForumPraiseData(holder, newsDTO);
								}
							}
						});

					}
				});
	}

	private void setForumPraiseData(ViewHolder holder, ReturnNewsDTO newsDTO) {
		// Zero shows the fixed label in place of a number, counts above 999 show "999+", and 1 to
		// 999 show the number itself. For example, 0 shows the label, 42 shows "42" and 1500 shows
		// "999+"; a negative count leaves the text empty.
		String praise = "\u8d5e";
		String praise_count = "";
		if (newsDTO.getPraisesCount() == 0) {
			praise_count = praise;
		} else if (newsDTO.getPraisesCount() > 999) {
			praise_count = "999+";
		} else if (newsDTO.getPraisesCount() <= 999
				&& newsDTO.getPraisesCount() > 0) {
			praise_count = newsDTO.getPraisesCount() + "";
		}
		holder.forum_praise_number.setText(praise_count);
	}

	private void setForumCommentData(ViewHolder holder, ReturnNewsDTO newsDTO) {
		// Same rules as the praise count: zero shows the fixed label, counts above 999 show
		// "999+", and other positive counts show the number.
		String comment = "\u8bc4\u8bba";
		String comment_count = "";
		if (newsDTO.getCommentCount() == 0) {
			comment_count = comment;
		} else if (newsDTO.getCommentCount() > 999) {
			comment_count = "999+";
		} else if (newsDTO.getCommentCount() <= 999
				&& newsDTO.getCommentCount() > 0) {
			comment_count = newsDTO.getCommentCount() + "";
		}
		holder.forum_comment_number.setText(comment_count);
	}

	/**
	 * Returns the live PartDTO held by the adapter, not a copy.
	 */
	public PartDTO getDataList() {
		return part;
	}
	
	public List<ReturnNewsDTO> getList(){
		// Returns the part's default news list itself, or null when the part has none.
		if(part.getDefaultNews()!=null){
			return part.getDefaultNews();
		}
		return null;
	}

	public void setDataList(PartDTO partDTO) {
		// The new part is visible to the list only once the posted refresh copies it into
		// tempList. Until then getCount and getView keep serving the old snapshot.
		this.part = partDTO;
		handler.post(new Runnable(){

			@Override
			public void run() {
				notifyDataSetChanged();
			}
			
		});
		
	}

}
