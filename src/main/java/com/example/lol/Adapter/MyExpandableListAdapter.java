/*
 * Feeds an ExpandableListView with one group per PlayerInfo in the list and exactly one child
 * under each, and both views are built from the same player at groupPosition. getGroupView shows
 * the portrait, ID, region and rank, and getChildView shows the getLevel, getZhandouli, getGood
 * and getBeizhu values, each after a fixed label. A view is inflated only when no recycled
 * convertView is passed in; a recycled one has every field written again.
 */
package com.example.lol.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lol.Bean.PlayerInfo;
import com.example.lol.R;
import com.example.lol.Tool.Panduduanwei;

import java.util.List;

//大厅列表:每个排队的玩家一组,组下一行是他的详细信息
public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * The list is kept by reference, not copied, so rows the caller adds or removes show on the
	 * next redraw, though the caller still has to tell the view that the data changed.
	 */
	private List<PlayerInfo> list;

	public MyExpandableListAdapter(Context context, List<PlayerInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// There is always exactly one child, so every group expands to a single detail row, and
		// getChild returns the group's own player.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// This is always 0 because there is one child. hasStableIds below is false, so the list
		// does not rely on these ids across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled row still shows the previous player's values, which is why every field below
		// is set on each call and none is skipped.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
		}
		PlayerInfo info = list.get(groupPosition);
		// Glide decodes the portrait at 40×40 and crops it to fill. Its request into this
		// ImageView replaces any load still pending from the row's earlier player.
		Glide.with(context).load(info.getPortrait()).override(40, 40).centerCrop().into((ImageView) convertView.findViewById(R.id.group_touxiang));
		((TextView) convertView.findViewById(R.id.group_yonghuid)).setText(info.getYonghuID());
		((TextView) convertView.findViewById(R.id.group_daqu)).setText(info.getDaqu());
		//没查到段位就排队的玩家显示为无评级
		String tier = info.getTier() == null ? "无评级" : info.getTier();
		Panduduanwei.duanwei(tier, info.getRank(), (ImageView) convertView.findViewById(R.id.group_duanwei_iv),
				(TextView) convertView.findViewById(R.id.group_duanwei_tv));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_child, parent, false);
		}
		PlayerInfo info = list.get(groupPosition);
		((TextView) convertView.findViewById(R.id.child_level)).setText("等级:" + info.getLevel());
		((TextView) convertView.findViewById(R.id.child_zhandouli)).setText("战斗力:" + info.getZhandouli());
		((TextView) convertView.findViewById(R.id.child_good)).setText("被赞:" + info.getGood());
		((TextView) convertView.findViewById(R.id.child_beizhu)).setText("备注:" + info.getBeizhu());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
