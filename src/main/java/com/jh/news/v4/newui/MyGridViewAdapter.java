/*
 * Android BaseAdapter that draws a list of SideiItemDto entries as square grid cells. The
 * constructor fixes one side length from the screen height. getView recycles cells through a
 * ViewHolder stored as the view tag, sizes the cell, styles it by the item's partStyle and then
 * shows or hides an unread badge. overloadedData swaps the backing list and triggers a redraw;
 * toDBC turns full-width characters in titles into half-width ones.
 */
package com.jh.news.v4.newui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.common.image.ImageLoader;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.DensityUtil;
import com.pelmedor.commonlib.R;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<SideiItemDto> list;
    private int columnWidth;
    private ViewGroup.LayoutParams mParams;
    private ImageLoader mImageLoader;

    public MyGridViewAdapter(Context mContext, List<SideiItemDto> list,
                             DisplayMetrics dm) {
        super();
        this.mContext = mContext;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
        // Cells are square with this side: one third of the screen height, truncated, minus 80 dp
        // converted by DensityUtil. Example: heightPixels 1920 gives 640; if 80 dp converts to 240
        // px, cells are 400 px.
        columnWidth = (dm.heightPixels / 3)
                - DensityUtil.dip2px(mContext, 80);
        mImageLoader = new ImageLoader(mContext);
    }

    public static class ViewHolder {
        TextView itemName;
        TextView noReadCount;
        RelativeLayout itemLayout;
        ImageView itemImg;
        ImageView itemIcon;
        LinearLayout itemDot;
    }

    @Override
    public int getCount() {
        // Null or empty lists report zero cells, so getItem and getView are not asked for
        // positions.
        return (null != list && !list.isEmpty() ? list.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever overloadedData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        final SideiItemDto stMenuDto = list.get(position);
        // New cells look up their child views once and cache them in a ViewHolder kept as the tag.
        // Recycled cells reuse it, so each style branch must reset any property another style may
        // have set.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.gridview_item, null);

            mHolder.itemName = (TextView) convertView
                    .findViewById(R.id.itemName);// 标题
            mHolder.noReadCount = (TextView) convertView
                    .findViewById(R.id.noReadCount);// 未读数量
            mHolder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.itemLayout);// 容器
            mHolder.itemImg = (ImageView) convertView
                    .findViewById(R.id.itemImg);// 背景图

            mHolder.itemIcon = (ImageView) convertView
                    .findViewById(R.id.itemIcon);// 图标

            mHolder.itemDot = (LinearLayout) convertView
                    .findViewById(R.id.itemDot);// 有消息提醒

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // 设置控件宽、高
        mParams = mHolder.itemLayout.getLayoutParams();
        mParams.width = columnWidth;
        mParams.height = columnWidth;
        mHolder.itemLayout.setLayoutParams(mParams);

        int partStyle = stMenuDto.getPartStyle();

        // A partStyle other than 0 to 3 touches none of these views, so a recycled cell keeps the
        // previous item's title, images and visibility.
        if (partStyle == 0) {// 纯色背景，只有文字

            mHolder.itemName.setText(toDBC(stMenuDto.getPartName()));// 标题
            if (!TextUtils.isEmpty(stMenuDto.getWordColor())) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so colors must be in forms such as #RRGGBB or #AARRGGBB.
                mHolder.itemName.setTextColor(Color.parseColor(stMenuDto
                        .getWordColor()));
            } else {
                mHolder.itemName.setTextColor(Color.parseColor("#000000"));
            }
            if (!TextUtils.isEmpty(stMenuDto.getBgColor())) {
                mHolder.itemImg.setBackgroundColor(Color.parseColor(stMenuDto
                        .getBgColor()));
            } else {
                // Default background is white with alpha 0x50 in #AARRGGBB form.
                mHolder.itemImg
                        .setBackgroundColor(Color.parseColor("#50FFFFFF"));
            }
            // Clears any bitmap a style 1 or 3 item loaded into this recycled view.
            mHolder.itemImg.setImageBitmap(null);
            mHolder.itemName.setVisibility(View.VISIBLE);
            mHolder.itemIcon.setVisibility(View.GONE);
            mHolder.itemImg.setVisibility(View.VISIBLE);

        } else if (partStyle == 1) {// 图片背景，无文字

            // Transparent so only the loaded image shows, undoing a color a style 0 or 2 item may
            // have set.
            mHolder.itemImg
                    .setBackgroundColor(Color.TRANSPARENT);
            mImageLoader.load1(mHolder.itemImg, stMenuDto.getImage(),
                    R.drawable.item_trans);

            mHolder.itemName.setVisibility(View.GONE);
            mHolder.itemIcon.setVisibility(View.GONE);
            mHolder.itemImg.setVisibility(View.VISIBLE);

        } else if (partStyle == 2) {// logo+纯色背景+文字

            mHolder.itemName.setText(toDBC(stMenuDto.getPartName()));// 标题
            if (!TextUtils.isEmpty(stMenuDto.getWordColor())) {
                mHolder.itemName.setTextColor(Color.parseColor(stMenuDto
                        .getWordColor()));
            } else {
                mHolder.itemName.setTextColor(Color.parseColor("#000000"));
            }
            mImageLoader.load1(mHolder.itemIcon, stMenuDto.getIcon(), -1);
            if (!TextUtils.isEmpty(stMenuDto.getBgColor())) {
                mHolder.itemImg.setBackgroundColor(Color.parseColor(stMenuDto
                        .getBgColor()));
            } else {
                mHolder.itemImg
                        .setBackgroundColor(Color.parseColor("#50FFFFFF"));
            }
            mHolder.itemImg.setImageBitmap(null);
            mHolder.itemName.setVisibility(View.VISIBLE);
            mHolder.itemIcon.setVisibility(View.VISIBLE);
            mHolder.itemImg.setVisibility(View.VISIBLE);

        } else if (partStyle == 3) {// 背景图+文字
            mHolder.itemImg
                    .setBackgroundColor(Color.TRANSPARENT);
            mHolder.itemName.setText(toDBC(stMenuDto.getPartName()));// 标题
            if (!TextUtils.isEmpty(stMenuDto.getWordColor())) {
                mHolder.itemName.setTextColor(Color.parseColor(stMenuDto
                        .getWordColor()));
            } else {
                mHolder.itemName.setTextColor(Color.parseColor("#000000"));
            }
            mImageLoader.load1(mHolder.itemImg, stMenuDto.getImage(),
                    R.drawable.item_trans);
            mHolder.itemName.setVisibility(View.VISIBLE);
            mHolder.itemIcon.setVisibility(View.GONE);
            mHolder.itemImg.setVisibility(View.VISIBLE);
        }

        if (!stMenuDto.isUpToDate()) {// 没有未读消息提醒
            mHolder.itemDot.setVisibility(View.GONE);
            // Reset so a recycled cell does not keep an old number behind the hidden dot.
            mHolder.noReadCount.setText("0");
        } else {// 有未读消息提醒
            mHolder.itemDot.setVisibility(View.VISIBLE);
            int noReadCount = stMenuDto.getNoReadCount();
            mParams = mHolder.itemDot.getLayoutParams();
            // The dot is forced to a 20 dp square on every bind.
            mParams.width = DensityUtil.dip2px(mContext, 20);
            mParams.height = DensityUtil.dip2px(mContext, 20);
            mHolder.itemDot.setLayoutParams(mParams);
            // Example: 7 shows 7, 99 shows 99, 150 shows 99+.
            mHolder.noReadCount.setText(noReadCount > 99 ? "99+" : String
                    .valueOf(noReadCount));
        }

        return convertView;
    }

    public void overloadedData(List<SideiItemDto> dataList) {
        // Keeps the given list itself rather than a copy, then notifyDataSetChanged makes the grid
        // call getCount and getView again.
        list = dataList;
        this.notifyDataSetChanged();
    }

    // 全角转半角
    private String toDBC(String input) {
        // A null part name makes toCharArray throw NullPointerException, ending getView.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space U+3000 becomes an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms U+FF01 to U+FF5E shift down by 0xFEE0 to ASCII 33 to 126. Example:
            // 'Ａ' is 65313, minus 65248 gives 65, 'A'.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

}
